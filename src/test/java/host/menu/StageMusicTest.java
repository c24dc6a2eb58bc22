package host.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game.GameState;
import app.progression.EnemyKind;
import app.progression.Product;
import game.screen.play.PlayScreen;
import game.screens.MainGame;
import host.GameHost;

/**
 * The stage music around a mini-boss (issue 16 item 2): when the first mini-boss comes its track
 * takes over and the stage track fades out, kept for later; once no mini-boss is left the stage
 * track comes back and plays at full volume. The run is a Warrior's (bought through the billing
 * stand-in, whose guards hit the mini-boss at close range), played by taking at each level-up
 * the Guard's card when offered, else the first (but no evolution card, see [takeACard]). Frames run unpaced, and the test heals the player each frame to keep it alive; it
 * sets nothing else.
 */
@RunWith(RobolectricTestRunner.class)
public class StageMusicTest {
    @Test
    public void theStageTrackComesBackAfterTheMiniBoss() {
        HttpServer timeServer = Menus.timeServer();
        try {
            GameHost host = Menus.toMainMenu();
            // The purchased Warrior can be chosen; the taps that follow pick it and start the run.
            host.billing().completePurchase(Product.CLASS_WARRIOR.getId());
            host.frames(2);
            host.tap("button_play");
            host.tap("button_right");
            host.tap("Select");
            host.tap("Select");
            host.tap("Go");
            assertTrue(host.framesUntil(6000, () -> host.screen() instanceof PlayScreen));
            // The Music objects are read once, so the same tracks are checked through both fades.
            Music stage = track(MainGame.Companion.getStageMusic());
            Music miniBoss = track(MainGame.Companion.getMiniBossMusic());
            // Unpaced frames let minutes of game clock run quickly.
            host.paced = false;
            // The cap of 6 minutes on the game clock bounds the wait for the first mini-boss.
            assertTrue(play(host, 6, () -> miniBosses() > 0));
            // Ninety frames let the fade finish before the volume and the stopped stage track are
            // checked.
            playFrames(host, 90);
            assertTrue(miniBoss.isPlaying());
            assertEquals(1f, miniBoss.getVolume(), 0.001f);
            assertFalse(stage.isPlaying());

            // The longer cap of 29 minutes bounds the wait until every mini-boss is gone.
            assertTrue(play(host, 29, () -> miniBosses() == 0));
            // The stage track must be playing at once. Its full volume is only checked after the
            // fade-in frames.
            assertTrue(stage.isPlaying());
            playFrames(host, 90);
            assertEquals(1f, stage.getVolume(), 0.001f);
            assertFalse(miniBoss.isPlaying());
            host.finish();
        } finally {
            if (timeServer != null) timeServer.stop(0);
        }
    }

    /**
     * Plays until [until] holds, at most until the clock reads [minutes] minutes (or while the run
     * stays paused for a minute of frames): the player is healed each frame, at each level-up a
     * card is taken, and the run resumed with a touch.
     */
    private static boolean play(GameHost host, int minutes, BooleanSupplier until) {
        // The counter sits in an array so the lambda can change it.
        int[] paused = {0};
        host.framesUntil(Integer.MAX_VALUE, () -> {
            PlayScreen run = MainGame.stageScreen;
            // Healing to full every frame keeps the run alive however long the wait lasts.
            run.getPlayer().setHp(run.getPlayer().getMaxHp());
            if (run.getState() == GameState.PAUSE) {
                takeACard(host);
                // This counts paused frames in a row. Past 3600 the wait ends, so a level-up that
                // cannot be left does not loop for ever.
                paused[0]++;
            } else {
                paused[0] = 0;
            }
            // A run on standby waits for a touch; 360 is the middle of the 720 px screen.
            if (run.getState() == GameState.STANDBY) host.tap(360, 1000);
            return until.getAsBoolean() || run.getTimer().getMinutes() >= minutes || paused[0] > 3600;
        });
        // The condition is evaluated once more here. For playFrames that decrements the counter
        // again, and the result is still true.
        return until.getAsBoolean();
    }

    /** Plays [frames] frames of the run as [play] does (while a fade runs its course). */
    private static void playFrames(GameHost host, int frames) {
        int[] left = {frames};
        // No minute cap, so only the frame count (or the paused limit) ends it.
        play(host, Integer.MAX_VALUE, () -> left[0]-- <= 0);
    }

    /**
     * Takes a card once the cards take touches: the Guard's if offered, else the first. A card
     * that opens a weapon's evolution ("Choose an upgrade") is left: taking it leaves the cards
     * turned edge-on and the run paused (a fault of the level-up cards, reported).
     */
    private static void takeACard(GameHost host) {
        List<GameHost.Item> items = host.items();
        GameHost.Item taken = null;
        for (GameHost.Item card : items) {
            // Only card buttons that take touches are considered.
            if (!card.text.equals("button_card") || !card.kind.equals("button")) continue;
            // A label belongs to a card when its origin lies inside the card's bounds.
            List<String> texts = items.stream().filter(label -> label.kind.equals("label") && inside(label, card))
                    .map(label -> label.text).collect(Collectors.toList());
            if (texts.contains("Choose an upgrade")) continue;
            // The first eligible card is kept unless a Guard card shows; a later Guard card
            // replaces an earlier one.
            if (taken == null || texts.contains("Guard")) taken = card;
        }
        // With no card ready yet nothing is tapped; the next paused frame tries again.
        if (taken != null) host.tap(taken.x + taken.width / 2f, taken.y + taken.height / 2f);
    }

    private static boolean inside(GameHost.Item label, GameHost.Item card) {
        // The bounds are inclusive and test the label's origin only.
        return card.x <= label.x && label.x <= card.x + card.width && card.y <= label.y && label.y <= card.y + card.height;
    }

    private static long miniBosses() {
        return MainGame.stageScreen.getSpawner().getEnemies().stream().filter(enemy -> enemy.getType() == EnemyKind.MINI_BOSS).count();
    }

    private static Music track(Object musicTrack) {
        return (Music) Menus.read(musicTrack, "track");
    }
}
