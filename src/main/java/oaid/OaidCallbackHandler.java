/*
 * Each onResult call writes the status and the OAID into volatile fields, so other threads see
 * every write; a later call overwrites the values from an earlier one.
 */
package oaid;

import com.tapsdk.tapad.OaidClient;
import com.tapsdk.tapad.OaidStatus;

/**
 * The OAID client's final receiver: keeps the last status and OAID.
 */
public class OaidCallbackHandler implements OaidClient.Callback {
    public volatile OaidStatus status;
    public volatile String oaid;

    @Override
    public void onResult(OaidStatus status, String oaid) {
        this.status = status;
        this.oaid = oaid;
    }
}
