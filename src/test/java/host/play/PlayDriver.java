package host.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.battle.Enemy;
import app.game.GameState;
import app.pickup.ExperienceSparkPickup;
import app.pickup.Pickup;
import app.progression.CharacterType;
import app.progression.UpgradeType;
import app.scene.ClaimPanel;
import app.scene.CrateScene;
import app.scene.WeaponPanel;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.veltetec.magicball.actors.player.AbstractPlayer;
import com.veltetec.magicball.actors.weapon.AbstractWeapon;
import game.screen.play.PlayScreen;
import game.screens.MainGame;
import host.GameHost;
import scenes.MenuScreen;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * What the tests of a run do as a player: start the game, reach a run (the first one, or one of a
 * class bought in the menu), steer with the joystick (drags from the middle of the screen) towards
 * a pickup read off the game, answer the panels that come up, level weapons.
 */
final class PlayDriver {
    /** Where the floating joystick is put down, in screen pixels. */
    static final float PAD_X = 360f, PAD_Y = 640f;
    /** A knob this far from the pad's centre gives full speed. */
    private static final float FULL = 160f;
    /** Enemies nearer the player than this many world units are dodged on the way to a pickup. */
    private static final float DODGE = 30f;

    private PlayDriver() {
    }

    /**
     * Whether level-up cards met on the way level weapons ({@link #takeWeaponCard}) rather than
     * keep the player alive.
     */
    static boolean levelWeapons;

    /**
     * Whether the player is kept alive by healing it whenever the driver looks up (only for the
     * tests of jobs that take many minutes of play).
     */
    static boolean keepAlive;

    /** Starts the game and waits for the menu (or, on a fresh install, the tutorial). */
    static GameHost start() {
        // Static state carries over between tests run in one JVM, so each start clears it.
        levelWeapons = false;
        keepAlive = false;
        favourite = null;
        GameHost host = new GameHost();
        // The title loading keeps its pace (the daily check asks the time server meanwhile)
        assertTrue(host.framesUntil(6000, () -> host.screen() instanceof MenuScreen));
        // Frames go unpaced only once the menu shows.
        host.paced = false;
        return host;
    }

    /** From a fresh install: closing the tutorial starts the first run; waits until it shows. */
    static GameHost firstRun() {
        GameHost host = start();
        host.tap("button_cancel");
        assertTrue(host.framesUntil(3000, () -> host.screen() instanceof PlayScreen));
        return host;
    }

    static PlayScreen play() {
        return MainGame.stageScreen;
    }

    static AbstractPlayer player() {
        return MainGame.stageScreen.getPlayer();
    }

    /**
     * One joystick drag of n frames towards a direction in the world (y up). At strength 1 the
     * touch goes three times the knob's reach, so the knob is at full strength for most of the
     * drag; below 1 it stops at that share of its reach.
     */
    static void push(GameHost host, float dx, float dy, float strength, int n) {
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // A zero direction makes no drag at all.
        if (len == 0f) return;
        // At strength 1 the touch ends 480 pixels away. Below 1 it ends at least 0.35 of 160 away:
        // strength 0.5 gives 80 pixels, and 0.1 gives 56.
        float r = strength >= 1f ? 3f * FULL : FULL * Math.max(0.35f, strength);
        // Screen y grows downwards, so the world's dy is subtracted.
        host.drag(PAD_X, PAD_Y, PAD_X + dx / len * r, PAD_Y - dy / len * r, n);
    }

    /**
     * Steers the player towards a pickup until it is taken (it starts flying to the player), at
     * most the given number of drags; says whether it was taken.
     */
    static boolean reach(GameHost host, Pickup pickup, int drags) {
        for (int i = 0; i < drags && !taken(pickup); i++) {
            takeAnyCard(host);
            // A weapon's cards are left open for the caller, and the pickup counts as not taken.
            if (panel(WeaponPanel.class) != null) return false;
            Vector2 d = pickup.getPosition().cpy().sub(player().getPosition());
            float dist = d.len();
            // Enemies close by turn the course away from them, as a player dodges them
            Vector2 course = d.cpy().nor();
            for (Enemy enemy : play().getSpawner().getEnemies()) {
                Vector2 away = player().getPosition().cpy().sub(enemy.getPosition());
                float gap = away.len();
                // Only enemies within DODGE and nearer than the pickup count. Each adds its away
                // direction, weighted from 1.5 at contact down to 0 at 30 units, so one 10 units
                // off adds a weight of 1. A gap of 0 gives no direction and is skipped.
                if (gap > 0f && gap < DODGE && gap < dist) course.mulAdd(away.nor(), 1.5f * (DODGE - gap) / DODGE);
            }
            // Beyond 30 units the push is full strength; nearer, it scales with the distance. A
            // drag lasts distance/1.2 frames, clamped to 4..15: 12 units give 10 frames, 60 units
            // give 15.
            push(host, course.x, course.y, dist > 30f ? 1f : dist / 30f, Math.max(4, Math.min(15, (int) (dist / 1.2f))));
        }
        return taken(pickup);
    }

    /** Whether a pickup was collected or is flying to the player. */
    static boolean taken(Pickup pickup) {
        // A pickup gone from the map was collected. One still listed counts as taken once its
        // private active flag is false.
        if (!play().getItemManager().getItems().contains(pickup)) return true;
        try {
            Field active = Pickup.class.getDeclaredField("active");
            active.setAccessible(true);
            return !active.getBoolean(pickup);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The nearest pickup of a kind on the map; while there is none, walks on (up and to the
     * right, which uncovers new chunks) for at most the given number of drags. Level-up menus
     * met on the way are answered by taking a card.
     */
    static <T extends Pickup> T nearest(GameHost host, Class<T> kind, Predicate<T> wanted, int drags) {
        // i counts walks; after the given number of walks without a match, null is returned.
        for (int i = 0; ; i++) {
            takeAnyCard(host);
            if (panel(WeaponPanel.class) != null) return null;
            T best = null;
            Vector2 at = player().getPosition();
            for (Pickup p : play().getItemManager().getItems()) {
                if (kind.isInstance(p) && !taken(p) && wanted.test(kind.cast(p))
                        && (best == null || p.getPosition().dst2(at) < best.getPosition().dst2(at))) {
                    best = kind.cast(p);
                }
            }
            if (best != null || i >= drags) return best;
            // Each walk is a full-strength drag of 60 frames.
            push(host, 1f, 2f, 1f, 60);
        }
    }

    /** Whether the level-up menu shows its cards. */
    static boolean levelUpShown(GameHost host) {
        // The text must match exactly, so a weapon's cards ("button_card_...") are never taken for
        // level-up cards.
        return host.items().stream().anyMatch(item -> item.text.equals("button_card"));
    }

    /** Waits for the level-up menu's cards to take touches (they fly in first). */
    static void waitForCards(GameHost host) {
        // A card counts only once it is listed as a button.
        assertTrue(host.framesUntil(120, () -> host.items().stream()
                .anyMatch(item -> item.text.equals("button_card") && item.kind.equals("button"))));
    }

    /**
     * Answers what may come up on the way: a level-up menu by taking a card (one that keeps the
     * player alive, HP, Defense or Regeneration, where offered), the revive panel by the ad, a
     * crate by opening it and leaving its item, a gem's claim panel by Cancel, a weapon's level or
     * evolution cards by the first (open) one, unless the caller levels weapons itself.
     */
    static void takeAnyCard(GameHost host) {
        // With keepAlive set, the player is healed to full at every call.
        if (keepAlive && player().getHp() < player().getMaxHp()) player().heal(player().getMaxHp());
        // At most 40 panels are answered per call; the loop returns as soon as none shows.
        for (int i = 0; i < 40; i++) {
            // The level-up menu is looked at first. With levelWeapons set, a weapon's cards are
            // left to the caller.
            if (levelUpShown(host) && levelWeapons) {
                takeWeaponCard(host);
            } else if (levelUpShown(host)) {
                waitForCards(host);
                tapCard(host, card(host, "HP", "Defense", "Regeneration"));
                host.framesUntil(120, () -> !levelUpShown(host));
            } else if (panel(WeaponPanel.class) != null && !levelWeapons) {
                // A weapon's level or evolution cards: the first, open one is taken
                GameHost.Item first = host.items().stream().filter(item -> item.text.startsWith("button_card_")).findFirst().orElse(null);
                // A first card still flying in (not yet a button) is waited for 10 frames, which
                // uses one of the 40 rounds.
                if (first == null || !first.kind.equals("button")) {
                    host.frames(10);
                    continue;
                }
                tapCard(host, first);
                host.framesUntil(300, () -> panel(WeaponPanel.class) == null);
            } else if (shows(host, "Revive")) {
                host.framesUntil(120, () -> host.items().stream()
                        .anyMatch(item -> item.text.equals("Revive") && item.kind.equals("button")));
                host.tap("Revive");
                host.framesUntil(300, () -> !shows(host, "Revive"));
            } else if (panel(CrateScene.class) != null) {
                // Opening and then cancelling leaves the crate's item.
                openCrate(host);
                host.tap("button_cancel");
                host.framesUntil(300, () -> panel(CrateScene.class) == null);
            } else if (panel(ClaimPanel.class) != null) {
                // The first Cancel only asks again
                for (int taps = 0; taps < 2 && panel(ClaimPanel.class) != null; taps++) {
                    if (host.framesUntil(120, () -> host.items().stream()
                            .anyMatch(item -> item.text.equals("Cancel") && item.kind.equals("button")))) host.tap("Cancel");
                    host.frames(10);
                }
                host.framesUntil(300, () -> panel(ClaimPanel.class) == null);
            } else {
                return;
            }
        }
    }

    static boolean shows(GameHost host, String text) {
        return host.items().stream().anyMatch(item -> item.text.equals(text));
    }

    /** The in-game panel of a kind that is open, or null. */
    static <T> T panel(Class<T> kind) {
        // Returns the first child of that class in the UI group, or null when none is open.
        for (Actor actor : play().getUiGroup().getChildren()) {
            if (kind.isInstance(actor)) return kind.cast(actor);
        }
        return null;
    }

    /** Taps the crate of an open crate panel once it has dropped in, and waits for its slots to come in. */
    static void openCrate(GameHost host) {
        // The crate is tapped only at full size, wider than 600 pixels.
        assertTrue(host.framesUntil(300, () -> host.items().stream().anyMatch(item -> item.text.equals("button_crate")
                && item.kind.equals("button") && item.width > 600f)));
        host.tap("button_crate");
        // All five slots must be buttons lying wholly within the screen's width; 30 more frames
        // follow.
        assertTrue(host.framesUntil(300, () -> host.items().stream().filter(item -> item.text.equals("stuff")
                && item.kind.equals("button") && item.x >= 0f && item.x + item.width <= GameHost.WIDTH).count() == 5));
        host.frames(30);
    }

    /** The level-up card whose title is one of the given ones, else the first card. */
    static GameHost.Item card(GameHost host, String... titles) {
        List<GameHost.Item> items = host.items();
        // Titles are tried in the given order, so an earlier title wins over an earlier card. With
        // no card at all, orElseThrow fails.
        for (String title : titles) {
            for (GameHost.Item card : items) {
                if (card.text.equals("button_card") && items.stream().anyMatch(label -> label.kind.equals("label")
                        && label.text.equals(title) && inside(label, card))) return card;
            }
        }
        return items.stream().filter(item -> item.text.equals("button_card")).findFirst().orElseThrow();
    }

    static boolean inside(GameHost.Item part, GameHost.Item whole) {
        // Tests the part's centre, edges included.
        float x = part.x + part.width / 2f, y = part.y + part.height / 2f;
        return x >= whole.x && x <= whole.x + whole.width && y >= whole.y && y <= whole.y + whole.height;
    }

    static void tapCard(GameHost host, GameHost.Item card) {
        host.tap(card.x + card.width / 2f, card.y + card.height / 2f);
    }

    /**
     * Steers to the nearest wanted pickup and lets it fly in; runs the frame of its collection
     * alone, so the caller can compare what it read before with what follows.
     */
    static <T extends Pickup> T collect(GameHost host, Class<T> kind, Predicate<T> wanted, Runnable before) {
        // Each of up to 20 tries looks for the nearest wanted pickup (up to 60 walks) and steers
        // to it (up to 12 drags); a pickup not reached is looked for again.
        for (int tries = 0; tries < 20; tries++) {
            T pickup = nearest(host, kind, wanted, 60);
            // A weapon's level or evolution cards wait for the caller
            if (panel(WeaponPanel.class) != null) return null;
            assertTrue("no " + kind.getSimpleName() + " found", pickup != null);
            if (!reach(host, pickup, 12)) continue;
            // It flies in (a panel met meanwhile is answered first), then its collection frame runs alone
            for (int i = 0; i < 200 && play().getItemManager().getItems().contains(pickup); i++) {
                takeAnyCard(host);
                // A weapon's cards that come up meanwhile pause the run: they wait for the caller
                if (panel(WeaponPanel.class) != null) return null;
                // A closed panel leaves the run waiting for a touch
                if (play().getState() == GameState.STANDBY) host.hold(PAD_X, PAD_Y, 1);
                before.run();
                host.frames(1);
            }
            assertTrue(!play().getItemManager().getItems().contains(pickup));
            return pickup;
        }
        throw new AssertionError("could not reach a " + kind.getSimpleName() + "; hp " + player().getHp()
                + ", state " + play().getState() + "\n" + host.describe());
    }

    /** The level-up cards shown, each with its title (the label inside it). */
    static Map<GameHost.Item, String> cards(GameHost host) {
        List<GameHost.Item> items = host.items();
        // LinkedHashMap keeps the order the cards are listed in, and that order decides ties in
        // takeWeaponCard.
        Map<GameHost.Item, String> cards = new LinkedHashMap<>();
        for (GameHost.Item card : items) {
            if (!card.text.equals("button_card")) continue;
            String title = "";
            for (GameHost.Item label : items) {
                // Only labels whose y lies below the card's y plus a fifth of its height count as
                // the title. The last such label in list order wins, and the title is "" when
                // there is none.
                if (label.kind.equals("label") && inside(label, card) && label.y < card.y + card.height * 0.2f) {
                    title = label.text;
                }
            }
            cards.put(card, title);
        }
        return cards;
    }

    /** The title a level-up card gives a weapon. */
    static String title(AbstractWeapon weapon) {
        return MainGame.controller.getText(weapon.getWeaponData().getUpgrade().getTitleKey());
    }

    /**
     * The weapon that {@link #takeWeaponCard} levels first of all, or null to level the owned
     * weapon of the highest level.
     */
    static AbstractWeapon favourite;

    /**
     * Takes the level-up card that levels the favourite weapon where offered; without a favourite,
     * the one of the owned weapon of the highest level. Else one that brings a new weapon (while
     * slots are free), else a passive (XP first, then those that keep the player alive), else the
     * first; says which title it took.
     */
    static String takeWeaponCard(GameHost host) {
        waitForCards(host);
        Map<GameHost.Item, String> cards = cards(host);
        GameHost.Item best = null;
        int bestLevel = -1;
        for (Map.Entry<GameHost.Item, String> card : cards.entrySet()) {
            int level = -1;
            for (AbstractWeapon weapon : play().getWeapons().getAll()) {
                // The score per card is the owned weapon's level. With a favourite set, it is 100
                // for the favourite and -1 for every other owned weapon.
                if (title(weapon).equals(card.getValue())) level = favourite == null ? weapon.getLevel() : weapon == favourite ? 100 : -1;
            }
            for (UpgradeType type : UpgradeType.values()) {
                // A weapon not yet owned scores 0, so without a favourite any owned weapon above
                // level 0 goes first.
                if (level < 0 && type.isWeapon() && MainGame.controller.getText(type.getTitleKey()).equals(card.getValue())
                        && play().getWeapons().getAll().stream().noneMatch(weapon -> title(weapon).equals(card.getValue()))) level = 0;
            }
            // Only a strictly higher score replaces the best, so on a tie the first card listed
            // wins.
            if (level > bestLevel) {
                best = card.getKey();
                bestLevel = level;
            }
        }
        // When no card scored, passives are taken in XP, HP, Defense, Regeneration order, else the
        // first card.
        if (bestLevel < 0) best = card(host, "XP", "HP", "Defense", "Regeneration");
        tapCard(host, best);
        host.framesUntil(120, () -> !levelUpShown(host));
        return cards.get(best);
    }

    /**
     * Plays on until the condition holds: the player walks to XP sparks and takes weapon cards
     * ({@link #takeWeaponCard}); a weapon's level or evolution cards met on the way that the
     * condition does not wait for are answered by their first card. Frames should run unpaced,
     * and the player is kept alive by healing it: the jobs that wait on this take minutes.
     */
    static void levelUntil(GameHost host, BooleanSupplier condition) {
        levelWeapons = true;
        keepAlive = true;
        // At most 900 rounds are played.
        for (int i = 0; i < 900 && !condition.getAsBoolean(); i++) {
            if (levelUpShown(host)) {
                takeWeaponCard(host);
            } else if (panel(WeaponPanel.class) != null) {
                // Its cards fly in first: the condition may wait for them
                host.framesUntil(300, () -> host.items().stream().anyMatch(item -> item.text.startsWith("button_card_")
                        && item.kind.equals("button")));
                if (condition.getAsBoolean()) break;
                // takeAnyCard answers a weapon's cards only while levelWeapons is off, so the flag
                // is cleared for that one call.
                levelWeapons = false;
                takeAnyCard(host);
                levelWeapons = true;
            } else {
                // A spark out of reach (enemies in the way) is left for the next one; one taken
                // is waited for until it lands or the run stops (a level-up it brought)
                ExperienceSparkPickup spark = nearest(host, ExperienceSparkPickup.class, p -> true, 60);
                // After a spark is taken, waits up to 200 frames for it to land or for the state
                // to leave RESUME.
                if (spark != null && reach(host, spark, 12)) host.framesUntil(200, () -> play().getState() != GameState.RESUME
                        || !play().getItemManager().getItems().contains(spark));
            }
        }
        // Both flags are reset before the assertion, so a failure leaves neither set.
        levelWeapons = false;
        keepAlive = false;
        StringBuilder weapons = new StringBuilder();
        for (AbstractWeapon w : play().getWeapons().getAll()) weapons.append(title(w)).append(' ').append(w.getLevel()).append(", ");
        assertTrue("level " + player().getLevel() + ", weapons " + weapons + " at " + play().getTimer().getMinutes()
                + " min\n" + host.describe(), condition.getAsBoolean());
    }

    /** The weapon whose level or evolution cards are open, or null. */
    static AbstractWeapon cardsWeapon() {
        WeaponPanel panel = panel(WeaponPanel.class);
        if (panel == null) return null;
        try {
            // The weapon is read from a private field of the panel.
            Field field = panel.getClass().getDeclaredField("weaponController");
            field.setAccessible(true);
            return (AbstractWeapon) field.get(panel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes the game and starts it again (as Android does with the process kept), which leaves a
     * run; the saved run the menu then offers is cancelled.
     */
    static GameHost restart(GameHost host) {
        host.finish();
        GameHost again = start();
        // The saved run, or the daily check's error (when the time server stand-in went away), is cancelled
        for (int i = 0; i < 3 && (shows(again, "Resume") || shows(again, "Retry")); i++) {
            again.tap("Cancel");
            again.frames(30);
        }
        assertTrue(again.describe(), again.framesUntil(120, () -> shows(again, "button_play")));
        return again;
    }

    /** From the main menu: the shop, where the store is paid for a product, and back. */
    static void buyInShop(GameHost host, String productId) {
        host.tap("button_shop");
        host.frames(30);
        host.billing().completePurchase(productId);
        host.frames(30);
        host.tap("Back");
        host.frames(30);
    }

    /**
     * From the main menu: picks a class in the class select, buys it (for coins, or in the shop
     * where the store is paid for it), picks the first mode and the first stage and starts the
     * run; waits until it shows.
     */
    static void runAs(GameHost host, CharacterType type) {
        host.tap("button_play");
        host.frames(30);
        // Cycles right at most once per class; the assertion after it fails if the class never
        // shows.
        for (int i = 0; i < CharacterType.values().length && shownClass() != type; i++) {
            host.tap("button_right");
            host.frames(20);
        }
        assertEquals(type, shownClass());
        // A "Buy" button pays with coins. Otherwise "Unlock" opens the shop, where the billing
        // completes the class's product, named by its path texture.
        if (host.items().stream().anyMatch(item -> item.text.startsWith("Buy"))) {
            host.tap(host.items().stream().filter(item -> item.text.startsWith("Buy")).findFirst().orElseThrow().text);
            host.frames(30);
        } else if (shows(host, "Unlock")) {
            host.tap("Unlock");
            host.frames(30);
            host.billing().completePurchase(type.getPathTexture());
            host.frames(30);
            host.tap("Back");
            host.frames(30);
        }
        // The first Select picks the mode, the second the stage.
        host.tap("Select");
        host.frames(30);
        host.tap("Select");
        host.frames(30);
        host.tap("Go");
        assertTrue(host.framesUntil(3000, () -> host.screen() instanceof PlayScreen));
        assertEquals(type, player().getPlayerClass());
    }

    /** The class the class select shows. */
    static CharacterType shownClass() {
        Object view = MainGame.menuScreen.getCurrent();
        try {
            Field field = view.getClass().getDeclaredField("selectedClass");
            field.setAccessible(true);
            return (CharacterType) field.get(view);
        } catch (ReflectiveOperationException e) {
            // Returns null on failure, so the loop in runAs keeps cycling and its assertion fails.
            return null;
        }
    }

    /** The run's first weapon (the class's own). */
    static AbstractWeapon classWeapon() {
        return play().getWeapons().getAll().get(0);
    }

    /**
     * The player walks in small squares (a drag a side) until the condition holds, the enemies
     * coming to it and what trails behind it sweeping them; panels met meanwhile are answered.
     * Says whether it came to hold.
     */
    static boolean fightUntil(GameHost host, int drags, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < drags && !condition.getAsBoolean(); i++) {
            takeAnyCard(host);
            // Quarter turns by i%4 walk right, up, left and down, 30 frames a side.
            float angle = (float) (Math.PI / 2 * (i % 4));
            push(host, (float) Math.cos(angle), (float) Math.sin(angle), 1f, 30);
        }
        return condition.getAsBoolean();
    }

    /**
     * A touch held on the joystick (the player stands) until the condition holds, looked at every
     * frame, at most the given number of frames. Says whether it came to hold.
     */
    static boolean holdUntil(GameHost host, int frames, java.util.function.BooleanSupplier condition) {
        View view = host.graphics.getView();
        long t = SystemClock.uptimeMillis();
        // Raw touch events at the pad: down before the frames, and up after them with a time 16 ms
        // per frame later.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, PAD_X, PAD_Y, 0));
        boolean held = host.framesUntil(frames, condition);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16L * frames, MotionEvent.ACTION_UP, PAD_X, PAD_Y, 0));
        // Two frames let the release be handled.
        host.frames(2);
        return held;
    }
}
