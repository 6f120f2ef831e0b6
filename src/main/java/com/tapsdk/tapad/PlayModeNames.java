package com.tapsdk.tapad;

public abstract class PlayModeNames {
    /**
     * Modes 1 to 3 only; any other value reaches throw null, which raises a NullPointerException.
     */
    public static String getModeName(int mode) {
        switch (mode) {
            case 1:
                return "DEFAULT";
            case 2:
                return "SKIPPABLE";
            case 3:
                return "END";
            default:
                throw null;
        }
    }
}
