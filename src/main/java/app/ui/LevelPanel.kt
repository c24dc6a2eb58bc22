/*
 * A card button for one level. A sprite sheet gives a base frame and an active frame, an icon sits
 * on the card, and four labels live in a group on a separate text stage. setSelected swaps the
 * frame and which labels show, and setContent refills the same panel for another entry. The labels
 * appear only after addToGroup; remove takes them, the group and the icon away with the button.
 */
package app.ui

import app.game.SpriteAnimation
import app.ui.upgrade.TextureActor
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.Align
import ui.label.TextLabel

abstract class LevelPanel(
    x: Float,
    y: Float,
    texture: TextureRegion,
    textureImage: TextureRegion,
    textArray: Array<String>,
    private val stageText: Stage,
    private var level: Int,
    frameCount: Int,
    val scaleFactor: Float
) : BaseButton(x, y, texture, MainGame.buttonCardSound) {

    /**
     * textArray is read as level, title, description, stats; fewer than four entries throws here.
     */
    private val levelLabel = TextLabel(x + 12f, y + 22f, 16f, 4f, textArray[0], MainGame.label20Params)
    private val titleLabel = TextLabel(x + 10f, y + 50f, 20f, 4f, textArray[1], MainGame.label20Params)
    private val descriptionLabel = TextLabel(x + 4f, y + 4f, 32f, 14f, textArray[2], MainGame.label24Params)
    /**
     * Same origin as the description; setSelected shows one or the other.
     */
    private val statsLabel = TextLabel(x + 4f, y + 4f, 32f, 42f, textArray[3], MainGame.label20Params)
    val group = Group()
    private val frames = SpriteAnimation(texture, frameCount)
    val icon = TextureActor(x + 11f, y + 29f, textureImage)

    init {
        // Replaces the whole-sheet size set by BaseButton with one frame's size.
        setSize(frames.frameWidth.toFloat(), frames.frameHeight.toFloat())
        applyBaseFrame()
        descriptionLabel.wrap = true
        statsLabel.wrap = true
        statsLabel.setAlignment(Align.bottomLeft)
        statsLabel.isVisible = false
    }

    private fun applyBaseFrame() {
        setTexture(frames.getKeyFrameAt(level))
    }

    private fun applyActiveFrame() {
        // Level 2 shows frame 2 unselected and frame 7 selected.
        setTexture(frames.getKeyFrameAt(level + 5))
    }

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        // The label group goes onto the text stage, not into group, so labels draw there while
        // button and icon draw in group.
        stageText.addActor(this.group)
        icon.addToGroup(group)
        levelLabel.addToGroup(this.group)
        titleLabel.addToGroup(this.group)
        descriptionLabel.addToGroup(this.group)
        statsLabel.addToGroup(this.group)
    }

    open fun setSelected(selected: Boolean) {
        if (selected) {
            applyActiveFrame()
        } else {
            applyBaseFrame()
        }
        // Selected shows stats in place of the level and description; the title shows in both
        // states.
        statsLabel.isVisible = selected
        levelLabel.isVisible = !selected
        descriptionLabel.isVisible = !selected
    }

    fun setContent(
        textureImage: TextureRegion,
        levelIndex: Int,
        level: String,
        title: String,
        description: String,
        stats: String
    ) {
        // levelIndex picks the frame, while level is only label text. The base frame is shown
        // regardless, but label visibility stays as setSelected last left it.
        this.level = levelIndex
        applyBaseFrame()
        icon.setTexture(textureImage)
        icon.width = 0f
        levelLabel.setText(level)
        titleLabel.setText(title)
        descriptionLabel.setText(description)
        statsLabel.setText(stats)
    }

    override fun remove(): Boolean {
        group.remove()
        icon.remove()
        levelLabel.remove()
        titleLabel.remove()
        descriptionLabel.remove()
        statsLabel.remove()
        return super.remove()
    }
}
