/*
 * Decorator that forwards each outcome and shuts the executor down in a finally block, so the pool
 * stops even when the wrapped callback throws; shutdown still lets queued tasks finish.
 */
package app.task

import android.graphics.Typeface
import java.util.concurrent.ThreadPoolExecutor
import load.LoadCallback

/** Hands the result on to [callback], then shuts down the loading [executor]. */
class ExecutorLoadCallback(val callback: LoadCallback, val executor: ThreadPoolExecutor) : LoadCallback {
    override fun onLoaded(font: Typeface) {
        try {
            callback.onLoaded(font)
        } finally {
            executor.shutdown()
        }
    }

    override fun onFailed(throwable: Throwable) {
        try {
            callback.onFailed(throwable)
        } finally {
            executor.shutdown()
        }
    }
}
