package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

/**
 * Forwards a task result to callback, which must be an OaidResultReceiver or the cast fails.
 */
public final class OaidClientCallback implements TaskRunner.Callback {
  public final OaidProvider owner;
  public final OaidProvider.ResultCallback callback;

  public OaidClientCallback(OaidProvider provider, OaidProvider.ResultCallback resultCallback) {
    super();
    owner = provider;
    callback = resultCallback;
  }

  @Override
  public void onFailure(Exception exception) {
    // A failed task is reported as result code 1004 rather than thrown.
    TapADLogger.e("ExpOAIDClient 初始化任务执行失败: ", exception);
    OaidProvider.ResultCallback resultCallback = callback;
    OaidResult result = OaidProvider.createErrorResult(1004, "OAID client init interrupted");
    ((OaidResultReceiver) resultCallback).onResult(result);
  }

  @Override
  public void onSuccess(Object value) {
    OaidResult result = (OaidResult) value;
    ((OaidResultReceiver) callback).onResult(result);
  }
}
