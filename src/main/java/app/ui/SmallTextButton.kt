/*
 * A LabeledButton with the "button_small" style and 40-size label parameters.
 */
package app.ui

import game.screens.MainGame

class SmallTextButton(x: Float, y: Float, text: String) : LabeledButton(x, y, text, "button_small", MainGame.label40Params)
