/*
 * Matches layer names level by level for value callbacks. It checks one depth at a time, and
 * addKey extends a copy of the path.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Path of layer names leading to a property, for value callbacks; "*" matches any one name. */
public final class KeyPath {
    public final List<String> keys;

    public KeyPath(String... keys) {
        // Copied into a growable list, which addKey relies on.
        this.keys = new ArrayList<>(Arrays.asList(keys));
    }

    public boolean matches(String name, int depth) {
        // Example: with keys ["a","*"], matches("x",1) is true and any depth from 2 up is false.
        return depth < keys.size() && ("*".equals(keys.get(depth)) || keys.get(depth).equals(name));
    }

    public boolean fullyResolvesTo(String name, int depth) {
        // True only at the last key, so ["a","*"] resolves at depth 1 but not at depth 0.
        return depth == keys.size() - 1 && matches(name, depth);
    }

    public KeyPath addKey(String name) {
        // Builds a new path; this one is left unchanged.
        KeyPath path = new KeyPath();
        path.keys.addAll(keys);
        path.keys.add(name);
        return path;
    }
}
