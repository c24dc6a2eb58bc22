/*
 * Builds an evolution choice of three cards for one weapon. For the given WeaponType, it first
 * formats each card's stat text, adding an extra stat or upgrade marks to it. It then creates each
 * card at the panel's position plus an offset. Unlocked cards show the evolution texts and lead to
 * chooseCard. Locked cards show only an icon frame and open the locked view. Each card starts a
 * fly-in animation. Choosing a card evolves the weapon through the weapon controller, unlocks an
 * achievement and then hands over to the base panel.
 */
package app.scene

import app.cardanimation.CardFlyWithReflection
import app.game.SpriteAnimation
import app.progression.TextKey
import app.progression.WeaponType
import app.ui.LevelPanelWithStars
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.veltetec.magicball.actors.weapon.AbstractWeapon
import game.screens.MainGame

class WeaponEvolutionPanel(private val weaponController: AbstractWeapon, weapon: WeaponType)
    : WeaponPanel(weapon) {

    private val cardTexture: TextureAtlas.AtlasRegion = MainGame.atlasUIStage.findRegion("button_card_gold")

    /** The corner the cards are laid out from: the panel's own position. */
    private val panelX = x
    /**
     * These values and cardTexture are declared above the init block, so they are already set when
     * buildCards runs; moving init above them would leave them unset during the build.
     */
    private val panelY = y

    init {
        buildCards(weapon)
    }

    private fun buildCards(weapon: WeaponType) {
        val names = weapon.names
        val descriptions = weapon.descriptions
        // Stat text for each of the three evolution cards, with the upgrade each one applies
        val details: Array<String> = when(weapon) {
            WeaponType.BUBBLEGUN -> {
                // args must list values in the same order as the stats titles. The integer names
                // the position that gets the upgrade text. On the second card, PENETRATION_TITLE
                // is appended with value 0f, so it becomes position 6, and "+3" lands on that new
                // stat.
                val args = arrayOf(params.damage, params.crit * 100, params.recharge, params.speed, params.range, params.size)
                arrayOf(formatStatsWithUpgrade(stats, args, 4, "+36"),
                        formatStatsWithUpgrade(stats + TextKey.PENETRATION_TITLE, args + 0f, 6, "+3"),
                        formatStatsWithUpgrade(stats, args, 0, "+300"))
            }
            WeaponType.GUARD -> {
                // getWeaponValue supplies the weapon-specific last value; its title must be the
                // last entry of stats for this weapon.
                val args = arrayOf(params.damage, params.speed, params.range, params.size, getWeaponValue(weapon))
                arrayOf(formatStatsWithUpgrade(stats, args, 4, "+3"),
                        formatStatsWithUpgrade(stats + TextKey.RECHARGE_TITLE, args + 0f, 5, "+2"),
                        formatStatsWithUpgrades(stats, args, arrayOf(0, 4), arrayOf("+10", "-2")))
            }
            WeaponType.BOOMERANG -> {
                val args = arrayOf(params.damage, params.crit * 100,
                                   params.recharge, params.speed, params.range, params.size)
                arrayOf(formatStats(stats, args),
                        formatStats(stats, args),
                        formatStatsWithUpgrades(stats + TextKey.AMOUNT_TITLE, args + 1f, arrayOf(0, 6), arrayOf("-150", "+1")))
            }
            WeaponType.TAIL -> {
                val args = arrayOf(params.damage, params.crit * 100, params.size, getWeaponValue(weapon))
                arrayOf(formatStatsWithUpgrade(stats, args, 3, "+5"),
                        formatStats(stats, args),
                        formatStatsWithUpgrade(stats + TextKey.RECHARGE_TITLE, args + 0f, 4, "+20"))
            }
            WeaponType.GRIMOIRE -> {
                // The weapon value is scaled by 100 here. On the first card, the range mark is
                // built from the current range, so a range of 120.7 gives "-120" at position 4.
                // "+3" goes to position 7, the appended AMOUNT_TITLE.
                val args = arrayOf(params.damage, params.crit * 100, params.recharge, params.speed, params.range, params.size, getWeaponValue(weapon) * 100)
                arrayOf(formatStatsWithUpgrades(stats + TextKey.AMOUNT_TITLE, args + 1f, arrayOf(4, 7), arrayOf("-${params.range.toInt()}", "+3")),
                        formatStats(stats, args),
                        formatStatsWithUpgrades(stats, args, arrayOf(0, 1, 2, 3, 4, 5, 6), arrayOf("+100", "+6", "-1", "+1", "+60", "+1", "+0,6")))
            }
            WeaponType.FIREBALL -> {
                val args = arrayOf(params.damage, params.crit * 100, params.recharge, params.speed, params.size)
                arrayOf(formatStatsWithUpgrade(stats + TextKey.PENETRATION_TITLE, args + 0f, 5, "+6"),
                        formatStatsWithUpgrade(stats + TextKey.AMOUNT_TITLE, args + 1f, 5, "+3"),
                        formatStats(stats, args))
            }
            WeaponType.ICICLES -> {
                val args = arrayOf(params.damage, params.crit * 100, params.recharge, params.speed, params.size, getWeaponValue(weapon))
                // args has six values, at positions 0 to 5, so position 6 is the appended title on
                // all three cards. AMOUNT starts at 2f here, while the other weapons use 1f.
                arrayOf(formatStatsWithUpgrade(stats + TextKey.AMOUNT_TITLE, args + 2f, 6, "+2"),
                        formatStatsWithUpgrade(stats + TextKey.LIFESTEAL_TITLE, args + 0f, 6, "+1"),
                        formatStatsWithUpgrade(stats + TextKey.PENETRATION_TITLE, args + 0f, 6, "+2"))
            }
            WeaponType.PINE_FURY -> {
                val args = arrayOf(params.damage, params.crit * 100, params.recharge, params.speed, params.size, getWeaponValue(weapon))
                arrayOf(formatStats(stats, args),
                        formatStats(stats, args),
                        formatStatsWithUpgrades(stats + TextKey.AMOUNT_TITLE, args + 1f, arrayOf(5, 6), arrayOf("-3", "+2")))
            }
            WeaponType.SHIELD -> {
                val args = arrayOf(params.damage, params.crit*100, params.recharge, getWeaponValue(weapon))
                arrayOf(formatStats(stats, args),
                        formatStats(stats, args),
                        formatStatsWithUpgrade(stats + TextKey.SPEED_TITLE, args + 0f, 4, "+1"))
            }
            WeaponType.ENERGY_SPHERE -> {
                val args = arrayOf(params.damage, params.recharge, params.size, getWeaponValue(weapon))
                arrayOf(formatStatsWithUpgrade(stats + TextKey.RANGE_TITLE, args + 0f, 4, "+60"),
                        formatStats(stats, args),
                        formatStats(stats, args))
            }
        }

        // Builds exactly three cards, so weapon.enabled, names, descriptions, details, offsetsX,
        // offsetsY, anchors and slotTypes must each hold at least three entries.
        for (i in 0..2) {
            val card: LevelPanelWithStars

            // evolutionUnlocked decides each card separately, so a panel can mix interactive and
            // locked cards.
            if (weapon.evolutionUnlocked[i]) {
                card = LevelPanelWithStars(
                    panelX + offsetsX[i], panelY + offsetsY[i],
                    cardTexture,
                    SpriteAnimation(MainGame.atlasUIGeneral.findRegion(weapon.upgrade.path), 4).getKeyFrameAt(i+1),
                    arrayOf(MainGame.controller.getText(TextKey.EVOLUTION), names[i], descriptions[i], details[i]),
                    weapon.elements[i].ordinal, anchors[i])
                // Releasing the card runs chooseCard(i); press and release only toggle the
                // selected highlight.
                card.setOnTouchPressRelease({chooseCard(i)}, {card.setSelected(true)}, {card.setSelected(false)})
            } else {
                card = LevelPanelWithStars(
                    panelX + offsetsX[i], panelY + offsetsY[i],
                    cardTexture,
                    SpriteAnimation(MainGame.atlasUIGeneral.findRegion(weapon.upgrade.path), 4).getKeyFrameAt(0),
                    anchors[i])
                // A locked card has no press highlight and never reaches chooseCard.
                card.setOnClick { showLockedCard(card) }
            }

            cards.add(card)
            // Only the first card passes true to its fly-in animation.
            CardFlyWithReflection(card, i == 0).start()
        }
    }

    override fun chooseCard(index: Int) {
        // The weapon evolves before the achievement is unlocked and before the base panel's
        // handling runs. The achievement unlock is requested on every evolution choice, not just
        // the first.
        weaponController.evolve(index)
        MainGame.controller.unlockAchievement(TextKey.ACHIEVEMENT_ULTIMATE_WEAPON)
        super.chooseCard(index)
    }
}
