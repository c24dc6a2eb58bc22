package app.mainthread

import ga.l0_2
import ga.r1_2

/**
 * Sealed, so the only subclasses are those declared in this module.
 */
sealed class MainThreadDispatcher : r1_2(), l0_2
