package games.sdk;

import android.app.Application;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.internal.v2.resolution.a_2;
import com.google.android.gms.internal.games_v2.zzaa;
import com.google.android.gms.internal.games_v2.zzy;

import api.ApiException;
import gamesapi.AuthState;
import gamesclient.GamesTelemetry;
import tasks.Task;
import tasks.TaskCompletionSource;

/**
 * The games service of the process: sign-in state through the sign-in client, and achievement
 * and leaderboard calls through the connector's ApiClient.
 */
final class GamesServiceImpl implements GamesServiceApi {
    private final GamesApiConnector connector;
    private final ServiceClient signInClient;

    /**
     * A null signInClient means one is made from the connector's options. The telemetry and the
     * resolution helper are not needed: sign-in here never asks for a resolution screen.
     */
    GamesServiceImpl(Application application, GamesTelemetry telemetry, a_2 resolutions,
                     GamesApiConnector connector, ServiceClient signInClient) {
        this.connector = connector;
        // When not given, the sign-in client is built from the connector's options.
        this.signInClient = signInClient != null ? signInClient
                : ServiceFactory.createClient(application, connector.getOptions());
    }

    /** Silent check: the task's result is true when a player is signed in. */
    @Override
    public Task signInSilently() {
        return signIn(false);
    }

    /** Silent check, as an AuthState. */
    @Override
    public Task checkAuthState() {
        return toAuthState(signIn(false));
    }

    /** Signs the player in when needed, as an AuthState. */
    @Override
    public Task requestAuthState() {
        return toAuthState(signIn(true));
    }

    @Override
    public Task execute(PendingApiCall command) {
        TaskCompletionSource source = new TaskCompletionSource();
        // run() is called directly, on the caller's thread, not posted elsewhere.
        new InitRunnable(() -> command.run(connector.getClient()), source).run();
        return source.getTask();
    }

    private Task<Boolean> signIn(boolean interactive) {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        // interactive doubles as forceNew: requestAuthState always opens a fresh connection, while
        // silent checks reuse the kept one.
        Task answer = signInClient.connect(new zzy(interactive), interactive);
        // The connect outcome reaches the source through toAuthResult, not as the task's
        // exception.
        answer.addOnCompleteListener(task -> source.trySetResult(toAuthResult(task).isSuccess()));
        return source.getTask();
    }

    /**
     * A successful task must hold a zzaa; its game run token goes into the success.
     */
    private static AuthResult toAuthResult(Task task) {
        if (task.isSuccessful()) {
            return AuthResult.success(((zzaa) task.getResult()).getGameRunToken());
        }
        Exception error = task.getException();
        // The message may be null; the log then reads "null".
        GamesLog.log("GamesServiceImpl", "not signed in: " + error.getMessage());
        // The service's own status when it refused; any other error becomes INTERNAL_ERROR with
        // its message.
        return AuthResult.failure(error instanceof ApiException ? ((ApiException) error).getStatus()
                : new Status(Status.INTERNAL_ERROR, error.getMessage(), null));
    }

    /**
     * The AuthState task completes only after signedIn does.
     */
    private static Task<AuthState> toAuthState(Task<Boolean> signedIn) {
        TaskCompletionSource<AuthState> source = new TaskCompletionSource<>();
        signedIn.addOnCompleteListener(new AuthStateCompleteListener(source));
        return source.getTask();
    }
}
