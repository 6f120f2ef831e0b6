/*
 * A fixed block of cells in a doubly linked chain; id is the block's position, so channel index i
 * lives in segment i / segmentSize at cell i % segmentSize.
 */
package app.support;

/**
 * One run of ChannelSymbols.segmentSize cells of a MessageChannel, linked to the next and the
 * previous segment.
 */
public final class ChannelSegment {
    public final long id;
    public final Object[] cells = new Object[ChannelSymbols.segmentSize];
    public volatile ChannelSegment next;
    public volatile ChannelSegment prev;
    private int released;

    public ChannelSegment(long id, ChannelSegment prev) {
        this.id = id;
        this.prev = prev;
    }

    /** A cell's wait is over; a segment whose cells are all released is unlinked from the chain. */
    public synchronized void releaseSlot() {
        // Counts under the segment's own lock. The first segment has no prev, so it stays in the
        // chain even when fully released.
        if (++released == cells.length && prev != null) {
            prev.next = next;
        }
    }

    /** The segments before this one are no longer read. */
    public void clearPrevious() {
        prev = null;
    }
}
