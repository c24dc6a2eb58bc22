package host.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.weapon.ProjectileParams;
import com.sun.net.httpserver.HttpServer;
import com.veltetec.magicball.actors.passive.AbstractPassive;
import com.veltetec.magicball.actors.weapon.AbstractWeapon;
import game.screens.MainGame;
import host.GameHost;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The level-up menu in a first run: the dice reroll the offer, a card taken levels what it names;
 * a weapon taken to its fifth level brings its level cards (a locked one refuses with its hint,
 * the open one applies its upgrade and reads as the weapon's card says), its ninth the evolution
 * cards (a locked one refuses, the open one evolves the weapon). The player walks to XP sparks;
 * frames run unpaced and the player is kept alive by healing it, since the ninth level takes many
 * minutes of play.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpTest {
    @Test
    public void cardsLevelWeaponsUpToTheirUpgradeAndEvolution() {
        HttpServer timeServer = GameHost.startTimeServer();
        GameHost host = PlayDriver.firstRun();

        // The run goes on until the level-up menu shows, then waits for its cards.
        PlayDriver.levelUntil(host, () -> PlayDriver.levelUpShown(host));
        PlayDriver.waitForCards(host);
        int dice = PlayDriver.play().getStuff().getRerollCounter();
        assertTrue(dice > 0);
        // One reroll uses up one die and still offers three cards.
        host.tap("button_reroll");
        host.frames(60);
        assertEquals(dice - 1, PlayDriver.play().getStuff().getRerollCounter());
        assertEquals(3, PlayDriver.cards(host).size());

        // Levels are read before the card is taken; a title owned by nothing reads 0.
        Map<String, Integer> levels = new java.util.HashMap<>();
        for (String title : PlayDriver.cards(host).values()) levels.put(title, levelOf(title));
        String took = PlayDriver.takeWeaponCard(host);
        assertEquals(levels.get(took) + 1, levelOf(took));

        // The fifth level of a weapon: three level cards, the first open (a player's own)
        PlayDriver.levelUntil(host, () -> shows(host, "button_card_iron"));
        AbstractWeapon upgraded = PlayDriver.cardsWeapon();
        // All three iron cards must be plain touchable buttons before the locked one is tried.
        assertTrue(host.framesUntil(120, () -> host.items().stream().filter(item -> item.text.equals("button_card_iron")
                && item.kind.equals("button")).count() == 3));
        assertTrue(PlayDriver.shows(host, upgraded.getWeaponData().getLevelDescriptions()[0]));
        refuseLockedCard(host, "button_card_iron");
        // A copy is kept, so even a change made in place on the weapon's params shows up in the
        // comparison.
        ProjectileParams before = copy(upgraded.getParams());
        PlayDriver.tapCard(host, item(host, "button_card_iron", 0));
        assertTrue(host.framesUntil(120, () -> !shows(host, "button_card_iron")));
        assertNotEquals(before, upgraded.getParams());

        // The ninth: the evolution cards
        PlayDriver.levelUntil(host, () -> shows(host, "button_card_gold"));
        AbstractWeapon evolving = PlayDriver.cardsWeapon();
        assertTrue(host.framesUntil(120, () -> host.items().stream().filter(item -> item.text.equals("button_card_gold")
                && item.kind.equals("button")).count() == 3));
        // -1 marks a weapon not yet evolved; the open first gold card makes it 0.
        assertEquals(-1, evolving.getEvolution());
        refuseLockedCard(host, "button_card_gold");
        PlayDriver.tapCard(host, item(host, "button_card_gold", 0));
        assertTrue(host.framesUntil(120, () -> !shows(host, "button_card_gold")));
        assertEquals(0, evolving.getEvolution());
        host.frames(120);

        host.finish();
        if (timeServer != null) timeServer.stop(0);
    }

    /** A locked card (the second) answers a tap with the locked hint and the cards stay. */
    private static void refuseLockedCard(GameHost host, String card) {
        // Index 1 is the second card, which is locked.
        PlayDriver.tapCard(host, item(host, card, 1));
        host.frames(10);
        assertTrue(PlayDriver.shows(host, "Locked! Unlock it with loot boxes."));
        // The refusal must leave all three cards with that text on screen.
        assertEquals(3, host.items().stream().filter(item -> item.text.equals(card)).count());
    }

    private static boolean shows(GameHost host, String text) {
        return PlayDriver.shows(host, text);
    }

    private static GameHost.Item item(GameHost host, String text, int index) {
        return host.items().stream().filter(item -> item.text.equals(text)).skip(index).findFirst().orElseThrow();
    }

    /** The level of the owned weapon or passive a card title names, 0 if none is owned. */
    private static int levelOf(String title) {
        // Weapons are searched before passives, so a title shared by both gives the weapon's
        // level.
        for (AbstractWeapon weapon : PlayDriver.play().getWeapons().getAll()) {
            if (PlayDriver.title(weapon).equals(title)) return weapon.getLevel();
        }
        for (AbstractPassive passive : PlayDriver.play().getPassives().getItems()) {
            if (MainGame.controller.getText(passive.getType().getTitleKey()).equals(title)) return passive.getLevel();
        }
        return 0;
    }

    private static ProjectileParams copy(ProjectileParams params) {
        return new ProjectileParams(params.getDamage(), params.getCrit(), params.getRecharge(),
                params.getSpeed(), params.getRange(), params.getSize());
    }
}
