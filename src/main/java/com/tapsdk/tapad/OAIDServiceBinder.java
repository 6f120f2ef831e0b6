/*
 * Holds the context, intent and remote call for one ID lookup. bind() wraps them and start() binds
 * with BIND_AUTO_CREATE through an OaidServiceConnection, which runs the call and unbinds.
 * deliverError and deliverResult are the only places the getter is told an outcome, whatever
 * thread reaches them.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tapsdk.tapad.oaid.IGetter;

/**
 * Binds a vendor's ID service and runs one call on its binder. A refused bind is reported to the
 * getter at once; the id, or an OAIDException when the call throws, arrives on the main thread. An
 * empty id gets no callback: the caller has already reported its error.
 */
public final class OAIDServiceBinder {
    /** Reads the id from the bound service. */
    public interface RemoteCaller {
        /**
         * Runs on a background thread; any exception it throws reaches the getter wrapped in an
         * OAIDException.
         */
        String call(IBinder binder) throws Exception;
    }

    public final Context context;
    public final Intent intent;
    public final RemoteCaller caller;

    public OAIDServiceBinder(Context context, Intent intent, RemoteCaller caller) {
        this.context = context;
        this.intent = intent;
        this.caller = caller;
    }

    public static void bind(Context context, Intent intent, IGetter getter, RemoteCaller caller) {
        start(new OAIDServiceBinder(context, intent, caller), getter);
    }

    public static void start(OAIDServiceBinder binder, IGetter getter) {
        OaidServiceConnection connection = new OaidServiceConnection(binder, getter);
        // A false return means the service could not be bound. The error is then delivered at once
        // on the calling thread, unlike connected outcomes, which are posted.
        if (!binder.context.bindService(binder.intent, connection, Context.BIND_AUTO_CREATE)) {
            // The message names the intent's component, which is null when the intent gives none.
            deliverError(getter, new OAIDException("bind service failed: " + binder.intent.getComponent()));
        }
    }

    public static void deliverError(IGetter getter, OAIDException error) {
        getter.onOAIDGetError(error);
    }

    public static void deliverResult(IGetter getter, String oaid) {
        getter.onOAIDGetComplete(oaid);
    }
}
