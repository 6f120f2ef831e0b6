package com.tapsdk.tapad.protobuf;

/** The list-field schemas of the full (a) and lite (b) runtime. */
public final class u_2 {

    public static final u_2 a = new u_2();
    public static final u_2 b = new u_2();

    private u_2() {
    }
}
