package host.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.veltetec.magicball.actors.weapon.AbstractWeapon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.daily.view.PassiveScreen;
import app.game.GameState;
import app.miniboss.PlainMiniBoss;
import app.progression.EnemyKind;
import app.progression.GameMode;
import app.progression.LevelKey;
import app.progression.PowerUp;
import app.progression.Product;
import app.progression.Stat;
import app.scene.ResultScreen;
import app.scene.ReviveScreen;
import app.scene.RewardPanel;
import app.scene.UpgradeMenu;
import app.scene.primary.ResumableScene;
import game.screens.MainGame;
import host.GameHost;

/**
 * How runs end, and what carries from one to the next: in the first run the player dies, is
 * revived by an ad, dies again, and the result leads to the menu. Coins from the store buy a meta
 * power-up in the menu, which gives the next run its start value. That run, a Quick one on the
 * Desert, brings its first mini-boss at 1:00 and its boss at 10:00, and the boss's death ends it as
 * a victory whose result takes the player to the menu with the run's coins.
 */
@RunWith(RobolectricTestRunner.class)
public class RunEndTest {
    private GameHost host;

    @Test
    public void deathReviveAPowerUpAndAQuickRunWonAgainstItsBoss() {
        // The server may be null, so stopping it is guarded.
        HttpServer timeServer = GameHost.startTimeServer();
        host = RunPlay.startGame();
        deathRevivedByAnAdThenDeathEndsTheRun();
        aPowerUpBoughtInTheMenuGivesTheRunItsStartValue();
        theMiniBossAndTheBossComeAtTheirTimesAndTheBossesDeathIsAVictory();
        host.finish();
        if (timeServer != null) timeServer.stop(0);
    }

    private void deathRevivedByAnAdThenDeathEndsTheRun() {
        // This works whether the tutorial or the menu starts the run.
        RunPlay.firstRun(host);
        int games = Stat.TOTAL_GAME.getValue();
        int coins = MainGame.Companion.getCoins();
        // The player stands still: the waves kill it, and the revive panel offers an ad
        standStillUntil(() -> RunPlay.panel(ReviveScreen.class) != null);
        RunPlay.waitFor(host, 120, "Revive");
        assertTrue(RunPlay.player().isDead());
        assertNotNull(RunPlay.panel(ReviveScreen.class));
        host.frames(30);
        RunPlay.tap(host, "Revive");
        // A revive restores health to exactly the maximum.
        assertEquals(RunPlay.player().getMaxHp(), RunPlay.player().getHp(), 0f);
        // After the revive, the run waits in standby until a short steer resumes it.
        RunPlay.waitFor(host, 240, "Tap to start");
        RunPlay.steerOn(host, -100f, 10);
        assertEquals(GameState.RESUME, RunPlay.run().getState());

        // A second death ends the run as a defeat
        standStillUntil(() -> RunPlay.player().isDead());
        coinsRewardIfTheRunTookCoins();
        RunPlay.waitFor(host, 120, "Exit");
        assertEquals(games + 1, Stat.TOTAL_GAME.getValue());
        // This is read after the reward claim, so it includes the multiplier.
        int earned = RunPlay.player().getCoin();
        host.frames(30);
        RunPlay.tap(host, "Exit");
        RunPlay.tap(host, "Exit");
        int daily = RunPlay.toMainMenu(host);
        // For example, 500 coins before, 40 earned and a 100 daily claim should give 640.
        assertEquals(coins + earned + daily, MainGame.Companion.getCoins());
    }

    private void aPowerUpBoughtInTheMenuGivesTheRunItsStartValue() {
        // The store takes a payment for a coin pack (the billing stand-in's own call)
        int coins = MainGame.Companion.getCoins();
        RunPlay.tap(host, "button_shop");
        host.frames(30);
        host.billing().completePurchase(Product.COINS_2000.getId());
        RunPlay.waitFor(host, 60, "Purchase successful!");
        // The purchase adds exactly the pack's 2000 coins.
        assertEquals(coins + 2000, MainGame.Companion.getCoins());
        RunPlay.tap(host, "Back");
        RunPlay.waitFor(host, 120, "button_power_ups");

        RunPlay.tap(host, "button_power_ups");
        RunPlay.waitFor(host, 60, "Passives");
        RunPlay.tap(host, "Passives");
        RunPlay.waitFor(host, 60, "button_right");
        // The power-ups go Coins, Critical hit chance, Damage; a level costs 200 coins, twice as
        // much as the level before
        RunPlay.tap(host, "button_right");
        RunPlay.tap(host, "button_right");
        int level = PowerUp.DAMAGE.getLevel();
        // Each level shows 5 %; level 2 reads "Damage: +10%".
        RunPlay.waitFor(host, 60, "Damage: +" + level * 5 + "%");
        RunPlay.tap(host, "button_upgrade");
        RunPlay.waitFor(host, 60, "Damage: +" + (level + 1) * 5 + "%");
        assertEquals(level + 1, PowerUp.DAMAGE.getLevel());
        // Level 0 costs 200, level 1 costs 400 and level 2 costs 800.
        assertEquals(coins + 2000 - (200 << level), MainGame.Companion.getCoins());

        // Back to the main menu, then a Quick run on the Desert
        RunPlay.tap(host, "Back");
        RunPlay.waitFor(host, 60, "Passives");
        RunPlay.tap(host, "Back");
        RunPlay.waitFor(host, 60, "button_play");
        RunPlay.tap(host, "button_play");
        RunPlay.waitFor(host, 60, "Select");
        RunPlay.tap(host, "Select");
        RunPlay.waitFor(host, 60, "Classic");
        RunPlay.tap(host, "button_right");
        RunPlay.waitFor(host, 60, "Quick");
        RunPlay.tap(host, "Select");
        RunPlay.waitFor(host, 60, "Desert");
        RunPlay.tap(host, "Go");
        assertTrue(host.framesUntil(900, () -> host.screen() instanceof ResumableScene
                && RunPlay.run().getState() == GameState.RESUME));
        assertEquals(GameMode.QUICK, RunPlay.run().getHud().getGameMode());
        assertEquals(LevelKey.DESERT, RunPlay.run().getHud().getStage());
        // The weapon starts with the power-up's damage: the Bubblegun's 100, 5 % more a level
        AbstractWeapon weapon = RunPlay.run().getWeapons().getAll().get(0);
        // The origin params keep the base damage; only the params take the power-up.
        assertEquals(100f, weapon.getOriginParams().getDamage(), 0f);
        // 5 % of 100 is 5 a level; at level 3 that gives 115, with a small delta for float
        // rounding.
        assertEquals(100f + 5f * (level + 1), weapon.getParams().getDamage(), 0.01f);
    }

    /**
     * Frames run unpaced from here, and the player is kept alive by healing it; it kites round in
     * circles, gathering the XP sparks close by, and takes level-up cards that bring weapons.
     */
    private void theMiniBossAndTheBossComeAtTheirTimesAndTheBossesDeathIsAVictory() {
        host.paced = false;
        playUntil(59, () -> false);
        assertEquals("no mini-boss before 1:00", 0, miniBosses());
        // This stops as soon as the mini-boss appears, so the clock check below pins its second.
        playUntil(61, () -> miniBosses() > 0);
        assertEquals(60, RunPlay.clock());
        assertTrue(RunPlay.run().getSpawner().getEnemies().stream().anyMatch(e -> e instanceof PlainMiniBoss));

        playUntil(599, () -> false);
        // The boss lives among the run's entities, not among the spawner's enemies.
        assertTrue("no boss before 10:00", RunPlay.run().getEntities().isEmpty());
        playUntil(601, () -> !RunPlay.run().getEntities().isEmpty());
        assertEquals(600, RunPlay.clock());

        int lootBoxes = MainGame.Companion.getLootBoxes();
        int coins = MainGame.Companion.getCoins();
        int victories = Stat.TOTAL_VICTORY.getValue();
        // The cap is 1800 s, half an hour on the run's clock.
        playUntil(1800, () -> RunPlay.panel(ResultScreen.class) != null || RunPlay.panel(RewardPanel.class) != null);
        assertTrue("the boss's parts are all gone; hp " + RunPlay.player().getHp() + " at " + RunPlay.clock() + " s",
                RunPlay.run().getEntities().isEmpty());
        // The loot boxes are already added before the reward panel is answered.
        assertEquals("a victory gives two loot boxes", lootBoxes + 2, MainGame.Companion.getLootBoxes());
        assertTrue("the run took coins", RunPlay.player().getCoin() > 0);
        coinsRewardIfTheRunTookCoins();
        RunPlay.waitFor(host, 120, "Exit");
        assertEquals(victories + 1, Stat.TOTAL_VICTORY.getValue());
        int earned = RunPlay.player().getCoin();
        host.frames(30);
        RunPlay.tap(host, "Exit");
        RunPlay.tap(host, "Exit");
        int daily = RunPlay.toMainMenu(host);
        assertEquals(coins + earned + daily, MainGame.Companion.getCoins());
    }

    /**
     * Plays on until the run's clock reaches the given second or the condition holds: the player
     * is healed every frame, level-up cards are taken and a waiting run is touched on.
     */
    private void playUntil(int second, java.util.function.BooleanSupplier done) {
        // The loop runs at most 4·60·60 = 14,400 rounds, each kiting for up to 60 frames.
        for (int i = 0; i < 4 * 60 * 60 && RunPlay.clock() < second && !done.getAsBoolean(); i++) {
            // The card must be taken first: kite returns at once while the level-up menu is open.
            if (RunPlay.panel(UpgradeMenu.class) != null) RunPlay.takeCard(host);
            RunPlay.kite(host, 60, true, () -> {
                // The condition is checked every frame, so the player is healed every frame.
                RunPlay.player().heal(RunPlay.player().getMaxHp());
                return RunPlay.clock() >= second || done.getAsBoolean();
            });
        }
    }

    /**
     * Stands still until the condition holds (at most a minute of play); level-up cards and the
     * pickups' panels met on the way are answered, and a waiting run is touched on.
     */
    private void standStillUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 120 && !done.getAsBoolean(); i++) {
            boolean answered = RunPlay.panel(UpgradeMenu.class) != null;
            if (answered) RunPlay.takeCard(host);
            RunPlay.answerPickupPanels(host);
            // After a card, or while in standby, the run goes on only when touched.
            if (answered || RunPlay.run().getState() == GameState.STANDBY) RunPlay.steer(host, 0f, -100f, 10);
            host.frames(30);
        }
        assertTrue(RunPlay.seen(host), done.getAsBoolean());
    }

    private static long miniBosses() {
        return RunPlay.run().getSpawner().getEnemies().stream().filter(e -> e.getType() == EnemyKind.MINI_BOSS).count();
    }

    /**
     * When a run that took coins ends, the reward panel comes first: its claim, by an ad, adds the
     * coins times the multiplier the cursor stood on when tapped (x2 to x5; it moves on meanwhile).
     */
    private void coinsRewardIfTheRunTookCoins() {
        assertTrue(host.framesUntil(120, () -> RunPlay.panel(ResultScreen.class) != null
                || RunPlay.panel(RewardPanel.class) != null));
        // A run with no coins shows no reward panel.
        if (RunPlay.player().getCoin() == 0) return;
        int coin = RunPlay.player().getCoin();
        // The Claim button's text starts with "Claim"; the cursor keeps moving, so the multiplier
        // is read back from the coins.
        host.frames(60);
        GameHost.Item claim = host.items().stream().filter(item -> item.text.startsWith("Claim")).findFirst().orElseThrow();
        RunPlay.tap(host, claim.text);
        assertTrue(host.framesUntil(120, () -> RunPlay.panel(ResultScreen.class) != null));
        // The claim gives coin·(1+m); 30 coins at x3 end as 120, and 120/30−1 = 3.
        int multiplier = RunPlay.player().getCoin() / coin - 1;
        // This check fails if the total was not an exact multiple.
        assertEquals(coin * (1 + multiplier), RunPlay.player().getCoin());
        assertTrue("x" + multiplier, multiplier >= 2 && multiplier <= 5);
    }
}
