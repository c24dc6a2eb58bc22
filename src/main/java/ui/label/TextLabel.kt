package ui.label

import app.font.FontStyle
import com.badlogic.gdx.graphics.g2d.Batch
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
        // Scaled once here, and the getters stay in text-layer units. For example, x 10 puts the
        // label at 80.
        setBounds(x * SCALE, y * SCALE, width * SCALE, height * SCALE)
        setAlignment(Align.center)
    }

    override fun setX(x: Float) {
        // Only setX and setY scale. moveBy, used in draw, is not overridden and moves in
        // text-layer units.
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
        // Sets the label's own alpha. Label's draw still multiplies it by parentAlpha.
        color.a = alpha
    }

    /** The shown text as a String; assigning it replaces the text. */
    @get:JvmName("getTextString")
    @set:JvmName("setTextString")
    var text: String
        get() = super.getText().toString()
        set(value) = setText(value)

    /** Centres the text in the bounds, or puts it back to the left edge. */
    fun setCentered(centered: Boolean) {
        setAlignment(if (centered) Align.center else Align.left)
    }

    private var bold = false

    /** A bold label draws its glyphs twice, one text unit apart, for heavier strokes. */
    fun setBold(bold: Boolean) {
        this.bold = bold
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        if (bold) {
            // The second pass is drawn one text unit right, then moved back, so the position is
            // unchanged after draw.
            moveBy(1f, 0f)
            super.draw(batch, parentAlpha)
            moveBy(-1f, 0f)
        }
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
