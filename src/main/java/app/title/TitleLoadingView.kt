/*
 * Shows a loading screen at startup and fills the shared MainGame state step by step before
 * handing off to the menu. The constructor stores the screen context, loads the loading atlas and
 * builds the background, knob and progress bar. launchLoading runs seven steps on the controller's
 * async runner that read saved progress and create ads, music, sounds, billing, services and the
 * daily check, each adding to the progress value. advanceStage then reacts to the exact progress
 * values 60, 66, 72 and 78 by loading atlases, building fonts, creating the menu and stage-loading
 * screens, and finally showing the menu. Each of the first three stages ends by calling
 * advanceSmall.
 */
package app.title

import app.font.FontStyle
import app.font.FontMaker
import app.game.GameScreen
import app.game.SaveManager
import app.progression.CharacterType
import app.progression.LevelKey
import app.progression.PopupType
import app.progression.PowerUp
import app.progression.Product
import app.progression.SaveKey
import app.progression.Setting
import app.progression.Stat
import app.progression.WeaponType
import scenes.StageLoadingScreen
import scenes.MenuScreen
import app.ui.upgrade.TextureActor
import app.ui2.TexturedKnob
import audio.MusicTrack
import audio.SoundEffect
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import ui.label.FontHolder

// Экран загрузки при запуске: поэтапно загружает ресурсы и сохранённые данные игры
class TitleLoadingView(shareContext: GameScreen) : LoadingView() {

    override val background: TextureRegion

    override val knob: TexturedKnob

    override val progressBar: TextureActor

    init {
        // MainGame.context is set here because initAds later passes it to controller.initAds.
        MainGame
                // Сохранение контекста экрана для дальнейшего использования
                .run { context = shareContext

            controller = context
                    .controller }

        // Загрузка атласа с изображениями загрузочного экрана
        MainGame.atlasUILoading = TextureAtlas("texture_ui_loading.atlas")

        background = loadBackgroundRegion()

        knob = createKnob()

        progressBar = createProgressBar()
    }

    override fun advanceStage() {

        // Stages run only while isComplete is true, and each one matches progress by equality, so
        // a value that passes over 60, 66, 72 or 78 without landing on it skips that stage.
        if (isComplete) {

            // Этапы, выполняемые по достигнутому значению прогресса
            when (progress) {

                // The async steps' amounts total exactly 60, so this stage follows the last of
                // them; loadUiAtlases, createFonts and openNextScreen each end with advanceSmall,
                // which moves progress on toward the next matched value.
                60 -> loadUiAtlases()

                66 -> createFonts()

                // This must run before step 78, because it assigns menuScreen, which showScreen
                // then receives.
                72 -> openNextScreen()

                // This last stage does not call advanceSmall, so no further stage is triggered
                // from here.
                78 -> MainGame.menuScreen.showScreen()

            }
        }
    }

    /**
     * The amounts added by these steps total 60 (10 five times, then 5 twice). That is the first
     * value advanceStage waits for.
     */
    override fun launchLoading() {

        // Фоновая загрузка данных, каждый шаг увеличивает прогресс
        MainGame.controller.runAsync {

            // Runs first so Setting.SOUND is loaded before loadSoundEffects checks it.
            loadPlayerProfile()

            initAds()

            loadMenuMusic()

            loadSoundEffects()

            initBilling()

            initServices()

            // Last async step; it updates dailyChecker, whose isNew and isError flags
            // openNextScreen reads at stage 72.
            checkDailyReward()

        }
    }

    // Создание хранилищ и чтение из них сохранённых значений
    private fun loadPlayerProfile() {

        // The five stores are created before any loader below, since each loader reads from one of
        // them; the same enum name can be a key in several stores, for example a LevelKey name
        // holds its state in accesses and its best time in preferences.
        MainGame
                .run {
                    settings = SaveManager(SaveKey.SETTINGS)

                    preferences = SaveManager(SaveKey.PREFERENCES)

                    accesses = SaveManager(SaveKey.ACCESSES)

                    powerUps = SaveManager(SaveKey.POWER_UPS)

                    statistics = SaveManager(SaveKey.STATISTICS) }

        // Every loader passes the current in-memory value as the default, so a key absent from
        // storage leaves that value unchanged.
        Setting.values().forEach {
            setting ->

            loadSetting(setting)
        }

        LevelKey.values().forEach {
            levelKey ->

            loadStageState(levelKey)

            loadStageBestTime(levelKey)
        }

        CharacterType.values().forEach {
            characterType ->

            loadClassState(characterType)

            loadClassLevel(characterType)

            loadClassPlayTime(characterType)
        }

        WeaponType.values().forEach {
            weaponType ->

            loadWeaponUnlocks(weaponType)

            loadWeaponLevel(weaponType)

            loadWeaponPlayTime(weaponType)
        }

        PowerUp.values().forEach {
            powerUp ->

            loadPowerUpLevel(powerUp)
        }

        Stat.values().forEach {
            stat ->

            loadStat(stat)
        }

        Product.values().forEach {
            product ->

            loadToggleValue(product)
        }

        // Currency and reward values follow the same rule: each keeps its current MainGame value
        // when nothing is stored under its key.
        MainGame
                .run {
                    coins = preferences.readValue(key = SaveKey.CASH, defaultValue = coins)

                    lootBoxes = preferences.readValue(key = SaveKey.LOOT_BOX, defaultValue = lootBoxes)

                    rewardDay = preferences.readValue(key = SaveKey.REWARD_DAY, defaultValue = rewardDay)

                    rewardDate = preferences.readValue(key = SaveKey.REWARD_CODE, defaultValue = rewardDate)
                }

        // Runs after the Setting and Product loops so its VIP assignments are not replaced by the
        // values those loops read.
        applyInitialVip()

        addProgress(10)
    }

    // Без рекламы включается VIP и сохраняется сразу
    private fun applyInitialVip() {
        MainGame
                .run {
                    // The AD key defaults to true, so a missing key leaves VIP untouched; only a
                    // stored false turns it on.
                    if (!settings.getBoolean(key = "AD", default = true)) {
                        Setting.VIP.enabled = true

                        Product.VIP.isPurchased = true

                        // Writes under Setting.VIP.name and Product.VIP.name, the same keys
                        // loadSetting and loadToggleValue read on the next launch.
                        settings.putBoolean(Setting.VIP.name, true)

                        accesses.putBoolean(Product.VIP.name, true)
                    }
                }
    }

    private fun loadSetting(setting: Setting) {
        setting.run { enabled = MainGame.settings.getBoolean(key = name, default = enabled) }
    }

    private fun loadStageState(levelKey: LevelKey) {
        // The default is the ordinal of the current state, so a level with nothing saved keeps its
        // state when the result goes to setState.
        levelKey.run { setState(MainGame.accesses.getEnumValue(key = name, defaultValue = state().ordinal)) }
    }

    private fun loadStageBestTime(levelKey: LevelKey) {
        levelKey.run { bestTime = MainGame.preferences.getInt(key = name, defaultValue = bestTime) }
    }

    private fun loadClassState(characterType: CharacterType) {
        characterType.run { state = MainGame.accesses.getEnumValue(key = name, defaultValue = state.ordinal) }
    }

    private fun loadClassLevel(characterType: CharacterType) {
        characterType.run { setLevel(MainGame.powerUps.getInt(key = name, defaultValue = level())) }
    }

    private fun loadClassPlayTime(characterType: CharacterType) {
        characterType.run { playTime = MainGame.statistics.getPlayTime(name, playTime) }
    }

    private fun loadWeaponUnlocks(weaponType: WeaponType) {

        // Only indices 1 and 2 of levelUnlocked and evolutionUnlocked are read from storage; index
        // 0 is not touched here.
        for (level in 1..2) {

            weaponType
                    .run {
                        levelUnlocked[level] = MainGame.accesses.getPreEvolved(name, level, levelUnlocked[level])

                        evolutionUnlocked[level] = MainGame.accesses.getEvolved(name, level, evolutionUnlocked[level]) }
        }

    }

    private fun loadWeaponLevel(weaponType: WeaponType) {
        weaponType.run { setLevel(MainGame.powerUps.getInt(key = name, defaultValue = level())) }
    }

    private fun loadWeaponPlayTime(weaponType: WeaponType) {
        weaponType.run { playTime = MainGame.statistics.getPlayTime(name, playTime) }
    }

    private fun loadPowerUpLevel(powerUp: PowerUp) {
        powerUp.run { level = MainGame.powerUps.getInt(key = name, defaultValue = level) }
    }

    private fun loadStat(stat: Stat) {
        stat.run { value = MainGame.statistics.getInt(key = name, defaultValue = value) }
    }

    private fun loadToggleValue(product: Product) {
        product.run { isPurchased = MainGame.accesses.getBoolean(key = name, default = isPurchased) }
    }

    // Создание шрифтов разных размеров, затем с рамками толщиной 1, 2 и 3
    private fun createFonts() {

        // One maker serves every size, and a setBorder call applies to each FontHolder built after
        // it, so the plain sizes must come before the first setBorder and each later group takes
        // the most recent border width.
        val scaler = FontMaker()

        MainGame
                .run {
                    label20Params = FontStyle(FontHolder(scaler, 20))

                    label24Params = FontStyle(FontHolder(scaler, 24))

                    label30Params = FontStyle(FontHolder(scaler, 30))

                    label36Params = FontStyle(FontHolder(scaler, 36))

                    label40Params = FontStyle(FontHolder(scaler, 40))

                    label48Params = FontStyle(FontHolder(scaler, 48))

                    label64Params = FontStyle(FontHolder(scaler, 64))

                    label80Params = FontStyle(FontHolder(scaler, 80))

                    scaler.setBorder(1.0f)

                    label20Border1Params = FontStyle(FontHolder(scaler, 20))

                    label24Border1Params = FontStyle(FontHolder(scaler, 24))

                    scaler.setBorder(2.0f)

                    label24Border2Params = FontStyle(FontHolder(scaler, 24))

                    label32Border2Params = FontStyle(FontHolder(scaler, 32))

                    label40Border2Params = FontStyle(FontHolder(scaler, 40))

                    label48Border2Params = FontStyle(FontHolder(scaler, 48))

                    scaler.setBorder(3.0f)

                    label32Border3Params = FontStyle(FontHolder(scaler, 32))

                    label48Border3Params = FontStyle(FontHolder(scaler, 48))

                    label80Border3Params = FontStyle(FontHolder(scaler, 80))

                    label96Border3Params = FontStyle(FontHolder(scaler, 96))
                }

        // Disposed only after the last FontHolder has been built from it.
        scaler.dispose()

        // Moves progress on from 66 toward 72, where openNextScreen runs.
        advanceSmall()
    }

    private fun initAds() {

        MainGame
                .run {
                    // Uses the context stored by the constructor.
                    controller.initAds(context)
                }

        addProgress(10)
    }

    private fun loadMenuMusic() {

        MainGame.menuMusic = MusicTrack("menu")

        addProgress(10)
    }

    private fun initBilling() {

        MainGame
                .controller
                .initBilling()

        addProgress(10)
    }

    // Загрузка звуков интерфейса; при выключенном звуке они сразу заглушаются
    private fun loadSoundEffects() {

        MainGame
                .run {
                    buttonSound = SoundEffect("button")

                    buttonAlternativeSound = SoundEffect("button_alternative")

                    buttonArrowSound = SoundEffect("button_arrow")

                    cardAppearSound = SoundEffect("card_appear")

                    cardDisappearSound = SoundEffect("card_disappear")

                    downgradeSound = SoundEffect("downgrade")

                    lootBoxOpenSound = SoundEffect("loot_box_open")

                    lootClassSound = SoundEffect("loot_class")

                    lootCoinsSound = SoundEffect("loot_coins")

                    lootEvolutionSound = SoundEffect("loot_evolution")

                    lootUpgradeByChoiceSound = SoundEffect("loot_upgrade_by_choice")

                    playerLaunchSound = SoundEffect("player_launch")

                    switchOffSound = SoundEffect("switch_off")

                    switchOnSound = SoundEffect("switch_on")

                    upgradeSound = SoundEffect("upgrade") }

        // Setting.SOUND was read by loadPlayerProfile earlier in the same async sequence; when it
        // is off, each effect just created is muted.
        if (!Setting.SOUND.enabled) {
            MainGame
                    .run {
                        buttonSound?.mute()

                        buttonAlternativeSound?.mute()

                        buttonArrowSound?.mute()

                        cardDisappearSound?.mute()

                        cardAppearSound?.mute()

                        downgradeSound?.mute()

                        lootBoxOpenSound?.mute()

                        lootClassSound?.mute()

                        lootCoinsSound?.mute()

                        lootEvolutionSound?.mute()

                        lootUpgradeByChoiceSound?.mute()

                        playerLaunchSound?.mute()

                        switchOffSound?.mute()

                        switchOnSound?.mute()

                        upgradeSound?.mute() }
        }

        addProgress(10)
    }

    private fun loadUiAtlases() {

        MainGame
                .run {
                    atlasUIGeneral = TextureAtlas("texture_ui_general.atlas")

                    atlasUIMenu = TextureAtlas("texture_ui_menu.atlas")
                }

        // Moves progress on from 60 toward 66, where createFonts runs.
        advanceSmall()
    }

    private fun checkDailyReward() {

        MainGame
                .dailyChecker
                .update()

        addProgress(5)
    }

    // Выбор первого окна после загрузки
    private fun openNextScreen() {

        MainGame
                .run {
                    // Conditions are checked in order and the first true one wins: on a first
                    // launch with a new daily reward, for example, TUTORIAL is chosen and the
                    // reward popup is not.
                    menuScreen = MenuScreen(
                            popupType =

                                    when {
                                        Setting.FIRST_LAUNCH.enabled ->

                                            PopupType.TUTORIAL

                                        dailyChecker.isNew ->

                                            PopupType.DAILY_REWARD

                                        dailyChecker.isError ->

                                            PopupType.DAILY_ERROR

                                        Setting.RESUME.enabled ->

                                            PopupType.RESUME

                                        else ->

                                            PopupType.MAIN_MENU
                                    })

                    // Created together with the menu, so both exist before stage 78 shows the
                    // menu.
                    stageLoadingScreen = StageLoadingScreen() }

        advanceSmall()
    }

    private fun initServices() {

        MainGame
                .controller
                .initServices()

        addProgress(5)
    }
}
