package app.details

import app.progression.CharacterType
import app.ui.upgrade.TextureFrameActor
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame

/**
 * The cards a shop product comes with: for each class the product unlocks, the class's weapon is
 * shown beside the product image, where the class select screen shows it.
 */
class Details : Actor() {
    private val cards = mutableListOf<TextureFrameActor>()

    /** Takes the cards of the previously shown product away. */
    fun reset() {
        cards.forEach { it.remove() }
        cards.clear()
    }

    /**
     * This appends to the list. Call reset first, or the previous product's cards stay in it.
     */
    fun showCards(classes: List<CharacterType>) {
        classes.forEachIndexed { i, type ->
            cards.add(TextureFrameActor(50f + 14f * i, 81f, 12, MainGame.atlasUIMenu.findRegion(type.pathWeapon)))
        }
    }

    fun addCardsTo(group: Group) {
        // Cards appear only once added here; showCards only builds them.
        cards.forEach { it.addToGroup(group) }
    }

    fun addToGroup(group: Group) {
        group.addActor(this)
    }

    override fun remove(): Boolean {
        // The cards are taken away together with this actor.
        reset()
        return super.remove()
    }
}
