package host.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.battle.Enemy;
import app.effects.FreezeEffect;
import app.progression.CharacterType;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sun.net.httpserver.HttpServer;
import com.veltetec.magicball.actors.weapon.AbstractWeapon;
import host.GameHost;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Cryomancer, unlocked in the shop (its store product paid through the billing stand-in), has
 * all its cards open: its icicles taken to the ninth level bring the evolution cards, and the third
 * evolution (the art of the fourth sprite) shoots icicles that stun some of the enemies they hit.
 * Frames run unpaced and the player is kept alive by healing it, since the ninth level takes
 * minutes of play.
 */
@RunWith(RobolectricTestRunner.class)
public class IcicleEvolutionTest {
    @Test
    public void theThirdEvolutionShootsIciclesThatStun() {
        HttpServer timeServer = GameHost.startTimeServer();
        GameHost host = PlayDriver.restart(PlayDriver.firstRun());
        PlayDriver.runAs(host, CharacterType.CRYOMANCER);
        AbstractWeapon icicles = PlayDriver.classWeapon();
        PlayDriver.favourite = icicles;

        // The player levels up until the gold evolution cards are offered for the icicles
        // themselves.
        PlayDriver.levelUntil(host, () -> PlayDriver.cardsWeapon() == icicles && PlayDriver.shows(host, "button_card_gold"));
        // The test waits until all three gold cards are plain touchable buttons before one is
        // tapped.
        assertTrue(host.framesUntil(120, () -> host.items().stream()
                .filter(item -> item.text.equals("button_card_gold") && item.kind.equals("button")).count() == 3));
        // skip(2) takes the third card; evolutions count from 0, so it gives evolution 2.
        PlayDriver.tapCard(host, host.items().stream().filter(item -> item.text.equals("button_card_gold"))
                .skip(2).findFirst().orElseThrow());
        assertTrue(host.framesUntil(120, () -> PlayDriver.cardsWeapon() == null));
        // An unevolved weapon reads -1, and the first gold card gives 0, so the third card gives
        // 2.
        assertEquals(2, icicles.getEvolution());
        // Every texture must be present after the evolution.
        for (TextureRegion texture : icicles.getTextures()) assertTrue(texture != null);

        // An evolved icicle stuns now and then what it hits (no freeze is about)
        BooleanSupplier stunned = () -> {
            boolean freeze = false;
            for (Actor actor : PlayDriver.play().getRootGroup().getChildren()) freeze |= actor instanceof FreezeEffect;
            // A frame with any FreezeEffect present never counts, so the stun has to come while no
            // freeze is shown.
            return !freeze && PlayDriver.play().getSpawner().getEnemies().stream().anyMatch(Enemy::getStunned);
        };
        // keepAlive is set only now, after levelling, for the long fight that follows.
        PlayDriver.keepAlive = true;
        assertTrue(PlayDriver.fightUntil(host, 200, stunned));

        host.finish();
        if (timeServer != null) timeServer.stop(0);
    }
}
