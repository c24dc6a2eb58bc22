package host.menu;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.sun.net.httpserver.HttpServer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.daily.view.BaseScreen;
import app.daily.view.MainMenuScreen;
import game.screens.MainGame;
import host.GameHost;
import scenes.MenuScreen;

/** Steps and readings the menu tests share: the way to the main menu, drawn places, saved stores. */
final class Menus {
    private Menus() {
    }

    /**
     * The daily reward's time server, on this machine's clock. The menu's first view depends on
     * its answer, so while another run holds the port the test waits a while for it; if it stays
     * taken, this gives null and the game talks to the one that holds it.
     */
    static HttpServer timeServer() {
        // Up to 120 tries, 500 ms apart: about a minute in all.
        for (int i = 0; i < 120; i++) {
            HttpServer server = GameHost.startTimeServer();
            if (server != null) return server;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /**
     * A fresh install: the title loading opens the first-launch tutorial, whose cancel starts the
     * first run; the game then starts again and opens the main menu.
     */
    static GameHost toMainMenu() {
        GameHost first = new GameHost();
        assertTrue(first.framesUntil(6000, () -> first.screen() instanceof MenuScreen));
        // Cancelling turns the first launch off, so the second start opens the main menu instead
        // of the tutorial.
        first.tap("button_cancel");
        first.finish();
        GameHost host = new GameHost();
        assertTrue(host.framesUntil(6000, () -> host.screen() instanceof MenuScreen));
        // The message names the view it opened on.
        assertTrue("the menu opens on " + view().getClass().getSimpleName(), view() instanceof MainMenuScreen);
        return host;
    }

    /** The menu's view on screen. */
    static BaseScreen view() {
        return MainGame.menuScreen.getCurrent();
    }

    /** The menu's touch layer (the views' buttons). */
    static Stage layer() {
        return MainGame.menuScreen.getUiStage();
    }

    /** The button on the menu's layer that shows the atlas image [name]. */
    static Button button(String name) {
        // The search is depth first, and the first match in child order wins.
        Button found = find(layer().getRoot(), name);
        if (found == null) throw new IllegalArgumentException("no button shows " + name);
        return found;
    }

    private static Button find(Group group, String name) {
        for (Actor child : group.getChildren()) {
            // A button that does not match is still searched inside, since every Button is a
            // Group.
            if (child instanceof Button && name.equals(imageName((Button) child))) return (Button) child;
            if (child instanceof Group) {
                Button inner = find((Group) child, name);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    static String imageName(Button button) {
        Object up = button.getStyle().up;
        // Only a button whose up image is an atlas region has a name; any other gives null and
        // never matches.
        if (up instanceof TextureRegionDrawable && ((TextureRegionDrawable) up).getRegion() instanceof TextureAtlas.AtlasRegion) {
            return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) up).getRegion()).name;
        }
        return null;
    }

    /**
     * Where a button is drawn, in screen pixels from the top left (x, y, width, height): a button
     * whose transform is off is drawn at its place in its parent, unturned.
     */
    static float[] drawn(Actor actor) {
        // The parent's transform is applied to the button's own place, so the button's own scale
        // and rotation are left out.
        Vector2 a = actor.getParent().localToStageCoordinates(new Vector2(actor.getX(), actor.getY()));
        Vector2 b = actor.getParent().localToStageCoordinates(new Vector2(actor.getX() + actor.getWidth(), actor.getY() + actor.getHeight()));
        Stage stage = actor.getStage();
        stage.stageToScreenCoordinates(a);
        stage.stageToScreenCoordinates(b);
        // min and abs because the screen's y runs down: on an 800 pixel high screen mapped one to
        // one, stage y 100 to 150 becomes 700 and 650, giving top 650 and height 50.
        return new float[]{Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y)};
    }

    /** Taps the middle of where the button that shows [name] is drawn. */
    static void tapDrawn(GameHost host, String name) {
        float[] r = drawn(button(name));
        host.tap(r[0] + r[2] / 2f, r[1] + r[3] / 2f);
    }

    /** A store the game saves to (SETTINGS, STATISTICS, ACCESSES, ...), as it is on the device. */
    static SharedPreferences store(String name) {
        // The same preference file the game writes under the Robolectric application.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Reads a field of a game object (state the game keeps to itself). */
    static Object read(Object owner, String name) {
        // getDeclaredField sees only a class's own fields, so superclasses are tried in turn; a
        // field in the subclass wins over one further up.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No class in the chain declares it.
        throw new IllegalArgumentException("no field " + name + " in " + owner.getClass());
    }
}
