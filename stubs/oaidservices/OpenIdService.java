package oaidservices;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the HeyTap OpenID service of OPPO/OnePlus/realme phones (package com.heytap.openid,
 * IdentifyService): a binder that answers getSerID (code 1 of "com.heytap.openid.IOpenID": calling
 * package, its signing certificate's SHA-1, id type) with the id it holds for type "OUID", and
 * keeps each request. Tests register it with Robolectric for {@link #COMPONENT}.
 */
public class OpenIdService extends Binder {
    public static final String DESCRIPTOR = "com.heytap.openid.IOpenID";
    public static final ComponentName COMPONENT =
            new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService");

    private final String ouid;
    /** Each request as {package, certificate SHA-1, id type}. */
    public final List<String[]> requests = new ArrayList<>();

    public OpenIdService(String ouid) {
        this.ouid = ouid;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        String[] request = {data.readString(), data.readString(), data.readString()};
        synchronized (requests) {
            requests.add(request);
        }
        reply.writeNoException();
        reply.writeString("OUID".equals(request[2]) ? ouid : "");
        return true;
    }
}
