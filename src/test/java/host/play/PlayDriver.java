package host.play;

import app.pickup.Pickup;
import app.game.GameState;
import app.scene.ClaimPanel;
import app.scene.CrateScene;
import app.scene.WeaponPanel;
import app.progression.UpgradeType;
import com.veltetec.magicball.actors.weapon.AbstractWeapon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Vector2;
import com.veltetec.magicball.actors.player.AbstractPlayer;
import game.screen.play.PlayScreen;
import game.screens.MainGame;
import host.GameHost;
import scenes.StartupSceneRequest;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;

/**
 * What the tests of a run do as a player: start the game, reach a run, steer with the joystick
 * (drags from the middle of the lower screen) towards a point read off the game.
 */
final class PlayDriver {
    /** Where the floating joystick is put down, in screen pixels. */
    static final float PAD_X = 360f, PAD_Y = 640f;
    /** A knob this far from the pad's centre gives full speed. */
    private static final float FULL = 160f;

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
        levelWeapons = false;
        keepAlive = false;
        GameHost host = new GameHost();
        assertTrue(host.framesUntil(6000, () -> host.screen() instanceof StartupSceneRequest));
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
        if (len == 0f) return;
        float r = strength >= 1f ? 3f * FULL : FULL * Math.max(0.35f, strength);
        host.drag(PAD_X, PAD_Y, PAD_X + dx / len * r, PAD_Y - dy / len * r, n);
    }

    /**
     * Steers the player towards a pickup until it is taken (it starts flying to the player), at
     * most the given number of drags; says whether it was taken.
     */
    static boolean reach(GameHost host, Pickup pickup, int drags) {
        for (int i = 0; i < drags && !taken(pickup); i++) {
            takeAnyCard(host);
            if (panel(WeaponPanel.class) != null) return false;
            Vector2 d = pickup.getPosition().cpy().sub(player().getPosition());
            float dist = d.len();
            push(host, d.x, d.y, dist > 30f ? 1f : dist / 30f, Math.max(4, Math.min(30, (int) (dist / 1.2f))));
        }
        return taken(pickup);
    }

    /** Whether a pickup was collected or is flying to the player. */
    static boolean taken(Pickup pickup) {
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
            push(host, 1f, 2f, 1f, 60);
        }
    }

    /** Whether the level-up menu shows its cards. */
    static boolean levelUpShown(GameHost host) {
        return host.items().stream().anyMatch(item -> item.text.equals("button_card"));
    }

    /** Waits for the level-up menu's cards to take touches (they fly in first). */
    static void waitForCards(GameHost host) {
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
        if (keepAlive && player().getHp() < player().getMaxHp() * 0.6f) player().heal(player().getMaxHp());
        for (int i = 0; i < 40; i++) {
            if (levelUpShown(host) && levelWeapons) {
                takeWeaponCard(host);
            } else if (levelUpShown(host)) {
                waitForCards(host);
                tapCard(host, card(host, "HP", "Defense", "Regeneration"));
                host.framesUntil(120, () -> !levelUpShown(host));
            } else if (panel(WeaponPanel.class) != null && !levelWeapons) {
                // A weapon's level or evolution cards: the first, open one is taken
                GameHost.Item first = host.items().stream().filter(item -> item.text.startsWith("button_card_")).findFirst().orElse(null);
                if (first == null || !first.kind.equals("button")) {
                    host.frames(10);
                    continue;
                }
                tapCard(host, first);
                host.framesUntil(300, () -> panel(WeaponPanel.class) == null);
            } else if (shows(host, "Revive")) {
                host.tap("Revive");
                host.framesUntil(300, () -> !shows(host, "Revive"));
            } else if (panel(CrateScene.class) != null) {
                openCrate(host);
                host.tap("button_cancel");
                host.framesUntil(300, () -> panel(CrateScene.class) == null);
            } else if (panel(ClaimPanel.class) != null) {
                // The first Cancel only asks again
                host.tap("Cancel");
                host.frames(10);
                if (shows(host, "Cancel")) host.tap("Cancel");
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
        for (Actor actor : play().getUiGroup().getChildren()) {
            if (kind.isInstance(actor)) return kind.cast(actor);
        }
        return null;
    }

    /** Taps the crate of an open crate panel once it has dropped in, and waits for its slots to come in. */
    static void openCrate(GameHost host) {
        assertTrue(host.framesUntil(300, () -> host.items().stream().anyMatch(item -> item.text.equals("button_crate")
                && item.kind.equals("button") && item.width > 600f)));
        host.tap("button_crate");
        assertTrue(host.framesUntil(300, () -> host.items().stream().filter(item -> item.text.equals("stuff")
                && item.kind.equals("button") && item.x >= 0f && item.x + item.width <= GameHost.WIDTH).count() == 5));
        host.frames(30);
    }

    /** The level-up card whose title is one of the given ones, else the first card. */
    static GameHost.Item card(GameHost host, String... titles) {
        List<GameHost.Item> items = host.items();
        for (String title : titles) {
            for (GameHost.Item card : items) {
                if (card.text.equals("button_card") && items.stream().anyMatch(label -> label.kind.equals("label")
                        && label.text.equals(title) && inside(label, card))) return card;
            }
        }
        return items.stream().filter(item -> item.text.equals("button_card")).findFirst().orElseThrow();
    }

    static boolean inside(GameHost.Item part, GameHost.Item whole) {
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
        for (int tries = 0; tries < 20; tries++) {
            T pickup = nearest(host, kind, wanted, 60);
            // A weapon's level or evolution cards wait for the caller
            if (panel(WeaponPanel.class) != null) return null;
            assertTrue("no " + kind.getSimpleName() + " found", pickup != null);
            if (!reach(host, pickup, 12)) continue;
            // It flies in (a panel met meanwhile is answered first), then its collection frame runs alone
            for (int i = 0; i < 200 && play().getItemManager().getItems().contains(pickup); i++) {
                takeAnyCard(host);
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
        Map<GameHost.Item, String> cards = new LinkedHashMap<>();
        for (GameHost.Item card : items) {
            if (!card.text.equals("button_card")) continue;
            String title = "";
            for (GameHost.Item label : items) {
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
        return MainGame.controller.getText(weapon.getWeaponData().getUpgrade().getStatKey());
    }

    /**
     * Takes the level-up card that levels the owned weapon of the highest level, else one that
     * brings a new weapon, else one that keeps the player alive; says which title it took.
     */
    static String takeWeaponCard(GameHost host) {
        waitForCards(host);
        Map<GameHost.Item, String> cards = cards(host);
        GameHost.Item best = null;
        int bestLevel = -1;
        for (Map.Entry<GameHost.Item, String> card : cards.entrySet()) {
            int level = -1;
            for (AbstractWeapon weapon : play().getWeapons().getAll()) {
                if (title(weapon).equals(card.getValue())) level = weapon.getLevel();
            }
            for (UpgradeType type : UpgradeType.values()) {
                if (level < 0 && type.isWeapon() && MainGame.controller.getText(type.getStatKey()).equals(card.getValue())) level = 0;
            }
            if (level > bestLevel) {
                best = card.getKey();
                bestLevel = level;
            }
        }
        if (bestLevel < 0) best = card(host, "HP", "Defense", "Regeneration");
        tapCard(host, best);
        host.framesUntil(120, () -> !levelUpShown(host));
        return cards.get(best);
    }
}
