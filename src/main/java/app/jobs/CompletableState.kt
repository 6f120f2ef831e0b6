/*
 * Write-once result cell that readers can inspect without a lock through the volatile state.
 */
package app.jobs

/** A result completed once: the first makeCompleting sets [state], later calls change nothing. */
class CompletableState {
    @Volatile
    var state: Any? = null
        private set
    private var completed = false

    @Synchronized
    fun makeCompleting(proposed: Any?): Boolean {
        if (completed) return false
        // The flag, not state, records completion, so completing with null still counts.
        completed = true
        state = proposed
        return true
    }
}
