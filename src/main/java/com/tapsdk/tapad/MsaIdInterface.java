/*
 * Declares the client side of a remote ID service's binder protocol: a support check and an OAID
 * read. Proxy wraps the service's IBinder. Each call writes the interface token into a pooled
 * Parcel, transacts with a fixed code, rethrows any exception the service wrote, then reads the
 * reply. Stub only attaches the descriptor, so an in-process implementation would be found by that
 * name.
 */
package com.tapsdk.tapad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The MSA ID service's binder interface ("com.bun.lib.MsaIdInterface").
 */
public interface MsaIdInterface extends IInterface {
    boolean isSupported() throws RemoteException;

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements MsaIdInterface {
        public static final String DESCRIPTOR = "com.bun.lib.MsaIdInterface";
        /**
         * Transaction codes must match the ones the service dispatches on; getOAID uses 3, not 2.
         */
        static final int TRANSACTION_isSupported = 1;
        static final int TRANSACTION_getOAID = 3;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object when caller and
            // service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Calls the service over its binder. */
        public static class Proxy extends ServiceInterface implements MsaIdInterface {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first so the service can check that the call is for this
                    // interface before it reads anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isSupported, data, reply, 0);
                    // readException throws any exception the service reported, before a result is
                    // read from the reply.
                    reply.readException();
                    // The service answers with an int, and any non-zero value means supported.
                    return reply.readInt() != 0;
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getOAID, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
