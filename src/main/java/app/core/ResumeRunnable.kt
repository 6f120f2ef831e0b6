package app.core

import j2.d_2

/** Resumes [continuation] with Unit when run. */
class ResumeRunnable(val continuation: d_2) : Runnable {
    override fun run() {
        continuation.resumeWith(Unit)
    }
}
