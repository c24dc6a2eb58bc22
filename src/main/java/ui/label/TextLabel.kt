package ui.label

import app.font.FontStyle
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.utils.Align

/**
 * A text label of the text layer. Callers give positions and sizes in UI units (the 90-wide UI
 * viewport); the text layer is eight times finer (720 wide), so [setX], [setY] and the bounds given
 * here are scaled by [SCALE], while the getters return text-layer units. The text is drawn with the
 * style's font, centred in the bounds unless [setAlignment] says otherwise.
 */
open class TextLabel(x: Float, y: Float, width: Float, height: Float, text: String, font: FontStyle) :
    Label(text, font) {

    init {
        setBounds(x * SCALE, y * SCALE, width * SCALE, height * SCALE)
        setAlignment(Align.center)
    }

    override fun setX(x: Float) {
        super.setX(x * SCALE)
    }

    override fun setY(y: Float) {
        super.setY(y * SCALE)
    }

    fun addToGroup(group: Group) {
        group.addActor(this)
    }

    fun setNumber(number: Int) {
        setText(number.toString())
    }

    fun setAlpha(alpha: Float) {
        color.a = alpha
    }

    /**
     * Takes this widget off the stage (the removal the views call when they close).
     */
    fun dispose(): Boolean = remove()

    companion object {
        /** Text-layer units per UI unit. */
        const val SCALE = 8f
    }
}
