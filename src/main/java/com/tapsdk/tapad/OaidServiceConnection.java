/*
 * Bridges one Android service connection to one OAID lookup. It holds the request and its getter,
 * runs the request's call once the binder arrives and releases the binding afterwards.
 */
package com.tapsdk.tapad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.tapsdk.tapad.oaid.IGetter;

/**
 * The connection of one OAIDServiceBinder request: once connected, the remote call runs on a
 * background thread, its outcome is posted to the main thread and the service is unbound.
 */
public final class OaidServiceConnection implements ServiceConnection {
    public final OAIDServiceBinder binder;
    public final IGetter getter;

    public OaidServiceConnection(OAIDServiceBinder binder, IGetter getter) {
        this.binder = binder;
        this.getter = getter;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // onServiceConnected runs on the main thread, and a binder call can block, so the call
        // moves to the background executor.
        TaskRunner.BACKGROUND_EXECUTOR.execute(() -> onConnected(this, service, name));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public static void onConnected(OaidServiceConnection connection, IBinder service, ComponentName name) {
        IGetter getter = connection.getter;
        try {
            String oaid = connection.binder.caller.call(service);
            // A null or empty id gets no callback at all.
            if (!TextUtils.isEmpty(oaid)) {
                TaskRunner.post(() -> OAIDServiceBinder.deliverResult(getter, oaid));
            }
        } catch (Exception e) {
            // The error goes into a final local so the posted lambda can carry it.
            OAIDException error = new OAIDException(e);
            TaskRunner.post(() -> OAIDServiceBinder.deliverError(getter, error));
        } finally {
            // Unbinding in finally releases the service whether the call succeeds, returns empty
            // or throws.
            connection.binder.context.unbindService(connection);
        }
    }
}
