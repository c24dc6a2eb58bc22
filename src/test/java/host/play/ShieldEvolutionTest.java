package host.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.battle.Enemy;
import app.effects.FreezeEffect;
import app.progression.CharacterType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sun.net.httpserver.HttpServer;
import com.veltetec.magicball.actors.weapon.AbstractWeapon;
import game.weapon.orbit.ExplosiveOrb;
import game.weapon.orbit.OrbitalBall;
import host.GameHost;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Paladin, unlocked in the shop (its store product paid through the billing stand-in), has
 * all its cards open: its shield taken to the ninth level brings the evolution cards, and the
 * second turns the shield's orbs into explosive ones (the old orbs are taken off while they are
 * walked); an explosive orb that the enemies break (the player walks up to them) freezes them all. Frames run unpaced and the
 * player is kept alive by healing it, since the ninth level takes minutes of play.
 */
@RunWith(RobolectricTestRunner.class)
public class ShieldEvolutionTest {
    @Test
    public void theSecondEvolutionMakesOrbsThatFreezeTheEnemiesWhenTheyBreak() {
        HttpServer timeServer = GameHost.startTimeServer();
        // Restarting after the first run leaves the tutorial behind and reaches the menu, where
        // the class can be bought.
        GameHost host = PlayDriver.restart(PlayDriver.firstRun());
        PlayDriver.runAs(host, CharacterType.PALADIN);
        AbstractWeapon shield = PlayDriver.classWeapon();
        // As the favourite, the shield's level-up cards score above all others.
        PlayDriver.favourite = shield;

        // The condition holds only once the shield's own panel shows gold cards.
        PlayDriver.levelUntil(host, () -> PlayDriver.cardsWeapon() == shield && PlayDriver.shows(host, "button_card_gold"));
        assertTrue(host.framesUntil(120, () -> host.items().stream()
                .filter(item -> item.text.equals("button_card_gold") && item.kind.equals("button")).count() == 3));
        // (the freeze shows over the field for a few frames and stuns every enemy it finds)
        BooleanSupplier frozen = () -> {
            boolean freeze = false;
            for (Actor actor : PlayDriver.play().getRootGroup().getChildren()) freeze |= actor instanceof FreezeEffect;
            return freeze && PlayDriver.play().getSpawner().getEnemies().stream().filter(Enemy::getStunned).count() > 1;
        };
        // skip(1) picks the second of the three gold cards.
        PlayDriver.tapCard(host, host.items().stream().filter(item -> item.text.equals("button_card_gold"))
                .skip(1).findFirst().orElseThrow());
        // A crowd may break the first explosive orb while the cards fly out, so each frame is watched
        boolean[] seen = new boolean[1];
        // seen is latched on every frame until the panel closes.
        assertTrue(host.framesUntil(120, () -> {
            seen[0] |= frozen.getAsBoolean();
            return PlayDriver.cardsWeapon() == null;
        }));
        assertEquals(1, shield.getEvolution());
        List<OrbitalBall> orbs = PlayDriver.play().getProjectiles().getOrbitalBalls();
        assertFalse(orbs.isEmpty());
        assertTrue(orbs.stream().allMatch(orb -> orb instanceof ExplosiveOrb));

        // The enemies wear an orb down; when it breaks every enemy on the field stands frozen.
        // The player walks up to the nearest enemy and stands by it.
        PlayDriver.keepAlive = true;
        // Runs at most 80 rounds, and stops once a freeze has been seen.
        for (int i = 0; i < 80 && !seen[0] && !frozen.getAsBoolean(); i++) {
            PlayDriver.takeAnyCard(host);
            Vector2 at = PlayDriver.player().getPosition();
            // Walks only when the nearest enemy is farther than 12 units, for length/0.8 frames up
            // to 60: 24 units give 30 frames.
            PlayDriver.play().getSpawner().getEnemies().stream().map(enemy -> enemy.getPosition().cpy().sub(at))
                    .min(Comparator.comparing(Vector2::len)).filter(to -> to.len() > 12f)
                    .ifPresent(to -> PlayDriver.push(host, to.x, to.y, 1f, Math.min(60, (int) (to.len() / 0.8f))));
            // Then stands for up to 300 frames, checking for the freeze on each one.
            PlayDriver.holdUntil(host, 300, frozen);
        }
        assertTrue(seen[0] || frozen.getAsBoolean());

        host.finish();
        if (timeServer != null) timeServer.stop(0);
    }
}
