/*
 * Unbounded channel storing elements in a growing chain of ChannelSegment blocks. Senders write
 * under the channel lock at the index held in the low bits of senders, creating segments as
 * needed. Receivers reach cells by index through findReceiveSegment and receiveFromCell. close
 * sets the closed bit without discarding anything.
 */
package app.support;

import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * An unlimited queue in segments of cells: each send takes the next sender index, each receive the
 * next receiver index. The top bits of sendersAndCloseStatus mark the channel closed, the low 60
 * bits count the senders.
 */
public final class MessageChannel {
    /**
     * Sixty one-bits: the mask for the sender count, which sits just below the closed flag at bit
     * 60.
     */
    private static final long SENDERS_MASK = 0xfffffffffffffffL;
    private static final long CLOSED = 1L << 60;

    /**
     * Updaters give atomic access to the volatile fields by name; each name must match a field
     * below or newUpdater throws.
     */
    public static final AtomicLongFieldUpdater<MessageChannel> receiversCounter =
            AtomicLongFieldUpdater.newUpdater(MessageChannel.class, "receivers");
    public static final AtomicLongFieldUpdater<MessageChannel> sendersAndCloseStatus =
            AtomicLongFieldUpdater.newUpdater(MessageChannel.class, "senders");
    public static final AtomicReferenceFieldUpdater<MessageChannel, ChannelSegment> receiveSegment =
            AtomicReferenceFieldUpdater.newUpdater(MessageChannel.class, ChannelSegment.class, "receiving");

    private volatile long receivers;
    private volatile long senders;
    private volatile ChannelSegment receiving = new ChannelSegment(0, null);
    /**
     * Read and written only inside the synchronized send, so it needs no volatile.
     */
    private ChannelSegment sending = receiving;
    private volatile Throwable closeCause;

    /** Adds the element at the next sender index; false once the channel is closed. */
    public synchronized boolean send(Object element) {
        long status = senders;
        if ((status & CLOSED) != 0) {
            return false;
        }
        // Example: with status 70 and not closed, index 70 falls in segment 2 at cell 6, since 70
        // / 32 = 2 and 70 % 32 = 6.
        long index = status & SENDERS_MASK;
        long segmentId = index / ChannelSymbols.segmentSize;
        // Appends empty segments until the target exists; for index 70 starting from segment 0,
        // this links segments 1 and 2.
        while (sending.id < segmentId) {
            ChannelSegment next = new ChannelSegment(sending.id + 1, sending);
            sending.next = next;
            sending = next;
        }
        sending.cells[(int) (index % ChannelSymbols.segmentSize)] = element;
        // The count is raised only after the element is stored, so a receiver that sees the new
        // count finds the element in its cell.
        senders = status + 1;
        return true;
    }

    /** Closes the channel; elements already sent can still be received. */
    public synchronized boolean close(Throwable cause, boolean cancel) {
        // A second close returns false and keeps the first cause.
        if ((senders & CLOSED) != 0) {
            return false;
        }
        closeCause = cause;
        // OR-ing keeps the sender count intact, so isClosed can still compare it with receivers.
        senders |= CLOSED;
        return true;
    }

    /** Closed for sending, or, for a receiver, closed with every sent element taken. */
    public boolean isClosed(long status, boolean forReceive) {
        if ((status & CLOSED) == 0) {
            return false;
        }
        // Example: closed after 5 sends, a receiver with receivers at 3 still sees the channel
        // open; at 5 it sees it closed.
        return !forReceive || receivers >= (status & SENDERS_MASK);
    }

    public Throwable closedReceiveException() {
        Throwable cause = closeCause;
        // With no cause recorded, a fresh NoSuchElementException is built on each call.
        return cause != null ? cause : new NoSuchElementException("Channel was closed");
    }

    /** The segment with this id, from start onwards, or null when it is gone. */
    public ChannelSegment findReceiveSegment(long id, ChannelSegment start) {
        ChannelSegment segment = start;
        // Walks forward only; if the exact id was unlinked, the walk passes it and the id check
        // below yields null.
        while (segment != null && segment.id < id) {
            segment = segment.next;
        }
        if (segment == null || segment.id != id) {
            return null;
        }
        receiveSegment.set(this, segment);
        return segment;
    }

    /** Takes the element of a cell, or ChannelSymbols.suspend when nothing was sent there yet. */
    public synchronized Object receiveFromCell(ChannelSegment segment, int cellIndex, long index, Object waiter) {
        // Index equal to the sender count is the next one to be sent, so it suspends as well.
        if (index >= sendersCount()) {
            return ChannelSymbols.suspend;
        }
        Object element = segment.cells[cellIndex];
        // Clearing the cell drops the reference; a second read of the same cell gets failed.
        segment.cells[cellIndex] = null;
        return element != null ? element : ChannelSymbols.failed;
    }

    /** An unlimited channel's buffer never has to grow before a receive. */
    public void awaitBufferExpansion(long index) {
    }

    public long sendersCount() {
        return senders & SENDERS_MASK;
    }
}
