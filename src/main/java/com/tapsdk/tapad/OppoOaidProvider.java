/*
 * Fetches the OAID from the com.heytap.openid service. doGet binds to its IdentifyService through
 * OAIDServiceBinder. When a binder arrives, requestOaid and fetchOaidSafely call fetchOaid.
 * fetchOaid hashes the app's first signing certificate to SHA1 hex, caches it in appSignatureHash,
 * and passes it with the package name to queryOaid over the IOpenID interface. Failures along that
 * path go to the getter's onOAIDGetError and yield an empty string. supported signals availability
 * by not throwing.
 */
package com.tapsdk.tapad;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.oaid.IGetter;
import com.tapsdk.tapad.oaid.IOAID;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OppoOaidProvider implements IOAID {
    public final Context context;
    /**
     * Computed on the first fetchOaid call and reused afterwards, so the certificate is read and
     * hashed only once per provider.
     */
    public String appSignatureHash;

    public OppoOaidProvider(Context context) {
        // Keeps an Application as given. Any other context is replaced by its application context.
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
    }

    public static String requestOaid(OppoOaidProvider provider, IGetter getter, IBinder binder) {
        return provider.fetchOaidSafely(getter, binder);
    }

    @Override
    public void doGet(final IGetter getter) {
        // Returns without binding or any callback when either the context or the getter is null.
        if (context == null || getter == null) {
            return;
        }
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        OAIDServiceBinder.bind(context, intent, getter, binder -> requestOaid(this, getter, binder));
    }

    @SuppressLint("PackageManagerGetSignatures")
    public final String fetchOaid(IBinder binder) throws PackageManager.NameNotFoundException, RemoteException, NoSuchAlgorithmException {
        String packageName = context.getPackageName();
        // 主动触发OUID相关的东西
        try {
            Intent intent = new Intent();
            intent.setAction("oplus.intent.action.settings.OAID_MAIN");
            // Any failure to start this activity is only logged, and the OAID query continues.
            context.startActivity(intent);
        } catch (Exception e) {
            TapADLogger.e("fail to get ouid in oppo");
        }

        if (appSignatureHash != null) {
            String oaid = queryOaid(binder, packageName, appSignatureHash);
            return oaid;
        }
        // Only signatures[0] is hashed. A package with several signers still yields one hash.
        byte[] hash = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        byte[] digest = sha1.digest(hash);

        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // Produces two lowercase hex digits per byte, keeping leading zeros. For example, byte
            // 0x0A becomes 0x10A, which prints as "10a" and is cut to "0a".
            builder.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
        }

        appSignatureHash = builder.toString();
        String oaid = queryOaid(binder, packageName, appSignatureHash);
        return oaid;
    }

    private String fetchOaidSafely(IGetter getter, IBinder binder) {
        String oaid = "";
        try {
            // Any Throwable, including OAIDException from queryOaid, is passed to the getter, and
            // "" is returned instead.
            oaid = fetchOaid(binder);
        } catch (Throwable th) {
            getter.onOAIDGetError(new OAIDException(th));
        }
        return oaid;

    }

    @Override
    public String getName() {
        return "OppoImp";
    }

    public String queryOaid(IBinder binder, String pkgName, String signHash) throws RemoteException {
        OpenIdInterface openID;
        if (binder == null) {
            openID = null;
        } else {
            // Inside the same process the Binder returns the local implementation. Otherwise a
            // proxy issues remote calls, which can throw RemoteException.
            IInterface localInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (localInterface instanceof OpenIdInterface) {
                openID = (OpenIdInterface) localInterface;
            } else {
                openID = new OpenIdInterface.Stub.Proxy(binder);
            }
        }
        // A null binder ends in OAIDException rather than a NullPointerException.
        if (openID == null) {
            throw new OAIDException("IOpenID is null");
        }
        return openID.getOaid(pkgName, signHash);
    }

    @Override
    public void supported() {
        Context app = context;
        if (app == null) {
            throw new OAIDException("can't found application context");
        } else {
            // getPackageInfo throws for a missing package. Every failure is rethrown as
            // OAIDException, so support is signalled only by not throwing.
            try {
                // getPackageInfo throws NameNotFoundException when the package is not installed.
                // That exception is wrapped by the catch below.
                PackageInfo packageInfo = app.getPackageManager().getPackageInfo("com.heytap.openid", 0);
                if (packageInfo == null) {
                    throw new OAIDException("com.heytap.openid package not found");
                }
            } catch (Throwable th) {
                throw new OAIDException(th);
            }
        }
    }
}
