/*
 * Robolectric tests for the Play Games wrappers, run against the object from
 * PlayGamesService.get(), whose sign-in state, achievements and best scores the tests inspect. The
 * SDK is initialized with the Robolectric application before each test. Tests that need a player
 * call signedIn, and the others call signOut first, so each sets the auth state it relies on.
 * Calls go out as TaskRunner tasks whose result or exception is read directly.
 */
package games.sdk

import android.app.Application
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.games.internal.PlayGamesService
import gamesapi.AuthState
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GamesSdkTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val service = PlayGamesService.get()

    @Before
    fun start() {
        // This runs before every test, so initialize is called repeatedly;
        // initializeKeepsTheFirstApplication shows that later calls keep the first application.
        PlayGamesSdkInit.initialize(app)
    }

    private fun signedIn(): AuthStates {
        val auth = AuthStates(ServiceProvider.getService(app), TaskRunner.create(app))
        assertEquals(AuthState.AUTHENTICATED, auth.requestAuthState().result)
        return auth
    }

    @Test
    fun initializeKeepsTheFirstApplication() {
        val first = PlayGamesSdkInit.getApplication()
        PlayGamesSdkInit.initialize(Application())
        assertSame(first, PlayGamesSdkInit.getApplication())
    }

    @Test
    fun silentCheckFindsThePlayerOnlyAfterSignIn() {
        service.signOut()
        val auth = AuthStates(ServiceProvider.getService(app), TaskRunner.create(app))
        // checkAuthState is the silent check. After signOut it reports NOT_AUTHENTICATED, and it
        // reports AUTHENTICATED only once requestAuthState has signed in.
        assertEquals(AuthState.NOT_AUTHENTICATED, auth.checkAuthState().result)
        assertEquals(AuthState.AUTHENTICATED, auth.requestAuthState().result)
        assertEquals(AuthState.AUTHENTICATED, auth.checkAuthState().result)
    }

    @Test
    fun achievementCallsReachTheServiceOnlyWhileSignedIn() {
        signedIn()
        val achievements = IntentProxy(TaskRunner.create(app))
        achievements.unlock("ach_unlock")
        achievements.increment("ach_steps", 3)
        achievements.increment("ach_steps", 4)
        assertTrue(service.isUnlocked("ach_unlock"))
        // Increments add up (3 + 4 = 7) rather than the later one replacing the earlier.
        assertEquals(7, service.getSteps("ach_steps"))
        assertEquals(PlayGamesService.ACTION_SHOW_ACHIEVEMENTS, achievements.getAchievementsIntent().result.action)

        service.signOut()
        // While signed out, unlock is expected to be dropped without an error. The intent task is
        // expected to fail with an ApiException carrying SIGN_IN_REQUIRED.
        achievements.unlock("ach_signed_out")
        assertFalse(service.isUnlocked("ach_signed_out"))
        val refused = achievements.getAchievementsIntent().exception as ApiException
        assertEquals(Status.SIGN_IN_REQUIRED, refused.status.statusCode)
    }

    @Test
    fun leaderboardKeepsTheBestScoreAndShowsTheBoard() {
        signedIn()
        val runner = TaskRunner.create(app)
        assertEquals(true, runner.execute(ForwardTimedOp("board", 500L)).result)
        // A score lower than the best reports false and leaves the best at 500.
        assertEquals(false, runner.execute(ForwardTimedOp("board", 300L)).result)
        assertEquals(500L, service.getBestScore("board"))
        val intent = runner.execute(ForwardPagedOp("board", -1, -1)).result as Intent
        assertEquals("board", intent.getStringExtra(PlayGamesService.EXTRA_LEADERBOARD_ID))
    }

    @Test
    fun clientOptionsAlwaysUseVersionNineAndCompareByValue() {
        val a = ClientOptions.builder().setProtocolVersion(3).setPackageName("p").build()
        val b = ClientOptions.builder().setPackageName("p").build()
        assertEquals(9, a.protocolVersion)
        // a asked for version 3 and b asked for none, yet both report 9 and compare equal, so only
        // the package name tells these options apart.
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        assertNotEquals(a, ClientOptions.builder().setPackageName("q").build())
    }

    @Test
    fun atomicSwapSucceedsOnlyFromTheExpectedValue() {
        val ref = AtomicReference<Any>("a")
        assertTrue(AtomicHelper.compareAndSetOrRetry(ref, "a", "b"))
        // The value is now "b", so the swap that expects "a" returns false and leaves "b" in
        // place.
        assertFalse(AtomicHelper.compareAndSetOrRetry(ref, "a", "c"))
        assertEquals("b", ref.get())
    }
}
