package host.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;
import com.sun.net.httpserver.HttpServer;
import com.veltetec.magicball.actors.passive.AbstractPassive;
import com.veltetec.magicball.actors.weapon.AbstractWeapon;
import com.veltetec.magicball.actors.weapon.BubblegunWeapon;
import com.veltetec.magicball.actors.weapon.EnergySphereWeapon;
import com.veltetec.magicball.actors.weapon.GuardWeapon;
import com.veltetec.magicball.actors.weapon.TailWeapon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.daily.view.MainMenuScreen;
import app.game.GameState;
import app.progression.CharacterType;
import app.progression.GameMode;
import app.progression.LevelKey;
import app.progression.Setting;
import app.progression.Stat;
import app.scene.PauseScene;
import app.scene.ResultScreen;
import app.scene.RewardPanel;
import app.scene.UpgradeMenu;
import app.scene.primary.WaveScene;
import game.screens.MainGame;
import host.GameHost;
import scenes.MenuScreen;

/**
 * The first run, as a new player plays it: closing the tutorial starts it; the joystick steers the
 * player and the camera follows; the waves hurt the player while the weapon kills them, and the
 * kills' XP brings a level-up whose card is taken; pause, then resume; pause (which saves the run),
 * a restart and Resume bring the run back; pause, give up, and the result screen takes the player
 * to the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private GameHost host;

    @Test
    public void firstRunFromTheTutorialToTheMenu() {
        // The server may come back null, so stopping it at the end is guarded.
        HttpServer timeServer = GameHost.startTimeServer();
        host = RunPlay.startGame();
        // The steps share one run and must keep this order: each starts from the state the one
        // before left, a run going in RESUME.
        closingTheTutorialStartsTheFirstRun();
        theJoystickSteersAndTheCameraFollows();
        wavesHurtThePlayerAndTheWeaponKillsThemUpToALevelUp();
        pauseThenResume();
        pauseSavesTheRunAndResumeAfterARestartBringsItBack();
        weaponsWithAZeroStatComeBackFromTheSave();
        giveUpEndsTheRunAsADefeatAndTheResultLeadsToTheMenu();
        host.finish();
        if (timeServer != null) timeServer.stop(0);
    }

    private void closingTheTutorialStartsTheFirstRun() {
        // Only a fresh install starts the run from the tutorial; after an earlier class the menu
        // starts it, and FIRST_LAUNCH is not checked.
        if (RunPlay.firstRun(host)) assertFalse(Setting.FIRST_LAUNCH.getEnabled());
        assertEquals(GameMode.CLASSIC, RunPlay.run().getHud().getGameMode());
        assertEquals(LevelKey.DESERT, RunPlay.run().getHud().getStage());
        assertEquals(CharacterType.NOVICE, RunPlay.player().getPlayerClass());
        assertEquals(1, RunPlay.run().getWeapons().getAll().size());
        assertTrue(RunPlay.run().getWeapons().getAll().get(0) instanceof BubblegunWeapon);
    }

    private void theJoystickSteersAndTheCameraFollows() {
        Vector2 start = new Vector2(RunPlay.player().getPosition());
        RunPlay.steer(host, 0f, -200f, 60);
        Vector2 now = RunPlay.player().getPosition();
        // A drag of -200 screen pixels points the knob up the screen, which is world y up.
        assertTrue("the player goes up the screen: " + start + " -> " + now, now.y > start.y + 20f);
        // The drag is straight up, so x may drift by at most a unit.
        assertEquals(start.x, now.x, 1f);
        Vector3 camera = MainGame.Companion.getContext().getCamera().position;
        // The camera sits on the player, give or take the shake of a hit
        assertEquals(now.x, camera.x, 2f);
        assertEquals(now.y, camera.y, 2f);
    }

    private void wavesHurtThePlayerAndTheWeaponKillsThemUpToALevelUp() {
        // Standing still, the player is hurt by the first enemies that come
        assertTrue("the waves hurt the player", host.framesUntil(900,
                () -> RunPlay.player().getHp() < RunPlay.player().getMaxHp()));
        // Then it kites round in circles, as a player does, until the kills' XP makes level 2 (it
        // is healed when half its health is gone: a new player among the first waves may die)
        RunPlay.kite(host, 3600, false, () -> {
            // Below half health it is healed to full, so a slow level 2 cannot end the run first.
            if (RunPlay.player().getHp() < RunPlay.player().getMaxHp() / 2f) RunPlay.player().heal(RunPlay.player().getMaxHp());
            return RunPlay.player().getLevel() >= 2;
        });
        assertEquals(2, RunPlay.player().getLevel());
        // These are lower bounds, since the kiting path follows the spawns.
        assertTrue(RunPlay.player().getKillCounter() >= 4);
        assertTrue(RunPlay.run().getWeapons().getAll().get(0).getTotalDamage() >= 1200f);
        // While the level-up menu is up, the run stands in PAUSE.
        RunPlay.waitFor(host, 120, "button_card");
        assertNotNull(RunPlay.panel(UpgradeMenu.class));
        assertEquals(GameState.PAUSE, RunPlay.run().getState());

        int upgrades = upgradeCount();
        // The cards take touches only after a moment; a tap before that is lost.
        host.frames(60);
        RunPlay.tap(host, "button_card");
        host.frames(60);
        // Taking any card raises the sum of all weapon and passive levels by one.
        assertEquals("the card's upgrade is taken", upgrades + 1, upgradeCount());
        assertFalse(RunPlay.shows(host, "button_card"));
        // The run waits after the menu closes until a touch steers it on.
        RunPlay.steerOn(host, -200f, 40);
        assertEquals(GameState.RESUME, RunPlay.run().getState());
    }

    private void pauseThenResume() {
        RunPlay.waitFor(host, 300, "button_pause");
        RunPlay.tap(host, "button_pause");
        RunPlay.waitFor(host, 60, "Give up");
        host.frames(30);
        assertEquals(GameState.PAUSE, RunPlay.run().getState());
        int clock = RunPlay.clock();
        // The slots show their levels: the weapons' in the top row, the passives' below
        List<String> levels = new ArrayList<>();
        // Weapons come before passives, matching the top row and the row below as the host lists
        // the items.
        for (AbstractWeapon w : RunPlay.run().getWeapons().getAll()) levels.add("Lv " + w.getLevel());
        for (AbstractPassive p : RunPlay.run().getPassives().getItems()) levels.add("Lv " + p.getLevel());
        List<String> shown = new ArrayList<>();
        host.items().stream().filter(item -> item.text.startsWith("Lv")).forEach(item -> shown.add(item.text));
        assertEquals(levels, shown);
        // Two seconds of frames, enough for a running clock to tick.
        host.frames(120);
        assertEquals("the clock stands while paused", clock, RunPlay.clock());

        RunPlay.tap(host, "Resume");
        // The hint blinks in once the panel has closed and the standby's dark spell is over
        RunPlay.waitFor(host, 240, "Tap to start");
        assertEquals(GameState.STANDBY, RunPlay.run().getState());
        RunPlay.steerOn(host, 200f, 90);
        assertEquals(GameState.RESUME, RunPlay.run().getState());
        assertTrue("the clock runs again", RunPlay.clock() > clock);
    }

    private void pauseSavesTheRunAndResumeAfterARestartBringsItBack() {
        // Deleting the save first makes exists() prove that this pause wrote it.
        Gdx.files.local("save.json").delete();
        RunPlay.waitFor(host, 300, "button_pause");
        RunPlay.tap(host, "button_pause");
        // The file alone is not enough: the resume prompt also needs the RESUME setting on.
        assertTrue(host.framesUntil(300, () -> Gdx.files.local("save.json").exists()
                && MainGame.settings.getBoolean(Setting.RESUME.name(), false)));
        int clock = RunPlay.clock();
        int level = RunPlay.player().getLevel();
        int kills = RunPlay.player().getKillCounter();
        // These strings hold the params too, so a restore that loses a stat fails the comparison.
        List<String> weapons = weaponsOf();
        List<String> passives = passivesOf();

        host.finish();
        host = RunPlay.startGame();
        RunPlay.toResumePrompt(host);
        RunPlay.tap(host, "Resume");
        // Until touched, the restored run waits in standby, so its clock still reads the saved
        // second.
        assertTrue(host.framesUntil(600, () -> host.screen() instanceof WaveScene
                && RunPlay.run().getState() != GameState.PAUSE));
        assertEquals(clock, RunPlay.clock());
        assertEquals(level, RunPlay.player().getLevel());
        assertEquals(kills, RunPlay.player().getKillCounter());
        assertEquals(weapons, weaponsOf());
        assertEquals(passives, passivesOf());
        RunPlay.steerOn(host, -200f, 90);
        assertEquals(GameState.RESUME, RunPlay.run().getState());
        assertTrue("the resumed run goes on", RunPlay.clock() > clock);
    }

    /**
     * The weapons whose base stats hold a zero (the Tail's range, the Guard's and the Energy
     * Sphere's crit) are written to a save as the pause menu writes them and read back whole.
     */
    private void weaponsWithAZeroStatComeBackFromTheSave() {
        Json json = new Json();
        for (AbstractWeapon weapon : new AbstractWeapon[]{new TailWeapon(), new GuardWeapon(), new EnergySphereWeapon()}) {
            // With AbstractWeapon as the known type, Json writes the concrete class into the text,
            // and fromJson needs it to build the right subclass.
            AbstractWeapon back = json.fromJson(AbstractWeapon.class, json.toJson(weapon, AbstractWeapon.class));
            assertEquals(weapon.getClass(), back.getClass());
            // assertEquals uses equals, so this compares the params only as far as their equals
            // compares values.
            assertEquals(weapon.getOriginParams(), back.getOriginParams());
            assertEquals(weapon.getParams(), back.getParams());
        }
    }

    private void giveUpEndsTheRunAsADefeatAndTheResultLeadsToTheMenu() {
        int games = Stat.TOTAL_GAME.getValue();
        int victories = Stat.TOTAL_VICTORY.getValue();
        RunPlay.waitFor(host, 300, "button_pause");
        RunPlay.tap(host, "button_pause");
        RunPlay.waitFor(host, 60, "Give up");
        host.frames(30);
        RunPlay.tap(host, "Give up");
        // The first Give up only asks again; the second one ends the run.
        assertTrue(RunPlay.shows(host, "Tap again to give up"));
        RunPlay.tap(host, "Give up");
        // A run that took coins shows the reward panel first: a second Cancel leaves it without the bonus
        if (host.framesUntil(120, () -> RunPlay.panel(RewardPanel.class) != null || RunPlay.panel(ResultScreen.class) != null)
                && RunPlay.panel(RewardPanel.class) != null) {
            RunPlay.waitFor(host, 120, "Cancel");
            host.frames(30);
            RunPlay.tap(host, "Cancel");
            // The second Cancel needs a few frames to show.
            host.frames(10);
            RunPlay.tap(host, "Cancel");
        }
        RunPlay.waitFor(host, 120, "Exit");
        assertNotNull(RunPlay.panel(ResultScreen.class));
        assertTrue("the pause panel closes", host.framesUntil(60, () -> RunPlay.panel(PauseScene.class) == null));
        assertEquals(games + 1, Stat.TOTAL_GAME.getValue());
        assertEquals("a defeat", victories, Stat.TOTAL_VICTORY.getValue());
        // Giving up clears RESUME, so the next launch does not offer this run.
        assertFalse("a finished run is not resumed", Setting.RESUME.getEnabled());

        RunPlay.tap(host, "Exit");
        RunPlay.tap(host, "Exit");
        RunPlay.toMainMenu(host);
        assertTrue(host.screen() instanceof MenuScreen && MainGame.menuScreen.getCurrent() instanceof MainMenuScreen);
    }

    /**
     * This is the sum of all weapon and passive levels; one taken card adds exactly one.
     */
    private static int upgradeCount() {
        int count = 0;
        for (AbstractWeapon w : RunPlay.run().getWeapons().getAll()) count += w.getLevel();
        for (AbstractPassive p : RunPlay.run().getPassives().getItems()) count += p.getLevel();
        return count;
    }

    private static List<String> weaponsOf() {
        List<String> out = new ArrayList<>();
        for (AbstractWeapon w : RunPlay.run().getWeapons().getAll()) {
            out.add(w.getWeaponData() + " level " + w.getLevel() + " " + w.getParams());
        }
        return out;
    }

    private static List<String> passivesOf() {
        List<String> out = new ArrayList<>();
        for (AbstractPassive p : RunPlay.run().getPassives().getItems()) {
            // The current value shows whether a restore rebuilt a passive's effect, not only its
            // level.
            out.add(p.getType() + " level " + p.getLevel() + " value " + p.getCurrentValue());
        }
        return out;
    }
}
