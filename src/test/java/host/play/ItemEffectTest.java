package host.play;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.battle.Enemy;
import app.effects.FreezeEffect;
import app.progression.Item;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sun.net.httpserver.HttpServer;
import com.veltetec.magicball.actors.player.AbstractPlayer;
import com.veltetec.magicball.actors.stuff.epic.BlizzardStaffStuff;
import com.veltetec.magicball.actors.stuff.epic.DoomsayerStuff;
import com.veltetec.magicball.actors.stuff.epic.FlaskStuff;
import host.GameHost;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What three epic items do once equipped in a run (they are equipped through their own equip, as
 * a crate's panel does: a crate's item is drawn at random): the Doomsayer strikes down an enemy
 * that no weapon has worn down, about every two seconds; the Flask heals a quarter of the
 * player's health when it falls to a fifth; the Blizzard Staff freezes the field after a minute.
 * The player stands and lets the waves come. Frames run unpaced; once the Flask has healed, the
 * player is kept alive by healing it for the rest of the staff's minute.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemEffectTest {
    @Test
    public void doomsayerFlaskAndBlizzardStaffWork() {
        HttpServer timeServer = GameHost.startTimeServer();
        GameHost host = PlayDriver.firstRun();
        // The condition is always false, so exactly 60 is held to let the run start before
        // equipping.
        PlayDriver.holdUntil(host, 60, () -> false);
        // The items fill slots 1 to 3; slot 3 is checked for the staff.
        new DoomsayerStuff().equip(1);
        FlaskStuff flask = new FlaskStuff();
        flask.equip(2);
        new BlizzardStaffStuff().equip(3);
        assertTrue(PlayDriver.play().getStuff().getSlots()[3].getStuffType() == Item.BLIZZARD_STAFF);

        AbstractPlayer player = PlayDriver.player();
        Map<Enemy, Float> health = new HashMap<>();
        // One-element arrays let the lambda carry the last frame's health across calls.
        float[] hp = {player.getHp()};
        boolean[] seen = new boolean[3];
        // Up to 60 rounds, each taking any offered card, then holding up to 300 until all three
        // effects are seen.
        for (int i = 0; i < 60 && !(seen[0] && seen[1] && seen[2]); i++) {
            PlayDriver.takeAnyCard(host);
            PlayDriver.holdUntil(host, 300, () -> {
                // Doomsayer: an enemy gone while far from worn down (no weapon takes 150 at a hit)
                for (Map.Entry<Enemy, Float> enemy : health.entrySet()) {
                    // An enemy counts only if it was seen last frame with more than 150 health and
                    // is gone now.
                    if (!PlayDriver.play().getSpawner().getEnemies().contains(enemy.getKey()) && enemy.getValue() > 150f) seen[0] = true;
                }
                // The snapshot is rebuilt every call, so only enemies present in the previous
                // frame are compared.
                health.clear();
                for (Enemy enemy : PlayDriver.play().getSpawner().getEnemies()) health.put(enemy, enemy.getHealth());
                // Flask: at a fifth of its health or less, the player gets a quarter back (and the
                // flask waits a minute); a hit in the same frame may take some of it
                if (!seen[1] && flaskWaits(flask)) {
                    // Both checks allow 10 health of slack for hits in the same frame. With 100
                    // max health: at most 30 before, and at least 15 more after.
                    assertTrue(hp[0] <= player.getMaxHp() * 0.2f + 10f);
                    assertTrue(player.getHp() >= hp[0] + player.getMaxHp() * 0.25f - 10f);
                    seen[1] = true;
                    PlayDriver.keepAlive = true;
                }
                hp[0] = player.getHp();
                // Blizzard Staff: the freeze over the field
                for (Actor actor : PlayDriver.play().getRootGroup().getChildren()) seen[2] |= actor instanceof FreezeEffect;
                // Once keepAlive is on, a player below 60 % is healed back to full.
                if (PlayDriver.keepAlive && player.getHp() < player.getMaxHp() * 0.6f) player.heal(player.getMaxHp());
                return seen[0] && seen[1] && seen[2];
            });
        }
        assertTrue("doomsayer", seen[0]);
        assertTrue("flask", seen[1]);
        assertTrue("blizzard staff", seen[2]);
        // (the freeze was the staff's: the player never died and revived, which freezes too)
        assertFalse(player.getRevived());

        host.finish();
        if (timeServer != null) timeServer.stop(0);
    }

    /** Whether the flask waits out its minute after a heal. */
    private static boolean flaskWaits(FlaskStuff flask) {
        try {
            Field cooldown = FlaskStuff.class.getDeclaredField("cooldown");
            cooldown.setAccessible(true);
            // A cooldown above 0 means the flask has just healed and is waiting out its minute.
            return cooldown.getFloat(flask) > 0f;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
