/*
 * Lets the player step through every WeaponType and buy or refund levels with coins. selectWeapon
 * is the hub: it moves the wrapped index, recomputes the damage bonus and both costs, repositions
 * the coin icons and rewrites every label, and refresh reruns it without moving. Upgrades and
 * refunds go through applyUpgradeLevel, which changes the wallet by a signed amount, stores the
 * new level in MainGame.powerUps and refreshes. If the player cannot afford an upgrade, the coin
 * dialog opens and is told to return here.
 */
package app.daily.view

import app.game.SpriteAnimation
import app.progression.TextKey
import app.progression.WeaponType
import app.ui.AtlasButton
import app.ui.DisabledButton
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import app.ui.upgrade.TextureFrameActor
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame
import ui.label.TextLabel

class UpgradeScreen : BaseScreen() {
	private val frameImage: TextureActor
	private val weaponImage: TextureActor
	private val upgradeCoinIcon: TextureFrameActor
	private val refundCoinIcon: TextureFrameActor
	private val prevButton: AtlasButton
	private val nextButton: AtlasButton
	private val upgradeButton: DisabledButton
	private val downgradeButton: DisabledButton
	private val backButton: SmallTextButton
	private val levelLabel: TextLabel
	private val damageLabel: TextLabel
	private val costLabel: TextLabel
	private val refundLabel: TextLabel
	/**
	 * This is the position in WeaponType.values(), and selectWeapon keeps selectedWeapon in step
	 * with it.
	 */
	private var weaponIndex = 0
	private var selectedWeapon: WeaponType = WeaponType.BUBBLEGUN
	private val weaponCount = WeaponType.values().size
	private val interactive = true
	/**
	 * These three values are cached by selectWeapon and updateButtons. The labels, icon positions
	 * and purchase logic read them.
	 */
	private var damageBonus = 0F
	private var upgradeCost = 0
	private var refundCost = 0
	/**
	 * Shifts a coin icon left by 1.6 for each unit that getDigitCount returns. For 800 with a
	 * count of 3, an offset of 55 gives 50.2.
	 */
	private fun getCostOffset(cost: Int, offset: Float): Float =
		offset - MainGame.context.getDigitCount(cost) * 1.6f

	/**
	 * The cost is 200 times 2 to the power of the level: level 0 costs 200 and level 3 costs 1600.
	 * Because refunds use level - 1, downgrading from level 3 returns 800, the price of the
	 * upgrade from level 2.
	 */
	private fun getCostFor(level: Int): Int = Math.pow(2.0, level.toDouble()).toFloat().toInt() * 200
	private fun updateButtons(level: Int) {
		// Level 5 is treated as the top and level 0 as the bottom. At either end, the matching
		// icon and label are hidden and the button is disabled.
		val canUpgrade = level != 5
		val canRefund = level != 0
		upgradeCoinIcon.isVisible = canUpgrade
		costLabel.isVisible = canUpgrade
		refundCoinIcon.isVisible = canRefund
		refundLabel.isVisible = canRefund
		upgradeButton.setDisabled(!canUpgrade)
		downgradeButton.setDisabled(!canRefund)
		if (canUpgrade) upgradeCost = getCostFor(level)
		if (canRefund) refundCost = getCostFor(level - 1)
	}

	private fun applyDowngrade() {
		// The refund is passed as a positive amount, so the wallet gains refundCost as the level
		// drops by one.
		applyUpgradeLevel(refundCost) { level: Int -> level - 1 }
		// The safe call skips the sound when none is loaded.
		MainGame.downgradeSound?.play()
	}

	private fun damageText(): String {
		return String.format(
			MainGame.controller.getText(TextKey.POWER_UP_DAMAGE_DESCRIPTION), damageBonus * 100
		)
	}

	private fun levelText(): String {
		return String.format(
			MainGame.controller.getText(TextKey.POWER_UP_LEVEL), selectedWeapon.level()
		)
	}

	private fun createWeaponIcon(type: WeaponType): TextureRegion {
		// The icon is the current key frame of a four-frame animation built from the weapon's
		// upgrade region.
		val texture = MainGame.atlasUIGeneral.findRegion(type.upgrade.path)
		val animation = SpriteAnimation(texture, 4)
		return animation.keyFrame
	}

	private fun refresh() {
		// The identity offset re-reads the current weapon's state without moving the selection.
		selectWeapon { x: Int -> x }
	}

	// Moves the selection and wraps around at both ends of the weapon list
	private fun selectWeapon(offset: (Int) -> Int) {
		weaponIndex = offset(weaponIndex)
		// For example, pressing previous at index 0 gives -1, which wraps to the last weapon.
		if (weaponIndex < 0) {
			weaponIndex = weaponCount - 1
		} else if (weaponIndex >= weaponCount) {
			weaponIndex = 0
		}
		selectedWeapon = WeaponType.values()[weaponIndex]
		// The level times the per-level bonus is rounded to two places before damageText uses it.
		damageBonus = MainGame.context
			.round(selectedWeapon.level() * selectedWeapon.bonusPerLevel(), 2)
		// This must run before the icons are positioned and the labels are set, because it
		// computes the costs they read.
		updateButtons(selectedWeapon.level())
		upgradeCoinIcon.x = getCostOffset(upgradeCost, 55F)
		refundCoinIcon.x = getCostOffset(refundCost, 12F)
		weaponImage.setTexture(createWeaponIcon(selectedWeapon))
		// The leading space separates the number from the coin icon drawn at its left.
		costLabel.setText(" $upgradeCost")
		refundLabel.setText(" -$refundCost")
		levelLabel.setText(levelText())
		damageLabel.setText(damageText())
	}

	private fun applyUpgradeLevel(cost: Int, levelFunction: (Int) -> Int) {
		// A positive cost adds coins and a negative one deducts. The level is then changed and
		// persisted under the enum constant's name, and refresh redraws everything from the new
		// level.
		MainGame.menuScreen.getWallet().addCoins(cost)
		selectedWeapon.setLevel(levelFunction(selectedWeapon.level()))
		MainGame.powerUps.putInt(selectedWeapon.name, selectedWeapon.level())
		refresh()
	}

	private fun openPurchaseDialog() {
		val dialog = MainGame.menuScreen.getCoinDialog()
		transitionTo(dialog)
		// The dialog is shown the difference between the upgrade cost and
		// MainGame.getCoins().
		dialog.showNotEnoughCoins(upgradeCost - MainGame.coins)
		// Setting returnTo makes the dialog come back to this upgrade screen rather than another
		// one.
		dialog.returnTo = this
	}

	private fun purchase() {
		// The upgrade only applies when MainGame.getCoins() is at least the cost; otherwise
		// the purchase dialog opens instead.
		if (MainGame.coins >= upgradeCost) {
			// The cost is negated so the shared helper deducts it from the wallet.
			applyUpgradeLevel(-upgradeCost) { level: Int -> level + 1 }
			MainGame.upgradeSound?.play()
		} else
			openPurchaseDialog()
	}

	init {
		frameImage = TextureActor(8F, 32F, MainGame.atlasUIGeneral.findRegion("frame"))
		// The first icon comes from BUBBLEGUN. The first refresh replaces it with the icon for
		// weaponIndex.
		weaponImage = TextureActor(36F, 94F, createWeaponIcon(selectedWeapon))
		upgradeCoinIcon = TextureFrameActor(
			52F, 56F, MainGame.atlasUIGeneral.findRegion("icon_coin")
		)
		refundCoinIcon = TextureFrameActor(
			9F, 56F, MainGame.atlasUIGeneral.findRegion("icon_coin")
		)
		prevButton = AtlasButton(10F, 90F, MainGame.atlasUIMenu, "button_left", MainGame.buttonArrowSound)
		nextButton = AtlasButton(54F, 90F, MainGame.atlasUIMenu, "button_right", MainGame.buttonArrowSound)
		upgradeButton = DisabledButton(54F, 36F, MainGame.atlasUIMenu, "button_upgrade")
		downgradeButton = DisabledButton(12F, 36F, MainGame.atlasUIMenu, "button_downgrade")
		backButton = SmallTextButton(17F, 4F, MainGame.controller.getText(TextKey.BACK))
		levelLabel = TextLabel(
			14F, 82F, 62F, 6F, "", MainGame.label48Params
		)
		damageLabel = TextLabel(
			14F, 66F, 62F, 14F, "", MainGame.label30Params
		)
		costLabel = TextLabel(58F, 58F, 14F, 4F, "", MainGame.label36Params)
		refundLabel = TextLabel(16F, 58F, 14F, 4F, "", MainGame.label36Params)
		damageLabel.wrap = true
		// Prev and next pass offsets of -1 and +1. Wrapping is left to selectWeapon.
		prevButton.setOnClick { selectWeapon { i: Int -> i - 1 } }
		nextButton.setOnClick { selectWeapon { i: Int -> i + 1 } }
		upgradeButton.setOnClick { purchase() }
		downgradeButton.setOnClick { applyDowngrade() }
		// Back leads to the power-ups menu, not the main menu.
		backButton.setOnClick { transitionTo(MainGame.menuScreen.powerUpsScreen()) }
	}

	override fun addWithText(groupUI: Group, groupText: Group) {
		super.addWithText(groupUI, groupText)
		frameImage.addToGroup(groupUI)
		weaponImage.addToGroup(groupUI)
		upgradeCoinIcon.addToGroup(groupUI)
		refundCoinIcon.addToGroup(groupUI)
		prevButton.addToGroup(groupUI)
		nextButton.addToGroup(groupUI)
		upgradeButton.addToGroup(groupUI)
		downgradeButton.addToGroup(groupUI)
		backButton.addToGroups(groupUI, groupText)
		levelLabel.addToGroup(groupText)
		damageLabel.addToGroup(groupText)
		costLabel.addToGroup(groupText)
		refundLabel.addToGroup(groupText)
		// Refreshing on every add makes levels, costs and button states reflect changes made while
		// the screen was away.
		refresh()
	}

	override fun isEnabled(): Boolean
		{
			return interactive
		}

	/**
	 * Every widget built in init is released before the base screen's dispose result is returned.
	 */
	override fun dispose(): Boolean {
		frameImage.dispose()
		weaponImage.dispose()
		upgradeCoinIcon.dispose()
		refundCoinIcon.dispose()
		prevButton.dispose()
		nextButton.dispose()
		upgradeButton.dispose()
		downgradeButton.dispose()
		backButton.dispose()
		levelLabel.dispose()
		damageLabel.dispose()
		costLabel.dispose()
		refundLabel.dispose()
		return super.dispose()
	}
}
