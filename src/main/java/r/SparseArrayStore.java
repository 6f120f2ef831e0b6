/*
 * A plain holder with public fields; values starts with ten slots.
 */
package r;

/**
 * Sparse array store: values holds the values and size the number of entries in use.
 */
public class SparseArrayStore {
    public Object[] values = new Object[10];
    public int size;
}
