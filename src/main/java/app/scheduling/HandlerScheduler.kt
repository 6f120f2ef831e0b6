/*
 * Schedules continuation resumptions on an Android Handler: scheduleResumeAfterDelay wraps the
 * continuation in a ResumeRunnable and posts it with postDelayed. It returns a CancelCallback
 * built from this scheduler and that runnable.
 */
package app.scheduling

import android.os.Handler
import app.core.ResumeRunnable
import j2.Continuation

/**
 * Runs resumptions on [handler]'s thread; [invokeImmediately] says a caller already on that thread
 * may run them in place.
 */
class HandlerScheduler(val handler: Handler, val invokeImmediately: Boolean) {
    /** Resumes [continuation] after [delayMillis]; the returned hook, called on cancellation, removes it. */
    fun scheduleResumeAfterDelay(delayMillis: Long, continuation: Continuation): (Throwable?) -> Unit {
        val resume = ResumeRunnable(continuation)
        handler.postDelayed(resume, delayMillis)
        return CancelCallback(0, this, resume)
    }
}
