/*
 * Waits a bounded time for a pending OAID lookup, then hands the outcome to the callback through
 * TaskRunner.post. A result is split into its status and OAID string. A timeout reports status
 * code 2003 and any other failure reports 2004; in both cases the lookup is cancelled first and
 * the OAID is empty. Every delivery method casts the callback to OaidCallbackHandler.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

import oaid.OaidCallbackHandler;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class OaidFetchTask implements Runnable {

  public final OaidClient owner;
  public final Future<ValuePair> future;
  public final long timeoutMillis;
  public final OaidClient.Callback listener;

  public OaidFetchTask(OaidClient owner, Future<ValuePair> future, OaidClient.Callback listener) {
    this.owner = owner;
    this.future = future;
    this.timeoutMillis = 9000L;
    this.listener = listener;
  }

  @Override
  public void run() {
    try {
      ValuePair result =
          future.get(timeoutMillis + 1000L, TimeUnit.MILLISECONDS);
      TaskRunner.post(() -> deliverResult(listener, result));
    } catch (TimeoutException e) {
      TapADLogger.e("ExpOAIDClient 获取 OAID 任务超时");
      // cancel(true) interrupts the lookup if it is still running instead of leaving it to finish
      // unobserved.
      future.cancel(true);
      OaidStatus err =
          OaidClient.createStatus(2003, "OAID client fetch timeout");
      TaskRunner.post(() -> deliverError(listener, err));
    } catch (Exception e) {
      TapADLogger.e("ExpOAIDClient 获取 OAID 任务执行失败: ", e);
      future.cancel(true);
      OaidStatus err =
          OaidClient.createStatus(2004, "OAID client fetch interrupted");
      TaskRunner.post(() -> deliverFailure(listener, err));
    }
  }

  public static void deliverError(OaidClient.Callback listener, OaidStatus err) {
    ((OaidCallbackHandler) listener).onResult(err, "");
  }

  public static void deliverFailure(OaidClient.Callback listener, OaidStatus err) {
    ((OaidCallbackHandler) listener).onResult(err, "");
  }

  public static void deliverResult(OaidClient.Callback listener, ValuePair result) {
    // The pair's first element is the status and the second is the OAID string.
    OaidStatus status = (OaidStatus) result.first;
    String oaid = (String) result.second;
    ((OaidCallbackHandler) listener).onResult(status, oaid);
  }
}
