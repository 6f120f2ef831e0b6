/*
 * Contract for an OAID source that gives its name, checks support, and reports results through an
 * IGetter.
 */
package com.tapsdk.tapad.oaid;

import annotation.KeepApi;

@KeepApi
public interface IOAID {
    void doGet(IGetter getter);

    String getName();

    void supported();
}
