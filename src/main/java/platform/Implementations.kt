package platform

import app.compat.SuppressionCompat
import throwable.compat.ThrowableSuppressor

/**
 * The platform's implementations of suppression and of the default random source.
 */
internal val IMPLEMENTATIONS: ThrowableSuppressor = SuppressionCompat()
