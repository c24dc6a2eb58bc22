package com.veltetec.magicball.actors.passive

/**
 * Run bonuses from class talents (every 15 levels) and from items. Each one feeds the passive of
 * the same stat, on top of its picked levels: warrior raises damage, hunter range, druid the
 * player's speed, paladin defense, vampire regeneration, stargazer xp gain, cooldown recharge
 * (items lower it), speed the weapons' speed, area their size, crit the crit chance. Luck has no
 * passive; its total is kept in [Bonus.value].
 */
class Bonuses(passives: Passive) {
    val warriorBonus = Bonus(passives.damage)
    val hunterBonus = Bonus(passives.range)
    val druidBonus = Bonus(passives.playerSpeed)
    val paladinBonus = Bonus(passives.defense)
    val vampireBonus = Bonus(passives.regeneration)
    val stargazerBonus = Bonus(passives.xp)
    val cooldownBonus = Bonus(passives.recharge)
    val speedBonus = Bonus(passives.weaponSpeed)
    val areaBonus = Bonus(passives.size)
    val critBonus = Bonus(passives.crit)
    /**
     * With no passive, add only accumulates value and refresh does nothing.
     */
    val luckBonus = Bonus(null)

    /** Applies every bonus's passive again. */
    fun refresh() {
        // Luck is included, but its refresh does nothing.
        listOf(warriorBonus, hunterBonus, druidBonus, paladinBonus, vampireBonus, stargazerBonus,
            cooldownBonus, speedBonus, areaBonus, critBonus, luckBonus).forEach { it.refresh() }
    }
}

/**
 * One run bonus: the total added so far, passed on to its passive's current value.
 */
class Bonus(private val passive: AbstractPassive?) {
    /**
     * The running total of every add. Negative adds from items being removed lower it again.
     */
    var value = 0f
        private set

    fun add(amount: Float) {
        value += amount
        // The passive receives the change, not the total. For example, add(0.05) then add(-0.05)
        // leaves value at 0 and sends the passive +0.05 and then -0.05.
        passive?.addValue(amount)
    }

    /** Applies the passive again, e.g. after a flag that its targets read has changed. */
    fun refresh() {
        passive?.onValueChanged()
    }
}
