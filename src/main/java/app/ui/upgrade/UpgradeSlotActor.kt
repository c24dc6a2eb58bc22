package app.ui.upgrade

import app.game.SpriteAnimation
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Align
import com.veltetec.magicball.actors.passive.AbstractPassive
import com.veltetec.magicball.actors.weapon.AbstractWeapon
import game.screens.MainGame

class UpgradeSlotActor(
    x: Float,
    y: Float,
    index: Int,
    isWeapon: Boolean
) : Actor() {

    private var rarity = 0
    private var upgradeIcon: TextureRegion? = null

    private val baseFrame: TextureFrameActor
    private var upgradeFrame: TextureFrameActor? = null

    init {

        setPosition(x, y)

        // Must run before the frame is chosen, because it sets rarity; a passive slot leaves
        // it at 0.
        if (isWeapon) loadWeaponIcon(index) else loadPassiveIcon(index)

        val frameAnim = SpriteAnimation(MainGame.atlasUIStage.findRegion("frame_upgrade"), 5)
        // The frame atlas region is split into 5 frames, indexed by the rarity ordinal.
        val frame = frameAnim.getKeyFrameAt(rarity)

        baseFrame = TextureFrameActor(x, y, Align.bottomLeft, frame)

        // An empty slot gets no icon frame, only the base frame.
        if (upgradeIcon != null) {
            upgradeFrame = TextureFrameActor(x, y, Align.bottomLeft, upgradeIcon!!)
        }
    }

    /**
     * Leaves upgradeIcon null when no passive occupies this index.
     */
    private fun loadPassiveIcon(index: Int) {
        val passives: List<AbstractPassive> = MainGame.stageScreen.passives.items

        // If there is even a passive equipped in the given index.
        if (passives.size > index) {

            // Then retrieve its icon.
            val region = MainGame.atlasUIGeneral.findRegion(passives[index].type.path)
            upgradeIcon = region
        }
    }

    private fun loadWeaponIcon(index: Int) {

        val weapons: List<AbstractWeapon> = MainGame.stageScreen.weapons.all

        // If there is even a weapon equipped in the given index.
        if (weapons.size > index) {

            // Then retrieve its icon, and evolution level.
            val weapon = weapons[index]
            // Weapon icon regions hold 4 frames; frame 1 + evolution picks one, so evolution -1
            // gives frame 0.
            upgradeIcon = MainGame.atlasUIGeneral.findRegion(weapon.weaponData.upgrade.path)
                .let { SpriteAnimation(it, 4).getKeyFrameAt(1 + weapons[index].evolution) }
        }

        rarity = if (weapons.size > index) weapons[index].let {
            // Evolution -1 uses the base rarity; otherwise the rarity at that evolution index.
            if (it.evolution == -1) it.weaponData.upgrade.element else it.weaponData.elements[it.evolution]
        }.ordinal else 0
    }

    /**
     * The slot and its frames are added as siblings, so each must be removed and moved on its own.
     */
    fun addToGroup(group: Group) {
        group.apply {
            addActor(this@UpgradeSlotActor)
            addActor(baseFrame)
            if (upgradeFrame != null) addActor(upgradeFrame)
        }
    }

    override fun remove(): Boolean {
        baseFrame.remove()
        upgradeFrame?.remove()
        return super.remove()
    }

    /**
     * Frames are siblings, not children, so x has to be copied to them by hand.
     */
    override fun setX(x: Float) {
        super.setX(x)
        baseFrame.x = x
        upgradeFrame?.x = x
    }

    /**
     * Takes this widget off the stage (the removal the views call when they close).
     */
    fun dispose(): Boolean = remove()
}
