/*
 * Callback contract for a party parked in a channel cell, identified by its segment and cell
 * index.
 */
package app.jobs

import app.support.ChannelSegment

/** Something waiting in a channel cell; told when its wait at [index] of [segment] is cancelled. */
interface Waiter {
    fun onCancellation(segment: ChannelSegment, index: Int)
}
