package app.compat

import android.os.Build
import throwable.compat.ThrowableSuppressor

/**
 * Uses [Throwable.addSuppressed] when the Android SDK level allows it and
 * otherwise falls back to the base implementation.
 */
open class SuppressionCompat : ThrowableSuppressor() {

    /**
     * Adds [exception] to [cause] as a suppressed exception.
     *
     * @param cause The exception that receives the suppressed one.
     * @param exception The exception to suppress.
     */
    override fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed first appeared at Android API 19, so lower levels use the base
        // implementation.
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressedSafely(cause, exception)
        }
    }

    // An unknown SDK level counts as supported.
    private fun isSdkAtLeast(sdkApiLevel: Int): Boolean = SdkInfo.sdkVersion?.let { it >= sdkApiLevel } ?: true

    private object SdkInfo {
        /**
         * Reflection lets this run off Android; any lookup failure, or a level that is not
         * positive, leaves the value null.
         */
        val sdkVersion: Int? = try {
            val buildClazz = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = buildClazz.getField("SDK_INT")
            // The field is static, so it is read with a null receiver.
            val sdk = sdkIntField[null] as? Int
            if (sdk != null && sdk > 0) sdk else null
        } catch (ignored: Throwable) {
            null
        }
    }
}
