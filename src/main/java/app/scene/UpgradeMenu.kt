package app.scene

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Group
import com.veltetec.magicball.actors.passive.AbstractPassive
import com.veltetec.magicball.actors.weapon.AbstractWeapon
import com.veltetec.magicball.actors.weapon.BoomerangWeapon
import com.veltetec.magicball.actors.weapon.BubblegunWeapon
import com.veltetec.magicball.actors.weapon.EnergySphereWeapon
import com.veltetec.magicball.actors.weapon.FireballWeapon
import com.veltetec.magicball.actors.weapon.GrimoireWeapon
import com.veltetec.magicball.actors.weapon.GuardWeapon
import com.veltetec.magicball.actors.weapon.IciclesWeapon
import com.veltetec.magicball.actors.weapon.PineFuryWeapon
import com.veltetec.magicball.actors.weapon.ShieldWeapon
import com.veltetec.magicball.actors.weapon.TailWeapon
import app.progression.Element
import app.progression.TextKey
import app.progression.UpgradeType
import app.progression.WeaponType
import app.ui.BottomButton
import app.ui.RerollButton
import app.ui.SmallLevelPanel
import app.cardanimation.CardFlyOutAnimation
import app.cardanimation.CardSlideInAnimation
import app.cardanimation.ElementCardAnimation
import app.anim.ViewClosingAction
import app.game.SpriteAnimation
import game.screens.MainGame
import dice.ButtonSwingInAnim
import dice.ButtonSwingOutAnim
import dice.DiceSpinAnim
import dice.DiceSwingInAnim
import dice.DiceSwingOutAnim

class UpgradeMenu : StatCardPanel() {
    private val cardTexture = MainGame.atlasUIStage.findRegion("button_card")
    private val cardTiers = arrayListOf<Element>()
    private val cardIcons = arrayListOf<TextureRegion>()
    private val cardLevelTexts = arrayListOf<String>()
    private val cardTitles = arrayListOf<String>()
    private val cardSubtitles = arrayListOf<String>()
    private val cardDescriptions = arrayListOf<String>()

    // cacheamos posibles upgrades existentes (armas/pasivos básicos) para ofrecer al azar
    private val pool = MainGame.stageScreen.weapons.types.toMutableList()
        .apply { addAll(MainGame.stageScreen.passives.types) }
    private var offered: MutableList<UpgradeType> = arrayListOf()
    /**
     * Fixed at construction; later pruning of the type lists does not change the layout chosen
     * here.
     */
    private val optionCount = pool.size

    /** The corner the cards are laid out from: the panel's own position. */
    private fun startX() = x
    private fun startY() = y

    init {
        rollOffers()
        val aux1: FloatArray
        val aux2: FloatArray
        val aux3: FloatArray
        val amount: Int
        // Three cards use fixed offsets; with fewer options every card shares the first column and
        // x position, and aux2 has only two entries, so more than two fallback cards would index
        // past its end.
        if (optionCount >= 3) {
            aux1 = floatArrayOf(22f, 0f, 44f)
            aux2 = floatArrayOf(60f, 0f, 0f)
            aux3 = floatArrayOf(720f, 368f, 1072f)
            amount = 3
        } else {
            aux1 = FloatArray(optionCount) { 22f }
            aux2 = floatArrayOf(optionCount*30f, 0f)
            aux3 = FloatArray(optionCount) { 720f }
            amount = optionCount
        }
        val aux4 = aux1.map { it+startX() }.toFloatArray()
        val aux5 = aux2.map { it+startY() }.toFloatArray()
        val aux6 = aux3.toTypedArray()

        // Tarjetas
        repeat(amount) { i ->
            cards.add(SmallLevelPanel(aux4[i], aux5[i], cardTexture, cardIcons[i], arrayOf(cardLevelTexts[i], cardTitles[i], cardSubtitles[i], cardDescriptions[i]), cardTiers[i].ordinal, aux6[i]).apply {
                CardFlyOutAnimation(this, i == 0).start()
                // Reads offered[i] when pressed, not when built, so a reroll changes what the same
                // card applies.
                setOnTouchPressRelease({ applyUpgrade(offered[i]) }, { setSelected(true) }, { setSelected(false) })
            })
        }
    }

    override val root = BottomButton(startX() - 22f, startY() + if (optionCount >= 3) { 80f } else { 49f }).apply {
        setOnPressRelease({ setCardsEnabled(true) }, { setCardsEnabled(false) })
        ButtonSwingOutAnim(this).start()
    }
    private val rerollButton = RerollButton(startX() + 88f, startY() + if (optionCount >= 3) { 80f } else { 49f }).apply {
        if (MainGame.stageScreen.stuff.rerollCounter > 0) {
            setOnClick { reroll() }
            DiceSwingOutAnim(this).start()
        }
    }
    private var evolutionPending = false
    private lateinit var evolutionWeapon: AbstractWeapon

    private fun applyUpgrade(r: UpgradeType) {
        val weapons = MainGame.stageScreen.weapons
        val passives = MainGame.stageScreen.passives
        if (r.isWeapon) {
            // An owned weapon is levelled or evolved; an unowned one is created and occupies a new
            // slot.
            val weapon = weapons.all.firstOrNull { it.weaponData.upgrade == r}
            if (weapon == null) {
                when (r) {
                    UpgradeType.BUBBLEGUN -> replaceWeaponSlots(BubblegunWeapon())
                    UpgradeType.GUARD -> replaceWeaponSlots(GuardWeapon())
                    UpgradeType.BOOMERANG -> replaceWeaponSlots(BoomerangWeapon())
                    UpgradeType.TAIL -> replaceWeaponSlots(TailWeapon())
                    UpgradeType.GRIMOIRE -> replaceWeaponSlots(GrimoireWeapon())
                    UpgradeType.FIREBALL -> replaceWeaponSlots(FireballWeapon())
                    UpgradeType.ICICLES -> replaceWeaponSlots(IciclesWeapon())
                    UpgradeType.PINE_FURY -> replaceWeaponSlots(PineFuryWeapon())
                    UpgradeType.SHIELD -> replaceWeaponSlots(ShieldWeapon())
                    UpgradeType.ENERGY_SPHERE -> replaceWeaponSlots(EnergySphereWeapon())
                    else -> {}
                }
            }
            else evolveWeapon(weapon)
        } else {
            val passive = passives.items.firstOrNull { it.type == r }
            if (passive == null) {
                when (r) {
                    UpgradeType.CRIT -> replacePassiveSlots(passives.crit)
                    UpgradeType.DAMAGE -> replacePassiveSlots(passives.damage)
                    UpgradeType.DEFENSE -> replacePassiveSlots(passives.defense)
                    UpgradeType.HP -> replacePassiveSlots(passives.hp)
                    UpgradeType.PLAYER_SPEED -> replacePassiveSlots(passives.playerSpeed)
                    UpgradeType.RANGE -> replacePassiveSlots(passives.range)
                    UpgradeType.REGENERATION -> replacePassiveSlots(passives.regeneration)
                    UpgradeType.RECHARGE -> replacePassiveSlots(passives.recharge)
                    UpgradeType.SIZE -> replacePassiveSlots(passives.size)
                    UpgradeType.WEAPON_SPEED -> replacePassiveSlots(passives.weaponSpeed)
                    UpgradeType.XP -> replacePassiveSlots(passives.xp)
                    else -> {}
                }
            }
            else levelPassive(passive)
        }
        // Closing runs after the upgrade is applied, for every branch including evolution.
        ViewClosingAction(this, 34f).start()
        ButtonSwingInAnim(root).start()
        if (MainGame.stageScreen.stuff.rerollCounter > 0) { DiceSwingInAnim(rerollButton).start() }
        // Only the first card is flagged, presumably to drive the shared completion once.
        cards.forEach { CardSlideInAnimation(it as SmallLevelPanel, cards.indexOf(it) == 0).start() }
    }


    private fun replacePassiveSlots(passive: AbstractPassive) {
        passive.onActivate()
        val p = MainGame.stageScreen.passives
        // Once the fifth slot is taken, every passive type not already equipped is removed, so
        // later offers only level owned passives.
        if (p.items.size == 5) {
            // con todos los huecos ocupados, en el pool solo quedan los tipos ya equipados
            p.types.removeAll(p.types.toMutableList().apply { removeAll(p.items.map { it.type }.toSet()) }.toSet())
        }
    }

    private fun replaceWeaponSlots(weapon: AbstractWeapon) {
        weapon.onActivate()
        val w = MainGame.stageScreen.weapons
        if (w.all.size == 5) {
            // con todos los huecos ocupados, en el pool solo quedan los tipos ya equipados
            w.types.removeAll(w.types.toMutableList().apply { removeAll(w.all.map { it.type }.toSet()) }.toSet())
        }
    }

    private fun levelPassive(passive: AbstractPassive) {
        passive.onTrigger()
    }

    private fun evolveWeapon(x: AbstractWeapon) {
        // Levels 4 and 9 are evolution points: the upgrade is deferred until toggleStandby instead
        // of applied now.
        if ((x.level == 4) || (x.level == 9)) {
            evolutionPending = true
            evolutionWeapon = x
        } else {
            x.onTrigger()
        }
    }

    /**
     * Bonus grows linearly with level, e.g. passiveValue 0.05 at level 2 gives 0.15.
     */
    private fun passiveBonus(passive: AbstractPassive, level: Int): Float =
        passive.valuePerLevel * (level + 1)

    private fun rollOffers() {
        offered.clear()
        cardTiers.clear()
        cardIcons.clear()
        cardLevelTexts.clear()
        cardTitles.clear()
        cardSubtitles.clear()
        cardDescriptions.clear()
        if (optionCount >= 3) {
            // The pool is rebuilt from the current weapon and passive types on every roll, so
            // types pruned after all slots fill never come back as offers.
            pool.clear()
            val weapons: List<UpgradeType> = MainGame.stageScreen.weapons.types
            val passives: List<UpgradeType> = MainGame.stageScreen.passives.types
            // Offers always have three entries here: one card of the minority kind plus two of the
            // other, or three of a single kind; slice(0..1) and slice(0..2) throw if the chosen
            // list is shorter than that.
            val thirdChoice = if (weapons.size >= 2 && passives.size >= 1) {
                pool.add(passives.shuffled().first())
                weapons.shuffled().slice(0..1)
            } else if (weapons.size == 1 && passives.size >= 2) {
                pool.add(weapons.first())
                passives.shuffled().slice(0..1)
            } else {
                if (passives.isEmpty()) {
                    weapons.shuffled().slice(0..2)
                } else {
                    passives.shuffled().slice(0..2)
                }
            }
            pool.addAll(thirdChoice)
        } else {
            // With fewer than three types the whole pool is offered in random order, so card count
            // equals optionCount.
            pool.shuffle()
        }
        // Copied so the cards keep their choices even though the pool is cleared on the next roll.
        offered = pool.toMutableList()
        // The card lists are filled in the same order as offered, so index i of every list
        // describes offered[i].
        for (i in offered.indices) {
            val r = offered[i]
            val level = ownedLevel(r)
            val subtitle = subtitle(r, level)
            val stat = stat(r, level)
            cardTiers.add(r.element)
            cardLevelTexts.add(levelLabel(level))
            cardTitles.add(MainGame.controller.getText(r.titleKey))
            cardSubtitles.add(subtitle)
            cardDescriptions.add(stat)
            cardIcons.add(
                if (r.isWeapon) {
                    SpriteAnimation(MainGame.atlasUIGeneral.findRegion(r.path), 4).getKeyFrameAt(0)
                } else {
                    MainGame.atlasUIGeneral.findRegion(r.path)
                }
            )
        }
    }

    private fun ownedLevel(r: UpgradeType): Int = if (r.isWeapon) {
        MainGame.stageScreen.weapons.all.firstOrNull { it.weaponData.upgrade == r }?.level ?: 0
    } else {
        MainGame.stageScreen.passives.items.firstOrNull { it.type == r }?.level ?: 0
    }

    private fun weaponSubtitle(r: UpgradeType, level: Int, l1: Pair<TextKey, Any>, l2: Pair<TextKey, Any>, l6: Pair<TextKey, Any>): String {
        val c = MainGame.controller
        // Level 4 and levels above 8 show selection or evolution text instead of a stat; 1,3,5,7
        // reuse the first upgrade, 2 and 8 the second, 6 the third.
        return when (level) {
            0 -> c.getText(r.descriptionKey)
            4 -> c.getText(TextKey.SELECT_UPGRADE)
            1,3,5,7 -> String.format(c.getText(l1.first), l1.second)
            2,8 -> String.format(c.getText(l2.first), l2.second)
            6 -> String.format(c.getText(l6.first), l6.second)
            else -> c.getText(TextKey.SELECT_EVOLUTION)
        }
    }

    private fun subtitle(r: UpgradeType, level: Int): String {
        val c = MainGame.controller
        return when (r) {
            // Order of pairs must match l1, l2, l6 in weaponSubtitle; the numbers here are display
            // text only.
            UpgradeType.BUBBLEGUN -> weaponSubtitle(r, level, TextKey.RECHARGE_UPGRADE to .1f, TextKey.DAMAGE_UPGRADE to 80, TextKey.CRIT_UPGRADE to 5)
            UpgradeType.GUARD -> weaponSubtitle(r, level, TextKey.AMOUNT_UPGRADE to 1, TextKey.DAMAGE_UPGRADE to 5, TextKey.WEAPON_SPEED_UPGRADE to .4f)
            UpgradeType.BOOMERANG -> weaponSubtitle(r, level, TextKey.RANGE_UPGRADE to 5, TextKey.DAMAGE_UPGRADE to 100, TextKey.RECHARGE_UPGRADE to .2f)
            UpgradeType.TAIL -> weaponSubtitle(r, level, TextKey.LENGTH_UPGRADE to 1, TextKey.DAMAGE_UPGRADE to 30, TextKey.SIZE_UPGRADE to 10)
            UpgradeType.GRIMOIRE -> weaponSubtitle(r, level, TextKey.LIFESTEAL_UPGRADE to .1f, TextKey.DAMAGE_UPGRADE to 100, TextKey.WEAPON_SPEED_UPGRADE to .4f)
            UpgradeType.FIREBALL -> weaponSubtitle(r, level, TextKey.CRIT_UPGRADE to 5, TextKey.DAMAGE_UPGRADE to 140, TextKey.RECHARGE_UPGRADE to .4f)
            UpgradeType.ICICLES -> weaponSubtitle(r, level, TextKey.SPREAD_UPGRADE to 10, TextKey.DAMAGE_UPGRADE to 150, TextKey.RECHARGE_UPGRADE to .2f)
            UpgradeType.PINE_FURY -> weaponSubtitle(r, level, TextKey.PENETRATION_UPGRADE to 1, TextKey.DAMAGE_UPGRADE to 30, TextKey.WEAPON_SPEED_UPGRADE to .2f)
            UpgradeType.SHIELD -> weaponSubtitle(r, level, TextKey.DURABILITY_UPGRADE to 1, TextKey.RECHARGE_UPGRADE to 1f, TextKey.DAMAGE_UPGRADE to 10)
            UpgradeType.ENERGY_SPHERE -> weaponSubtitle(r, level, TextKey.DURATION_UPGRADE to 1, TextKey.DAMAGE_UPGRADE to 60, TextKey.RECHARGE_UPGRADE to .5f)
            UpgradeType.CRIT,
            UpgradeType.DAMAGE,
            UpgradeType.DEFENSE,
            UpgradeType.HP,
            UpgradeType.PLAYER_SPEED,
            UpgradeType.RANGE,
            UpgradeType.REGENERATION,
            UpgradeType.RECHARGE,
            UpgradeType.SIZE,
            UpgradeType.WEAPON_SPEED,
            UpgradeType.XP -> c.getText(r.descriptionKey)
        }
    }

    private fun weaponStat(
        type: WeaponType,
        values: Array<Float>,
        level: Int,
        l1: Pair<Int, String>,
        l2: Pair<Int, String>,
        l6: Pair<Int, String>,
    ): String {
        val keys = type.statKeys()
        return when (level) {
            // The first element of each pair is an index into values marking which stat line gets
            // the upgrade text, e.g. 0 is damage.
            1,3,5,7 -> formatStatsWithUpgrade(keys, values, l1.first, l1.second)
            2,8 -> formatStatsWithUpgrade(keys, values, l2.first, l2.second)
            6 -> formatStatsWithUpgrade(keys, values, l6.first, l6.second)
            else -> formatStats(keys, values)
        }
    }

    private fun stat(r: UpgradeType, level: Int): String {
        val w = MainGame.stageScreen.weapons.all
        val passives = MainGame.stageScreen.passives
        fun weaponKeys() = Array(w.size) {w[it].type.titleKey}
        return when (r) {
            // The value array order must match type.textKeys() so each number lands beside its
            // label.
            UpgradeType.BUBBLEGUN -> { val t = WeaponType.BUBBLEGUN; val s = getWeaponIcon(t); weaponStat(t, arrayOf(s.damage, s.crit * 100, s.recharge, s.speed, s.range, s.size), level, 2 to "-0,1", 0 to "+80", 1 to "+5"
            )}
            UpgradeType.GUARD -> { val t = WeaponType.GUARD; val s = getWeaponIcon(t); weaponStat(t, arrayOf(s.damage, s.speed, s.range, s.size, getWeaponValueOr(t, 1f)), level, 4 to "+1", 0 to "+5", 1 to "+0,4")
            }
            UpgradeType.BOOMERANG -> { val t = WeaponType.BOOMERANG; val s = getWeaponIcon(t); weaponStat(t, arrayOf(s.damage, s.crit * 100, s.recharge, s.speed, s.range, s.size), level, 4 to "+5", 0 to "+100", 2 to "-0,2")
            }
            UpgradeType.TAIL -> { val t = WeaponType.TAIL; val s = getWeaponIcon(t); weaponStat(t, arrayOf(s.damage, s.crit * 100, s.size, getWeaponValueOr(t, 6f)), level, 3 to "+1", 0 to "+30", 2 to "+0,1")
            }
            // Multiplied by 100 so the fallback 0.006 displays as 0.6.
            UpgradeType.GRIMOIRE -> { val t = WeaponType.GRIMOIRE; val s = getWeaponIcon(t); weaponStat(t, arrayOf(s.damage, s.crit * 100, s.recharge, s.speed, s.range, s.size, getWeaponValueOr(t, .006f)*100f), level, 6 to "+0,1", 0 to "+100", 3 to "+0,4")
            }
            UpgradeType.FIREBALL -> { val t = WeaponType.FIREBALL; val s = getWeaponIcon(t); weaponStat(t, arrayOf(s.damage, s.crit * 100, s.recharge, s.speed, s.size), level, 1 to "+5", 0 to "+140", 2 to "-0,4")
            }
            UpgradeType.ICICLES -> { val t = WeaponType.ICICLES; val s = getWeaponIcon(t); weaponStat(t, arrayOf(s.damage, s.crit * 100, s.recharge, s.speed, s.size, getWeaponValueOr(t, 80f)), level, 5 to "-10", 0 to "+150", 2 to "-0,2")
            }
            UpgradeType.PINE_FURY -> { val t = WeaponType.PINE_FURY; val s = getWeaponIcon(t); weaponStat(t, arrayOf(s.damage, s.crit * 100, s.recharge, s.speed, s.size, getWeaponValueOr(t, 0f)), level, 5 to "+1", 0 to "+30", 3 to "+0.2")
            }
            UpgradeType.SHIELD -> { val t = WeaponType.SHIELD; val s = getWeaponIcon(t); weaponStat(t, arrayOf(s.damage, s.crit * 100, s.recharge, getWeaponValueOr(t, 1f)), level, 3 to "+1", 2 to "-1", 0 to "+10")
            }
            UpgradeType.ENERGY_SPHERE -> { val t = WeaponType.ENERGY_SPHERE; val s = getWeaponIcon(t); weaponStat(t, arrayOf(s.damage, s.recharge, s.size, getWeaponValueOr(t, 6f)), level, 3 to "+1", 0 to "+60", 1 to "-0,5")
            }
            // Crit is stored as a fraction, so both value and bonus are scaled by 100, e.g. 0.05
            // becomes 5.
            UpgradeType.CRIT -> formatMultiBonus(weaponKeys(), Array(w.size) { w[it].originParams.crit*100 }, passiveBonus(passives.crit, level) * 100f)
            UpgradeType.DAMAGE -> formatSignedMultiBonus(weaponKeys(), Array(w.size) { w[it].originParams.damage}, passiveBonus(passives.damage, level), '+')
            UpgradeType.DEFENSE -> passives.defense.let { formatBonus(r.titleKey, it.defenseValue, passiveBonus(it, level)) }
            UpgradeType.HP -> passives.hp.let { formatPercentBonus(r.titleKey, it.hpValue, passiveBonus(it, level)) }
            UpgradeType.PLAYER_SPEED -> passives.playerSpeed.let { formatPercentBonus(r.titleKey, it.playerSpeedValue, passiveBonus(it, level)) }
            UpgradeType.RANGE -> formatSignedMultiBonus(weaponKeys(), Array(w.size) { w[it].originParams.range }, passiveBonus(passives.range, level), '+')
            UpgradeType.REGENERATION -> passives.regeneration.let { formatBonus(r.titleKey, it.regenerationValue, passiveBonus(it, level)) }
            // Uses '-' because the recharge bonus is shown as a reduction.
            UpgradeType.RECHARGE -> formatSignedMultiBonus(weaponKeys(), Array(w.size) { w[it].originParams.recharge }, passiveBonus(passives.recharge, level), '-')
            UpgradeType.SIZE -> formatMultiBonus(weaponKeys(), Array(w.size) { w[it].originParams.size }, passiveBonus(passives.size, level))
            UpgradeType.WEAPON_SPEED -> formatSignedMultiBonus(weaponKeys(), Array(w.size) { w[it].originParams.speed }, passiveBonus(passives.weaponSpeed, level), '+')
            UpgradeType.XP -> passives.xp.let { formatBonus(r.titleKey, it.xpValue, passiveBonus(it, level)) }
        }
    }

    private fun bonusSuffix(bonus: Float): String = when {
        // Picks the fewest decimals that show the bonus, e.g. 3.0 shows "(+3)" and 0.5 shows
        // "(+0.5)".
        isWholeValue(bonus) -> " (+%.0f)".format(bonus)
        isDecimalValue(bonus) -> " (+%.1f)".format(bonus)
        else -> " (+%.2f)".format(bonus)
    }

    private fun signedSuffix(sign: Char, bonus: Float): String = when {
        isWholeValue(bonus) -> " (%c%.0f)".format(sign, bonus)
        isDecimalValue(bonus) -> " (%c%.1f)".format(sign, bonus)
        else -> " (%c%.2f)".format(sign, bonus)
    }

    private fun formatBonus(key: TextKey, value: Float, bonus: Float): String =
        formatStat(key, value) + bonusSuffix(bonus)

    private fun formatPercentBonus(key: TextKey, value: Float, multiplier: Float): String =
        formatStat(key, value) + bonusSuffix(value * multiplier)

    private fun formatMultiBonus(keys: Array<TextKey>, values: Array<Float>, bonus: Float): String {
        var result = ""
        // Weapons with a zero base value get no suffix, since a bonus to zero would mislead.
        return keys.indices.fold(result) { acc, idx -> acc + formatStat(keys[idx], values[idx]) + if (values[idx] == 0f) "" else bonusSuffix(bonus)}
    }

    private fun formatSignedMultiBonus(keys: Array<TextKey>, values: Array<Float>, bonus: Float, sign: Char): String {
        var result = ""
        // The suffix is the value times the bonus, e.g. range 50 with bonus 0.1 shows "(+5)".
        return keys.indices.fold(result) { acc, idx -> acc + formatStat(keys[idx], values[idx]) + if (values[idx] == 0f) "" else signedSuffix(sign, values[idx] * bonus)}
    }

    /**
     * Level is zero-based in storage, so owned level 1 displays as level 2; zero means not owned.
     */
    private fun levelLabel(i: Int): String =
        if (i == 0) MainGame.controller.getText(TextKey.NEW_UPGRADE)
        else String.format(MainGame.controller.getText(TextKey.LEVEL), i+1)

    private fun reroll() {
        val s = MainGame.stageScreen.stuff
        // Guards against repeat clicks after the counter hits zero, since the button stays wired.
        if (s.rerollCounter > 0) {
            s.rerollCounter--
            rollOffers()
            DiceSpinAnim(rerollButton).start()
            // Relies on the card count matching the new offer count, which holds because the pool
            // size per roll equals the initial amount.
            repeat(cards.size) { i ->
                val idx = i
                ElementCardAnimation(
                    cards[idx] as SmallLevelPanel,
                    cardTiers[idx],
                    cardIcons[idx],
                    arrayOf(cardLevelTexts[idx], cardTitles[idx], cardSubtitles[idx], cardDescriptions[idx]),
                    idx == 0).start()
            }
        }
    }

    override fun toggleStandby() {
        // A pending evolution replaces the normal standby toggle, so the menu is not toggled in
        // that case.
        if (evolutionPending) { evolutionPending = false; evolutionWeapon.onTrigger() }
        else super.toggleStandby()
    }

    override fun dispose(): Boolean {
        // The reroll button lives in the parent group rather than this panel, so it must be hidden
        // and added separately.
        rerollButton.remove()
        return super.dispose()
    }

    override fun addTo(group: Group) {
        super.addTo(group)
        rerollButton.addToGroup(group)
    }
}
