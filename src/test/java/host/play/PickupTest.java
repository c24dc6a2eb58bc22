package host.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.pickup.CoinPickup;
import app.pickup.CratePickup;
import app.pickup.ExperienceSparkPickup;
import app.pickup.GemPickup;
import app.pickup.PillPickup;
import app.progression.Item;
import app.scene.ClaimPanel;
import app.scene.CrateScene;
import com.sun.net.httpserver.HttpServer;
import com.veltetec.magicball.actors.stuff.AbstractStuff;
import com.veltetec.magicball.actors.player.AbstractPlayer;
import game.screens.MainGame;
import host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pickups of the map in a first run, each reached by steering the player with the joystick:
 * the Novice's compass points at one, a coin adds coins, an XP spark adds XP, a pill heals a hurt player, a crate opens its panel where
 * a slot is chosen (held first to preview it) and the item is equipped there, and a gem's claim
 * panel pays the gem's coins after the ad. Frames run unpaced: finding a crate and a gem can take
 * a minute or more of walking.
 */
@RunWith(RobolectricTestRunner.class)
public class PickupTest {
    @Test
    public void eachPickupDoesItsJobWhenThePlayerReachesIt() {
        // The time server is stopped at the end only when one was started, so a null return leaves
        // nothing to stop.
        HttpServer timeServer = GameHost.startTimeServer();
        GameHost host = PlayDriver.firstRun();
        host.paced = false;
        AbstractPlayer player = PlayDriver.player();
        // One-element arrays let the lambdas handed to the driver write values that the test reads
        // afterwards.
        int[] coins = new int[1];
        float[] read = new float[1];

        // The Novice's compass (slot 0) points at a pickup on the map
        for (int i = 0; i < 10 && PlayDriver.play().getItemManager().getItems().isEmpty(); i++) {
            host.hold(PlayDriver.PAD_X, PlayDriver.PAD_Y, 20);
        }
        AbstractStuff compass = PlayDriver.play().getStuff().getSlots()[0];
        assertEquals(Item.COMPASS, compass.getStuffType());
        // The angle from the player to the pickup, less 45 degrees and less the compass's
        // rotation, is wrapped into -180..180 before the one-degree check. A difference of 350
        // reads as -10, and one of 0.5 stays 0.5.
        assertTrue(PlayDriver.play().getItemManager().getItems().stream().anyMatch(pickup -> Math.abs(((
                pickup.getPosition().cpy().sub(player.getPosition()).angleDeg() - 45f - compass.getRotation()) % 360f + 540f) % 360f - 180f) < 1f));

        // A pill heals only a hurt player: the player stands (a touch held on the joystick) and
        // lets the first enemies come (early in the run, while they are few); a pill taken at
        // full health, or in the frame of a hit, is passed over
        boolean[] ready = new boolean[1];
        for (int tries = 0; ; tries++) {
            // The player stands until at least 5 HP are lost, for at most 50 holds.
            for (int i = 0; i < 50 && player.getHp() >= player.getMaxHp() - 5f; i++) {
                PlayDriver.takeAnyCard(host);
                host.hold(PlayDriver.PAD_X, PlayDriver.PAD_Y, 20);
            }
            PlayDriver.collect(host, PillPickup.class, p -> true, () -> {
                read[0] = player.getHp();
                ready[0] = player.isCooldownOver();
            });
            // A pill counts only if HP read before its frame was below the maximum, and the
            // cooldown was not over before that frame yet running after it, which would mean a hit
            // landed in that same frame. Six pills are tried before the assertion fails.
            if (read[0] < player.getMaxHp() && !(ready[0] && !player.isCooldownOver())) break;
            assertTrue(tries < 5);
        }
        assertTrue(player.getHp() > read[0]);
        // From here the player is healed whenever the driver looks up: the walks take minutes
        PlayDriver.keepAlive = true;

        PlayDriver.collect(host, CoinPickup.class, p -> true, () -> coins[0] = player.getCoin());
        assertTrue(player.getCoin() > coins[0]);

        PlayDriver.collect(host, ExperienceSparkPickup.class, p -> true, () -> read[0] = player.getXp());
        // A level-up may start the XP count again, so a level-up menu that shows also passes.
        assertTrue(player.getXp() > read[0] || PlayDriver.levelUpShown(host));
        PlayDriver.takeAnyCard(host);

        PlayDriver.collect(host, CratePickup.class, p -> true, () -> { });
        CrateScene crate = PlayDriver.panel(CrateScene.class);
        assertTrue(crate != null);
        PlayDriver.openCrate(host);
        String offered = itemTitle(host);
        // The third slot button (index 2) is the one held and then checked in the slots.
        GameHost.Item slot = host.items().stream().filter(item -> item.text.equals("stuff"))
                .skip(2).findFirst().orElseThrow(() -> new AssertionError(host.describe()));
        host.hold(slot.x + slot.width / 2f, slot.y + slot.height / 2f, 40);
        host.tap("button_accept");
        assertTrue(host.framesUntil(300, () -> PlayDriver.panel(CrateScene.class) == null));
        Item equipped = PlayDriver.play().getStuff().getSlots()[2].getStuffType();
        assertEquals(offered, MainGame.controller.getText(equipped.getTitle()));
        // The cursor started on the first empty slot (the Novice's compass holds slot 0)
        assertEquals(Item.EMPTY, PlayDriver.play().getStuff().getSlots()[1].getStuffType());

        PlayDriver.collect(host, GemPickup.class, p -> true, () -> { });
        assertTrue(PlayDriver.panel(ClaimPanel.class) != null);
        assertTrue(host.framesUntil(300, () -> host.items().stream()
                .anyMatch(item -> item.text.startsWith("Claim") && item.kind.equals("button"))));
        GameHost.Item claim = host.items().stream()
                .filter(item -> item.text.startsWith("Claim") && item.kind.equals("button")).findFirst().orElseThrow();
        // Every non-digit is dropped, so "Claim 250" gives 250.
        int amount = Integer.parseInt(claim.text.replaceAll("[^0-9]", ""));
        int before = player.getCoin();
        host.tap(claim.text);
        assertTrue(host.framesUntil(300, () -> PlayDriver.panel(ClaimPanel.class) == null));
        assertEquals(before + amount, player.getCoin());

        host.finish();
        if (timeServer != null) timeServer.stop(0);
    }

    /** The title of the item a crate offers, as its panel shows it (the label over the slots). */
    private static String itemTitle(GameHost host) {
        // Values are looked at in declaration order; the first non-empty one whose title shows
        // wins.
        for (Item item : Item.values()) {
            String title = MainGame.controller.getText(item.getTitle());
            if (item != Item.EMPTY && PlayDriver.shows(host, title)) return title;
        }
        throw new AssertionError("the crate shows no item");
    }
}
