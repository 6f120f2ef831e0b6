/*
 * Runs cleanup when a cancellation or completion signal arrives with an optional cause, choosing
 * the action by kind. Kind 0 removes a pending resume runnable from the scheduler's handler. Any
 * other kind notifies the completion callback and closes the actor's message queue with the cause.
 * It then receives from the closed queue again and again, completing each pending update's ack
 * exceptionally, until a receive produces nothing.
 */
package app.scheduling

import app.actors.MessageActor
import app.core.ResumeRunnable
import app.datastore.UpdateMessage
import app.jobs.ExceptionalCompletion
import app.jobs.Waiter
import app.support.ChannelResults
import app.support.ChannelSegment
import app.support.ChannelSymbols
import app.support.ClosedResult
import app.support.FailedResult
import app.support.MessageChannel
import app.support.OnCompleteCallback
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

class CancelCallback(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(cancel: Throwable?) {
        when (kind) {
            // Only the handler callback is removed; no message channel is touched in this branch.
            0 -> (target as HandlerScheduler).handler.removeCallbacks(payload as ResumeRunnable)
            else -> {
                (target as OnCompleteCallback).invoke(cancel)
                // The channel is closed before draining, and nothing new is accepted after that.
                // The loop then only has to empty what was already queued.
                val channel = (payload as MessageActor).messageQueue as MessageChannel
                channel.close(cancel, false)
                // Drains the closed queue and fails every update that is still waiting.
                var delivered: Boolean
                do {
                    // Both counters are read again on every pass, so each receive sees the
                    // progress of the one before it.
                    val receivers = MessageChannel.receiversCounter.get(channel)
                    val status = MessageChannel.sendersAndCloseStatus.get(channel)
                    var result: Any? = run receive@{
                        if (channel.isClosed(status, true)) {
                            return@receive ClosedResult(channel.closedReceiveException())
                        }
                        val failure = ChannelResults.failed
                        // The mask keeps the low 60 bits of the combined word, which hold the send
                        // count. For example, after 3 sends and 3 receives, 3 < 3 is false, the
                        // failed result is returned, and the drain stops.
                        if (receivers < (status and 0xfffffffffffffffL)) {
                            val waiter = ChannelSymbols.interruptedReceive
                            var segment = MessageChannel.receiveSegment.get(channel) as ChannelSegment
                            while (true) {
                                if (channel.isClosed(MessageChannel.sendersAndCloseStatus.get(channel), true)) {
                                    return@receive ClosedResult(channel.closedReceiveException())
                                }
                                // Each receive claims the next global index, which splits into a
                                // segment id and a cell position. If segmentSize were 32, index 70
                                // would give segment 2, cell 6.
                                val index = MessageChannel.receiversCounter.getAndIncrement(channel)
                                val segmentSize = ChannelSymbols.segmentSize.toLong()
                                val segmentId = index / segmentSize
                                val cellIndex = (index % segmentSize).toInt()
                                if (segment.id != segmentId) {
                                    // If no segment is found, the loop retries with a freshly
                                    // claimed index.
                                    segment = channel.findReceiveSegment(segmentId, segment) ?: continue
                                }
                                val cell = channel.receiveFromCell(segment, cellIndex, index, waiter)
                                // This cell has no element to take: its slot is released and the
                                // loop breaks to the failed result.
                                if (cell === ChannelSymbols.suspend) {
                                    (waiter as? Waiter)?.onCancellation(segment, cellIndex)
                                    channel.awaitBufferExpansion(index)
                                    segment.releaseSlot()
                                    break
                                }
                                // The cell was unusable, so it is skipped. The previous segment
                                // link is cleared only when senders have already passed this
                                // index.
                                if (cell === ChannelSymbols.failed) {
                                    if (index < channel.sendersCount()) {
                                        segment.clearPrevious()
                                    }
                                    continue
                                }
                                if (cell === ChannelSymbols.suspendNoWaiter) {
                                    throw IllegalStateException("unexpected")
                                }
                                segment.clearPrevious()
                                return@receive cell
                            }
                        }
                        failure
                    }
                    // A failed receive becomes null so that the do-while ends.
                    if (result is FailedResult) {
                        result = null
                    }
                    delivered = false
                    if (result != null) {
                        val ack = (result as UpdateMessage).ack
                        // The original cause is reused when present; otherwise a fresh
                        // cancellation exception is created.
                        val failure = cancel
                            ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                        ack.makeCompleting(ExceptionalCompletion(failure, false))
                        delivered = true
                    }
                } while (delivered)
            }
        }
    }
}
