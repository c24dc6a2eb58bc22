/*
 * A LabeledButton with the "button" style and 48-size label parameters.
 */
package app.ui

import game.screens.MainGame

open class DefaultTextButton(x: Float, y: Float, text: String) : LabeledButton(x, y, text, "button", MainGame.label48Params)
