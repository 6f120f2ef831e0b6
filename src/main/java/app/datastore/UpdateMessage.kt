package app.datastore

import app.jobs.CompletableState

/** A data update waiting in the store's actor; [ack] completes with its outcome. */
class UpdateMessage(val ack: CompletableState = CompletableState())
