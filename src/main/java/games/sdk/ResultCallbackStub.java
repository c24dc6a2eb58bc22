package games.sdk;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.games_v2.zzaa;

/**
 * Callback binder that the games service answers a sign-in request on. The answer comes as a
 * direct call (the service is in this process), so no transaction code is handled.
 */
public class ResultCallbackStub extends BinderStub {
    private static final String DESCRIPTOR = "games.sdk.ResultCallback";

    /**
     * The descriptor names this callback type to the binder.
     */
    public ResultCallbackStub() {
        super(DESCRIPTOR);
    }

    /** A callback that has no use for the answer only logs it. */
    public void onResult(Status status, zzaa result) {
        GamesLog.log("ResultCallback", "unhandled result " + status);
    }

    @Override
    protected boolean onRemoteTransact(int code, Parcel data, Parcel reply, int flags) {
        // false: no transaction code is understood. Answers arrive only as direct onResult calls.
        return false;
    }
}
