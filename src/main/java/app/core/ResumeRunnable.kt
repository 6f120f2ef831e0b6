/*
 * Runnable adapter that lets a Handler resume a continuation with Unit.
 */
package app.core

import j2.Continuation

/** Resumes [continuation] with Unit when run. */
class ResumeRunnable(val continuation: Continuation) : Runnable {
    override fun run() {
        continuation.resumeWith(Unit)
    }
}
