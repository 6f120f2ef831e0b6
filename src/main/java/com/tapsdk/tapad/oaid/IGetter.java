/*
 * Callback that receives either the fetched OAID string or the exception that ended the attempt.
 */
package com.tapsdk.tapad.oaid;

import annotation.KeepApi;

@KeepApi
public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception e);
}
