/*
 * Hosts the libGDX game as an Android activity and serves as its Platform, connecting game code to
 * in-app billing, Play Games achievements and leaderboards, interstitial and rewarded ads,
 * analytics, string resources and background coroutines. onCreate starts GameScreen with this
 * activity as the platform, and the game is then expected to call initBilling, initServices and
 * initAds, which fill the nullable SDK fields that later calls rely on. Setting.VIP.enabled is the
 * shared switch: when it is on, ads are never built and every show or reward path skips straight
 * to its result. Billing callbacks update the progression enums, persist flags through
 * MainGame.accesses and MainGame.settings, then notify the shop through MenuScreen.onScreen. Ad
 * work is posted to the UI thread with runOnUiThread, and each ad block catches its own exceptions
 * and passes them to logException.
 */
package com.veltetec.magicball

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.PurchaseInfo
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.AsynchronousAndroidAudio
import com.google.android.gms.games.AchievementsClient
import com.google.android.gms.games.AuthenticationResult
import com.google.android.gms.games.GamesSignInClient
import com.google.android.gms.games.LeaderboardsClient
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.rewarded.RewardedAd

import app.game.GameScreen

import app.progression.CharacterType
import app.progression.Product
import app.progression.PurchaseState
import app.progression.Setting
import app.progression.TextKey
import app.progression.WeaponType

import game.screens.BaseScreen
import game.screens.MainGame

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import scenes.MenuScreen

import app.localization.Platform

/**
 * One object fills three roles: the Android entry activity, the game's Platform implementation and
 * the billing handler. Passing this to newBillingProcessor is what routes purchase events back to
 * the callbacks below.
 */
class AndroidLauncher : AndroidApplication(), Platform, BillingProcessor.IBillingHandler {

    /**
     * Stays null until initBilling runs. isBillingAvailable and restoreClassPurchase dereference
     * it with !!, so billing must be initialised before either is reached. onDestroy releases it.
     */
    private var billingProcessor: BillingProcessor? = null
    /**
     * Both Play Games clients stay null until onSignInComplete sees an authenticated result. Every
     * achievement and leaderboard call below uses ?. on them, so before sign-in those calls do
     * nothing and throw no error.
     */
    private var achievementsClient: AchievementsClient? = null
    private var leaderboardsClient: LeaderboardsClient? = null

    /**
     * Chooses the test ad unit ids in the three create methods. Nothing in this class assigns it,
     * so the production ids from resources are the ones used.
     */
    private var testMode = false

    /**
     * Built once in initAds and reused for every loadAd call on all three ads. It stays null when
     * VIP was enabled at initAds time, and in that case the show paths return before any loadAd is
     * reached.
     */
    private var adRequest: AdRequest? = null
    /**
     * The menu and stage transitions each get their own interstitial with a separate ad unit and
     * listener, so loading or showing one does not disturb the other.
     */
    private var menuInterstitialAd: InterstitialAd? = null
    private var stageInterstitialAd: InterstitialAd? = null
    /**
     * Created only by createRewardedAd, which runs only when initAds runs with VIP off.
     * isRewardedAdReady and showRewardedOnUi test VIP before they dereference it.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * Set in initSignIn. Both the silent isAuthenticated check and the explicit signIn send their
     * result to onSignInComplete.
     */
    private var signInClient: GamesSignInClient? = null

    private var firebaseAnalytics: FirebaseAnalytics? = null


    /**
     * The license key comes from the key_RSA string resource. The activity serves as both the
     * context and the IBillingHandler, so purchase, restore and error events come back to this
     * class.
     */
    override fun initBilling() {
        billingProcessor = BillingProcessor
            .newBillingProcessor(
                this,
                getString(R.string.key_RSA),
                this
            )
        // onBillingInitialized below is empty, so nothing runs when setup finishes. launchPurchase
        // checks isInitialized itself on each call.
        billingProcessor?.initialize()
    }


    /**
     * errorCode and error are ignored. The only effect is asking the currently shown shop, if
     * there is one (shownShop() may be null), to display its failure state.
     */
    override fun onBillingError(errorCode: Int, error: Throwable?) = MenuScreen.onScreen { shownShop()?.showPurchaseFailed() }


    /**
     * Rebuilds purchased entitlements from the billing library's records. Each Product is checked
     * for a matching character class, and VIP is then granted separately. The early return keeps
     * the !! calls in restoreClassPurchase from running before initBilling.
     */
    override fun onPurchaseHistoryRestored() {
        if (billingProcessor == null) {
            return
        }
        // Both arrays are taken once, so each product's lookup scans the same CharacterType list
        // instead of calling values() again.
        val productArray = Product.values()
        val progressionArray = CharacterType.values()

        // Every product goes through restoreClassPurchase, coin and VIP products included. Only
        // products whose id equals some character's pathTexture lead to a grant.
        for (product in productArray) {
            restoreClassPurchase(progressionArray, product)
        }
        // VIP is checked apart from the loop because it maps to a setting rather than a character
        // class. grantVipStatus sets and persists flags that are already true without harm, so a
        // repeat restore leaves the same state.
        if (billingProcessor!!.isPurchased(Product.VIP.id)) {
            grantVipStatus(Product.VIP)
        }
    }


    /**
     * Order matters only in that initSignIn starts an asynchronous authentication check. Metrica
     * and Firebase are set up synchronously before it.
     */
    override fun initServices() {
        initMetrica()
        initFirebase()
        initSignIn()
    }


    /**
     * Explicit sign-in. Completion is asynchronous, and a successful result goes through the same
     * onSignInComplete path as the silent check, creating the clients.
     */
    private fun signIn() {
        signInClient?.signIn()?.addOnCompleteListener { onSignInComplete(it) }
    }


    /**
     * Reports whether a rewarded ad can be shown right now, starting a load on the side when it
     * cannot. Example: VIP off, ad not loaded, rewardedRequested false gives a return of false and
     * a loadRewardedAd call. A second call before that load reports back returns false again
     * without another request, because the flag is now true.
     */
    override fun isRewardedAdReady(): Boolean {
        // VIP counts as always ready, and the || style short-circuit keeps rewardedAd from being
        // touched when ads were never created.
        val ready = if (Setting.VIP.enabled) true else rewardedAd!!.isLoaded()
        if (!ready && !rewardedRequested) {
            loadRewardedAd()
        }
        return ready
    }

    /**
     * True from the moment loadAd is issued until a load or dismissal callback clears it. It keeps
     * isRewardedAdReady from stacking duplicate requests on the same ad.
     */
    private var rewardedRequested = false


    /**
     * Must run before any show or load method when VIP is off, since those dereference the ad
     * objects with !!. With VIP on at this point, no ad object, request or SDK initialisation is
     * created at all.
     */
    override fun initAds(context: GameScreen) {
        if (Setting.VIP.enabled) {
            return
        }
        // The completion callback does nothing, so the loads started below are not held back until
        // the SDK reports ready.
        MobileAds.initialize(this) { onAdsInitialized() }
        // The shared request has to exist before the create methods run, because each of them
        // starts a load that passes adRequest!!.
        adRequest = AdRequest.Builder().build()
        // Each create call also starts the first load, so all three ads begin fetching as soon as
        // initAds runs.
        createMenuInterstitial(context)
        createStageInterstitial(context)
        createRewardedAd()
    }

    /**
     * Intentionally empty completion target for MobileAds.initialize.
     */
    private fun onAdsInitialized() {}


    /**
     * Ad SDK calls and the screen switch are posted to the Android UI thread. The actual work
     * happens in showMenuInterstitialOnUi.
     */
    override fun showMenuInterstitial(context: GameScreen) {
        runOnUiThread { showMenuInterstitialOnUi(context) }
    }

    /**
     * Moves the game to the menu loading screen, putting the menu interstitial in between when one
     * is ready. When no ad is loaded, the screen switches at once and LoadMenuAdAction is invoked
     * right after the switch, so the transition never waits for an ad.
     */
    private fun showMenuInterstitialOnUi(context: GameScreen) {
        try {
            // Clearing the input processor stops touches from reaching the outgoing screen while
            // the ad or transition runs. It is cleared before any branch, so all three outcomes
            // start without input.
            Gdx.input.inputProcessor = null
            when {
                // VIP users skip the ad and switch directly, without the follow-up action.
                Setting.VIP.enabled -> switchScreen(context, MainGame.menuLoadingScreen)
                // When the ad is shown, the screen switch is left to the listener installed by
                // setMenuInterstitialListener, which performs the same switch plus
                // LoadMenuAdAction.
                menuInterstitialAd!!.isLoaded() -> menuInterstitialAd!!.show()
                else -> switchScreenThenCall(
                    context,
                    MainGame.menuLoadingScreen,
                    LoadMenuAdAction(this, context))
            }
        } catch (exception: Exception) {
            logException(exception)
        }
    }

    /**
     * Public so other code, such as the follow-up action, can request the next menu ad. The
     * listener is reinstalled before each load so its callback closes over the current GameScreen.
     */
    fun startLoadMenuInterstitial(context: GameScreen) {
        runOnUiThread {
            try {
                // This has to precede loadAd so that events from this load reach a listener that
                // knows the context to switch.
                setMenuInterstitialListener(context)
                menuInterstitialAd!!.loadAd(adRequest!!)
            } catch (exception: Exception) {
                logException(exception)
            }
        }
    }

    /**
     * Wraps the transition in an InterstitialListener. Whichever ad event fires that callback
     * performs the same switch-then-action pair as the no-ad branch, so both paths end on the menu
     * loading screen.
     */
    private fun setMenuInterstitialListener(context: GameScreen) {
        setInterstitialListener(menuInterstitialAd!!,
            {
                // this here is the launcher, because the lambda has no receiver, so
                // LoadMenuAdAction gets the activity and the GameScreen.
                switchScreenThenCall(
                    context,
                    MainGame.menuLoadingScreen,
                    LoadMenuAdAction(this, context))
            })
    }

    /**
     * Builds the menu interstitial and picks the test or production unit id from testMode. It must
     * finish before startLoadMenuInterstitial, whose posted block dereferences menuInterstitialAd
     * with !!.
     */
    private fun createMenuInterstitial(context: GameScreen) {
        try {
            menuInterstitialAd = InterstitialAd(this)
            menuInterstitialAd?.let {
                it.setAdUnitId(
                    if (testMode) getString(
                        R.string.test_interstitial_ad_id
                    ) else getString(R.string.menu_interstitial_ad_id)
                )
            }
            // The load is posted to the UI thread, so it runs after this method returns.
            // Exceptions thrown inside it are caught there, not by the catch below.
            startLoadMenuInterstitial(context)
        } catch (exception: Exception) {
            logException(exception)
        }
    }

    /**
     * Same UI-thread hop as the menu variant, aimed at the stage loading screen.
     */
    override fun showStageInterstitial(context: GameScreen) {
        runOnUiThread { showStageInterstitialOnUi(context) }
    }

    /**
     * Mirrors showMenuInterstitialOnUi with the stage ad, MainGame.stageLoadingScreen and
     * LoadStageAdAction. Keep the two in step when changing transition behaviour.
     */
    private fun showStageInterstitialOnUi(context: GameScreen) {
        try {
            Gdx.input.inputProcessor = null
            when {
                Setting.VIP.enabled -> switchScreen(context, MainGame.stageLoadingScreen)
                // When the ad is shown, the switch to the stage loading screen comes from the
                // listener set in startLoadStageInterstitial, not from here.
                stageInterstitialAd!!.isLoaded() -> stageInterstitialAd!!.show()
                else -> switchScreenThenCall(
                    context,
                    MainGame.stageLoadingScreen,
                    LoadStageAdAction(this, context))
            }
        } catch (exception: Exception) {
            logException(exception)
        }
    }

    /**
     * Public counterpart of startLoadMenuInterstitial for the stage ad. It reinstalls the listener
     * with the given context before every load.
     */
    fun startLoadStageInterstitial(context: GameScreen) {
        runOnUiThread {
            try {
                setStageInterstitialListener(context)
                stageInterstitialAd!!.loadAd(adRequest!!)
            } catch (exception: Exception) {
                logException(exception)
            }
        }
    }

    /**
     * The listener's callback switches to the stage loading screen and then runs
     * LoadStageAdAction, the same pair as the no-ad branch of showStageInterstitialOnUi.
     */
    private fun setStageInterstitialListener(context: GameScreen) {
        setInterstitialListener(stageInterstitialAd!!,
            {
                switchScreenThenCall(
                    context,
                    MainGame.stageLoadingScreen,
                    LoadStageAdAction(this, context))
            })
    }

    /**
     * Same construction as createMenuInterstitial but with the stage unit id. The stage ad has to
     * exist before startLoadStageInterstitial's posted block runs.
     */
    private fun createStageInterstitial(context: GameScreen) {
        try {
            stageInterstitialAd = InterstitialAd(this)
            stageInterstitialAd?.let {
                it.setAdUnitId(
                    if (testMode)
                        getString(R.string.test_interstitial_ad_id)
                    else
                        getString(R.string.stage_interstitial_ad_id)
                )
            }
            startLoadStageInterstitial(context)
        } catch (exception: Exception) {
            logException(exception)
        }
    }


    /**
     * receiveReward is called at most once per show request, either directly for VIP or through
     * the reward listener after the ad grants it.
     */
    override fun showRewardedAd(receiveReward: () -> Unit) {
        runOnUiThread { showRewardedOnUi(receiveReward) }
    }

    /**
     * With VIP off and no loaded ad, neither branch matches and receiveReward is never called.
     * Callers are expected to check isRewardedAdReady first.
     */
    private fun showRewardedOnUi(receiveReward: () -> Unit) {
        try {
            when {
                // VIP users get the reward immediately, and no ad object is touched.
                Setting.VIP.enabled -> receiveReward()
                // The reward listener replaces the load listener installed by loadRewardedAd, so
                // it must be set before show() for the reward and dismissal events to reach this
                // receiveReward.
                rewardedAd!!.isLoaded() -> {
                    setRewardedRewardListener(receiveReward)
                    rewardedAd!!.show()
                }
            }
        } catch (exception: Exception) {
            logException(exception)
        }
    }

    /**
     * Installs the load listener and then requests a new rewarded ad on the UI thread. Both shared
     * fields are dereferenced with !!, so this needs initAds to have run with VIP off.
     */
    private fun loadRewardedAd() {
        runOnUiThread {
            try {
                setRewardedLoadListener()
                rewardedAd!!.loadAd(adRequest!!)
                // Set only after loadAd returns without throwing. A failed request leaves the flag
                // false, so the next readiness check tries again.
                rewardedRequested = true
            } catch (exception: Exception) {
                logException(exception)
            }
        }
    }

    /**
     * The three callbacks are, in order, reward delivery, a reload once the ad goes away, and
     * clearing rewardedRequested. The reload reinstalls the load listener, so the cycle is reward
     * listener during a show, then load listener while fetching.
     */
    private fun setRewardedRewardListener(receiveReward: () -> Unit) {
        // Because the dismissal callback calls loadRewardedAd, a new ad is fetched right after
        // each shown one, and the flag is set again for it.
        setRewardedListener(rewardedAd!!, receiveReward, { loadRewardedAd() }, {
            rewardedRequested = false
        })
    }

    /**
     * The single callback clears rewardedRequested, so the next isRewardedAdReady call either sees
     * a loaded ad or is allowed to request again.
     */
    private fun setRewardedLoadListener() {
        setLoadListener(rewardedAd!!) { rewardedRequested = false }
    }

    /**
     * Builds the rewarded ad with the test or production unit id, then starts its first load.
     */
    private fun createRewardedAd() {
        try {
            rewardedAd = RewardedAd(this)
            rewardedAd?.let {
                it.setAdUnitId(
                    if (testMode)
                        getString(R.string.test_rewarded_ad_id)
                    else
                        getString(R.string.rewarded_ad_id)
                )
            }
            // The first load goes through loadRewardedAd, so rewardedRequested is already true
            // when the game first asks isRewardedAdReady.
            loadRewardedAd()
        } catch (exception: Exception) {
            logException(exception)
        }
    }

    /**
     * Assigns the GameScreen's screen property. Every transition in this class goes through here.
     */
    private fun switchScreen(context: GameScreen, screen: BaseScreen) {
        context.screen = screen
    }

    /**
     * The callback runs synchronously after the assignment, so whatever it does already sees the
     * new screen in place.
     */
    private fun switchScreenThenCall(context: GameScreen, screen: BaseScreen, onShown: () -> Unit) {
        switchScreen(context, screen)
        onShown()
    }

    /**
     * Each call installs a new InterstitialListener wrapping the lambda, and this is how the
     * start-load methods refresh the captured GameScreen.
     */
    private fun setInterstitialListener(ad: InterstitialAd, listener: () -> Unit) {
        ad.setInterstitialAdEventListener(InterstitialListener(listener))
    }

    /**
     * Used only while a rewarded ad is about to be shown. RewardedCallbacks receives the three
     * lambdas in the order given here.
     */
    private fun setRewardedListener(
        ad: RewardedAd, onReward: () -> Unit,
        onDismissed: () -> Unit, onLoadResult: () -> Unit
    ) {
        ad.setRewardedAdEventListener(
            RewardedCallbacks(onReward, onDismissed, onLoadResult)
        )
    }

    /**
     * Used while a rewarded ad is loading. It is set again on every loadRewardedAd call.
     */
    private fun setLoadListener(ad: RewardedAd, listener: () -> Unit) {
        ad.setRewardedAdEventListener(RewardedLoadListener(listener))
    }

    /**
     * The API key is read from resources. Activity auto-tracking is enabled on the Application
     * object, so it covers activity lifecycles across the whole app.
     */
    private fun initMetrica() {
        val config =
            YandexMetricaConfig.newConfigBuilder(getString(R.string.app_metrica_api_key)).build()
        YandexMetrica.activate(this, config)
        YandexMetrica.enableActivityAutoTracking(application)
    }

    /**
     * The analytics instance is fetched after initializeApp, because getInstance relies on the
     * default Firebase app being set up.
     */
    private fun initFirebase() {
        FirebaseApp.initializeApp(context)
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * The SDK is initialised before the sign-in client is obtained. The silent isAuthenticated
     * check then creates the clients if the player is already signed in.
     */
    private fun initSignIn() {
        PlayGamesSdk.initialize(this)
        signInClient = PlayGames.getGamesSignInClient(this)
        // This result arrives asynchronously, so achievement and score calls made before it
        // completes are dropped by the ?. on null clients.
        signInClient?.isAuthenticated()?.addOnCompleteListener { onSignInComplete(it) }
    }

    /**
     * Creates the achievement and leaderboard clients only when the task succeeded and the player
     * is authenticated. It is called from both the silent check and explicit signIn, and a repeat
     * call just fetches fresh clients.
     */
    private fun onSignInComplete(isAuthenticatedTask: Task<AuthenticationResult>) {
        if (!isAuthenticatedTask.isSuccessful) {
            return
        }
        // result is read only after isSuccessful is confirmed, because a failed task has no result
        // to read.
        if (!isAuthenticatedTask.result.isAuthenticated) {
            return
        }

        initAchievementsClient()
        initLeaderboardsClient()
    }

    /**
     * Triggers sign-in, pushes the locally earned evolution achievements, then opens the
     * achievements UI with request code 9003.
     */
    override fun showAchievements() {
        // signIn completes asynchronously, so the client used a few lines below is whatever exists
        // at this moment, and it may still be null on a first call.
        signIn()
        submitUnlockedAchievements()
        // The intent is launched only on success. With a null client, nothing is shown.
        achievementsClient?.achievementsIntent
            ?.addOnSuccessListener {
                startActivityForResult(
                    it,
                    9003
                )
            }
    }

    /**
     * TextKey is turned into the Play Games achievement id through getText. steps is passed
     * through unchanged.
     */
    override fun incrementAchievement(id: TextKey, steps: Int) {
        achievementsClient?.increment(getText(id), steps
        )
    }

    /**
     * Same id lookup as incrementAchievement. Without a signed-in client, this does nothing.
     */
    override fun unlockAchievement(id: TextKey) {
        achievementsClient?.unlock(getText(id))
    }

    private fun initAchievementsClient() {
        achievementsClient = PlayGames.getAchievementsClient(this)
    }

    /**
     * Signs in, then requests the leaderboard for the id that getText resolves from the key and
     * opens it with request code 9004. The same asynchronous sign-in timing applies as in
     * showAchievements.
     */
    override fun showLeaderboards(id: TextKey) {
        signIn()
        leaderboardsClient?.getLeaderboardIntent(getText(id))
            ?.addOnSuccessListener {
                startActivityForResult(
                    it,
                    9004
                )
            }
    }

    /**
     * The score goes to the leaderboard whose id getText returns for the key. It is dropped when
     * no client exists yet.
     */
    override fun submitScore(id: TextKey, score: Long) {
        leaderboardsClient?.submitScore(getText(id), score)
    }

    private fun initLeaderboardsClient() {
        leaderboardsClient = PlayGames.getLeaderboardsClient(this)
    }


    /**
     * Starts the billing purchase flow for a product id. Results come back through
     * onProductPurchased or onBillingError.
     */
    override fun launchPurchase(id: String) {
        try {
            // The availability check stops purchase from being called on an uninitialised
            // processor. Exceptions, including the !! inside isBillingAvailable when initBilling
            // never ran, go to logException.
            if (isBillingAvailable()) {
                billingProcessor?.purchase(this, id)
            }
        } catch (exception: Exception) {
            logException(exception)
        }
    }

    /**
     * Dispatches a completed purchase by product id. Ids not listed here match no branch and are
     * ignored, and info is not read.
     */
    override fun onProductPurchased(productId: String, info: PurchaseInfo?) {
        when (productId) {
            // VIP is not consumed. It stays owned, which is what lets onPurchaseHistoryRestored
            // grant it again later.
            Product.VIP.id -> grantVipStatus(Product.VIP)

            // Each coin pack goes through consumption with its fixed coin amount. Example: the
            // COINS_4500 id leads to consumePurchaseAsync with GameCallback(4500).
            Product.COINS_2000.id -> awardCoins(productId, 2000)
            Product.COINS_4500.id -> awardCoins(productId, 4500)
            Product.COINS_10000.id -> awardCoins(productId, 10000)
            Product.COINS_22000.id -> awardCoins(productId, 22000)
            Product.COINS_48000.id -> awardCoins(productId, 48000)

            // Class products unlock the character paired with them here. This pairing is separate
            // from the pathTexture match used during restore.
            Product.CLASS_NOVICE.id ->
                applyClassPurchase(Product.CLASS_NOVICE, CharacterType.NOVICE)
            Product.CLASS_WARRIOR.id ->
                applyClassPurchase(Product.CLASS_WARRIOR, CharacterType.WARRIOR)
            Product.CLASS_HUNTER.id ->
                applyClassPurchase(Product.CLASS_HUNTER, CharacterType.HUNTER)
            Product.CLASS_DRUID.id ->
                applyClassPurchase(Product.CLASS_DRUID, CharacterType.DRUID)
            Product.CLASS_VAMPIRE.id ->
                applyClassPurchase(Product.CLASS_VAMPIRE, CharacterType.VAMPIRE)
            Product.CLASS_PYROMANCER.id ->
                applyClassPurchase(Product.CLASS_PYROMANCER, CharacterType.PYROMANCER)
            Product.CLASS_CRYOMANCER.id ->
                applyClassPurchase(Product.CLASS_CRYOMANCER, CharacterType.CRYOMANCER)
            Product.CLASS_WARLOCK.id ->
                applyClassPurchase(Product.CLASS_WARLOCK, CharacterType.WARLOCK)
            Product.CLASS_PALADIN.id ->
                applyClassPurchase(Product.CLASS_PALADIN, CharacterType.PALADIN)
            Product.CLASS_STARGAZER.id ->
                applyClassPurchase(Product.CLASS_STARGAZER, CharacterType.STARGAZER)
        }
    }

    /**
     * Turns VIP on in memory and in storage, then refreshes the menu wallet and shop. From this
     * point on, every ad path in this class short-circuits on Setting.VIP.enabled.
     */
    private fun grantVipStatus(vipProduct: Product) {
        val vipSetting = Setting.VIP
        // The in-memory flag is what the ad methods read, so it takes effect immediately, before
        // the persisted values are reread anywhere.
        vipSetting.enabled = true
        vipProduct.isPurchased = true
        // The setting and the product access are saved under their enum names. The two writes go
        // to different stores, one for settings and one for accesses.
        MainGame.settings.putBoolean(vipSetting.name, true)
        MainGame.accesses.putBoolean(vipProduct.name, true)
        // The two screen updates are separate onScreen calls. Each one affects the menu only if it
        // is the current screen, and the shop only if it is shown.
        MenuScreen.onScreen { getWallet().refreshCoins() }
        MenuScreen.onScreen { shownShop()?.onPurchaseSucceeded() }
    }

    /**
     * The coin amount travels with the consume request. The callback object receives the result,
     * and no coin balance is changed here.
     */
    private fun awardCoins(productId: String, coins: Int) {
        // Consuming the purchase frees the product id to be bought again. With a null processor,
        // nothing is consumed.
        billingProcessor?.consumePurchaseAsync(productId, GameCallback(coins))
    }

    /**
     * Grants a class purchase: it unlocks weapon levels and evolutions 1 and 2, marks the
     * character purchased, persists the product, and adds 4 steps to the weapon's achievement.
     * Restore calls this again, so the 4 steps are added on every restore or purchase event.
     */
    private fun applyClassPurchase(product: Product, characterType: CharacterType) {
        val weaponType = characterType.weapon
        // Indices 1 and 2 are set and index 0 is left untouched. The weapon's flag arrays
        // therefore need at least three entries, or the indexing throws.
        unlockWeaponLevel(weaponType, 1)
        unlockWeaponLevel(weaponType, 2)
        // Evolutions use the same indices 1 and 2 as levels. Each helper persists a flag only when
        // it actually changes.
        unlockWeaponEvolution(weaponType, 1)
        unlockWeaponEvolution(weaponType, 2)
        // The character state and its unlock achievement change only the first time. A repeat
        // purchase or restore leaves both alone.
        markItemPurchased(characterType)
        product.isPurchased = true
        MainGame.accesses.putBoolean(product.name, true)
        // This increment is not guarded like markItemPurchased, and with no signed-in client the
        // call does nothing.
        incrementAchievement(
            weaponType.achievementId,
            4
        )
        // The shop success notice is sent on every grant, restores included.
        MenuScreen.onScreen { shownShop()?.onPurchaseSucceeded() }
    }

    /**
     * Flags the character as purchased only once. The saved state and the unlock achievement are
     * written only on the transition into PURCHASED.
     */
    private fun markItemPurchased(characterType: CharacterType) {
        // The guard makes repeat calls from restore and purchase cost nothing, and keeps the
        // achievement from being unlocked twice.
        if (characterType.state != PurchaseState.PURCHASED) {
            characterType.state = PurchaseState.PURCHASED
            MainGame.accesses.save(
                characterType.name,
                characterType.state
            )
            unlockAchievement(characterType.achievement)
        }
    }

    /**
     * Intentionally empty: launchPurchase checks billing readiness itself on each call.
     */
    override fun onBillingInitialized() {}

    /**
     * Sets one level flag and persists it under the weapon name and index. It writes only when the
     * flag was false, so repeated grants do no extra storage writes.
     */
    private fun unlockWeaponLevel(weapon: WeaponType, index: Int) {
        // index must be within levelUnlocked's bounds. Out-of-range values throw instead of being
        // ignored.
        if (!weapon.levelUnlocked[index]) {
            weapon.levelUnlocked[index] = true
            MainGame.accesses.putPreEvolved(weapon.name, index, true)
        }
    }

    /**
     * Same pattern as unlockWeaponLevel for evolution flags, persisted through putEvolved instead
     * of putPreEvolved.
     */
    private fun unlockWeaponEvolution(weapon: WeaponType, index: Int) {
        if (!weapon.evolutionUnlocked[index]) {
            weapon.evolutionUnlocked[index] = true
            MainGame.accesses.putEvolved(weapon.name, index, true)
        }
    }

    /**
     * Re-grants one class product if the billing library reports it owned. The matching character
     * is the one whose pathTexture equals the product id.
     */
    private fun restoreClassPurchase(
        progressionArray: Array<CharacterType>,
        product: Product
    ) {
        if (billingProcessor!!.isPurchased(product.id)
        ) {
            val progression =
                progressionArray.firstOrNull { it.pathTexture == product.id } ?: return
            applyClassPurchase(product, progression)
        }
    }

    /**
     * The service check runs first, and && then skips the processor check when the service is
     * missing. The !! throws if initBilling never ran.
     */
    private fun isBillingAvailable(): Boolean {

        return BillingProcessor.isIabServiceAvailable(this) && billingProcessor!!.isInitialized
    }


    /**
     * The getter returns the same constant on every read.
     */
    override val appVersion: Int
        get() = 40


    /**
     * Only toString() is logged, at debug level under a fixed tag, so the stack trace is lost.
     * Every catch block in this class reports through here.
     */
    override fun logException(exception: Exception) {
        Log.d("EXCEPTION", exception.toString())
    }

    /**
     * Collects weapons whose evolution flags are all true and adds 4 steps to each one's
     * achievement. It runs on every showAchievements call, so steps build up with repeated opens.
     */
    private fun submitUnlockedAchievements() {
        val weapons = ArrayList<WeaponType>()
        for (weapon in WeaponType.values()) {
            // Scans the stage flags; the result is not used.
            var index = 0
            while (index < weapon.levelUnlocked.size) {
                if (!weapon.levelUnlocked[index]) {
                    break
                }
                index++
            }
            // all{} is true for an empty array, so a weapon with no evolution flags also counts as
            // fully evolved.
            if (weapon.evolutionUnlocked.all { it }) {
                weapons += weapon
            }
        }
        // Increments happen only after the scan finishes. With no achievements client, each call
        // does nothing.
        for (weapon in weapons) {
            incrementAchievement(
                weapon.achievementId, 4
            )
        }
    }

    /**
     * Each call creates a new scope on the Default dispatcher. The lambda runs off the UI and
     * render threads, and it is not tied to the activity's lifecycle or cancelled with it.
     */
    override fun runAsync(lambda: suspend () -> Unit) {
        CoroutineScope(Dispatchers.Default).launch { lambda() }
    }

    /**
     * delay suspends without blocking a thread. The lambda then runs on the Default dispatcher in
     * its own unscoped coroutine, so nothing here cancels it.
     */
    override fun scheduleTask(delayMillis: Long, lambda: suspend () -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            delay(delayMillis)
            lambda()
        }
    }


    /**
     * Configures the libGDX backend and starts the game with this activity as the Platform. The
     * configuration has to be complete before initialize consumes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val configuration = AndroidApplicationConfiguration()
        // All motion sensors are turned off, so the backend does not register listeners for them.
        configuration.useAccelerometer = false
        configuration.useCompass = false
        configuration.useGyroscope = false
        configuration.useRotationVectorSensor = false
        // Immersive mode hides the system bars, and the wakelock keeps the screen on while the
        // activity runs.
        configuration.useImmersiveMode = true
        configuration.useWakelock = true
        // GameScreen receives the launcher, which is how game code reaches the billing, ad and
        // service methods above.
        initialize(GameScreen(this), configuration)
    }


    /**
     * The billing connection is released before super.onDestroy, while the activity is still a
     * valid context.
     */
    override fun onDestroy() {
        billingProcessor?.release()
        super.onDestroy()
    }


    /**
     * The override returns the backend's asynchronous audio implementation in place of the default
     * one.
     */
    override fun createAudio(
        context: Context,
        config: AndroidApplicationConfiguration
    ): AsynchronousAndroidAudio {
        return AsynchronousAndroidAudio(context, config)
    }


    /**
     * Maps every TextKey to its string resource. Because when is used as an expression over an
     * enum, adding a TextKey constant without a branch here stops compilation.
     */
    override fun getText(res: TextKey): String {
        return when (res) {
            // These values double as Play Games achievement ids for incrementAchievement and
            // unlockAchievement, so the resource strings must match the ids the service expects.
            TextKey.ACHIEVEMENT_FIRST_BLOOD -> getString(R.string.achievement_first_blood)
            TextKey.ACHIEVEMENT_ULTIMATE_WEAPON -> getString(R.string.achievement_ultimate_weapon)
            TextKey.ACHIEVEMENT_FIRST_STEPS -> getString(R.string.achievement_first_steps)
            TextKey.ACHIEVEMENT_UNSTOPPABLE -> getString(R.string.achievement_unstoppable)
            TextKey.ACHIEVEMENT_RAMPAGE -> getString(R.string.achievement_rampage)
            TextKey.ACHIEVEMENT_LEVEL_CAP -> getString(R.string.achievement_level_cap)
            TextKey.ACHIEVEMENT_NOVICE_SURVIVOR -> getString(R.string.achievement_novice_survivor)
            TextKey.ACHIEVEMENT_WARRIOR_SURVIVOR -> getString(R.string.achievement_warrior_survivor)
            TextKey.ACHIEVEMENT_HUNTER_SURVIVOR -> getString(R.string.achievement_hunter_survivor)
            TextKey.ACHIEVEMENT_DRUID_SURVIVOR -> getString(R.string.achievement_druid_survivor)
            TextKey.ACHIEVEMENT_VAMPIRE_SURVIVOR -> getString(R.string.achievement_vampire_survivor)
            TextKey.ACHIEVEMENT_PYROMANCER_SURVIVOR -> getString(R.string.achievement_pyromancer_survivor)
            TextKey.ACHIEVEMENT_CRYOMANCER_SURVIVOR -> getString(R.string.achievement_cryomancer_survivor)
            TextKey.ACHIEVEMENT_WARLOCK_SURVIVOR -> getString(R.string.achievement_warlock_survivor)
            TextKey.ACHIEVEMENT_PALADIN_SURVIVOR -> getString(R.string.achievement_paladin_survivor)
            TextKey.ACHIEVEMENT_STARGAZER_SURVIVOR -> getString(R.string.achievement_stargazer_survivor)
            TextKey.ACHIEVEMENT_BATTLE_HARDENED -> getString(R.string.achievement_battle_hardened)
            TextKey.ACHIEVEMENT_ZEILILAN -> getString(R.string.achievement_zeililan)
            TextKey.ACHIEVEMENT_WILDA -> getString(R.string.achievement_wilda)
            TextKey.ACHIEVEMENT_OWLONE -> getString(R.string.achievement_owlone)
            TextKey.ACHIEVEMENT_DRUID -> getString(R.string.achievement_druid)
            TextKey.ACHIEVEMENT_VAMPIRE -> getString(R.string.achievement_vampire)
            TextKey.ACHIEVEMENT_PYROMANCER -> getString(R.string.achievement_pyromancer)
            TextKey.ACHIEVEMENT_CRYOMANCER -> getString(R.string.achievement_cryomancer)
            TextKey.ACHIEVEMENT_WARLOCK -> getString(R.string.achievement_warlock)
            TextKey.ACHIEVEMENT_PALADIN -> getString(R.string.achievement_paladin)
            TextKey.ACHIEVEMENT_STARGAZER -> getString(R.string.achievement_stargazer)
            TextKey.ACHIEVEMENT_BOOMERANG -> getString(R.string.achievement_boomerang)
            TextKey.ACHIEVEMENT_BUBBLEGUN -> getString(R.string.achievement_bubblegun)
            TextKey.ACHIEVEMENT_ENERGY_SPHERE -> getString(R.string.achievement_energy_sphere)
            TextKey.ACHIEVEMENT_FIREBALL -> getString(R.string.achievement_fireball)
            TextKey.ACHIEVEMENT_GUARD -> getString(R.string.achievement_guard)
            TextKey.ACHIEVEMENT_ICICLES -> getString(R.string.achievement_icicles)
            TextKey.ACHIEVEMENT_PINE_FURY -> getString(R.string.achievement_pine_fury)
            TextKey.ACHIEVEMENT_SHIELD -> getString(R.string.achievement_shield)
            TextKey.ACHIEVEMENT_TAIL -> getString(R.string.achievement_tail)
            TextKey.ACHIEVEMENT_GRIMOIRE -> getString(R.string.achievement_grimoire)
            TextKey.FONT_SYMBOLS -> getString(R.string.font_symbols)
            TextKey.FONT_NUMBERS -> getString(R.string.font_numbers)
            TextKey.FONT_LETTERS -> getString(R.string.font_letters)
            TextKey.FONT -> getString(R.string.font)
            // The leaderboard ids used by showLeaderboards and submitScore come from these
            // resources.
            TextKey.LEADERBOARD_DESERT -> getString(R.string.leaderboard_desert)
            TextKey.LEADERBOARD_FOREST -> getString(R.string.leaderboard_forest)
            TextKey.LEADERBOARD_WINTER -> getString(R.string.leaderboard_winter)
            TextKey.LEADERBOARD_DESERT_OLD -> getString(R.string.leaderboard_desert_old)
            TextKey.LEADERBOARD_FOREST_OLD -> getString(R.string.leaderboard_forest_old)
            TextKey.LEADERBOARD_WINTER_OLD -> getString(R.string.leaderboard_winter_old)
            TextKey.EMPTY -> getString(R.string.empty)
            // The version resource is a format string filled with a fixed literal, so changing the
            // displayed version means editing this argument.
            TextKey.VERSION -> String.format(getString(R.string.version), "1.2.2")
            TextKey.APP_NAME -> getString(R.string.app_name)
            TextKey.OK -> getString(R.string.ok)
            // Both URLs come from resources, not code, so changing one needs no code change.
            TextKey.GOOGLE_PLAY_URL -> getString(R.string.google_play_url)
            TextKey.SERVER_TIME_URL -> getString(R.string.server_time_url)
            TextKey.PASSIVES -> getString(R.string.passives)
            TextKey.WEAPONS -> getString(R.string.weapons)
            TextKey.CLASSES -> getString(R.string.classes)
            TextKey.SELECT -> getString(R.string.select)
            TextKey.BUY -> getString(R.string.buy)
            TextKey.CLAIM -> getString(R.string.claim)
            TextKey.REVIVE -> getString(R.string.revive)
            TextKey.UNLOCK -> getString(R.string.unlock)
            TextKey.RATE -> getString(R.string.rate)
            TextKey.PLAY -> getString(R.string.play)
            TextKey.GO -> getString(R.string.go)
            TextKey.RESUME -> getString(R.string.resume)
            TextKey.RETRY -> getString(R.string.retry)
            TextKey.GIVE_UP -> getString(R.string.give_up)
            TextKey.YES -> getString(R.string.yes)
            TextKey.NO -> getString(R.string.no)
            TextKey.EXIT -> getString(R.string.exit)
            TextKey.NEXT -> getString(R.string.next)
            TextKey.CANCEL -> getString(R.string.cancel)
            TextKey.BACK -> getString(R.string.back)
            TextKey.SOUND -> getString(R.string.sound)
            TextKey.MUSIC -> getString(R.string.music)
            TextKey.JOYSTICK -> getString(R.string.joystick)
            TextKey.POWER_UP_LEVEL -> getString(R.string.power_up_level)
            TextKey.DAILY_REWARD -> getString(R.string.daily_reward)
            TextKey.DAILY_REWARD_FAILED -> getString(R.string.daily_reward_failed)
            TextKey.CHECKING_INTERNET -> getString(R.string.checking_internet)
            TextKey.CLASS_LOCKED -> getString(R.string.class_locked)
            TextKey.UPGRADE_LOCKED -> getString(R.string.upgrade_locked)
            TextKey.WATCH_ADS_LOOT_BOX -> getString(R.string.watch_ads_loot_box)
            TextKey.WATCH_ADS_GEM -> getString(R.string.watch_ads_gem)
            TextKey.WATCH_ADS_REVIVE -> getString(R.string.watch_ads_revive)
            TextKey.WATCH_ADS_DOUBLE_COIN -> getString(R.string.watch_ads_double_coin)
            TextKey.NOT_ENOUGH_COINS -> getString(R.string.not_enough_coins)
            TextKey.TAP_GIVE_UP -> getString(R.string.tap_give_up)
            TextKey.TAP_REFUSE -> getString(R.string.tap_refuse)
            TextKey.TAP_EXIT -> getString(R.string.tap_exit)
            TextKey.REWARD -> getString(R.string.reward)
            TextKey.SCORE_DETAILS -> getString(R.string.score_details)
            TextKey.SCORE -> getString(R.string.score)
            TextKey.TOTAL_DAMAGE -> getString(R.string.total_damage)
            TextKey.TOTAL_DPS -> getString(R.string.total_dps)
            TextKey.TIME -> getString(R.string.time)
            TextKey.DPS -> getString(R.string.dps)
            TextKey.PLEASE_RATE -> getString(R.string.please_rate)
            TextKey.STATISTICS -> getString(R.string.statistics)
            TextKey.DEVELOPERS -> getString(R.string.developers)
            TextKey.LOADING_GAME -> getString(R.string.loading_game)
            TextKey.GAME_FOUND -> getString(R.string.game_found)
            TextKey.PAUSE -> getString(R.string.pause)
            TextKey.RESULTS -> getString(R.string.results)
            TextKey.TAP -> getString(R.string.tap)
            TextKey.NEW_UPGRADE -> getString(R.string.new_upgrade)
            TextKey.LEVEL -> getString(R.string.level)
            TextKey.LEVEL_SHORT -> getString(R.string.level_short)
            TextKey.EVOLUTION -> getString(R.string.evolution)
            TextKey.SELECT_UPGRADE -> getString(R.string.select_upgrade)
            TextKey.SELECT_EVOLUTION -> getString(R.string.select_evolution)
            TextKey.GEM_TOPAZ -> getString(R.string.gem_topaz)
            TextKey.GEM_SAPPHIRE -> getString(R.string.gem_sapphire)
            TextKey.GEM_EMERALD -> getString(R.string.gem_emerald)
            TextKey.GEM_RUBY -> getString(R.string.gem_ruby)
            TextKey.GEM_DIAMOND -> getString(R.string.gem_diamond)
            TextKey.COINS_TITLE -> getString(R.string.coins_title)
            TextKey.CLASS_NOVICE_TITLE -> getString(R.string.class_novice_title)
            TextKey.CLASS_WARRIOR_TITLE -> getString(R.string.class_warrior_title)
            TextKey.CLASS_HUNTER_TITLE -> getString(R.string.class_hunter_title)
            TextKey.CLASS_DRUID_TITLE -> getString(R.string.class_druid_title)
            TextKey.CLASS_VAMPIRE_TITLE -> getString(R.string.class_vampire_title)
            TextKey.CLASS_PYROMANCER_TITLE -> getString(R.string.class_pyromancer_title)
            TextKey.CLASS_CRYOMANCER_TITLE -> getString(R.string.class_cryomancer_title)
            TextKey.CLASS_WARLOCK_TITLE -> getString(R.string.class_warlock_title)
            TextKey.CLASS_PALADIN_TITLE -> getString(R.string.class_paladin_title)
            TextKey.CLASS_STARGAZER_TITLE -> getString(R.string.class_stargazer_title)
            TextKey.STAGE_DESERT_TITLE -> getString(R.string.stage_desert_title)
            TextKey.STAGE_FOREST_TITLE -> getString(R.string.stage_forest_title)
            TextKey.STAGE_WINTER_TITLE -> getString(R.string.stage_winter_title)
            TextKey.MODE_CLASSIC_TITLE -> getString(R.string.mode_classic_title)
            TextKey.MODE_QUICK_TITLE -> getString(R.string.mode_quick_title)
            TextKey.MODE_ENDLESS_TITLE -> getString(R.string.mode_endless_title)
            TextKey.AMOUNT_TITLE -> getString(R.string.amount_title)
            TextKey.CRIT_TITLE -> getString(R.string.crit_title)
            TextKey.DAMAGE_TITLE -> getString(R.string.damage_title)
            TextKey.DEFENSE_TITLE -> getString(R.string.defense_title)
            TextKey.DURABILITY_TITLE -> getString(R.string.durability_title)
            TextKey.DURATION_TITLE -> getString(R.string.duration_title)
            TextKey.HP_TITLE -> getString(R.string.hp_title)
            TextKey.LENGTH_TITLE -> getString(R.string.length_title)
            TextKey.LIFESTEAL_TITLE -> getString(R.string.lifesteal_title)
            TextKey.PENETRATION_TITLE -> getString(R.string.penetration_title)
            TextKey.PLAYER_SPEED_TITLE -> getString(R.string.player_speed_title)
            TextKey.RANGE_TITLE -> getString(R.string.range_title)
            TextKey.RECHARGE_TITLE -> getString(R.string.recharge_title)
            TextKey.REGENERATION_TITLE -> getString(R.string.regeneration_title)
            TextKey.SIZE_TITLE -> getString(R.string.size_title)
            TextKey.SPEED_TITLE -> getString(R.string.speed_title)
            TextKey.SPREAD_TITLE -> getString(R.string.spread_title)
            TextKey.WEAPON_SPEED_TITLE -> getString(R.string.weapon_speed_title)
            TextKey.XP_TITLE -> getString(R.string.xp_title)
            TextKey.BOOMERANG_TITLE -> getString(R.string.boomerang_title)
            TextKey.WILD_GROWTH_TITLE -> getString(R.string.wild_growth_title)
            TextKey.JUGGLER_TITLE -> getString(R.string.juggler_title)
            TextKey.ICE_SPLIT_TITLE -> getString(R.string.ice_split_title)
            TextKey.BUBBLEGUN_TITLE -> getString(R.string.bubblegun_title)
            TextKey.BUBBLEGUM_TITLE -> getString(R.string.bubblegum_title)
            TextKey.WATERGUN_TITLE -> getString(R.string.watergun_title)
            TextKey.SPRAYER_TITLE -> getString(R.string.sprayer_title)
            TextKey.ENERGY_SPHERE_TITLE -> getString(R.string.energy_sphere_title)
            TextKey.GAMMA_BURST_TITLE -> getString(R.string.gamma_burst_title)
            TextKey.GALAXY_TITLE -> getString(R.string.galaxy_title)
            TextKey.BLACK_HOLE_TITLE -> getString(R.string.black_hole_title)
            TextKey.FIREBALL_TITLE -> getString(R.string.fireball_title)
            TextKey.HELL_FIRE_TITLE -> getString(R.string.hell_fire_title)
            TextKey.DAWN_TITLE -> getString(R.string.dawn_title)
            TextKey.SNAKE_TITLE -> getString(R.string.snake_title)
            TextKey.GUARD_TITLE -> getString(R.string.guard_title)
            TextKey.DEAF_DEFENSE_TITLE -> getString(R.string.deaf_defense_title)
            TextKey.AWAKENING_TITLE -> getString(R.string.awakening_title)
            TextKey.FIRST_PRISM_TITLE -> getString(R.string.first_prism_title)
            TextKey.ICICLES_TITLE -> getString(R.string.icicles_title)
            TextKey.COLD_SNAP_TITLE -> getString(R.string.cold_snap_title)
            TextKey.VAMPIRE_FANGS_TITLE -> getString(R.string.vampire_fangs_title)
            TextKey.FROSTBOLT_TITLE -> getString(R.string.frostbolt_title)
            TextKey.PINE_FURY_TITLE -> getString(R.string.pine_fury_title)
            TextKey.NEUROTOXIN_TITLE -> getString(R.string.neurotoxin_title)
            TextKey.CUTTER_TITLE -> getString(R.string.cutter_title)
            TextKey.TRINITY_TITLE -> getString(R.string.trinity_title)
            TextKey.SHIELD_TITLE -> getString(R.string.shield_title)
            TextKey.BLACKTHORN_TITLE -> getString(R.string.blackthorn_title)
            TextKey.ICE_SHELL_TITLE -> getString(R.string.ice_shell_title)
            TextKey.UROBOROS_TITLE -> getString(R.string.uroboros_title)
            TextKey.TAIL_TITLE -> getString(R.string.tail_title)
            TextKey.SCORPION_TITLE -> getString(R.string.scorpion_title)
            TextKey.FOX_TITLE -> getString(R.string.fox_title)
            TextKey.LIZARD_TITLE -> getString(R.string.lizard_title)
            TextKey.GRIMOIRE_TITLE -> getString(R.string.grimoire_title)
            TextKey.SUMMONER_TITLE -> getString(R.string.summoner_title)
            TextKey.BLOODLUST_TITLE -> getString(R.string.bloodlust_title)
            TextKey.ALPHA_TITLE -> getString(R.string.alpha_title)
            TextKey.COMPASS_TITLE -> getString(R.string.compass_title)
            TextKey.CROWN_TITLE -> getString(R.string.crown_title)
            TextKey.MEDICAL_INSURANCE_TITLE -> getString(R.string.medical_insurance_title)
            TextKey.STARGAZER_HAT_TITLE -> getString(R.string.stargazer_hat_title)
            TextKey.STARGAZER_MANTLE_TITLE -> getString(R.string.stargazer_mantle_title)
            TextKey.LIGHT_ARMOR_TITLE -> getString(R.string.light_armor_title)
            TextKey.RABBIT_FOOT_TITLE -> getString(R.string.rabbit_foot_title)
            TextKey.DIAMOND_RING_TITLE -> getString(R.string.diamond_ring_title)
            TextKey.RUBY_RING_TITLE -> getString(R.string.ruby_ring_title)
            TextKey.SAPPHIRE_RING_TITLE -> getString(R.string.sapphire_ring_title)
            TextKey.AMBER_RING_TITLE -> getString(R.string.amber_ring_title)
            TextKey.EMERALD_RING_TITLE -> getString(R.string.emerald_ring_title)
            TextKey.TOADSTOOL_TITLE -> getString(R.string.toadstool_title)
            TextKey.SNIPER_SCOPE_TITLE -> getString(R.string.sniper_scope_title)
            TextKey.FLASK_TITLE -> getString(R.string.flask_title)
            TextKey.BLIZZARD_STAFF_TITLE -> getString(R.string.blizzard_staff_title)
            TextKey.CURSED_MIRROR_TITLE -> getString(R.string.cursed_mirror_title)
            TextKey.HAND_OF_MIDAS_TITLE -> getString(R.string.hand_of_midas_title)
            TextKey.DOOMSAYER_TITLE -> getString(R.string.doomsayer_title)
            TextKey.RUNE_STONE_TITLE -> getString(R.string.rune_stone_title)
            TextKey.PHILOSOPHERS_STONE_TITLE -> getString(R.string.philosophers_stone_title)
            TextKey.RING_OF_POWER_TITLE -> getString(R.string.ring_of_power_title)
            // Product display names, kept separate from the Product ids used for billing.
            TextKey.PRODUCT_VIP -> getString(R.string.product_vip)
            TextKey.PRODUCT_COINS_2000 -> getString(R.string.product_coins_2000)
            TextKey.PRODUCT_COINS_4500 -> getString(R.string.product_coins_4500)
            TextKey.PRODUCT_COINS_10000 -> getString(R.string.product_coins_10000)
            TextKey.PRODUCT_COINS_22000 -> getString(R.string.product_coins_22000)
            TextKey.PRODUCT_COINS_48000 -> getString(R.string.product_coins_48000)
            TextKey.PRODUCT_NOVICE -> getString(R.string.product_novice)
            TextKey.PRODUCT_WARRIOR -> getString(R.string.product_warrior)
            TextKey.PRODUCT_HUNTER -> getString(R.string.product_hunter)
            TextKey.PRODUCT_DRUID -> getString(R.string.product_druid)
            TextKey.PRODUCT_VAMPIRE -> getString(R.string.product_vampire)
            TextKey.PRODUCT_PYROMANCER -> getString(R.string.product_pyromancer)
            TextKey.PRODUCT_CRYOMANCER -> getString(R.string.product_cryomancer)
            TextKey.PRODUCT_WARLOCK -> getString(R.string.product_warlock)
            TextKey.PRODUCT_PALADIN -> getString(R.string.product_paladin)
            TextKey.PRODUCT_STARGAZER -> getString(R.string.product_stargazer)
            // Purchase result texts, as opposed to the shop calls made from the billing callbacks.
            TextKey.PURCHASE_SUCCESS -> getString(R.string.purchase_success)
            TextKey.PURCHASE_FAIL -> getString(R.string.purchase_fail)
            TextKey.COINS_DESCRIPTION -> getString(R.string.coins_description)
            TextKey.CLASS_NOVICE_DESCRIPTION -> getString(R.string.class_novice_description)
            TextKey.CLASS_WARRIOR_DESCRIPTION -> getString(R.string.class_warrior_description)
            TextKey.CLASS_HUNTER_DESCRIPTION -> getString(R.string.class_hunter_description)
            TextKey.CLASS_DRUID_DESCRIPTION -> getString(R.string.class_druid_description)
            TextKey.CLASS_VAMPIRE_DESCRIPTION -> getString(R.string.class_vampire_description)
            TextKey.CLASS_PYROMANCER_DESCRIPTION -> getString(R.string.class_pyromancer_description)
            TextKey.CLASS_CRYOMANCER_DESCRIPTION -> getString(R.string.class_cryomancer_description)
            TextKey.CLASS_WARLOCK_DESCRIPTION -> getString(R.string.class_warlock_description)
            TextKey.CLASS_PALADIN_DESCRIPTION -> getString(R.string.class_paladin_description)
            TextKey.CLASS_STARGAZER_DESCRIPTION -> getString(R.string.class_stargazer_description)
            TextKey.MODE_CLASSIC_DESCRIPTION -> getString(R.string.mode_classic_description)
            TextKey.MODE_QUICK_DESCRIPTION -> getString(R.string.mode_quick_description)
            TextKey.MODE_ENDLESS_DESCRIPTION -> getString(R.string.mode_endless_description)
            TextKey.POWER_UP_COIN_DESCRIPTION -> getString(R.string.power_up_coin_description)
            TextKey.POWER_UP_CRIT_DESCRIPTION -> getString(R.string.power_up_crit_description)
            TextKey.POWER_UP_DAMAGE_DESCRIPTION -> getString(R.string.power_up_damage_description)
            TextKey.POWER_UP_DEFENSE_DESCRIPTION -> getString(R.string.power_up_defense_description)
            TextKey.POWER_UP_HP_DESCRIPTION -> getString(R.string.power_up_hp_description)
            TextKey.POWER_UP_LUCK_DESCRIPTION -> getString(R.string.power_up_luck_description)
            TextKey.POWER_UP_PLAYER_SPEED_DESCRIPTION -> getString(R.string.power_up_player_speed_description)
            TextKey.POWER_UP_RANGE_DESCRIPTION -> getString(R.string.power_up_range_description)
            TextKey.POWER_UP_RECHARGE_DESCRIPTION -> getString(R.string.power_up_recharge_description)
            TextKey.POWER_UP_REGENERATION_DESCRIPTION -> getString(R.string.power_up_regeneration_description)
            TextKey.POWER_UP_REROLL_DESCRIPTION -> getString(R.string.power_up_reroll_description)
            TextKey.POWER_UP_SIZE_DESCRIPTION -> getString(R.string.power_up_size_description)
            TextKey.POWER_UP_WEAPON_SPEED_DESCRIPTION -> getString(R.string.power_up_weapon_speed_description)
            TextKey.POWER_UP_XP_DESCRIPTION -> getString(R.string.power_up_xp_description)
            TextKey.POWER_UP_LEVEL_DESCRIPTION -> getString(R.string.power_up_level_description)
            TextKey.UPGRADE_CRIT_DESCRIPTION -> getString(R.string.upgrade_crit_description)
            TextKey.UPGRADE_DAMAGE_DESCRIPTION -> getString(R.string.upgrade_damage_description)
            TextKey.UPGRADE_DEFENSE_DESCRIPTION -> getString(R.string.upgrade_defense_description)
            TextKey.UPGRADE_HP_DESCRIPTION -> getString(R.string.upgrade_hp_description)
            TextKey.UPGRADE_PLAYER_SPEED_DESCRIPTION -> getString(R.string.upgrade_player_speed_description)
            TextKey.UPGRADE_RANGE_DESCRIPTION -> getString(R.string.upgrade_range_description)
            TextKey.UPGRADE_RECHARGE_DESCRIPTION -> getString(R.string.upgrade_recharge_description)
            TextKey.UPGRADE_REGENERATION_DESCRIPTION -> getString(R.string.upgrade_regeneration_description)
            TextKey.UPGRADE_SIZE_DESCRIPTION -> getString(R.string.upgrade_size_description)
            TextKey.UPGRADE_WEAPON_SPEED_DESCRIPTION -> getString(R.string.upgrade_weapon_speed_description)
            TextKey.UPGRADE_XP_DESCRIPTION -> getString(R.string.upgrade_xp_description)
            TextKey.BOOMERANG_DESCRIPTION -> getString(R.string.boomerang_description)
            TextKey.WILD_GROWTH_DESCRIPTION -> getString(R.string.wild_growth_description)
            TextKey.JUGGLER_DESCRIPTION -> getString(R.string.juggler_description)
            TextKey.ICE_SPLIT_DESCRIPTION -> getString(R.string.ice_split_description)
            TextKey.BUBBLEGUN_DESCRIPTION -> getString(R.string.bubblegun_description)
            TextKey.BUBBLEGUM_DESCRIPTION -> getString(R.string.bubblegum_description)
            TextKey.WATERGUN_DESCRIPTION -> getString(R.string.watergun_description)
            TextKey.SPRAYER_DESCRIPTION -> getString(R.string.sprayer_description)
            TextKey.ENERGY_SPHERE_DESCRIPTION -> getString(R.string.energy_sphere_description)
            TextKey.GAMMA_BURST_DESCRIPTION -> getString(R.string.gamma_burst_description)
            TextKey.GALAXY_DESCRIPTION -> getString(R.string.galaxy_description)
            TextKey.BLACK_HOLE_DESCRIPTION -> getString(R.string.black_hole_description)
            TextKey.FIREBALL_DESCRIPTION -> getString(R.string.fireball_description)
            TextKey.HELL_FIRE_DESCRIPTION -> getString(R.string.hell_fire_description)
            TextKey.DAWN_DESCRIPTION -> getString(R.string.dawn_description)
            TextKey.SNAKE_DESCRIPTION -> getString(R.string.snake_description)
            TextKey.GUARD_DESCRIPTION -> getString(R.string.guard_description)
            TextKey.DEAF_DEFENSE_DESCRIPTION -> getString(R.string.deaf_defense_description)
            TextKey.AWAKENING_DESCRIPTION -> getString(R.string.awakening_description)
            TextKey.FIRST_PRISM_DESCRIPTION -> getString(R.string.first_prism_description)
            TextKey.ICICLES_DESCRIPTION -> getString(R.string.icicles_description)
            TextKey.COLD_SNAP_DESCRIPTION -> getString(R.string.cold_snap_description)
            TextKey.VAMPIRE_FANGS_DESCRIPTION -> getString(R.string.vampire_fangs_description)
            TextKey.FROSTBOLT_DESCRIPTION -> getString(R.string.frostbolt_description)
            TextKey.PINE_FURY_DESCRIPTION -> getString(R.string.pine_fury_description)
            TextKey.NEUROTOXIN_DESCRIPTION -> getString(R.string.neurotoxin_description)
            TextKey.CUTTER_DESCRIPTION -> getString(R.string.cutter_description)
            TextKey.TRINITY_DESCRIPTION -> getString(R.string.trinity_description)
            TextKey.SHIELD_DESCRIPTION -> getString(R.string.shield_description)
            TextKey.BLACKTHORN_DESCRIPTION -> getString(R.string.blackthorn_description)
            TextKey.ICE_SHELL_DESCRIPTION -> getString(R.string.ice_shell_description)
            TextKey.UROBOROS_DESCRIPTION -> getString(R.string.uroboros_description)
            TextKey.TAIL_DESCRIPTION -> getString(R.string.tail_description)
            TextKey.SCORPION_DESCRIPTION -> getString(R.string.scorpion_description)
            TextKey.FOX_DESCRIPTION -> getString(R.string.fox_description)
            TextKey.LIZARD_DESCRIPTION -> getString(R.string.lizard_description)
            TextKey.GRIMOIRE_DESCRIPTION -> getString(R.string.grimoire_description)
            TextKey.SUMMONER_DESCRIPTION -> getString(R.string.summoner_description)
            TextKey.BLOODLUST_DESCRIPTION -> getString(R.string.bloodlust_description)
            TextKey.ALPHA_DESCRIPTION -> getString(R.string.alpha_description)
            TextKey.COMPASS_DESCRIPTION -> getString(R.string.compass_description)
            TextKey.CROWN_DESCRIPTION -> getString(R.string.crown_description)
            TextKey.MEDICAL_INSURANCE_DESCRIPTION -> getString(R.string.medical_insurance_description)
            TextKey.STARGAZER_HAT_DESCRIPTION -> getString(R.string.stargazer_hat_description)
            TextKey.STARGAZER_MANTLE_DESCRIPTION -> getString(R.string.stargazer_mantle_description)
            TextKey.LIGHT_ARMOR_DESCRIPTION -> getString(R.string.light_armor_description)
            TextKey.RABBIT_FOOT_DESCRIPTION -> getString(R.string.rabbit_foot_description)
            TextKey.DIAMOND_RING_DESCRIPTION -> getString(R.string.diamond_ring_description)
            TextKey.RUBY_RING_DESCRIPTION -> getString(R.string.ruby_ring_description)
            TextKey.SAPPHIRE_RING_DESCRIPTION -> getString(R.string.sapphire_ring_description)
            TextKey.AMBER_RING_DESCRIPTION -> getString(R.string.amber_ring_description)
            TextKey.EMERALD_RING_DESCRIPTION -> getString(R.string.emerald_ring_description)
            TextKey.TOADSTOOL_DESCRIPTION -> getString(R.string.toadstool_description)
            TextKey.SNIPER_SCOPE_DESCRIPTION -> getString(R.string.sniper_scope_description)
            TextKey.FLASK_DESCRIPTION -> getString(R.string.flask_description)
            TextKey.BLIZZARD_STAFF_DESCRIPTION -> getString(R.string.blizzard_staff_description)
            TextKey.CURSED_MIRROR_DESCRIPTION -> getString(R.string.cursed_mirror_description)
            TextKey.HAND_OF_MIDAS_DESCRIPTION -> getString(R.string.hand_of_midas_description)
            TextKey.DOOMSAYER_DESCRIPTION -> getString(R.string.doomsayer_description)
            TextKey.RUNE_STONE_DESCRIPTION -> getString(R.string.rune_stone_description)
            TextKey.PHILOSOPHERS_STONE_DESCRIPTION -> getString(R.string.philosophers_stone_description)
            TextKey.RING_OF_POWER_DESCRIPTION -> getString(R.string.ring_of_power_description)
            TextKey.CLASS_NOVICE_TALENT -> getString(R.string.class_novice_talent)
            TextKey.CLASS_WARRIOR_TALENT -> getString(R.string.class_warrior_talent)
            TextKey.CLASS_HUNTER_TALENT -> getString(R.string.class_hunter_talent)
            TextKey.CLASS_DRUID_TALENT -> getString(R.string.class_druid_talent)
            TextKey.CLASS_VAMPIRE_TALENT -> getString(R.string.class_vampire_talent)
            TextKey.CLASS_PYROMANCER_TALENT -> getString(R.string.class_pyromancer_talent)
            TextKey.CLASS_CRYOMANCER_TALENT -> getString(R.string.class_cryomancer_talent)
            TextKey.CLASS_WARLOCK_TALENT -> getString(R.string.class_warlock_talent)
            TextKey.CLASS_PALADIN_TALENT -> getString(R.string.class_paladin_talent)
            TextKey.CLASS_STARGAZER_TALENT -> getString(R.string.class_stargazer_talent)
            TextKey.AMOUNT_UPGRADE -> getString(R.string.amount_upgrade)
            TextKey.CRIT_UPGRADE -> getString(R.string.crit_upgrade)
            TextKey.DAMAGE_UPGRADE -> getString(R.string.damage_upgrade)
            TextKey.DURABILITY_UPGRADE -> getString(R.string.durability_upgrade)
            TextKey.DURATION_UPGRADE -> getString(R.string.duration_upgrade)
            TextKey.LENGTH_UPGRADE -> getString(R.string.length_upgrade)
            TextKey.PENETRATION_UPGRADE -> getString(R.string.penetration_upgrade)
            TextKey.LIFESTEAL_UPGRADE -> getString(R.string.lifesteal_upgrade)
            TextKey.RANGE_UPGRADE -> getString(R.string.range_upgrade)
            TextKey.RECHARGE_UPGRADE -> getString(R.string.recharge_upgrade)
            TextKey.SIZE_UPGRADE -> getString(R.string.size_upgrade)
            TextKey.SPREAD_UPGRADE -> getString(R.string.spread_upgrade)
            TextKey.WEAPON_SPEED_UPGRADE -> getString(R.string.weapon_speed_upgrade)
            // The tutorial texts map one to one onto numbered resources. A new tutorial step needs
            // both a TextKey constant and a branch here.
            TextKey.TUTORIAL_1 -> getString(R.string.tutorial_1)
            TextKey.TUTORIAL_2 -> getString(R.string.tutorial_2)
            TextKey.TUTORIAL_3 -> getString(R.string.tutorial_3)
            TextKey.TUTORIAL_4 -> getString(R.string.tutorial_4)
            TextKey.TUTORIAL_5 -> getString(R.string.tutorial_5)
            TextKey.TUTORIAL_6 -> getString(R.string.tutorial_6)
            TextKey.TUTORIAL_7 -> getString(R.string.tutorial_7)
            TextKey.TUTORIAL_8 -> getString(R.string.tutorial_8)
            TextKey.TUTORIAL_9 -> getString(R.string.tutorial_9)
            TextKey.TUTORIAL_10 -> getString(R.string.tutorial_10)
            TextKey.TUTORIAL_11 -> getString(R.string.tutorial_11)
        }
    }
}
