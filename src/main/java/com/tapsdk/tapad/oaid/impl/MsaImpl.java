/*
 * Fetches the device OAID from the MSA service, first through a reflective SDK call and then
 * through a bound-service (AIDL) query as backup. doGet wraps the caller in a OnceGetter, runs the
 * reflection path on a shared single-thread executor, and schedules two watchdog tasks. One task
 * starts the AIDL path if nothing has completed after 1500 ms; the other reports a timeout error
 * at 9000 ms. A per-request AtomicBoolean lets the AIDL path start at most once, whether a
 * reflection failure or the watchdog triggers it. prepareMSASDK fills the reflected class fields
 * that checkCertificate, getMSAOAIDByReflection and extractOAIDFromCallback read afterwards, and
 * supported() calls it too.
 */
package com.tapsdk.tapad.oaid.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import annotation.KeepApi;

import com.tapsdk.tapad.MsaIdInterface;
import com.tapsdk.tapad.OAIDException;
import com.tapsdk.tapad.OAIDServiceBinder;
import com.tapsdk.tapad.ReceiverCompat;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.oaid.IGetter;
import com.tapsdk.tapad.oaid.IOAID;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@KeepApi
public class MsaImpl implements IOAID {
    private static final String TAG = "MsaImpl";

    // 等待 MSA 结果的总超时（毫秒）
    private static final long DEFAULT_TOTAL_TIMEOUT_MS = 9000L;
    /**
     * Delay after doGet before the watchdog starts the AIDL path, if the request is still open; it
     * must stay below the 9000 ms total or the timeout finishes the request first.
     */
    private static final long DEFAULT_AIDL_FALLBACK_DELAY_MS = 1500L;

    // 无效 OAID 列表
    private static final List<String> INVALID_OAID_LIST = Arrays.asList(
            "00000000-0000-0000-0000-000000000000",
            "FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF",
            "");

    /**
     * Shared by all instances and requests, so reflection attempts run one at a time in submission
     * order and a slow InitSdk delays later requests.
     */
    private static final ExecutorService MSA_EXECUTOR =
            Executors.newSingleThreadExecutor(r -> newMsaThread(r));

    /**
     * One scheduler thread runs both the fallback task and the timeout task of every request.
     */
    private static final ScheduledExecutorService MSA_WATCHDOG =
            Executors.newSingleThreadScheduledExecutor(r -> newWatchdogThread(r));

    private final Context context;

    /**
     * 反射出来的 SDK 引用
     */
    private Method loadCertMethod;
    /**
     * These class fields are reassigned by every prepareMSASDK call and point at whichever SDK
     * layout was found.
     */
    private Class<?> jLibrary;
    private Class<?> midSDKHelper;
    private Class<?> idSupplier;
    private Class<?> identifyListener;

    /**
     * 只保证最终回调一次的包装器。
     */
    public static final class OnceGetter implements IGetter {
        public final IGetter delegate;
        /**
         * The fallback and timeout tasks read this flag without setting it, so they can skip their
         * work once the request has finished.
         */
        public final AtomicBoolean completed = new AtomicBoolean(false);

        public OnceGetter(IGetter delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onOAIDGetComplete(String oaid) {
            // compareAndSet lets exactly one of complete or error through, whichever thread
            // arrives first; every later call is dropped.
            if (!completed.compareAndSet(false, true)) return;
            delegate.onOAIDGetComplete(oaid);
        }

        @Override
        public void onOAIDGetError(Exception e) {
            if (!completed.compareAndSet(false, true)) return;
            delegate.onOAIDGetError(e);
        }

    }

    @Override
    public void doGet(IGetter getter) {
        // Each request gets its own OnceGetter and flag, so concurrent doGet calls do not affect
        // each other's completion.
        final OnceGetter onceGetter = new OnceGetter(getter);
        final AtomicBoolean aidlLaunched = new AtomicBoolean(false);
        // Used only by the watchdog-started AIDL path; errors from that path stop here and the
        // timeout reports failure instead, while the reflection-triggered AIDL path reports errors
        // to the caller.
        final IGetter loggingGetter = new LoggingGetter(onceGetter);

        // The reflection path only registers a listener; a success arrives later through the proxy
        // callback, not when this task returns.
        MSA_EXECUTOR.execute(() -> reflectionThenFallback(onceGetter, aidlLaunched));
        // 到点再作为后备路径赶上，并标记“已发起”
        MSA_WATCHDOG.schedule(() -> fallbackIfPending(onceGetter, aidlLaunched, loggingGetter),
                DEFAULT_AIDL_FALLBACK_DELAY_MS, TimeUnit.MILLISECONDS);

        // If neither path has completed by 9000 ms the caller gets an OAIDException, so the
        // request still ends with a callback when both paths stay silent.
        MSA_WATCHDOG.schedule(() -> onFetchTimeout(onceGetter),
                DEFAULT_TOTAL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Any exception from SDK setup, the certificate check or InitSdk, including an unaccepted
     * result code, switches straight to AIDL with onceGetter as callback.
     */
    public void reflectionThenFallback(OnceGetter onceGetter, AtomicBoolean aidlLaunched) {
        try {
            getMSAOAIDByReflection(onceGetter);
        } catch (Exception e) {
            TapADLogger.e(TAG + " reflection path failed, fallback to AIDL", e);
            tryStartAidlFallback(onceGetter, aidlLaunched, onceGetter);
        }
    }

    private void fallbackIfPending(OnceGetter onceGetter,
                                   AtomicBoolean aidlLaunched,
                                   IGetter loggingGetter) {
        // Skips the AIDL path if the reflection callback has already delivered a result or the
        // timeout has fired.
        if (onceGetter.completed.get()) return;
        tryStartAidlFallback(onceGetter, aidlLaunched, loggingGetter);
    }

    private void tryStartAidlFallback(OnceGetter onceGetter,
                                      AtomicBoolean aidlLaunched,
                                      IGetter callbackGetter) {
        if (onceGetter.completed.get()) return;
        // Only the first caller, either the reflection-failure path or the watchdog, wins this
        // flag and the other returns, so the service is bound at most once per request.
        if (!aidlLaunched.compareAndSet(false, true)) return;
        try {
            doGetByAIDL(callbackGetter);
        } catch (Throwable t) {
            // Synchronous failures while starting or binding go to the same getter the path was
            // launched with.
            callbackGetter.onOAIDGetError(new OAIDException(t));
        }
    }

    /**
     * Example: both paths are still pending at 9000 ms, completed is false, and the error passes
     * through OnceGetter; if a result arrived at 8000 ms this returns early.
     */
    private static void onFetchTimeout(OnceGetter onceGetter) {
        if (onceGetter.completed.get()) return;
        TapADLogger.e(TAG + " OAID fetch timeout (" + DEFAULT_TOTAL_TIMEOUT_MS + "ms)");
        onceGetter.onOAIDGetError(new OAIDException("MSA OAID fetch timeout"));
    }

    /**
     * Daemon threads, so these pools never keep the process alive.
     */
    private static Thread newMsaThread(Runnable r) {
        Thread t = new Thread(r, "TapAd-MSA");
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    }

    private static Thread newWatchdogThread(Runnable r) {
        Thread t = new Thread(r, "TapAd-MSA-Watchdog");
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    }

    public MsaImpl(Context context) {
        this.context = context;
    }

    /**
     * 从 assets 读取证书 PEM，并初始化证书
     */
    private boolean checkCertificate() {
        // When prepareMSASDK found no InitCert method there is nothing to configure and the check
        // passes.
        if (loadCertMethod == null) return true;
        try {
            String cert = loadPemFromAssetFile();
            // An unreadable asset also ends up here, because loadPemFromAssetFile returns an empty
            // string on failure.
            if (TextUtils.isEmpty(cert)) {
                TapADLogger.e("MSA certificate file not found or empty");
                return false;
            }
            // 同步初始化证书
            Object result = loadCertMethod.invoke(null, context, cert);
            // Only a non-null Boolean true counts; null or false fails the check and aborts the
            // reflection path.
            boolean success = result != null && (Boolean) result;
            if (!success) {
                TapADLogger.e("MSA certificate configuration failed");
            }
            return success;
        } catch (Exception e) {
            TapADLogger.e("MSA certificate configuration error", e);
            return false;
        }
    }

    /**
     * Starting MsaKlService comes first; if it fails, the error goes to getter, but binding is
     * still attempted.
     */
    private void doGetByAIDL(IGetter getter) {
        // 启动 MsaKlService，准备绑定
        startMsaKlService(getter);

        // 绑定MsaIdService服务获取OAID
        Intent intent = new Intent("com.bun.msa.action.bindto.service");
        intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
        intent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
        // fetchOaidFromBinder runs on the bound IBinder; OAIDServiceBinder decides how its result
        // or exception reaches getter.
        OAIDServiceBinder.bind(context, intent, getter, binder -> fetchOaidFromBinder(binder));
    }

    private void startMsaKlService(IGetter getter) {
        try {
            Intent intent = new Intent("com.bun.msa.action.start.service");
            intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaKlService");
            intent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());

            // Before API 26 a plain startService is used; from API 26 the start goes through
            // ReceiverCompat.startServiceCompat.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(intent);
            } else {
                ReceiverCompat.startServiceCompat(context, intent);
            }
        } catch (Throwable t) {
            getter.onOAIDGetError(new OAIDException(t));
        }
    }

    @Override
    public String getName() {
        return "MSA";
    }

    @Override
    public void supported() {
        // 先进行包存在性检查
        try {
            if (context.getPackageManager().getPackageInfo("com.mdid.msa", 0) == null) {
                throw new OAIDException("com.mdid.msa package not found");
            }
        } catch (Exception e) {
            // 包检查的结果被忽略，继续准备 SDK
        }

        // 准备SDK引用
        if (!prepareMSASDK()) {
            // Unavailability is signalled by throwing, so callers must catch OAIDException rather
            // than check a return value.
            throw new OAIDException("MSA SDK not available or prepare failed");
        }
    }

    /**
     * Throws on any setup failure so reflectionThenFallback can switch to AIDL; a normal return
     * only means InitSdk accepted the listener.
     */
    private void getMSAOAIDByReflection(IGetter getter) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // 准备SDK引用
        if (!prepareMSASDK()) {
            throw new OAIDException("MSA SDK prepare failed");
        }

        // 检查证书配置
        if (!checkCertificate()) {
            throw new OAIDException("MSA certificate check failed");
        }

        // 使用反射调用MSA SDK
        try {
            // InitSdk is looked up with the listener type chosen by prepareMSASDK, so a layout
            // mismatch shows up as NoSuchMethodException.
            Method initSdk = midSDKHelper.getDeclaredMethod(
                    "InitSdk",
                    Context.class,
                    boolean.class,
                    identifyListener
            );

            // 创建InvocationHandler来处理接口调用
            InvocationHandler handler = (proxy, method, args) -> {
                // An invalid or missing ID produces no callback, which leaves completion to the
                // AIDL path or the timeout.
                try {
                    method.getName();
                    String oaid = extractOAIDFromCallback(method, args);
                    if (isValidOAID(oaid)) {
                        getter.onOAIDGetComplete(oaid);
                    } else {
                        TextUtils.isEmpty(oaid);
                    }
                } catch (Exception e) {
                    TapADLogger.e(TAG + " callback error", e);
                    getter.onOAIDGetError(new OAIDException("MSA callback error: " + e.getMessage()));
                }
                return null;
            };

            // 创建代理对象
            Object proxy = Proxy.newProxyInstance(
                    context.getClassLoader(),
                    new Class[]{identifyListener},
                    handler
            );

            // 尝试InitSdk方法
            Object result = initSdk.invoke(null, context, true, proxy);
            // A null result, as from a void method, falls through as success.
            if (result != null) {
                int initResult = (int) result;
                // Only these two codes let the path wait for the listener; any other code throws
                // and starts the AIDL fallback at once.
                if (initResult == 1008614 || initResult == 1008612) {
                    return;
                } else {
                    throw new OAIDException("MSA InitSdk failed with error code: " + initResult);
                }
            }
        } catch (Exception e) {
            TapADLogger.e(TAG + " reflection method error", e);
            throw e;
        }
    }

    private boolean prepareMSASDK() {
        try {
            // Every layout needs this helper class; without it nothing else is tried.
            midSDKHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
        } catch (ClassNotFoundException e) {
            TapADLogger.e("MSA core class not found");
            return false;
        } catch (Throwable t) {
            TapADLogger.e("MSA core class initialization failed");
            t.printStackTrace();
            return false;
        }

        try {
            // getMethod finds public methods only; when it is absent, loadCertMethod keeps its
            // prior value (null on first use) and checkCertificate then passes.
            loadCertMethod = midSDKHelper.getMethod("InitCert", Context.class, String.class);
        } catch (NoSuchMethodException methodEx) {
            // 没有 InitCert 时不设置证书方法
        } catch (Throwable t) {
            TapADLogger.e("loadCertMethod find failed");
            t.printStackTrace();
        }

        // 依次尝试各版本 SDK 的接口类
        try {
            // First layout: listener and supplier live in the interfaces package and need no
            // JLibrary initialisation.
            identifyListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            idSupplier = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
            return true;
        } catch (ClassNotFoundException ex) {
            // 尝试下一个版本
        } catch (Throwable t) {
            TapADLogger.e("MSA core class initialization failed");
            t.printStackTrace();
        }

        // The other two layouts also need JLibrary.InitEntry called, and its outcome becomes the
        // return value.
        try {
            identifyListener = Class.forName("com.bun.supplier.IIdentifierListener");
            idSupplier = Class.forName("com.bun.supplier.IdSupplier");
            jLibrary = Class.forName("com.bun.miitmdid.core.JLibrary");
            return initJLibrary();
        } catch (ClassNotFoundException ex2) {
            // 尝试下一个版本
        } catch (Throwable t) {
            TapADLogger.e("MSA core class initialization failed");
            t.printStackTrace();
        }

        // Last layout; a missing class here means no compatible SDK, and the method returns false.
        try {
            identifyListener = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            idSupplier = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
            jLibrary = Class.forName("com.bun.miitmdid.core.JLibrary");
            return initJLibrary();
        } catch (ClassNotFoundException e) {
            TapADLogger.e("No compatible MSA SDK version found");
            return false;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    private boolean initJLibrary() {
        // InitEntry is invoked statically with the context; any reflective failure returns false,
        // which makes prepareMSASDK fail.
        if (jLibrary != null) {
            try {
                Method initEntry = jLibrary.getDeclaredMethod("InitEntry", Context.class);
                initEntry.invoke(null, context);
                return true;
            } catch (Exception e) {
                TapADLogger.e("MSA JLibrary initialization failed", e);
                return false;
            }
        }
        return true;
    }

    private String extractOAIDFromCallback(Method method, Object[] args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String methodName = method.getName();
        // The capitalised callback form passes a support flag and then the supplier; the OAID is
        // read only when the flag is true, otherwise null is returned.
        if ("OnSupport".equals(methodName)) {
            if (args != null && args.length > 0) {
                boolean support = (boolean) args[0];
                if (support) {
                    Method getOAID = idSupplier.getDeclaredMethod("getOAID");
                    Object idSupplierObj = args[1];
                    return (String) getOAID.invoke(idSupplierObj);
                }
            }
        } else if ("onSupport".equals(methodName)) {
            // The lower-case form passes the supplier first and has no support flag.
            if (args != null && args.length > 0) {
                Method getOAID = idSupplier.getDeclaredMethod("getOAID");
                Object idSupplierObj = args[0];
                return (String) getOAID.invoke(idSupplierObj);
            }
        }
        // Any other method invoked on the proxy yields null, which isValidOAID rejects.
        return null;
    }

    private boolean isValidOAID(String oaid) {
        // Null and empty are both rejected here.
        if (TextUtils.isEmpty(oaid)) {
            return false;
        }

        // 检查是否在无效列表中
        for (String invalidOid : INVALID_OAID_LIST) {
            // The comparison ignores case, so a lower-case all-F ID is rejected just like the
            // upper-case entry.
            if (invalidOid.equalsIgnoreCase(oaid)) {
                return false;
            }
        }

        return true;
    }

    private static String fetchOaidFromBinder(IBinder binder) throws RemoteException {
        MsaIdInterface msaIdInterface;
        if (binder == null) {
            msaIdInterface = null;
        } else {
            // An in-process binder returns the local object directly; a remote binder is wrapped
            // in Stub.Proxy.
            IInterface iface = binder.queryLocalInterface("com.bun.lib.MsaIdInterface");
            if (iface != null && (iface instanceof MsaIdInterface)) {
                msaIdInterface = (MsaIdInterface) iface;
            } else {
                msaIdInterface = new MsaIdInterface.Stub.Proxy(binder);
            }
        }
        if (msaIdInterface == null) {
            throw new OAIDException("MsaIdInterface is null");
        }
        // On the remote path both calls cross the binder and may throw RemoteException to the
        // caller.
        if (!msaIdInterface.isSupported()) {
            throw new OAIDException("MsaIdInterface#isSupported return false");
        }
        return msaIdInterface.getOAID();
    }

    /**
     * Wraps a OnceGetter for the watchdog-started AIDL path: success is forwarded and errors are
     * read and dropped.
     */
    public static final class LoggingGetter implements IGetter {
        public final OnceGetter delegate;

        public LoggingGetter(OnceGetter delegate) {
            this.delegate = delegate;
        }

        @Override public void onOAIDGetComplete(String oaid) {
            delegate.onOAIDGetComplete(oaid);
        }
        @Override public void onOAIDGetError(Exception e) {
            if (e != null) {
                e.getMessage();
            }
        }
    }

    private String loadPemFromAssetFile() {
        try {
            // The asset name is the package name plus ".cert.pem", e.g. com.example.app.cert.pem.
            String assetFileName = context.getPackageName() + ".cert.pem";
            InputStream open = context.getAssets().open(assetFileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(open));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets a trailing newline, including the last, so the PEM text keeps its
                // line structure.
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (Exception e) {
            e.getMessage();
            // Any failure, including a missing asset, yields an empty string, which
            // checkCertificate reports as not found.
            return "";
        }
    }

}
