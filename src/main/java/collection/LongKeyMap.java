/*
 * Sorted-array map from long keys to values. get and put binary-search the first size entries. put
 * inserts in key order by shifting the tail right and doubles both arrays when full. gc compacts
 * out entries holding the DELETED sentinel, and size runs it first when garbage is set.
 */
package collection;

import java.util.Arrays;

/**
 * Map from long keys to objects, kept as two arrays sorted by key (binary search), like
 * android.util.LongSparseArray. Removed entries are only marked (garbage) until gc() packs them.
 */
public final class LongKeyMap {
    private static final Object DELETED = new Object();

    public boolean garbage = false;
    public long[] keys;
    public Object[] values;
    public int size;

    public LongKeyMap(int initialCapacity) {
        // At least one slot, so doubling in put never stays at zero.
        keys = new long[Math.max(initialCapacity, 1)];
        values = new Object[keys.length];
    }

    public Object get(long key, Object valueIfKeyNotFound) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        // A negative index means the key is absent; an entry holding the deleted marker also
        // returns the default.
        return i < 0 || values[i] == DELETED ? valueIfKeyNotFound : values[i];
    }

    public void put(long key, Object value) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        // binarySearch returns -(insertion point) - 1, so ~i recovers the insertion point; with
        // keys 10 and 30, key 20 gives -2, then 1.
        i = ~i;
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        // Shifts entries from i one slot right; nothing moves when inserting at the end.
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
        keys[i] = key;
        values[i] = value;
        size++;
    }

    /** Packs the entries left after removed ones, keeping the key order. */
    public void gc() {
        int o = 0;
        for (int i = 0; i < size; i++) {
            if (values[i] != DELETED) {
                keys[o] = keys[i];
                values[o] = values[i];
                o++;
            }
        }
        // Nulls out the freed tail so the removed values can be collected.
        Arrays.fill(values, o, size, null);
        size = o;
        garbage = false;
    }

    public int size() {
        if (garbage) {
            gc();
        }
        return size;
    }
}
