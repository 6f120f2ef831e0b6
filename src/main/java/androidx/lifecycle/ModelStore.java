package androidx.lifecycle;

import java.util.HashMap;

/**
 * Holds an activity's view models; a() clears them, calling each one's a().
 */
public final class ModelStore {
    private final HashMap<String, J_2> models = new HashMap<>();

    public void put(String key, J_2 model) {
        models.put(key, model);
    }

    public void a() {
        for (J_2 model : models.values()) {
            model.a();
        }
        models.clear();
    }
}
