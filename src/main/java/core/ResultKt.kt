/*
 * Builds Failure values and rethrows the exception a Failure holds.
 */
package core

internal fun createFailure(exception: Throwable): Any =
    Result.Failure(exception)

fun throwOnFailure(result: Any?) {
    if (result is Result.Failure) throw result.exception
}
