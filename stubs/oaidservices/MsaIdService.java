package oaidservices;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands in for the MSA ID service of phones with MSA (package com.mdid.msa, MsaIdService): a
 * binder that answers the calls MsaImpl makes through MsaIdInterface ("com.bun.lib.MsaIdInterface"),
 * code 1 isSupported and code 3 getOAID, with the id it holds. Tests register it with Robolectric
 * for {@link #COMPONENT}.
 */
public class MsaIdService extends Binder {
    public static final String DESCRIPTOR = "com.bun.lib.MsaIdInterface";
    public static final ComponentName COMPONENT =
            new ComponentName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");

    private final String oaid;
    private final boolean supported;

    public MsaIdService(String oaid, boolean supported) {
        this.oaid = oaid;
        this.supported = supported;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(supported ? 1 : 0);
                return true;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(supported ? oaid : null);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
