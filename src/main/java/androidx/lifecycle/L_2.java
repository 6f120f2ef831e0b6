/*
 * Callback contract with a no-argument notification and a coded one that carries a data object.
 */
package androidx.lifecycle;

/**
 * Receives profile-installer diagnostics (p) and result codes with their data (q).
 */
public interface L_2 {
    void p();

    void q(int code, Object data);
}
