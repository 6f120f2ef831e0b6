/*
 * Receive-failure results: the shared failed instance stands for a plain failure, and ClosedResult
 * carries the close cause, which may be null.
 */
package app.support

/** A receive that got nothing; [ClosedResult] is the one from a closed channel. */
open class FailedResult

class ClosedResult(val cause: Throwable?) : FailedResult()

object ChannelResults {
    @JvmField
    val failed = FailedResult()
}
