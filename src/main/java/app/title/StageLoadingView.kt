/*
 * Moves the game from the menu into a stage, building the scene and player chosen on the menu
 * screen while the progress knob fills. Once the view is added, a background job frees the menu
 * atlas, music and sounds, then loads the stage music and sounds; each of these three steps adds
 * 20, for a total of 60. On each frame, advanceStage runs the rest on the render thread after the
 * knob has caught up: the atlases at 60, the player at 66, the scene and a new menu loading screen
 * at 72, and showing the stage at 78. Every step adds its progress even when a setting made it
 * skip its work, so these totals do not depend on the music or sound settings.
 */
package app.title

import app.progression.CharacterType
import app.progression.GameMode
import app.progression.LevelKey
import app.progression.Setting
import app.scene.primary.PlainScene
import app.scene.primary.ResumableScene
import app.scene.primary.WaveScene
import app.scene.secondary.SecondaryPlainScene
import app.scene.secondary.SecondaryResumableScene
import app.scene.secondary.SecondaryWaveScene
import app.stage.StageOne
import app.stage.StageThree
import app.stage.StageTwo
import audio.MusicTrack
import audio.SoundEffect
import com.veltetec.magicball.actors.player.AbstractPlayer
import com.veltetec.magicball.actors.player.CryomancerPlayer
import com.veltetec.magicball.actors.player.DruidPlayer
import com.veltetec.magicball.actors.player.HunterPlayer
import com.veltetec.magicball.actors.player.NovicePlayer
import com.veltetec.magicball.actors.player.PaladinPlayer
import com.veltetec.magicball.actors.player.PyromancerPlayer
import com.veltetec.magicball.actors.player.StargazerPlayer
import com.veltetec.magicball.actors.player.VampirePlayer
import com.veltetec.magicball.actors.player.WarlockPlayer
import com.veltetec.magicball.actors.player.WarriorPlayer
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import scenes.MenuLoadingScreen

class StageLoadingView : LoadingView() {
    override val background = loadBackgroundRegion()
    override val knob = createKnob()
    override val progressBar = createProgressBar()
    /**
     * createPlayer sets this at 66 and openStageScreen reads it at 72. Reading it before it is set
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var player: AbstractPlayer

    private fun openStageScreen() {
        // The selected mode and level choose one of nine scene classes; for example, QUICK with
        // FOREST builds SecondaryResumableScene. These when expressions have no else branch, so a
        // new mode or level value will not compile until it is handled here.
        val scene = when (MainGame.menuScreen.selectedMode()) {
            GameMode.CLASSIC -> when (MainGame.menuScreen.selectedLevel()) {
                LevelKey.DESERT -> WaveScene(player)
                LevelKey.FOREST -> SecondaryWaveScene(player)
                LevelKey.WINTER -> StageOne(player)
            }
            GameMode.QUICK -> when (MainGame.menuScreen.selectedLevel()) {
                LevelKey.DESERT -> ResumableScene(player)
                LevelKey.FOREST -> SecondaryResumableScene(player)
                LevelKey.WINTER -> StageThree(player)
            }
            GameMode.ENDLESS -> when (MainGame.menuScreen.selectedLevel()) {
                LevelKey.DESERT -> PlainScene(player)
                LevelKey.FOREST -> SecondaryPlainScene(player)
                LevelKey.WINTER -> StageTwo(player)
            }
        }
        MainGame.stageScreen = scene
        // The menu loading screen is created here, while the stage runs, so it exists before the
        // player goes back to the menu.
        MainGame.menuLoadingScreen = MenuLoadingScreen()
        advanceSmall()
    }
    private fun createPlayer() {
        // Each CharacterType maps to its own player class. This runs on the render thread at 66,
        // after loadAtlases has run at 60.
        player = when (MainGame.menuScreen.selectedCharacter()) {
            CharacterType.NOVICE -> NovicePlayer()
            CharacterType.WARRIOR -> WarriorPlayer()
            CharacterType.HUNTER -> HunterPlayer()
            CharacterType.DRUID -> DruidPlayer()
            CharacterType.VAMPIRE -> VampirePlayer()
            CharacterType.PYROMANCER -> PyromancerPlayer()
            CharacterType.CRYOMANCER -> CryomancerPlayer()
            CharacterType.WARLOCK -> WarlockPlayer()
            CharacterType.PALADIN -> PaladinPlayer()
            CharacterType.STARGAZER -> StargazerPlayer()
        }
        advanceSmall()
    }
    private fun loadStageMusic() {
        // With music off, nothing is assigned. addProgress still runs below, so the total still
        // reaches 60.
        if (Setting.MUSIC.enabled) {
            val level = MainGame.menuScreen.selectedLevel()
            // The level picks a numbered track set: DESERT uses 0, FOREST uses 1 and WINTER uses
            // 2, the same numbers as the stage atlases in loadAtlases.
            when (level) {
                LevelKey.DESERT -> {
                    MainGame.stageMusic = MusicTrack("stage_0")
                    MainGame.miniBossMusic = MusicTrack("mini_boss_0")
                    MainGame.bossMusic = MusicTrack("boss_0")
                }
                LevelKey.FOREST -> {
                    MainGame.stageMusic = MusicTrack("stage_1")
                    MainGame.miniBossMusic = MusicTrack("mini_boss_1")
                    MainGame.bossMusic = MusicTrack("boss_1")
                }
                LevelKey.WINTER -> {
                    MainGame.stageMusic = MusicTrack("stage_2")
                    MainGame.miniBossMusic = MusicTrack("mini_boss_2")
                    MainGame.bossMusic = MusicTrack("boss_2")
                }
            }
        }
        addProgress(20)
    }

    private fun loadSounds() {
        // With sound off, no sound is created, but the 20 below is still added.
        if (Setting.SOUND.enabled) {
            MainGame.acceptSound = SoundEffect("accept")
            MainGame.boomerangShotSound = SoundEffect("boomerang_shot")
            MainGame.bossAppearSound = SoundEffect("boss_appear")
            MainGame.bossDestroySound = SoundEffect("boss_destroy")
            MainGame.bossProjectileSound = SoundEffect("boss_projectile")
            MainGame.bubblegunPopSound = SoundEffect("bubblegun_pop")
            MainGame.bubblegunShotSound = SoundEffect("bubblegun_shot")
            MainGame.buttonCardSound = SoundEffect("button_card")
            MainGame.buttonSlotSound = SoundEffect("button_slot")
            MainGame.cancelSound = SoundEffect("cancel")
            MainGame.coinSound = SoundEffect("coin")
            MainGame.crateSound = SoundEffect("crate")
            MainGame.crateDestroySound = SoundEffect("crate_destroy")
            MainGame.cursorSound = SoundEffect("cursor")
            MainGame.defeatSound = SoundEffect("defeat")
            MainGame.enemyDestroySound = SoundEffect("enemy_destroy")
            MainGame.energySphereAppearSound = SoundEffect("energy_sphere_appear")
            MainGame.energySphereShotSound = SoundEffect("energy_sphere_shot")
            MainGame.errorSound = SoundEffect("error")
            MainGame.experienceSparkSound = SoundEffect("experience_spark")
            MainGame.fireballExplosionSound = SoundEffect("fireball_explosion")
            MainGame.fireballShotSound = SoundEffect("fireball_shot")
            MainGame.freezeSound = SoundEffect("freeze")
            MainGame.gemSound = SoundEffect("gem")
            MainGame.grimoireAttackSound = SoundEffect("grimoire_attack")
            MainGame.grimoireLifestealSound = SoundEffect("grimoire_lifesteal")
            MainGame.guardAppearSound = SoundEffect("guard_appear")
            MainGame.guardBeamSound = SoundEffect("guard_beam")
            MainGame.iciclesCrashSound = SoundEffect("icicles_crash")
            MainGame.iciclesShotSound = SoundEffect("icicles_shot")
            MainGame.lootBoxSound = SoundEffect("loot_box")
            MainGame.miniBossAppearSound = SoundEffect("mini_boss_appear")
            MainGame.miniBossDestroySound = SoundEffect("mini_boss_destroy")
            MainGame.miniBossEnrageSound = SoundEffect("mini_boss_enrage")
            MainGame.pillSound = SoundEffect("pill")
            MainGame.pineFuryShotSound = SoundEffect("pine_fury_shot")
            MainGame.playerDamageSound = SoundEffect("player_damage")
            MainGame.rerollSound = SoundEffect("reroll")
            MainGame.shieldAppearSound = SoundEffect("shield_appear")
            MainGame.shieldDamageSound = SoundEffect("shield_damage")
            MainGame.shieldDestroySound = SoundEffect("shield_destroy")
            MainGame.stuffSound = SoundEffect("stuff")
            MainGame.victorySound = SoundEffect("victory")
        }
        addProgress(20)
    }
    private fun loadAtlases() {
        // These atlases are built from advanceStage on the render thread because creating a
        // TextureAtlas loads textures. atlasStage depends on the selected level; for example,
        // WINTER loads texture_stage_2.atlas.
        MainGame.atlasUIStage = TextureAtlas("texture_ui_stage.atlas")
        MainGame.atlasPlayer = TextureAtlas("texture_player.atlas")
        MainGame.atlasSprite = TextureAtlas("texture_sprite.atlas")
        MainGame.atlasStage = when (MainGame.menuScreen.selectedLevel()) {
            LevelKey.DESERT -> TextureAtlas("texture_stage_0.atlas")
            LevelKey.FOREST -> TextureAtlas("texture_stage_1.atlas")
            LevelKey.WINTER -> TextureAtlas("texture_stage_2.atlas")
        }
        advanceSmall()
    }
    private fun disposeAssets() {
        // atlasUIMenu has no null check, so MenuLoadingView.loadAtlas must have assigned it before
        // this runs. The music and sound fields below are nullable.
        MainGame.atlasUIMenu.dispose()
        MainGame.menuMusic?.dispose()
        MainGame.buttonArrowSound?.dispose()
        MainGame.downgradeSound?.dispose()
        MainGame.switchOffSound?.dispose()
        MainGame.switchOnSound?.dispose()
        MainGame.upgradeSound?.dispose()
        // The loot sounds are made again by MenuLoadingView as well.
        MainGame.lootBoxOpenSound?.dispose()
        MainGame.lootClassSound?.dispose()
        MainGame.lootCoinsSound?.dispose()
        MainGame.lootEvolutionSound?.dispose()
        MainGame.lootUpgradeByChoiceSound?.dispose()
        addProgress(20)
    }

    // Each step runs once the knob has reached the progress of the previous one.
    override fun advanceStage() {
        // The thresholds are 3 × 20 = 60 from the background job, then 6 more for each
        // advanceSmall: 66, 72 and 78. This order also matters for the player, which must be built
        // before the scene that takes it.
        if (isComplete && progress == 60) loadAtlases()
        else if (isComplete && progress == 66) createPlayer()
        else if (isComplete && progress == 72) openStageScreen()
        else if (isComplete && progress == 78) MainGame.stageScreen.showScreen()
    }
    override fun launchLoading() {
        // This runs on a worker thread. Only the posted addProgress updates touch the knob, and
        // each is posted after its step finishes, so all three steps are done by the time progress
        // reads 60.
        MainGame.controller.runAsync {
            disposeAssets()
            loadStageMusic()
            loadSounds()
        }
    }
}
