/*
 * Sentinel objects compared by identity, plus the segment size of 32 cells that MessageChannel
 * divides indices by.
 */
package app.support

/** Markers a channel's cells and receives use, and the number of cells in a segment. */
object ChannelSymbols {
    const val segmentSize = 32
    @JvmField
    val interruptedReceive = Any()
    @JvmField
    val suspend = Any()
    @JvmField
    val failed = Any()
    @JvmField
    val suspendNoWaiter = Any()
}
