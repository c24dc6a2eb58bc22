package host.run;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.veltetec.magicball.actors.player.AbstractPlayer;

import app.battle.Enemy;
import app.enemy.CreatureActor;
import app.progression.Setting;

import java.util.List;

import game.screen.play.PlayScreen;
import game.screens.MainGame;
import host.GameHost;
import scenes.MenuScreen;

/** What a player does in a run, in the host's taps and drags, shared by the run tests. */
final class RunPlay {
    /** Enemies nearer the player than this many world units are dodged while kiting. */
    private static final float DODGE = 50f;
    /** XP sparks (and coins) nearer the player than this many world units draw it to them while kiting. */
    private static final float GATHER = 150f;
    /** The weapons that take the boss down in minutes; the others together take tens of minutes. */
    private static final java.util.Set<app.progression.UpgradeType> STRONG_WEAPONS = java.util.EnumSet.of(
            app.progression.UpgradeType.TAIL, app.progression.UpgradeType.PINE_FURY, app.progression.UpgradeType.ENERGY_SPHERE);

    private RunPlay() {
    }

    /** Launches the game and waits for the title loading to open the menu. */
    static GameHost startGame() {
        GameHost host = new GameHost();
        // Title loading may take up to 6000 frames.
        assertTrue(host.framesUntil(6000, () -> host.screen() instanceof MenuScreen));
        return host;
    }

    /**
     * Starts a classic run on the Desert with the Novice, the first run a new player meets: on a
     * fresh install closing the tutorial starts it. The game's memory outlives a test class (the
     * tests share one process, and the game keeps in memory what its storage lacks), so after an
     * earlier class has passed the tutorial the menu starts the same run: Play, Select (the
     * Novice), Select (Classic), Go (the Desert). Says whether the tutorial started it.
     */
    static boolean firstRun(GameHost host) {
        // The menu's current screen shows whether the tutorial is up.
        boolean tutorial = MainGame.menuScreen.getCurrent() instanceof app.daily.view.TutorialScreen;
        if (tutorial) {
            waitFor(host, 120, "button_cancel");
            host.tap("button_cancel");
        } else {
            // A saved run left by an earlier class is not resumed
            if (Setting.RESUME.getEnabled()) {
                toResumePrompt(host);
                // Cancel on the resume prompt drops the saved run.
                host.tap("Cancel");
            }
            toMainMenu(host);
            tap(host, "button_play");
            waitFor(host, 60, "Select");
            tap(host, "Select");
            waitFor(host, 60, "Classic");
            tap(host, "Select");
            waitFor(host, 60, "Desert");
            tap(host, "Go");
        }
        assertTrue(seen(host), host.framesUntil(900, () -> host.screen() instanceof app.scene.primary.WaveScene
                && run().getState() == app.game.GameState.RESUME));
        return tutorial;
    }

    static PlayScreen run() {
        return MainGame.stageScreen;
    }

    static AbstractPlayer player() {
        return MainGame.stageScreen.getPlayer();
    }

    /**
     * Whether a visible item that takes touches reads the text (or has the image name). A button's
     * text is a label of its own beside it, so where a button reads the text, the button has to take touches.
     */
    static boolean shows(GameHost host, String text) {
        List<GameHost.Item> items = host.items();
        // If a non-label item reads the text, the label with the same text is ignored, so the
        // button's own state decides. A disabled "Resume" button beside its "Resume" label gives
        // false.
        boolean button = items.stream().anyMatch(item -> item.text.equalsIgnoreCase(text) && !item.kind.equals("label"));
        return items.stream().anyMatch(item -> item.text.equalsIgnoreCase(text) && !(button && item.kind.equals("label"))
                && !item.kind.contains("untouchable") && !item.kind.contains("disabled"));
    }

    /** Taps the visible item that reads the text; fails with what the screen shows if none does. */
    static void tap(GameHost host, String text) {
        assertTrue("\"" + text + "\" is not shown:\n" + seen(host), shows(host, text));
        host.tap(text);
    }

    /** Runs frames until the text shows, at most max frames; fails with what the screen shows if it does not. */
    static void waitFor(GameHost host, int max, String text) {
        boolean shown = host.framesUntil(max, () -> shows(host, text));
        assertTrue("\"" + text + "\" did not show:\n" + seen(host), shown);
    }

    /**
     * Steers with the floating joystick: a touch goes down in the lower middle of the screen and
     * moves (dx, dy) pixels over n frames, then comes up.
     */
    static void steer(GameHost host, float dx, float dy, int n) {
        // The touch starts at (360, 1000); a negative dy drags the knob up the screen.
        host.drag(360f, 1000f, 360f + dx, 1000f + dy, n);
    }

    /**
     * Steers up or down the screen for n frames, then lets a pickup touched on the way reach the
     * player (it takes 20 frames); a level-up that the kills' XP brings meanwhile gets its card
     * taken, a pickup's panel its answer, a death the ad's revive, and the player steers on.
     */
    static void steerOn(GameHost host, float dy, int n) {
        steer(host, 0f, dy, n);
        // A pickup takes 20 frames to reach the player.
        host.frames(20);
        // This runs at most five rounds, each steering 40 more frames, while any pausable panel
        // stays open.
        for (int i = 0; i < 5 && panel(app.scene.PausablePanel.class) != null; i++) {
            if (panel(app.scene.UpgradeMenu.class) != null) takeCard(host);
            if (panel(app.scene.ReviveScreen.class) != null) {
                waitFor(host, 120, "Revive");
                tap(host, "Revive");
                host.framesUntil(120, () -> panel(app.scene.ReviveScreen.class) == null);
            }
            answerPickupPanels(host);
            steer(host, 0f, dy, 40);
            host.frames(20);
        }
    }

    /**
     * Steers round in a circle with the floating joystick, as a player kites the waves: the touch
     * goes down in the lower middle of the screen and its knob goes round at 200 pixels, one turn
     * in period frames, until the condition holds (at most max frames); then the touch comes up.
     * When it gathers, the nearest XP spark within {@link #GATHER} (or coin, while the run has none),
     * or part of the boss that is out, draws the course to it; regular enemies (and, when it does not
     * gather, XP sparks) closer than {@link #DODGE} turn it away from them (a mini-boss or the boss is
     * not dodged). Says whether the condition came to hold.
     */
    static boolean circle(GameHost host, int period, int max, boolean gather, java.util.function.BooleanSupplier until) {
        android.view.View view = host.graphics.getView();
        long t = android.os.SystemClock.uptimeMillis();
        // All events share the down time t; each event is stamped 16 ms a frame later than the one
        // before.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 360f, 1000f, 0));
        host.frames(1);
        float x = 360f, y = 1000f;
        int i = 0;
        while (i < max && !until.getAsBoolean()) {
            i++;
            // With a period of 600, i = 150 gives a = π/2: the course is world-down, and the knob
            // is at (360, 1200).
            double a = 2 * Math.PI * i / period;
            // The course in the world (y up); the screen's y goes down
            Vector2 course = new Vector2((float) Math.cos(a), -(float) Math.sin(a));
            Vector2 at = player().getPosition();
            // The nearest XP spark (or coin, until one is taken) close by, or part of the boss that is
            // out (it takes hits only then), draws the course to it, as a player gathers XP and goes
            // for the boss
            if (gather) java.util.stream.Stream.concat(run().getItemManager().getItems().stream()
                            .filter(p -> p instanceof app.pickup.ExperienceSparkPickup
                                    || p instanceof app.pickup.CoinPickup && player().getCoin() == 0).map(p -> p.getPosition().cpy().sub(at))
                            .filter(to -> to.len() < GATHER),
                    run().getEntities().stream().filter(e -> e instanceof CreatureActor
                                    && ((CreatureActor) e).getState() == ((CreatureActor) e).getNextState())
                            .map(e -> ((CreatureActor) e).getPosition().cpy().sub(at)).filter(to -> to.len() > DODGE))
                    .min(java.util.Comparator.comparing(Vector2::len)).ifPresent(to -> course.mulAdd(to.nor(), 2f));
            List<Vector2> dodged = new java.util.ArrayList<>();
            for (Enemy enemy : run().getSpawner().getEnemies()) {
                // Only regular enemies are dodged; mini-bosses and the boss are not.
                if (enemy.getType() == app.progression.EnemyKind.ENEMY) dodged.add(enemy.getPosition());
            }
            // Not gathering, it keeps off the XP sparks too: only the kills' XP then makes its levels
            if (!gather) for (app.pickup.Pickup p : run().getItemManager().getItems()) {
                if (p instanceof app.pickup.ExperienceSparkPickup) dodged.add(p.getPosition());
            }
            for (Vector2 from : dodged) {
                Vector2 away = at.cpy().sub(from);
                float gap = away.len();
                // The push grows as the gap closes: a gap of 10 gives 3·40/50 = 2.4. A gap of 0 is
                // skipped because a zero vector cannot be normalized.
                if (gap > 0f && gap < DODGE) course.mulAdd(away.nor(), 3f * (DODGE - gap) / DODGE);
            }
            // The pulls can cancel out to zero, which cannot be normalized, so the plain circle is
            // used instead.
            if (course.isZero()) course.set((float) Math.cos(a), -(float) Math.sin(a));
            course.nor();
            x = 360f + 200f * course.x;
            // The knob stays 200 pixels from the touch-down point; the screen's y is flipped from
            // the course's y.
            y = 1000f - 200f * course.y;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16L * i, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
            host.frames(1);
        }
        // The up event comes one frame after the last move.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16L * (i + 1), android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.frames(2);
        return until.getAsBoolean();
    }

    /**
     * Kites round in circles (see {@link #circle}, gathering if asked) until the condition holds or a level-up menu
     * opens, at most max frames, answering on the way what the map's pickups open: a crate is
     * opened and left, a gem's claim refused, a weapon's level or evolution card taken.
     */
    static boolean kite(GameHost host, int max, boolean gather, java.util.function.BooleanSupplier until) {
        // The limit counts frame ids, because one call to circle runs many frames.
        long end = Gdx.graphics.getFrameId() + max;
        while (!until.getAsBoolean() && panel(app.scene.UpgradeMenu.class) == null && Gdx.graphics.getFrameId() < end) {
            answerPickupPanels(host);
            // At least one frame is given. circle stops on any pausable panel, so the next round
            // can answer it.
            circle(host, 600, (int) Math.max(1, end - Gdx.graphics.getFrameId()), gather, () -> until.getAsBoolean()
                    || panel(app.scene.PausablePanel.class) != null);
        }
        return until.getAsBoolean();
    }

    /** Answers a panel that a pickup opened (a crate, a gem's claim, a weapon's card), if one is open. */
    static void answerPickupPanels(GameHost host) {
        if (panel(app.scene.CrateScene.class) != null) {
            waitFor(host, 300, "button_crate");
            host.tap("button_crate");
            waitFor(host, 300, "button_cancel");
            host.frames(30);
            host.tap("button_cancel");
            host.framesUntil(300, () -> panel(app.scene.CrateScene.class) == null);
        } else if (panel(app.scene.ClaimPanel.class) != null) {
            // The first Cancel only asks again
            waitFor(host, 120, "Cancel");
            host.tap("Cancel");
            host.frames(10);
            // A second Cancel is tapped only if the panel asked again.
            if (shows(host, "Cancel")) host.tap("Cancel");
            host.framesUntil(300, () -> panel(app.scene.ClaimPanel.class) == null);
        } else if (panel(app.scene.WeaponPanel.class) != null) {
            host.framesUntil(300, () -> host.items().stream().anyMatch(item -> item.text.startsWith("button_card_")
                    && item.kind.equals("button")));
            GameHost.Item card = host.items().stream().filter(item -> item.text.startsWith("button_card_")
                    && item.kind.equals("button")).findFirst().orElseThrow();
            // The card is tapped at its centre.
            host.tap(card.x + card.width / 2f, card.y + card.height / 2f);
            host.framesUntil(300, () -> panel(app.scene.WeaponPanel.class) == null);
        }
    }

    /**
     * Waits for the main menu, closing on the way what the menu opens first: the daily reward
     * (claimed without the ad), the notice that the date could not be checked, or the request to
     * rate the game (after a won run). Gives the coins the daily reward added.
     */
    static int toMainMenu(GameHost host) {
        return passMenuNotices(host, () -> shows(host, "button_play"));
    }

    /** Waits for the prompt to resume the saved run, past the same notices as {@link #toMainMenu}. */
    static void toResumePrompt(GameHost host) {
        passMenuNotices(host, () -> MainGame.menuScreen.getCurrent() instanceof app.daily.view.ResumeScreen
                && shows(host, "Resume"));
    }

    private static int passMenuNotices(GameHost host, java.util.function.BooleanSupplier there) {
        int daily = 0;
        // At most three notices are passed, each awaited for up to 1200 frames.
        for (int i = 0; i < 3 && !there.getAsBoolean(); i++) {
            boolean shown = host.framesUntil(1200, () -> there.getAsBoolean() || shows(host, "Claim 100")
                    || shows(host, "Retry") || shows(host, "Rate"));
            assertTrue("no menu:\n" + seen(host), shown);
            if (there.getAsBoolean()) return daily;
            // The daily reward's grid scrolls to today before a claim counts
            host.frames(150);
            if (shows(host, "Claim 100")) {
                host.tap("Claim 100");
                daily += 100;
            } else if (shows(host, "Retry")) host.tap("Cancel");
            else if (shows(host, "Rate")) host.tap("Back");
        }
        boolean reached = host.framesUntil(300, there);
        assertTrue("the menu did not come:\n" + seen(host), reached);
        return daily;
    }

    /** What the screen shows, and the exceptions the game logged: the message of a failed check. */
    static String seen(GameHost host) {
        StringBuilder out = new StringBuilder(host.describe());
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            if ("EXCEPTION".equals(item.tag)) out.append("logged: ").append(item.msg).append('\n');
        }
        return out.toString();
    }

    /** The in-game panel of a kind that is open, or null. */
    static <T> T panel(Class<T> kind) {
        // Only direct children of the UI group are searched.
        for (com.badlogic.gdx.scenes.scene2d.Actor actor : run().getUiGroup().getChildren()) {
            if (kind.isInstance(actor)) return kind.cast(actor);
        }
        return null;
    }

    /**
     * Takes a card of the open level-up menu once its cards take touches: one that brings a new
     * weapon where offered (the tail, pine fury or energy sphere first, and the last slot only for
     * one of them: a run without one hurts the boss too little to kill it in half an hour), else one
     * that levels an owned weapon below level 4, else the first (a passive where one is offered).
     * Returns what it took.
     */
    static app.progression.UpgradeType takeCard(GameHost host) {
        waitFor(host, 120, "button_card");
        List<app.progression.UpgradeType> offered;
        try {
            // This reads the menu's private "offered" list by name, so renaming that field breaks
            // this.
            java.lang.reflect.Field field = app.scene.UpgradeMenu.class.getDeclaredField("offered");
            field.setAccessible(true);
            offered = (List<app.progression.UpgradeType>) field.get(panel(app.scene.UpgradeMenu.class));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The last of the five weapon slots waits for one of the strong weapons while the run has none
        List<com.veltetec.magicball.actors.weapon.AbstractWeapon> owned = run().getWeapons().getAll();
        // Four slots are taken and none holds a strong weapon.
        boolean keepSlot = owned.size() == 4 && owned.stream().noneMatch(w -> STRONG_WEAPONS.contains(w.getType()));
        int pick = 0;
        int best = -1;
        for (int i = 0; i < offered.size(); i++) {
            app.progression.UpgradeType type = offered.get(i);
            if (!type.isWeapon()) continue;
            int level = owned.stream().filter(w -> w.getType() == type)
                    .mapToInt(w -> w.getLevel()).findFirst().orElse(0);
            // A new strong weapon scores 3, another new weapon 2 (or −1 while the last slot is
            // kept), an owned weapon below level 4 scores 1, and anything else −1. The strict >
            // keeps the first of equal scores.
            int score = level == 0 ? (STRONG_WEAPONS.contains(type) ? 3 : keepSlot ? -1 : 2) : level < 4 ? 1 : -1;
            if (score > best) {
                best = score;
                pick = i;
            }
        }
        // With no weapon worth taking, the first card is taken. For offers [passive, a weapon at
        // level 4], that is the passive.
        if (best < 0) pick = 0;
        // The cards read left to right in the menu's order of its offers
        List<GameHost.Item> cards = new java.util.ArrayList<>();
        for (GameHost.Item item : host.items()) if (item.text.equals("button_card")) cards.add(item);
        // This assumes the host lists as many cards as there are offers.
        GameHost.Item card = cards.get(pick);
        host.tap(card.x + card.width / 2f, card.y + card.height / 2f);
        host.framesUntil(120, () -> panel(app.scene.UpgradeMenu.class) == null);
        return offered.get(pick);
    }

    /** Seconds on the run's clock. */
    static int clock() {
        // A clock showing 1:05 gives 65.
        return run().getTimer().getMinutes() * 60 + run().getTimer().getSeconds();
    }
}
