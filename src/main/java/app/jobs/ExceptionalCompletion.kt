package app.jobs

/** The state of a job that completed with [cause]; [handled] says the failure was already handled. */
class ExceptionalCompletion(val cause: Throwable, val handled: Boolean)
