package host;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.veltetec.magicball.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL10;

import game.screen.play.PlayScreen;
import game.screens.BaseScreen;
import timeserver.TimeServer;
import game.screens.MainGame;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part for the game under Robolectric: it builds the launcher activity, gives libGDX a
 * GL stand-in and a sized surface, runs frames on a render thread as a device does (the main
 * looper runs between frames), and passes taps and the back key to the game's view.
 */
public final class GameHost {
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;
    /**
     * 1/60 s in nanoseconds, rounded up.
     */
    private static final long FRAME_NANOS = 16_666_667L;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidGraphics graphics;
    public final StubGL20 gl = new StubGL20();
    private final GL10 gl10;
    /**
     * A single thread, so GL setup and every frame run in order on one thread, as libGDX's render
     * thread does on a device.
     */
    private final ExecutorService renderThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread host"));
    private final Field lastFrameTime;

    public GameHost() {
        // The shadow player needs media info for each source it opens. Every source gets ten
        // minutes' length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        graphics = (AndroidGraphics) controller.get().getGraphics();
        // Every GL10 call does nothing and returns false, 0 or null. The exception is glGetString,
        // which is answered by the GL20.
        gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> "glGetString".equals(method.getName()) ? gl.gl.glGetString((Integer) args[0])
                        : method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null);
        try {
            // lastFrameTime is private to AndroidGraphics. frames() sets it so each frame measures
            // about 1/60 s.
            lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            lastFrameTime.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        // The surface callbacks run on the render thread before any frame, as they do on a device.
        onRenderThread(() -> {
            graphics.setGL20(gl.gl);
            graphics.onSurfaceCreated(gl10, null);
            graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        });
        // Lets main-thread work posted during startup run.
        idleMainLooper();
    }

    private void onRenderThread(Runnable work) {
        try {
            renderThread.submit(work).get();
        } catch (Exception e) {
            // Unwrapped from the ExecutionException, so the render thread's own failure reaches
            // the test.
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
    }

    private void idleMainLooper() {
        // Advances the main looper's clock by one frame and runs what falls due, so delayed posts
        // keep step with frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME_NANOS));
    }

    /**
     * Whether frames wait for the clock as on a device. Tests of a run's late jobs may turn it off
     * to run minutes of game time quickly; each frame still counts 1/60 s of game time.
     */
    public boolean paced = true;

    /** Runs n frames of 1/60 s each, paced to the clock as on a device (work in the background keeps its pace). */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            long start = System.nanoTime();
            onRenderThread(() -> {
                try {
                    // Set just before the draw, so libGDX's delta is about one frame whatever wall
                    // time has passed.
                    lastFrameTime.setLong(graphics, System.nanoTime() - FRAME_NANOS);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                graphics.onDrawFrame(gl10);
            });
            idleMainLooper();
            long left = FRAME_NANOS - (System.nanoTime() - start);
            // Sleeps off what is left of 1/60 s. A frame that took longer goes on at once.
            if (paced && left > 0) java.util.concurrent.locks.LockSupport.parkNanos(left);
        }
    }

    /** Runs frames until the condition holds, at most max frames; says whether it came to hold. */
    public boolean framesUntil(int max, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < max; i++) {
            // Checked before each frame, so a condition already true runs no frames. max 0 only
            // checks.
            if (condition.getAsBoolean()) return true;
            frames(1);
        }
        return condition.getAsBoolean();
    }

    /** A tap at a screen point, in pixels from the top left. */
    public void tap(float x, float y) {
        View view = graphics.getView();
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up are one frame apart, with event times 50 ms apart, so the game sees a press
        // and then a release.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(1);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Two frames let what the release triggers, such as a view switch, take effect before the
        // caller looks.
        frames(2);
    }

    /** Taps the middle of the visible item (button or label) whose text or image name is given. */
    public void tap(String text) {
        Item item = find(text);
        // Item bounds are screen pixels from the top left, as stageToScreenCoordinates gives them,
        // so they go straight to tap.
        tap(item.x + item.width / 2f, item.y + item.height / 2f);
    }

    /** The first visible item whose text or image name is given. */
    public Item find(String text) {
        for (Item item : items()) {
            // Case is ignored. The first match wins, in stage order (world, HD, UI, text), then in
            // tree order.
            if (item.text.equalsIgnoreCase(text)) return item;
        }
        throw new IllegalArgumentException("nothing visible reads \"" + text + "\"");
    }

    /**
     * A touch that goes down at (x1, y1), moves in a straight line to (x2, y2) over n frames and
     * comes up there, in pixels from the top left.
     */
    public void drag(float x1, float y1, float x2, float y2, int n) {
        View view = graphics.getView();
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        frames(1);
        for (int i = 1; i <= n; i++) {
            // f runs from 1/n to 1, so the last move lands on (x2, y2). With n 0 the touch goes
            // down and up with no move.
            float f = (float) i / n;
            // Event times step 16 ms per frame, close to a device's pace.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16L * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0));
            frames(1);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16L * (n + 1), MotionEvent.ACTION_UP, x2, y2, 0));
        frames(2);
    }

    /** A long press: the touch stays down at a screen point for n frames, then comes up. */
    public void hold(float x, float y, int n) {
        View view = graphics.getView();
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(n);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16L * n, MotionEvent.ACTION_UP, x, y, 0));
        frames(2);
    }

    public void back() {
        View view = graphics.getView();
        // A down then an up, so the key is handled as one press.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }

    public Screen screen() {
        // MainGame.context is null until the game is created.
        return MainGame.context == null ? null : MainGame.context.getScreen();
    }

    /**
     * A visible label, button or other actor that takes touches, with its text (one without text
     * gives its image name) and screen bounds.
     */
    public static final class Item {
        public final String kind;
        public final String text;
        public final float x, y, width, height;

        Item(String kind, String text, float x, float y, float width, float height) {
            this.kind = kind;
            this.text = text;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return String.format(Locale.ROOT, "%s \"%s\" at (%.0f, %.0f) size %.0fx%.0f", kind, text, x, y, width, height);
        }
    }

    public List<Item> items() {
        List<Item> items = new ArrayList<>();
        Screen screen = screen();
        if (screen instanceof BaseScreen) {
            BaseScreen base = (BaseScreen) screen;
            // Stages are walked in drawing order, so find prefers world items over text.
            for (Stage stage : new Stage[]{base.getWorldStage(), base.getHdStage(), base.getUiStage(), base.getTextStage()}) {
                collect(stage, stage.getRoot(), items);
            }
        }
        return items;
    }

    private void collect(Stage stage, Actor actor, List<Item> items) {
        // An invisible or fully transparent actor hides its whole subtree, so its children are
        // skipped too.
        if (!actor.isVisible() || actor.getColor().a == 0f) return;
        String kind = null;
        String text = null;
        if (actor instanceof Label) {
            kind = "label";
            text = ((Label) actor).getText().toString();
        } else if (actor instanceof Button) {
            Button button = (Button) actor;
            kind = button.isDisabled() ? "button (disabled)" : "button";
            // A two-state button (a checkbox) says which state it shows
            if (button.getStyle().checked != null) kind += button.isChecked() ? " (checked)" : " (unchecked)";
            text = buttonText(actor);
        } else if (actor.getListeners().size > 0 && actor.getTouchable() == Touchable.enabled) {
            kind = "image";
            text = imageName(actor);
        }
        // Labels are not marked untouchable, since they are listed for their text.
        if (kind != null && actor.getTouchable() == Touchable.disabled && !(actor instanceof Label)) kind += " (untouchable)";
        if (kind != null && text != null && !text.isEmpty()) {
            // Both corners are mapped, then min and abs taken, because screen y runs down and
            // swaps which corner is on top.
            Vector2 a = actor.localToStageCoordinates(new Vector2(0f, 0f));
            Vector2 b = actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight()));
            stage.stageToScreenCoordinates(a);
            stage.stageToScreenCoordinates(b);
            Item item = new Item(kind, text.replace('\n', ' '), Math.min(a.x, b.x), Math.min(a.y, b.y),
                    Math.abs(b.x - a.x), Math.abs(b.y - a.y));
            // Parts moved off the screen (a second menu page, say) are not shown
            if (item.x < WIDTH && item.y < HEIGHT && item.x + item.width > 0 && item.y + item.height > 0) items.add(item);
        }
        if (actor instanceof Group) {
            // Children are copied to an array first, so a group changed during the walk does not
            // upset the loop.
            for (Actor child : ((Group) actor).getChildren().toArray(Actor.class)) collect(stage, child, items);
        }
    }

    /** A labeled button's text, else the atlas name of its image. */
    private static String buttonText(Actor button) {
        // The label field may sit on any superclass, so the whole class chain is searched.
        for (Class<?> c = button.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field label = c.getDeclaredField("label");
                label.setAccessible(true);
                if (label.get(button) instanceof Label) return ((Label) label.get(button)).getText().toString();
            } catch (ReflectiveOperationException ignored) {
                // not here: look further up
            }
        }
        // Then a no-argument getLabel or getPath anywhere in the chain. A value that is not a
        // Label gives its toString.
        for (String getter : new String[]{"getLabel", "getPath"}) {
            try {
                Method m = findMethod(button.getClass(), getter);
                if (m == null) continue;
                Object value = m.invoke(button);
                if (value instanceof Label) return ((Label) value).getText().toString();
                if (value != null) return value.toString();
            } catch (ReflectiveOperationException ignored) {
                // no such part: try the next
            }
        }
        String image = imageName(button);
        // Null when the button has neither image nor name. collect then leaves it out.
        return image != null ? image : button.getName();
    }

    /**
     * The atlas name of the image an actor shows: a button's up look, an image's drawable, a
     * touchpad's background, else the first atlas region the actor's own class holds; else its name.
     */
    private static String imageName(Actor actor) {
        Object look = null;
        if (actor instanceof Button) look = ((Button) actor).getStyle().up;
        else if (actor instanceof Image) look = ((Image) actor).getDrawable();
        else if (actor instanceof Touchpad) look = ((Touchpad) actor).getStyle().background;
        String name = regionName(look);
        // Walks up the class chain but stops at the first libGDX class. An actor of a libGDX class
        // itself is not searched.
        for (Class<?> c = actor.getClass(); name == null && !c.getName().startsWith("com.badlogic"); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!TextureRegion.class.isAssignableFrom(field.getType()) && !Drawable.class.isAssignableFrom(field.getType())) continue;
                try {
                    // setAccessible may throw a RuntimeException on module-protected fields, hence
                    // the wider catch.
                    field.setAccessible(true);
                    name = regionName(field.get(actor));
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // not readable: try the next
                }
                if (name != null) break;
            }
        }
        return name != null ? name : actor.getName();
    }

    private static String regionName(Object look) {
        if (look instanceof TextureRegionDrawable) look = ((TextureRegionDrawable) look).getRegion();
        // A plain region, such as an animation frame, is traced to the atlas region holding it. An
        // AtlasRegion carries its own name.
        if (look instanceof TextureRegion && !(look instanceof TextureAtlas.AtlasRegion)) return framedRegionName((TextureRegion) look);
        return look instanceof TextureAtlas.AtlasRegion ? ((TextureAtlas.AtlasRegion) look).name : null;
    }

    private static Method findMethod(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == 0) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    /** What the screen shows: the screen and menu view classes, then each visible label and button. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        Screen screen = screen();
        out.append("screen: ").append(screen == null ? "none" : screen.getClass().getName()).append('\n');
        // Only the menu screen has views.
        if (screen != null && screen == MainGame.menuScreen) {
            out.append("view: ").append(MainGame.menuScreen.getCurrent().getClass().getName()).append('\n');
        }
        if (screen instanceof PlayScreen) {
            Vector2 player = ((PlayScreen) screen).getPlayer().getPosition();
            out.append(String.format(Locale.ROOT, "player at (%.1f, %.1f)%n", player.x, player.y));
        }
        for (Item item : items()) out.append("  ").append(item).append('\n');
        return out.toString();
    }

    /** The launcher's billing stand-in, whose completePurchase says the store took a payment. */
    public BillingProcessor billing() {
        try {
            // The field is private to the launcher, so it is read by reflection.
            Field field = AndroidLauncher.class.getDeclaredField("billingProcessor");
            field.setAccessible(true);
            return (BillingProcessor) field.get(controller.get());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes the activity as Android does (pause, stop, destroy). The render thread keeps drawing
     * meanwhile, as a device's does, since libGDX waits for it to take each step.
     */
    public void finish() {
        java.util.concurrent.atomic.AtomicBoolean closed = new java.util.concurrent.atomic.AtomicBoolean();
        // Draws on the render thread until closed, sleeping 2 ms between frames.
        java.util.concurrent.Future<?> pump = renderThread.submit(() -> {
            while (!closed.get()) {
                graphics.onDrawFrame(gl10);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        controller.pause().stop().destroy();
        // Set only after destroy has returned, so the pump draws through every closing step.
        closed.set(true);
        try {
            pump.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        renderThread.shutdown();
        idleMainLooper();
    }

    /** Starts the server-time stand-in on its default port, or gives null when the port is taken (one runs already). */
    public static com.sun.net.httpserver.HttpServer startTimeServer() {
        try {
            // Any IOException is taken to mean the port is in use.
            return TimeServer.start(TimeServer.DEFAULT_PORT, java.time.Clock.systemDefaultZone());
        } catch (java.io.IOException taken) {
            return null;
        }
    }

    /** Shows Gdx and Android log lines on standard output. */
    public static void showLog() {
        ShadowLog.stream = System.out;
    }

    /**
     * The name of the atlas region a frame was cut from (a strip's frame, as SpriteAnimation cuts
     * them), or null: the game's atlases are searched for a region of the same page holding it.
     */
    private static String framedRegionName(TextureRegion frame) {
        TextureAtlas[] atlases = {MainGame.atlasUIGeneral, MainGame.atlasUIMenu, MainGame.atlasUIStage,
                MainGame.atlasSprite, MainGame.atlasPlayer, MainGame.atlasStage};
        for (TextureAtlas atlas : atlases) {
            // Atlases not loaded yet are null and skipped.
            if (atlas == null) continue;
            for (TextureAtlas.AtlasRegion region : atlas.getRegions()) {
                // Same texture, with the frame's rectangle inside the region's. The first such
                // region, in atlas order, gives the name.
                if (region.getTexture() == frame.getTexture() && frame.getRegionX() >= region.getRegionX()
                        && frame.getRegionY() >= region.getRegionY()
                        && frame.getRegionX() + frame.getRegionWidth() <= region.getRegionX() + region.getRegionWidth()
                        && frame.getRegionY() + frame.getRegionHeight() <= region.getRegionY() + region.getRegionHeight()) {
                    return region.name;
                }
            }
        }
        return null;
    }
}
