/*
 * Supplies the eleven tutorial texts, each resolved once through the game controller and kept as a
 * plain string.
 */
package app.progression;

import game.screens.MainGame;

public enum Tutorial {
    /**
     * These constructor arguments run during enum class initialization, on first use of Tutorial,
     * so the controller must already exist by then; a failure here leaves the whole enum unusable.
     */
    TUTORIAL_1(MainGame.Companion.getController().getText(TextKey.TUTORIAL_1)),
    TUTORIAL_2(MainGame.Companion.getController().getText(TextKey.TUTORIAL_2)),
    TUTORIAL_3(MainGame.Companion.getController().getText(TextKey.TUTORIAL_3)),
    TUTORIAL_4(MainGame.Companion.getController().getText(TextKey.TUTORIAL_4)),
    TUTORIAL_5(MainGame.Companion.getController().getText(TextKey.TUTORIAL_5)),
    TUTORIAL_6(MainGame.Companion.getController().getText(TextKey.TUTORIAL_6)),
    TUTORIAL_7(MainGame.Companion.getController().getText(TextKey.TUTORIAL_7)),
    TUTORIAL_8(MainGame.Companion.getController().getText(TextKey.TUTORIAL_8)),
    TUTORIAL_9(MainGame.Companion.getController().getText(TextKey.TUTORIAL_9)),
    TUTORIAL_10(MainGame.Companion.getController().getText(TextKey.TUTORIAL_10)),
    TUTORIAL_11(MainGame.Companion.getController().getText(TextKey.TUTORIAL_11));

    /**
     * The stored text never refreshes if the controller's text later changes.
     */
    private final String text;

    Tutorial(String text) { this.text = text; }

    public final String getText() { return text; }
}
