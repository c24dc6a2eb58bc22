package app.ui

import game.screens.MainGame
import n1.Actor
import q1.c_2
import q1.l_2

class CheckBox(x: Float, y: Float, checked: Boolean) : AtlasButton(
    x = x,
    y = y,
    atlas = MainGame.atlasUIMenu,
    path = "checkbox",
    clickListener = MainGame.buttonClickSound
) {

    /**
     * Checked and checked-pressed looks come from the same atlas path with suffixes.
     */
    init {
        p1().f = l_2(atlas.f(path + "_" + "checked"))
        p1().h = l_2(MainGame.atlasUIMenu.f(path + "_" + "checked_down"))
        v1(checked)
    }

    fun setOnChanged(lambda: (Boolean) -> Unit) {
        o(CheckBoxListener(lambda, this))
        // An empty click handler still adds the click sound and pressed-state visuals.
        setOnClick {}
    }

    class CheckBoxListener(
        private val onChanged: (Boolean) -> Unit,
        private val checkBox: CheckBox,
    ) : c_2() {

        override fun b(event: c_2.a_2, actor: Actor) {
            // The state is read after the change, so the callback and sound get the new value.
            onChanged(checkBox.r1())
            (if (checkBox.r1()) MainGame.checkOnSound else MainGame.checkOffSound)?.play()
        }
    }
}
