/*
 * A one-method contract that turns request bytes into an encrypted string and may throw on
 * failure.
 */
package com.tapsdk.tapad;

/**
 * Encrypts a request body for "content-encoding: tap_cryptor"; the result is sent as text.
 */
public interface Encryptor {
    String encrypt(byte[] plain) throws Exception;
}
