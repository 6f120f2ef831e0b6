/*
 * Wraps a MessageChannel as an actor inbox: offer returns false once the channel is closed, and
 * close passes the cause to the completion callback built from onComplete.
 */
package app.actors

import app.scheduling.CancelCallback
import app.support.MessageChannel
import app.support.OnCompleteCallback

/**
 * Queues messages for one consumer. When its scope ends ([close]), [onComplete] is told, the queue
 * closes and every message still waiting fails.
 */
class MessageActor(onComplete: OnCompleteCallback) {
    /**
     * Typed as Any, so offer casts it back to MessageChannel on every send.
     */
    val messageQueue: Any = MessageChannel()
    private val completion = CancelCallback(1, onComplete, this)

    fun offer(message: Any): Boolean = (messageQueue as MessageChannel).send(message)

    fun close(cause: Throwable?) = completion.invoke(cause)
}
