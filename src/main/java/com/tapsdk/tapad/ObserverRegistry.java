/*
 * Singleton state holder with a volatile initialized flag and a raw listener list; it declares no
 * methods.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;

public final class ObserverRegistry {

    public static abstract class InstanceHolder {

        public final static ObserverRegistry INSTANCE = new ObserverRegistry();
    }

    public volatile boolean initialized = false;

    public final ArrayList listeners = new ArrayList<>();

}
