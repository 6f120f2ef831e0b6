/*
 * Turns the outcome of an OAID client init task into an OaidStatus for the result callback, which
 * must be an OaidResultReceiver. A failure is logged and reported as status 1004; a success value
 * is cast to OaidStatus and passed on.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

public final class OaidClientCallback implements TaskRunner.Callback {
  public final OaidClient owner;
  public final OaidClient.ResultCallback callback;

  public OaidClientCallback(OaidClient provider, OaidClient.ResultCallback resultCallback) {
    super();
    owner = provider;
    callback = resultCallback;
  }

  @Override
  public void onFailure(Exception exception) {
    TapADLogger.e("ExpOAIDClient 初始化任务执行失败: ", exception);
    OaidStatus result = OaidClient.createStatus(1004, "OAID client init interrupted");
    ((OaidResultReceiver) callback).onResult(result);
  }

  @Override
  public void onSuccess(Object value) {
    OaidStatus result = (OaidStatus) value;
    ((OaidResultReceiver) callback).onResult(result);
  }
}
