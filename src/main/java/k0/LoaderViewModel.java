/*
 * A ViewModel that owns a SparseArrayStore of loaders. onCleared reads the store's size, throws
 * ClassCastException when any entry is counted, and otherwise sets the size to zero.
 */
package k0;

import androidx.lifecycle.ViewModel;

import r.SparseArrayStore;

public class LoaderViewModel extends ViewModel {
    public final SparseArrayStore loaders = new SparseArrayStore();

    @Override
    public final void onCleared() {
        SparseArrayStore store = this.loaders;
        int mSize = store.size;
        if (mSize > 0) {
            // Stored entries never have the expected type
            throw new ClassCastException();
        }

        // Reached only when mSize is zero, so the loop clears nothing and the count stays zero.
        Object[] entries = store.values;
        for(int i = 0; i < mSize; ++i) {
            entries[i] = null;
        }
        store.size = 0;
    }
}
