package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/** Builds a main-thread [Handler] and the main-thread dispatcher on top of it. */
object MainHandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    /** Main-thread dispatcher, or `null` when creating it fails. */
    val mainDispatcher: MainThreadDispatcher? = runCatching {
        // Any exception from reflective handler creation leaves this null rather than failing
        // object initialization.
        HandlerContext(createHandler(Looper.getMainLooper(), async = true))
    }.getOrNull()

    /**
     * Creates a Handler on [looper]. When [async] is set, an asynchronous one is made via
     * createAsync on API 28+, else via the hidden constructor, falling back to a plain Handler.
     */
    fun createHandler(looper: Looper, async: Boolean): Handler {
        // A synchronous handler needs no reflection, so the plain constructor is used.
        if (!async) return Handler(looper)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A reflection failure here propagates to the caller; only the pre-28 path falls back.
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, looper) as Handler
        } else {
            val ctor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType,
                )
            } catch (_: NoSuchMethodException) {
                // Without the hidden three-argument constructor the handler is synchronous, so
                // async is not guaranteed on this path.
                return Handler(looper)
            }
            // Null callback and true select an asynchronous handler on the given looper.
            return ctor.newInstance(looper, null, true)
        }
    }
}
