/*
 * Tests the OAID providers against the test services MsaIdService and OpenIdService registered as
 * bindable with the Robolectric application. They also cover the fetch and init tasks, which turn
 * a result or a failure into a status code. Bind results arrive through the main looper, so most
 * waits use await, which alternately sleeps and idles it. The MSA timeout case keeps the looper
 * still so that one bind is never answered. The last test loads a second copy of OpenUdidChecker
 * in a class loader that cannot see OpenUDID_manager, to reach the not-found branch.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import com.tapsdk.tapad.oaid.IGetter;
import com.tapsdk.tapad.oaid.impl.MsaImpl;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

import oaid.OaidCallbackHandler;
import oaidservices.MsaIdService;
import oaidservices.OpenIdService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openudid.OpenUDID_manager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A getter that records its calls: the OAID, or the exception. */
    private static final class Calls extends CopyOnWriteArrayList<Object> implements IGetter {
        @Override
        public void onOAIDGetComplete(String oaid) {
            add(oaid);
        }

        @Override
        public void onOAIDGetError(Exception e) {
            add(e);
        }
    }

    /** Idles the main looper until the condition holds or the wait runs out. */
    public static void await(BooleanSupplier done, long millis) throws InterruptedException {
        // Measured in wall-clock time because the work may run on real threads. Each 10 ms sleep
        // is followed by an idle that delivers anything posted to the main looper. On timeout it
        // returns quietly and leaves the check to the caller.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void msaServiceGivesTheOaidOnceAndASilentServiceTimesOut() throws Exception {
        // The boolean is what the service reports as supported: true here, and false in the next
        // test, which expects the "isSupported return false" error.
        shadowOf(app).setComponentNameAndServiceForBindService(MsaIdService.COMPONENT,
                new MsaIdService("1f2e3d4c-msa", true));
        Calls present = new Calls();
        new MsaImpl(app).doGet(present);
        await(() -> !present.isEmpty(), 3000);
        // Before binding, doGet starts the MSA service with the caller's package name passed as an
        // extra.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.mdid.msa.service.MsaKlService", started.getComponent().getClassName());
        assertEquals(app.getPackageName(), started.getStringExtra("com.bun.msa.param.pkgname"));

        // From here the main looper stands still, so this bind is never answered.
        Calls silent = new Calls();
        long start = System.currentTimeMillis();
        new MsaImpl(app).doGet(silent);
        // This loop only sleeps and never idles, so the bind result stays queued on the main
        // looper and only the provider's own timer can end the wait. The 10.5 s cap leaves room
        // past the 8.9 s lower bound.
        while (silent.isEmpty() && System.currentTimeMillis() - start < 10500) {
            Thread.sleep(20);
        }
        long took = System.currentTimeMillis() - start;
        assertTrue("timeout after " + took + " ms", took >= 8900 && took < 10500);
        assertEquals("MSA OAID fetch timeout", ((OAIDException) silent.get(0)).getMessage());
        // Past both timers of the first request too: one callback each, one bind each.
        assertEquals(List.of("1f2e3d4c-msa"), present);
        assertEquals(1, silent.size());
        // Two bindto intents in total, one per doGet, show that neither request bound again while
        // it waited.
        assertEquals(2, shadowOf(app).getAllStartedServices().stream()
                .filter(i -> "com.bun.msa.action.bindto.service".equals(i.getAction())).count());
    }

    @Test
    public void msaErrorsWhenNotSupportedOrNotInstalled() throws Exception {
        shadowOf(app).setComponentNameAndServiceForBindService(MsaIdService.COMPONENT,
                new MsaIdService("1f2e3d4c-msa", false));
        Calls calls = new Calls();
        new MsaImpl(app).doGet(calls);
        await(() -> !calls.isEmpty(), 3000);
        assertTrue(((OAIDException) calls.get(0)).getMessage().contains("isSupported return false"));
        assertThrows(OAIDException.class, () -> new MsaImpl(app).supported());

        // With the component unbindable the bind fails at once, and the error arrives without
        // waiting for a timer.
        shadowOf(app).declareComponentUnbindable(MsaIdService.COMPONENT);
        calls.clear();
        new MsaImpl(app).doGet(calls);
        await(() -> !calls.isEmpty(), 1000);
        assertTrue(((OAIDException) calls.get(0)).getMessage().startsWith("bind service failed"));
    }

    @Test
    public void heytapOpenIdGivesTheOuidForPackageAndCertificate() throws Exception {
        OppoOaidProvider oppo = new OppoOaidProvider(app);
        // Before the openid package is installed, supported() throws.
        assertThrows(OAIDException.class, oppo::supported);
        PackageManager pm = app.getPackageManager();
        PackageInfo service = new PackageInfo();
        service.packageName = "com.heytap.openid";
        shadowOf(pm).installPackage(service);
        // The app's own package is reinstalled with a signature, and supported() passes once both
        // packages are present.
        PackageInfo self = pm.getPackageInfo(app.getPackageName(), 0);
        self.signatures = new Signature[]{new Signature("abc".getBytes())};
        shadowOf(pm).installPackage(self);
        oppo.supported();

        OpenIdService openId = new OpenIdService("ouid-42");
        shadowOf(app).setComponentNameAndServiceForBindService(OpenIdService.COMPONENT, openId);
        Calls calls = new Calls();
        oppo.doGet(calls);
        await(() -> !calls.isEmpty(), 3000);
        assertEquals(List.of("ouid-42"), calls);
        // The service records each request; the first one holds the package name, a fixed hex
        // string and the "OUID" key, in that order.
        assertArrayEquals(new String[]{app.getPackageName(), "a9993e364706816aba3e25717850c26c9cd0d89d", "OUID"},
                openId.requests.get(0));
    }

    @Test
    public void fetchTaskAndInitCallbackCodes() throws Exception {
        OaidCallbackHandler handler = new OaidCallbackHandler();
        OaidStatus ok = OaidClient.createStatus(0, "ok");
        // A completed future hands its status and OAID straight to the handler; the tasks accept
        // null as their first argument here.
        new OaidFetchTask(null, CompletableFuture.completedFuture(new ValuePair(ok, "id-1")), handler).run();
        await(() -> handler.status != null, 1000);
        assertSame(ok, handler.status);
        assertEquals("id-1", handler.oaid);

        CompletableFuture<ValuePair> failed = new CompletableFuture<>();
        failed.completeExceptionally(new IllegalStateException("no id"));
        new OaidFetchTask(null, failed, handler).run();
        // handler.status is already set by the first run, so the condition can read its code
        // without a null check. Code 2004 together with an empty OAID marks the failed future.
        await(() -> handler.status.code == 2004, 1000);
        assertEquals("", handler.oaid);

        // A fetch still running when the wait ends.
        FutureTask<ValuePair> running = new FutureTask<ValuePair>(() -> null) {
            @Override
            public ValuePair get(long timeout, TimeUnit unit) throws TimeoutException {
                throw new TimeoutException();
            }
        };
        new OaidFetchTask(null, running, handler).run();
        await(() -> handler.status.code == 2003, 1000);
        assertTrue(running.isCancelled());

        OaidResultReceiver receiver = new OaidResultReceiver();
        // The init task runs on the background executor, and OaidClientCallback passes its result
        // on to the receiver; a thrown IOException instead becomes code 1004.
        new TaskRunner.Task<>(() -> ok).execute(TaskRunner.BACKGROUND_EXECUTOR, new OaidClientCallback(null, receiver));
        await(() -> receiver.result != null, 1000);
        assertSame(ok, receiver.result);
        new TaskRunner.Task<>(() -> {
            throw new IOException("init failed");
        }).execute(TaskRunner.BACKGROUND_EXECUTOR, new OaidClientCallback(null, receiver));
        await(() -> receiver.result.code == 1004, 1000);
        assertEquals(1004, receiver.result.code);
    }

    @Test
    public void openUdidFoundOrNotFound() throws Exception {
        // Setting this static flag is what makes isInitialized report true.
        OpenUDID_manager.initialized = true;
        assertTrue(OpenUdidChecker.isAvailable());
        assertTrue(OpenUdidChecker.isInitialized());

        // The app's classes alone, without the test class path that holds OpenUDID_manager.
        URL classes = new File("target/classes").toURI().toURL();
        // With the platform class loader as parent, the test class path is left out, so this copy
        // of OpenUdidChecker cannot find OpenUDID_manager. It is a separate Class, so its methods
        // are reached by reflection, and try-with-resources closes the loader.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{classes}, ClassLoader.getPlatformClassLoader())) {
            Class<?> checker = loader.loadClass(OpenUdidChecker.class.getName());
            assertFalse((Boolean) checker.getMethod("isAvailable").invoke(null));
            assertFalse((Boolean) checker.getMethod("isInitialized").invoke(null));
        }
    }
}
