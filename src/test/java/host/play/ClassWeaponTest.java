package host.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.familiar.Familiar;
import app.progression.CharacterType;
import app.world.PoisonEffect;
import com.veltetec.magicball.actors.weapon.AbstractWeapon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sun.net.httpserver.HttpServer;
import game.screens.MainGame;
import host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each class's weapon damages the enemies that come: the Novice in the first run, the Warrior and
 * the Hunter bought for coins (a coin pack paid in the shop through the billing stand-in), the
 * others unlocked in the shop (their store product paid through the billing stand-in). The
 * Druid's tail poisons what it hits; the Vampire's familiars heal the share of a hit that the
 * grimoire's lifesteal gives. Each run is left by restarting the game. Frames run unpaced.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassWeaponTest {
    @Test
    public void everyClassWeaponDamagesEnemies() {
        HttpServer timeServer = GameHost.startTimeServer();
        long start = System.currentTimeMillis();
        GameHost host = PlayDriver.firstRun();
        System.out.println("first run after ms " + (System.currentTimeMillis() - start));
        host.paced = false;
        assertEquals(CharacterType.NOVICE, PlayDriver.player().getPlayerClass());
        assertTrue(PlayDriver.fightUntil(host, 60, () -> PlayDriver.classWeapon().getTotalDamage() > 0f));

        System.out.println("novice damage after ms " + (System.currentTimeMillis() - start));
        host = PlayDriver.restart(host);
        System.out.println("menu after ms " + (System.currentTimeMillis() - start));
        PlayDriver.buyInShop(host, "coins_10000");
        assertEquals(10000, MainGame.Companion.getLevelIndex());
        for (CharacterType type : CharacterType.values()) {
            if (type == CharacterType.NOVICE) continue;
            long t0 = System.currentTimeMillis();
            PlayDriver.runAs(host, type);
            GameHost run = host;
            System.out.println(type + " run after ms " + (System.currentTimeMillis() - t0));
            boolean hit = PlayDriver.fightUntil(run, 60, () -> PlayDriver.classWeapon().getTotalDamage() > 0f);
            assertTrue(type.name(), hit);
            if (type == CharacterType.DRUID) {
                assertTrue(PlayDriver.fightUntil(run, 60, () -> effects(PoisonEffect.class) > 0));
            }
            if (type == CharacterType.VAMPIRE) {
                // Each familiar heals its lifesteal share of a hit: the grimoire's 0.6 %, as its card says
                AbstractWeapon grimoire = PlayDriver.classWeapon();
                assertEquals(0.006f, grimoire.getSpecial(), 1e-6f);
                for (Familiar familiar : PlayDriver.play().getProjectiles().getGrimoireProjectiles()) {
                    assertEquals(grimoire.getSpecial(), familiar.getRange(), 1e-6f);
                }
            }
            System.out.println(type + " damage after ms " + (System.currentTimeMillis() - t0));
            host = PlayDriver.restart(host);
            System.out.println(type + " restarted after ms " + (System.currentTimeMillis() - t0));
        }
        assertEquals(0, MainGame.Companion.getLevelIndex());
        host.finish();
        if (timeServer != null) timeServer.stop(0);
    }

    private static int effects(Class<?> kind) {
        int count = 0;
        for (Actor actor : PlayDriver.play().getActionGroup().getChildren()) {
            if (kind.isInstance(actor)) count++;
        }
        return count;
    }
}
