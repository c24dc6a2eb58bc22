/*
 * Shows the level-up card menu: it rolls up to three upgrade offers from the stage's weapon and
 * passive type lists and builds one SmallLevelPanel card for each. rollOffers fills six parallel
 * lists that share one index with offered and the cards, so it must run before the cards are built
 * and again before a reroll animates them. Touching a card either adds a new weapon or passive or
 * levels an owned one, then plays the closing animations. A reroll spends the stage's reroll
 * counter and swaps new offers into the existing cards. Weapon evolutions are held back and
 * applied in endPause.
 */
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

/**
 * Kotlin runs property initializers and the init block in declaration order, so the cards are
 * built before statsButton and rerollButton exist. The card callbacks only reach those buttons
 * later, when a card is touched.
 */
class UpgradeMenu : StatCardPanel() {
    private val cardTexture = MainGame.atlasUIStage.findRegion("button_card")
    /**
     * These six lists and offered are parallel: entry i of each list describes card i. rollOffers
     * clears them all and refills them together.
     */
    private val cardTiers = arrayListOf<Element>()
    private val cardIcons = arrayListOf<TextureRegion>()
    private val cardLevelTexts = arrayListOf<String>()
    private val cardTitles = arrayListOf<String>()
    private val cardSubtitles = arrayListOf<String>()
    private val cardDescriptions = arrayListOf<String>()

    // cacheamos posibles upgrades existentes (armas/pasivos básicos) para ofrecer al azar
    private val pool = MainGame.stageScreen.weapons.types.toMutableList()
        .apply { addAll(MainGame.stageScreen.passives.types) }
    /**
     * Replaced on every roll. Card touch callbacks read offered[i] when they fire, so after a
     * reroll a card applies its new offer.
     */
    private var offered: MutableList<UpgradeType> = arrayListOf()
    /**
     * Read once, from the combined type lists before rollOffers clears and refills pool, and then
     * fixed for the menu's life. For example, two weapon types plus one passive type give 3, which
     * selects the three-card layout and the mixed weapon/passive roll.
     */
    private val optionCount = pool.size

    /** The corner the cards are laid out from: the panel's own position. */
    private fun startX() = x
    private fun startY() = y

    init {
        // Must come first, because the card loop below reads every card list by index.
        rollOffers()
        val offsetsX: FloatArray
        val offsetsY: FloatArray
        val anchors: FloatArray
        val cardCount: Int
        // Three cards use fixed offsets; with fewer options every card shares the first column and
        // x position, and offsetsY has only two entries, so more than two fallback cards would index
        // past its end.
        if (optionCount >= 3) {
            offsetsX = floatArrayOf(22f, 0f, 44f)
            offsetsY = floatArrayOf(60f, 0f, 0f)
            anchors = floatArrayOf(720f, 368f, 1072f)
            cardCount = 3
        } else {
            offsetsX = FloatArray(optionCount) { 22f }
            // The first fallback card is raised by 30 per option. With two options the cards sit
            // at y+60 and y+0, and a single card sits at y+30.
            offsetsY = floatArrayOf(optionCount*30f, 0f)
            anchors = FloatArray(optionCount) { 720f }
            cardCount = optionCount
        }
        // Card positions are offsets from the panel's own x and y, taken at construction time.
        val cardX = offsetsX.map { it+startX() }.toFloatArray()
        val cardY = offsetsY.map { it+startY() }.toFloatArray()

        // Tarjetas
        repeat(cardCount) { i ->
            cards.add(SmallLevelPanel(cardX[i], cardY[i], cardTexture, cardIcons[i], arrayOf(cardLevelTexts[i], cardTitles[i], cardSubtitles[i], cardDescriptions[i]), cardTiers[i].ordinal, anchors[i]).apply {
                // The boolean marks only the first card. CardSlideInAnimation and
                // ElementCardAnimation get the same flag for index 0.
                CardFlyOutAnimation(this, i == 0).start()
                // The first callback applies the offer at this index. The other two turn the
                // card's selected look on and off.
                setOnTouchPressRelease({ applyUpgrade(offered[i]) }, { setSelected(true) }, { setSelected(false) })
            })
        }
    }

    /**
     * Sits 80 above the panel with three cards and 49 with fewer, the same heights the reroll
     * button uses. Holding it marks every card selected until release.
     */
    override val statsButton = BottomButton(startX() - 22f, startY() + if (optionCount >= 3) { 80f } else { 49f }).apply {
        setOnPressRelease({ setCardsSelected(true) }, { setCardsSelected(false) })
        ButtonSwingOutAnim(this).start()
    }
    /**
     * The click handler and swing-out animation are only attached when rerolls are left at
     * construction. Otherwise the button is still created and added to the group, but it has no
     * click action.
     */
    private val rerollButton = RerollButton(startX() + 88f, startY() + if (optionCount >= 3) { 80f } else { 49f }).apply {
        if (MainGame.stageScreen.stuff.rerollCounter > 0) {
            setOnClick { reroll() }
            DiceSwingOutAnim(this).start()
        }
    }
    /**
     * Set by levelWeapon and cleared by endPause. While it is true, evolutionWeapon holds the
     * weapon whose evolution is waiting.
     */
    private var evolutionPending = false
    private lateinit var evolutionWeapon: AbstractWeapon

    /**
     * An owned upgrade is leveled and a missing one is added. Weapons are matched through
     * weaponData.upgrade and passives through their type. Both when blocks have an empty else
     * branch, so any type not listed there is neither added nor leveled, but the menu still
     * closes.
     */
    private fun applyUpgrade(upgrade: UpgradeType) {
        val weapons = MainGame.stageScreen.weapons
        val passives = MainGame.stageScreen.passives
        if (upgrade.isWeapon) {
            // A null result here means the weapon is not owned, and a fresh instance is created
            // below.
            val weapon = weapons.all.firstOrNull { it.weaponData.upgrade == upgrade}
            if (weapon == null) {
                when (upgrade) {
                    UpgradeType.BUBBLEGUN -> addWeapon(BubblegunWeapon())
                    UpgradeType.GUARD -> addWeapon(GuardWeapon())
                    UpgradeType.BOOMERANG -> addWeapon(BoomerangWeapon())
                    UpgradeType.TAIL -> addWeapon(TailWeapon())
                    UpgradeType.GRIMOIRE -> addWeapon(GrimoireWeapon())
                    UpgradeType.FIREBALL -> addWeapon(FireballWeapon())
                    UpgradeType.ICICLES -> addWeapon(IciclesWeapon())
                    UpgradeType.PINE_FURY -> addWeapon(PineFuryWeapon())
                    UpgradeType.SHIELD -> addWeapon(ShieldWeapon())
                    UpgradeType.ENERGY_SPHERE -> addWeapon(EnergySphereWeapon())
                    else -> {}
                }
            }
            else levelWeapon(weapon)
        } else {
            val passive = passives.items.firstOrNull { it.type == upgrade }
            if (passive == null) {
                when (upgrade) {
                    // Passives are not constructed here. The existing instances held by the
                    // stage's passives object are activated instead.
                    UpgradeType.CRIT -> addPassive(passives.crit)
                    UpgradeType.DAMAGE -> addPassive(passives.damage)
                    UpgradeType.DEFENSE -> addPassive(passives.defense)
                    UpgradeType.HP -> addPassive(passives.hp)
                    UpgradeType.PLAYER_SPEED -> addPassive(passives.playerSpeed)
                    UpgradeType.RANGE -> addPassive(passives.range)
                    UpgradeType.REGENERATION -> addPassive(passives.regeneration)
                    UpgradeType.RECHARGE -> addPassive(passives.recharge)
                    UpgradeType.SIZE -> addPassive(passives.size)
                    UpgradeType.WEAPON_SPEED -> addPassive(passives.weaponSpeed)
                    UpgradeType.XP -> addPassive(passives.xp)
                    else -> {}
                }
            }
            else levelPassive(passive)
        }
        // The closing animations run after the upgrade is applied. The dice only swing back in if
        // rerolls remain now, which mirrors the check made when the button was created.
        ViewClosingAction(this, 34f).start()
        ButtonSwingInAnim(statsButton).start()
        if (MainGame.stageScreen.stuff.rerollCounter > 0) { DiceSwingInAnim(rerollButton).start() }
        cards.forEach { CardSlideInAnimation(it as SmallLevelPanel, cards.indexOf(it) == 0).start() }
    }


    private fun addPassive(passive: AbstractPassive) {
        // The size check below runs after onActivate, so it sees the item list as it stands once
        // activation has finished.
        passive.onActivate()
        val passives = MainGame.stageScreen.passives
        if (passives.items.size == 5) {
            // con todos los huecos ocupados, en el pool solo quedan los tipos ya equipados
            passives.types.removeAll(passives.types.toMutableList().apply { removeAll(passives.items.map { it.type }.toSet()) }.toSet())
        }
    }

    /**
     * Same pattern as addPassive, applied to the weapon list and weapon types with the same slot
     * count of 5.
     */
    private fun addWeapon(weapon: AbstractWeapon) {
        weapon.onActivate()
        val weapons = MainGame.stageScreen.weapons
        if (weapons.all.size == 5) {
            // con todos los huecos ocupados, en el pool solo quedan los tipos ya equipados
            weapons.types.removeAll(weapons.types.toMutableList().apply { removeAll(weapons.all.map { it.type }.toSet()) }.toSet())
        }
    }

    private fun levelPassive(passive: AbstractPassive) {
        passive.onTrigger()
    }

    private fun levelWeapon(weapon: AbstractWeapon) {
        // Levels 4 and 9 are evolution points: the upgrade is deferred until endPause instead
        // of applied now.
        if ((weapon.level == 4) || (weapon.level == 9)) {
            evolutionPending = true
            // evolutionWeapon is lateinit and assigned only here. endPause reads it only while
            // evolutionPending is true, so it is never read before it is set.
            evolutionWeapon = weapon
        } else {
            weapon.onTrigger()
        }
    }

    /**
     * Gives the cumulative bonus at the level the card would grant. With a valuePerLevel of 0.05,
     * an unowned passive (level 0) shows 0.05 and one at level 2 shows 0.15.
     */
    private fun passiveBonus(passive: AbstractPassive, level: Int): Float =
        passive.valuePerLevel * (level + 1)

    /**
     * With three or more options, the pool is cut down to exactly three picks. It takes two
     * weapons and one passive when possible, otherwise one weapon and two passives, otherwise
     * three from a single list. With fewer options the whole pool is only shuffled. Either way the
     * list length per roll stays the same, which reroll relies on.
     */
    private fun rollOffers() {
        offered.clear()
        cardTiers.clear()
        cardIcons.clear()
        cardLevelTexts.clear()
        cardTitles.clear()
        cardSubtitles.clear()
        cardDescriptions.clear()
        if (optionCount >= 3) {
            pool.clear()
            val weapons: List<UpgradeType> = MainGame.stageScreen.weapons.types
            val passives: List<UpgradeType> = MainGame.stageScreen.passives.types
            // This pick is added first, so the single passive (or the single weapon in the next
            // branch) always takes card 0.
            val picks = if (weapons.size >= 2 && passives.size >= 1) {
                pool.add(passives.shuffled().first())
                weapons.shuffled().slice(0..1)
            } else if (weapons.size == 1 && passives.size >= 2) {
                pool.add(weapons.first())
                passives.shuffled().slice(0..1)
            } else {
                if (passives.isEmpty()) {
                    // Passives are used whenever any exist. This branch takes three weapons only
                    // when the passive list is empty.
                    weapons.shuffled().slice(0..2)
                } else {
                    passives.shuffled().slice(0..2)
                }
            }
            pool.addAll(picks)
        } else {
            pool.shuffle()
        }
        // Copied, so later changes to pool do not alter the offers the cards are bound to.
        offered = pool.toMutableList()
        for (i in offered.indices) {
            val upgrade = offered[i]
            // A level of 0 means the upgrade is not owned. The subtitle, stat text and level label
            // all branch on it.
            val level = ownedLevel(upgrade)
            val subtitle = subtitle(upgrade, level)
            val stat = stat(upgrade, level)
            cardTiers.add(upgrade.element)
            cardLevelTexts.add(levelLabel(level))
            cardTitles.add(MainGame.controller.getText(upgrade.titleKey))
            cardSubtitles.add(subtitle)
            cardDescriptions.add(stat)
            cardIcons.add(
                if (upgrade.isWeapon) {
                    // Weapon icons use the first key frame of an animation built from the region.
                    // Passive icons use the region as it is.
                    SpriteAnimation(MainGame.atlasUIGeneral.findRegion(upgrade.path), 4).getKeyFrameAt(0)
                } else {
                    MainGame.atlasUIGeneral.findRegion(upgrade.path)
                }
            )
        }
    }

    /**
     * Returns 0 when nothing matching is owned, using the same matching rules as applyUpgrade.
     */
    private fun ownedLevel(upgrade: UpgradeType): Int = if (upgrade.isWeapon) {
        MainGame.stageScreen.weapons.all.firstOrNull { it.weaponData.upgrade == upgrade }?.level ?: 0
    } else {
        MainGame.stageScreen.passives.items.firstOrNull { it.type == upgrade }?.level ?: 0
    }

    /**
     * Maps the owned level to the card subtitle. Level 0 shows the weapon's own description and
     * level 4 shows the upgrade prompt. Odd levels 1–7 use l1, levels 2 and 8 use l2, and level 6
     * uses l6. Anything else, including 9, shows the evolution prompt. Levels 4 and 9 are the ones
     * levelWeapon defers.
     */
    private fun weaponSubtitle(upgrade: UpgradeType, level: Int, l1: Pair<TextKey, Any>, l2: Pair<TextKey, Any>, l6: Pair<TextKey, Any>): String {
        val controller = MainGame.controller
        return when (level) {
            0 -> controller.getText(upgrade.descriptionKey)
            4 -> controller.getText(TextKey.SELECT_UPGRADE)
            // For example, Bubblegun at level 3 formats RECHARGE_UPGRADE with 0.1.
            1,3,5,7 -> String.format(controller.getText(l1.first), l1.second)
            2,8 -> String.format(controller.getText(l2.first), l2.second)
            6 -> String.format(controller.getText(l6.first), l6.second)
            else -> controller.getText(TextKey.SELECT_EVOLUTION)
        }
    }

    private fun subtitle(upgrade: UpgradeType, level: Int): String {
        val controller = MainGame.controller
        // This when has no else branch, so every UpgradeType constant needs a branch here. The
        // same holds for stat.
        return when (upgrade) {
            UpgradeType.BUBBLEGUN -> weaponSubtitle(upgrade, level, TextKey.RECHARGE_UPGRADE to .1f, TextKey.DAMAGE_UPGRADE to 80, TextKey.CRIT_UPGRADE to 5)
            UpgradeType.GUARD -> weaponSubtitle(upgrade, level, TextKey.AMOUNT_UPGRADE to 1, TextKey.DAMAGE_UPGRADE to 5, TextKey.WEAPON_SPEED_UPGRADE to .4f)
            UpgradeType.BOOMERANG -> weaponSubtitle(upgrade, level, TextKey.RANGE_UPGRADE to 5, TextKey.DAMAGE_UPGRADE to 100, TextKey.RECHARGE_UPGRADE to .2f)
            UpgradeType.TAIL -> weaponSubtitle(upgrade, level, TextKey.LENGTH_UPGRADE to 1, TextKey.DAMAGE_UPGRADE to 30, TextKey.SIZE_UPGRADE to 10)
            UpgradeType.GRIMOIRE -> weaponSubtitle(upgrade, level, TextKey.LIFESTEAL_UPGRADE to .1f, TextKey.DAMAGE_UPGRADE to 100, TextKey.WEAPON_SPEED_UPGRADE to .4f)
            UpgradeType.FIREBALL -> weaponSubtitle(upgrade, level, TextKey.CRIT_UPGRADE to 5, TextKey.DAMAGE_UPGRADE to 140, TextKey.RECHARGE_UPGRADE to .4f)
            UpgradeType.ICICLES -> weaponSubtitle(upgrade, level, TextKey.SPREAD_UPGRADE to 10, TextKey.DAMAGE_UPGRADE to 150, TextKey.RECHARGE_UPGRADE to .2f)
            UpgradeType.PINE_FURY -> weaponSubtitle(upgrade, level, TextKey.PENETRATION_UPGRADE to 1, TextKey.DAMAGE_UPGRADE to 30, TextKey.WEAPON_SPEED_UPGRADE to .2f)
            UpgradeType.SHIELD -> weaponSubtitle(upgrade, level, TextKey.DURABILITY_UPGRADE to 1, TextKey.RECHARGE_UPGRADE to 1f, TextKey.DAMAGE_UPGRADE to 10)
            UpgradeType.ENERGY_SPHERE -> weaponSubtitle(upgrade, level, TextKey.DURATION_UPGRADE to 1, TextKey.DAMAGE_UPGRADE to 60, TextKey.RECHARGE_UPGRADE to .5f)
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
            UpgradeType.XP -> controller.getText(upgrade.descriptionKey)
        }
    }

    /**
     * Each pair names the index in values that the next level changes, plus the text shown beside
     * it. For Bubblegun, 0 to "+80" sits on damage at index 0, matching its DAMAGE_UPGRADE 80
     * subtitle. Levels 0 and 4, and 9 or above, show the plain stats with no change marked.
     */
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
            1,3,5,7 -> formatStatsWithUpgrade(keys, values, l1.first, l1.second)
            2,8 -> formatStatsWithUpgrade(keys, values, l2.first, l2.second)
            6 -> formatStatsWithUpgrade(keys, values, l6.first, l6.second)
            else -> formatStats(keys, values)
        }
    }

    /**
     * Weapon cards list the weapon's current parameters with the coming change marked. Passive
     * cards show either one player stat with its bonus or every owned weapon's base value with its
     * bonus.
     */
    private fun stat(upgrade: UpgradeType, level: Int): String {
        val weapons = MainGame.stageScreen.weapons.all
        val passives = MainGame.stageScreen.passives
        // Titles come from the owned weapons in list order, so entry i lines up with weapons[i] in
        // each value array below.
        fun weaponKeys() = Array(weapons.size) {weapons[it].type.titleKey}
        return when (upgrade) {
            // The value array order must match type.statKeys() so each number lands beside its
            // label.
            UpgradeType.BUBBLEGUN -> { val type = WeaponType.BUBBLEGUN; val params = getWeaponParams(type); weaponStat(type, arrayOf(params.damage, params.crit * 100, params.recharge, params.speed, params.range, params.size), level, 2 to "-0,1", 0 to "+80", 1 to "+5"
            )}
            UpgradeType.GUARD -> { val type = WeaponType.GUARD; val params = getWeaponParams(type); weaponStat(type, arrayOf(params.damage, params.speed, params.range, params.size, getWeaponValueOr(type, 1f)), level, 4 to "+1", 0 to "+5", 1 to "+0,4")
            }
            UpgradeType.BOOMERANG -> { val type = WeaponType.BOOMERANG; val params = getWeaponParams(type); weaponStat(type, arrayOf(params.damage, params.crit * 100, params.recharge, params.speed, params.range, params.size), level, 4 to "+5", 0 to "+100", 2 to "-0,2")
            }
            UpgradeType.TAIL -> { val type = WeaponType.TAIL; val params = getWeaponParams(type); weaponStat(type, arrayOf(params.damage, params.crit * 100, params.size, getWeaponValueOr(type, 6f)), level, 3 to "+1", 0 to "+30", 2 to "+0,1")
            }
            UpgradeType.GRIMOIRE -> { val type = WeaponType.GRIMOIRE; val params = getWeaponParams(type); weaponStat(type, arrayOf(params.damage, params.crit * 100, params.recharge, params.speed, params.range, params.size, getWeaponValueOr(type, .006f)*100f), level, 6 to "+0,1", 0 to "+100", 3 to "+0,4")
            }
            UpgradeType.FIREBALL -> { val type = WeaponType.FIREBALL; val params = getWeaponParams(type); weaponStat(type, arrayOf(params.damage, params.crit * 100, params.recharge, params.speed, params.size), level, 1 to "+5", 0 to "+140", 2 to "-0,4")
            }
            UpgradeType.ICICLES -> { val type = WeaponType.ICICLES; val params = getWeaponParams(type); weaponStat(type, arrayOf(params.damage, params.crit * 100, params.recharge, params.speed, params.size, getWeaponValueOr(type, 80f)), level, 5 to "-10", 0 to "+150", 2 to "-0,2")
            }
            UpgradeType.PINE_FURY -> { val type = WeaponType.PINE_FURY; val params = getWeaponParams(type); weaponStat(type, arrayOf(params.damage, params.crit * 100, params.recharge, params.speed, params.size, getWeaponValueOr(type, 0f)), level, 5 to "+1", 0 to "+30", 3 to "+0.2")
            }
            UpgradeType.SHIELD -> { val type = WeaponType.SHIELD; val params = getWeaponParams(type); weaponStat(type, arrayOf(params.damage, params.crit * 100, params.recharge, getWeaponValueOr(type, 1f)), level, 3 to "+1", 2 to "-1", 0 to "+10")
            }
            UpgradeType.ENERGY_SPHERE -> { val type = WeaponType.ENERGY_SPHERE; val params = getWeaponParams(type); weaponStat(type, arrayOf(params.damage, params.recharge, params.size, getWeaponValueOr(type, 6f)), level, 3 to "+1", 0 to "+60", 1 to "-0,5")
            }
            // Base crit and the passive bonus are both scaled by 100, so they read as percentages.
            UpgradeType.CRIT -> formatMultiBonus(weaponKeys(), Array(weapons.size) { weapons[it].originParams.crit*100 }, passiveBonus(passives.crit, level) * 100f)
            // The damage bonus scales with each weapon's own base value. A base damage of 100 with
            // a bonus of 0.1 shows " (+10)".
            UpgradeType.DAMAGE -> formatSignedMultiBonus(weaponKeys(), Array(weapons.size) { weapons[it].originParams.damage}, passiveBonus(passives.damage, level), '+')
            UpgradeType.DEFENSE -> passives.defense.let { formatBonus(upgrade.titleKey, it.defenseValue, passiveBonus(it, level)) }
            UpgradeType.HP -> passives.hp.let { formatPercentBonus(upgrade.titleKey, it.hpValue, passiveBonus(it, level)) }
            UpgradeType.PLAYER_SPEED -> passives.playerSpeed.let { formatPercentBonus(upgrade.titleKey, it.playerSpeedValue, passiveBonus(it, level)) }
            UpgradeType.RANGE -> formatSignedMultiBonus(weaponKeys(), Array(weapons.size) { weapons[it].originParams.range }, passiveBonus(passives.range, level), '+')
            UpgradeType.REGENERATION -> passives.regeneration.let { formatBonus(upgrade.titleKey, it.regenerationValue, passiveBonus(it, level)) }
            // The sign is '-' here, so a recharge of 2 with a bonus of 0.1 shows " (-0.2)".
            UpgradeType.RECHARGE -> formatSignedMultiBonus(weaponKeys(), Array(weapons.size) { weapons[it].originParams.recharge }, passiveBonus(passives.recharge, level), '-')
            UpgradeType.SIZE -> formatMultiBonus(weaponKeys(), Array(weapons.size) { weapons[it].originParams.size }, passiveBonus(passives.size, level))
            UpgradeType.WEAPON_SPEED -> formatSignedMultiBonus(weaponKeys(), Array(weapons.size) { weapons[it].originParams.speed }, passiveBonus(passives.weaponSpeed, level), '+')
            UpgradeType.XP -> passives.xp.let { formatBonus(upgrade.titleKey, it.xpValue, passiveBonus(it, level)) }
        }
    }

    /**
     * Picks zero, one or two decimal places depending on isWholeValue and isDecimalValue. The %.Nf
     * formats round to that many places.
     */
    private fun bonusSuffix(bonus: Float): String = when {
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

    /**
     * The multiplier is applied to the current value. An hpValue of 100 with a multiplier of 0.2
     * shows " (+20)".
     */
    private fun formatPercentBonus(key: TextKey, value: Float, multiplier: Float): String =
        formatStat(key, value) + bonusSuffix(value * multiplier)

    private fun formatMultiBonus(keys: Array<TextKey>, values: Array<Float>, bonus: Float): String {
        // Weapons whose base value is exactly 0 get the stat line with no bonus suffix. Every
        // other weapon gets the same flat bonus.
        return keys.indices.fold("") { acc, idx -> acc + formatStat(keys[idx], values[idx]) + if (values[idx] == 0f) "" else bonusSuffix(bonus)}
    }

    private fun formatSignedMultiBonus(keys: Array<TextKey>, values: Array<Float>, bonus: Float, sign: Char): String {
        // Unlike formatMultiBonus, the suffix here is the weapon's own value times the bonus,
        // prefixed with the given sign.
        return keys.indices.fold("") { acc, idx -> acc + formatStat(keys[idx], values[idx]) + if (values[idx] == 0f) "" else signedSuffix(sign, values[idx] * bonus)}
    }

    /**
     * Shows the level the pick will reach: an owned level of 2 is labelled with 3.
     */
    private fun levelLabel(level: Int): String =
        if (level == 0) MainGame.controller.getText(TextKey.NEW_UPGRADE)
        else String.format(MainGame.controller.getText(TextKey.LEVEL), level+1)

    /**
     * The counter is checked again here because the button may outlive the check made when it was
     * created.
     */
    private fun reroll() {
        val stuff = MainGame.stageScreen.stuff
        if (stuff.rerollCounter > 0) {
            stuff.rerollCounter--
            rollOffers()
            DiceSpinAnim(rerollButton).start()
            // rollOffers keeps the same number of offers on every roll, so indexing the refilled
            // lists by card index stays in range.
            repeat(cards.size) { i ->
                ElementCardAnimation(
                    cards[i] as SmallLevelPanel,
                    cardTiers[i],
                    cardIcons[i],
                    arrayOf(cardLevelTexts[i], cardTitles[i], cardSubtitles[i], cardDescriptions[i]),
                    i == 0).start()
            }
        }
    }

    override fun endPause() {
        // The flag is cleared before triggering, so the next endPause call falls through to the
        // superclass. While an evolution is pending, the superclass endPause is skipped for that
        // one call.
        if (evolutionPending) { evolutionPending = false; evolutionWeapon.onTrigger() }
        else super.endPause()
    }

    override fun dispose(): Boolean {
        // The reroll button is added to the group separately in addTo, so it has to be removed
        // here as well.
        rerollButton.remove()
        return super.dispose()
    }

    override fun addTo(group: Group) {
        super.addTo(group)
        // Added after the superclass content so the button joins the same group.
        rerollButton.addToGroup(group)
    }
}
