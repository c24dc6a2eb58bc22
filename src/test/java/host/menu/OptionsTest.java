package host.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;

import app.daily.view.MainMenuScreen;
import app.daily.view.OptionsScreen;
import app.progression.Setting;
import game.screens.MainGame;
import host.GameHost;

/**
 * The menu's sound (issue 16 jobs): the menu music fades in as the menu opens; a button plays its
 * click sound; in the options each toggle is saved, sound off mutes the click sounds and sound on
 * brings them back, music off stops the menu music and music on fades it in again.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    @Test
    public void togglesAreSavedAndMuteTheSoundsAndTheMusic() throws Exception {
        HttpServer timeServer = Menus.timeServer();
        try {
            GameHost host = Menus.toMainMenu();
            // The playing Music is held in the "track" field of the game's menu music object.
            Music menuMusic = (Music) Menus.read(MainGame.Companion.getMenuMusic(), "track");
            assertTrue(menuMusic.isPlaying());
            // Below half means the fade-in is still under way right after the menu opens.
            assertTrue(menuMusic.getVolume() < 0.5f);
            host.frames(60);
            // 60 frames bring the fade to full volume.
            assertEquals(1f, menuMusic.getVolume(), 0.001f);

            // A button clicks as it is pressed
            assertEquals(1f, click(() -> Menus.tapDrawn(host, "button_settings")), 0f);
            // Read once; the later toggle taps take their places from this same object.
            OptionsScreen options = (OptionsScreen) Menus.view();

            boolean joystick = Setting.JOYSTICK.getEnabled();
            tap(host, options, "joystickToggle");
            // The old value is the default, so a value that was never saved fails the check.
            assertEquals(!joystick, Menus.store("SETTINGS").getBoolean("JOYSTICK", joystick));

            tap(host, options, "soundToggle");
            // The default true means only a saved false passes.
            assertFalse(Menus.store("SETTINGS").getBoolean("SOUND", true));
            // With sound off, the Back click still plays, at volume 0.
            assertEquals(0f, click(() -> host.tap("Back")), 0f);
            assertTrue(Menus.view() instanceof MainMenuScreen);
            Menus.tapDrawn(host, "button_settings");
            tap(host, options, "soundToggle");
            // The default false means only a saved true passes.
            assertTrue(Menus.store("SETTINGS").getBoolean("SOUND", false));
            assertEquals(1f, click(() -> host.tap("Back")), 0f);

            Menus.tapDrawn(host, "button_settings");
            tap(host, options, "musicToggle");
            assertFalse(Menus.store("SETTINGS").getBoolean("MUSIC", true));
            assertFalse(menuMusic.isPlaying());
            tap(host, options, "musicToggle");
            assertTrue(Menus.store("SETTINGS").getBoolean("MUSIC", false));
            assertTrue(menuMusic.isPlaying());
            assertTrue(menuMusic.getVolume() < 0.5f);
            host.frames(60);
            assertEquals(1f, menuMusic.getVolume(), 0.001f);
            host.finish();
        } finally {
            if (timeServer != null) timeServer.stop(0);
        }
    }

    private static void tap(GameHost host, OptionsScreen options, String toggle) {
        // The toggles are private fields of the screen and are tapped at the middle of where they
        // are drawn.
        float[] r = Menus.drawn((Actor) Menus.read(options, toggle));
        host.tap(r[0] + r[2] / 2f, r[1] + r[3] / 2f);
    }

    /**
     * Taps, and gives the volume of the last sound played then (sounds play on the audio thread
     * in their order, so this waits for it).
     */
    private static float click(Runnable tap) throws Exception {
        List<?> sounds = sounds();
        int before = sounds.size();
        tap.run();
        // Waits up to 100 × 10 ms (one second) for a new sound, then 50 ms more so that a later
        // sound from the same tap is counted before the last one is read.
        for (int i = 0; i < 100 && sounds.size() <= before; i++) Thread.sleep(10);
        Thread.sleep(50);
        assertTrue("a sound plays", sounds.size() > before);
        // The left volume stands for the sound's volume.
        return ((ShadowSoundPool.Playback) sounds.get(sounds.size() - 1)).leftVolume;
    }

    /** The sounds the game's sound pool has played. */
    private static List<?> sounds() throws Exception {
        // A private field of the libGDX Android audio; Gdx.audio is cast to that class.
        Field pool = DefaultAndroidAudio.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool shadow = shadowOf((SoundPool) pool.get(Gdx.audio));
        Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
        played.setAccessible(true);
        // click reads this list's size again after the tap, so it relies on new sounds being added
        // to this same list.
        return (List<?>) played.get(shadow);
    }
}
