package games.sdk;

import android.util.Log;

/**
 * Debug log of the games SDK, one tag per component.
 */
final class GamesLog {
    private GamesLog() {
    }

    static void log(String tag, String message) {
        // All components share one logcat tag; the component's tag goes into the message.
        Log.d("GamesSdk", tag + ": " + message);
    }
}
