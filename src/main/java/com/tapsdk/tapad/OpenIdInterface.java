/*
 * Client side of the OpenID service's binder protocol, built like MsaIdInterface: Proxy marshals
 * one call into a pooled Parcel, transacts by code, rethrows the service's exception and reads a
 * string back. Stub only attaches the descriptor for in-process lookup.
 */
package com.tapsdk.tapad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The HeyTap OpenID service's binder interface ("com.heytap.openid.IOpenID").
 */
public interface OpenIdInterface extends IInterface {
    String getOaid(String pkgName, String signHash) throws RemoteException;

    abstract class Stub extends Binder implements OpenIdInterface {
        public static final String DESCRIPTOR = "com.heytap.openid.IOpenID";
        /**
         * The only transaction code this interface uses.
         */
        static final int TRANSACTION_getSerID = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Calls the service over its binder: getSerID(package, signature SHA-1, "OUID"). */
        public static class Proxy extends ServiceInterface implements OpenIdInterface {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOaid(String pkgName, String signHash) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The three strings must be written in the order the service reads them:
                    // package, signature hash, then the fixed third argument.
                    data.writeString(pkgName);
                    data.writeString(signHash);
                    data.writeString("OUID");
                    remote.transact(TRANSACTION_getSerID, data, reply, 0);
                    // Any exception the service reported is thrown before the reply string is
                    // read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // The parcels are recycled even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
