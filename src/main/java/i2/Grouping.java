/*
 * An element source paired with a key function; it keeps no state of its own.
 */
package i2;

import java.util.Iterator;

/**
 * Pairs a source of elements with a way to get each element's key.
 */
public interface Grouping {
    Iterator sourceIterator();

    Object keyOf(Object value);
}
