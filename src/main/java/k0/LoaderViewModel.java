package k0;

import androidx.lifecycle.ViewModel;

import r.l_2;

public class LoaderViewModel extends ViewModel {
    public final l_2 loaders = new l_2();

    @Override
    public final void onCleared() {
        l_2 store = this.loaders;
        int mSize = store.c;
        if (mSize > 0) {
            // Stored entries never have the expected type
            throw new ClassCastException();
        }

        // Reached only when mSize is zero, so the loop clears nothing and the count stays zero.
        Object[] entries = store.b;
        for(int i = 0; i < mSize; ++i) {
            entries[i] = null;
        }
        store.c = 0;
    }
}
