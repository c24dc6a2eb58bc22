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
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import states.FamiliarState;
import weapon.tail.TailSegment;

/**
 * Each class's weapon damages the enemies that come: the Novice in the first run, the Warrior and
 * the Hunter bought for coins (a coin pack paid in the shop through the billing stand-in), the
 * others unlocked in the shop (their store product paid through the billing stand-in). The
 * Druid's tail poisons what it hits, and its size card (taken twice) sizes each segment from its
 * texture, and its evolved segments turn about half their own height; a Vampire familiar's heal
 * is the grimoire's lifesteal share of its damage. Each run is left by restarting the game. Frames
 * run unpaced.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassWeaponTest {
    @Test
    public void everyClassWeaponDamagesEnemies() {
        // startTimeServer may return null, so the server is stopped only when one was started.
        HttpServer timeServer = GameHost.startTimeServer();
        GameHost host = PlayDriver.firstRun();
        assertEquals(CharacterType.NOVICE, PlayDriver.player().getPlayerClass());
        assertTrue(PlayDriver.fightUntil(host, 60, () -> PlayDriver.classWeapon().getTotalDamage() > 0f));
        host = PlayDriver.restart(host);
        PlayDriver.buyInShop(host, "coins_10000");
        // The first run leaves no coins, so the count is exactly the 10000 pack.
        assertEquals(10000, MainGame.Companion.getCoins());
        for (CharacterType type : CharacterType.values()) {
            if (type == CharacterType.NOVICE) continue;
            PlayDriver.runAs(host, type);
            // The lambdas need an effectively final copy because host is reassigned on each
            // restart.
            GameHost run = host;
            assertTrue(type.name(), PlayDriver.fightUntil(run, 60, () -> PlayDriver.classWeapon().getTotalDamage() > 0f));
            if (type == CharacterType.DRUID) {
                assertTrue(PlayDriver.fightUntil(run, 60, () -> effects(PoisonEffect.class) > 0));
                // The tail's size card taken twice sizes each segment from its texture, not from its last size
                PlayDriver.classWeapon().onUpgrade(0);
                PlayDriver.classWeapon().onUpgrade(0);
                TailSegment segment = PlayDriver.play().getProjectiles().getTailSegments().get(0);
                // Two size cards give texture width × size, not size applied twice to an already
                // scaled width.
                assertEquals(segment.getTextureWidth() * segment.getParams().getSize(), segment.getWidth(), 0.001f);
                // An evolved segment (a second or an exploding one) turns and hits about half its own height
                for (int evolution = 1; evolution <= 2; evolution++) {
                    PlayDriver.classWeapon().evolve(evolution);
                    for (TailSegment evolved : PlayDriver.play().getProjectiles().getTailSegments()) {
                        assertEquals(evolved.getHeight() / 2f, evolved.getOriginY(), 0.001f);
                    }
                }
            }
            if (type == CharacterType.VAMPIRE) {
                // A familiar's heal (started as a critical hit starts it) is the grimoire's
                // lifesteal share of its damage, 0.6 % as the card says, given on its way back
                AbstractWeapon grimoire = PlayDriver.classWeapon();
                // 0.006 is the card's 0.6 % lifesteal.
                assertEquals(0.006f, grimoire.getSpecial(), 1e-6f);
                Familiar familiar = PlayDriver.play().getProjectiles().getGrimoireProjectiles().get(0);
                assertEquals(grimoire.getSpecial(), familiar.getLifesteal(), 1e-6f);
                familiar.startHeal();
                // Worked number: a familiar with 50 damage saves 0.006 × 50 = 0.3 health to hand
                // back.
                assertEquals(0.006f * familiar.getParams().getDamage(), savedHealth(familiar), 1e-5f);
                // Once the familiar leaves HEAL within 600, the saved health must be handed over
                // and reset to exactly 0.
                assertTrue(PlayDriver.holdUntil(run, 600, () -> familiar.getState() != FamiliarState.HEAL));
                assertEquals(0f, savedHealth(familiar), 0f);
            }
            host = PlayDriver.restart(host);
        }
        // The two classes bought for coins together spend the whole 10000.
        assertEquals(0, MainGame.Companion.getCoins());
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

    /**
     * Reads the familiar's private savedHealth field; renaming it throws IllegalStateException.
     */
    private static float savedHealth(Familiar familiar) {
        try {
            Field field = Familiar.class.getDeclaredField("savedHealth");
            field.setAccessible(true);
            return field.getFloat(familiar);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
