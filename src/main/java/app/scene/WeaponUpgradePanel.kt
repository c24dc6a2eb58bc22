/*
 * Builds the three upgrade cards offered for one weapon and passes the pick back to that weapon.
 * The init block reads the weapon's current params and makes three detail strings for its type
 * with formatStatsWithUpgrade. It then creates one LevelPanelWithStars per slot: an open card with
 * level, name, description and details when that level is unlocked, or a locked card that opens
 * showLockedCard. Each card is added to cards and starts its fly-in animation. Picking an open
 * card calls chooseCard, which upgrades the weapon before the base panel handles the choice.
 */
package app.scene

import app.cardanimation.CardFlyWithReflection
import app.game.SpriteAnimation
import app.progression.TextKey
import app.progression.WeaponType
import app.ui.LevelPanelWithStars
import app.weapon.ProjectileParams
import com.veltetec.magicball.actors.weapon.AbstractWeapon
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureAtlas

/**
 * weaponController receives the chosen slot index; weapon selects the texts, icon, stat layout and
 * which slots are open.
 */
class WeaponUpgradePanel(private val weaponController: AbstractWeapon, weapon: WeaponType) : WeaponPanel(weapon) {
    /**
     * Every card, open or locked, uses the same iron card texture.
     */
    private val textureCard: TextureAtlas.AtlasRegion = MainGame.atlasUIStage.findRegion("button_card_iron")

    /** The corner the cards are laid out from: the panel's own position. */
    private val baseX = x
    /**
     * Read once when the panel is built, so moving the panel afterwards does not move the cards.
     */
    private val baseY = y

    init {
        // The card reads the weapon's live stats as `stats` and their titles as `statLabels`.
        val statLabels = stats
        val stats = params
        // Every card gets the LEVEL template filled with 5.
        val levelText = String.format(MainGame.controller.getText(TextKey.LEVEL), 5)
        val name = MainGame.controller.getText(weapon.upgrade.titleKey)
        val upgradeTexture = MainGame.atlasUIGeneral.findRegion(weapon.upgrade.path)
        // Only the key frame at 0 is used, as a still icon.
        val upgradeIcon = SpriteAnimation(upgradeTexture, 4).getKeyFrameAt(0)
        // Each branch packs the stats it shows into an array, with crit and some weapon values
        // scaled by 100, and then makes three strings from an index and change-text pair. The
        // index picks the stat in that array: for FIREBALL, with damage, crit, recharge, speed and
        // size, index 3 is speed, 2 is recharge and 0 is damage. The when is used as a value with
        // no else branch, so each WeaponType needs its own branch here.
        val details = when (weapon) {
            WeaponType.FIREBALL -> arrayOf(
                stats.getDamage(), stats.getCrit() * 100,
                stats.getRecharge(), stats.getSpeed(), stats.getSize()
            ).let {
                arrayOf(formatStatsWithUpgrade(statLabels, it, 3, "+0,4"), formatStatsWithUpgrade(statLabels, it, 2, "-0,2"), formatStatsWithUpgrade(statLabels, it, 0, "+140"))
            }
            WeaponType.GRIMOIRE -> arrayOf(
                stats.getDamage(), stats.getCrit() * 100,
                stats.getRecharge(), stats.getSpeed(), stats.getRange(),
                stats.getSize(), getWeaponValue(weapon) * 100
            ).let {
                arrayOf(formatStatsWithUpgrade(statLabels, it, 3, "+0,2"), formatStatsWithUpgrade(statLabels, it, 4, "+30"), formatStatsWithUpgrade(statLabels, it, 0, "+100"))
            }
            WeaponType.BUBBLEGUN -> arrayOf(
                stats.getDamage(), stats.getCrit() * 100,
                stats.getRecharge(), stats.getSpeed(), stats.getRange(),
                stats.getSize()
            ).let {
                arrayOf(formatStatsWithUpgrade(statLabels, it, 5, "+0,1"), formatStatsWithUpgrade(statLabels, it, 4, "+20"), formatStatsWithUpgrade(statLabels, it, 0, "+80"))
            }
            WeaponType.GUARD -> arrayOf(
                stats.getDamage(), stats.getSpeed(), stats.getRange(),
                stats.getSize(), getWeaponValue(weapon)
            ).let {
                arrayOf(formatStatsWithUpgrade(statLabels, it, 3, "+0,1"), formatStatsWithUpgrade(statLabels, it, 1, "+0,2"), formatStatsWithUpgrade(statLabels, it, 0, "+5"))
            }
            WeaponType.ENERGY_SPHERE -> arrayOf(
                stats.getDamage(), stats.getRecharge(), stats.getSize(),
                getWeaponValue(weapon)
            ).let {
                arrayOf(formatStatsWithUpgrade(statLabels, it, 2, "+0,2"), formatStatsWithUpgrade(statLabels, it, 1, "-0,2"), formatStatsWithUpgrade(statLabels, it, 0, "+60"))
            }
            WeaponType.SHIELD -> arrayOf(
                stats.getDamage(), stats.getCrit() * 100,
                stats.getRecharge(), getWeaponValue(weapon)
            ).let {
                arrayOf(formatStatsWithUpgrade(statLabels, it, 1, "+10"), formatStatsWithUpgrade(statLabels, it, 2, "-0,2"), formatStatsWithUpgrade(statLabels, it, 0, "+10"))
            }
            WeaponType.BOOMERANG -> arrayOf(
                stats.getDamage(), stats.getCrit() * 100,
                stats.getRecharge(), stats.getSpeed(), stats.getRange(),
                stats.getSize()
            ).let {
                arrayOf(formatStatsWithUpgrade(statLabels, it, 5, "+0,1"), formatStatsWithUpgrade(statLabels, it, 2, "-0,2"), formatStatsWithUpgrade(statLabels, it, 0, "+30"))
            }
            WeaponType.PINE_FURY -> arrayOf(
                stats.getDamage(), stats.getCrit() * 100,
                stats.getRecharge(), stats.getSpeed(), stats.getSize(),
                getWeaponValue(weapon)
            ).let {
                arrayOf(formatStatsWithUpgrade(statLabels, it, 1, "+10"), formatStatsWithUpgrade(statLabels, it, 2, "-0,1"), formatStatsWithUpgrade(statLabels, it, 0, "+30"))
            }
            WeaponType.ICICLES -> arrayOf(
                stats.getDamage(), stats.getCrit() * 100,
                stats.getRecharge(), stats.getSpeed(), stats.getSize(),
                getWeaponValue(weapon)
            ).let {
                arrayOf(formatStatsWithUpgrade(statLabels, it, 4, "+0,1"), formatStatsWithUpgrade(statLabels, it, 1, "+10"), formatStatsWithUpgrade(statLabels, it, 0, "+150"))
            }
            WeaponType.TAIL -> arrayOf(
                stats.getDamage(), stats.getCrit() * 100,
                stats.getSize(), getWeaponValue(weapon)
            ).let {
                arrayOf(formatStatsWithUpgrade(statLabels, it, 2, "+0,1"), formatStatsWithUpgrade(statLabels, it, 1, "+10"), formatStatsWithUpgrade(statLabels, it, 0, "+30"))
            }
        }
        // Exactly three cards are built, so details, unlockedLevels, levelDescriptions and the offset
        // and anchor arrays all need at least three entries.
        for (j in 0..2) {
            // Open cards get three handlers: one chooses card j, the others set and clear the
            // selected look. Each loop pass captures its own j.
            val card = if (weapon.levelUnlocked[j]) {
                LevelPanelWithStars(baseX + offsetsX[j], baseY + offsetsY[j], textureCard, upgradeIcon, arrayOf(levelText, name, weapon.levelDescriptions[j], details[j]), weapon.upgrade.element.ordinal, anchors[j]).apply {
                    setOnTouchPressRelease(
                        { this@WeaponUpgradePanel.chooseCard(j) },
                        { setSelected(true) },
                        { setSelected(false) }
                    )
                }
            } else {
                // Locked cards use the short constructor with no texts; a click shows the locked
                // card through showLockedCard instead of choosing.
                LevelPanelWithStars(baseX + offsetsX[j], baseY + offsetsY[j], textureCard, upgradeIcon, anchors[j]).also {
                    it.setOnClick { showLockedCard(it) }
                }
            }
            cards.add(card)
            // Only the first card passes true to the fly animation.
            CardFlyWithReflection(card, j == 0).start()
        }
    }

    override fun chooseCard(index: Int) {
        // The weapon is upgraded first, then the base panel completes the choice; index is the
        // card slot, 0 to 2.
        weaponController.onUpgrade(index)
        super.chooseCard(index)
    }
}

/** Getter-style reads of the stats, as this card writes them. */
private fun ProjectileParams.getDamage() = damage
/**
 * Each reads the property unchanged, so the detail arrays hold the values as they stand when the
 * panel is built.
 */
private fun ProjectileParams.getCrit() = crit
private fun ProjectileParams.getRecharge() = recharge
private fun ProjectileParams.getSpeed() = speed
private fun ProjectileParams.getRange() = range
private fun ProjectileParams.getSize() = size
