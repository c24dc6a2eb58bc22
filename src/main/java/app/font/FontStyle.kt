package app.font

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.ui.Label
import ui.label.FontHolder

/**
 * The style a TextLabel draws with: the held font in white (labels tint it with their colour).
 */
class FontStyle(holder: FontHolder) : Label.LabelStyle(holder.font, Color.WHITE)
