/*
 * Kotlin fun interface, so MessageActor can be given a lambda for it.
 */
package app.support

/** Told when an actor's scope ends, with the cause or null. */
fun interface OnCompleteCallback {
    fun invoke(cause: Throwable?)
}
