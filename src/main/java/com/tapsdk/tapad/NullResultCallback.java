package com.tapsdk.tapad;

/**
 * Callback that ignores failures and only accepts a null result.
 */
public final class NullResultCallback implements TaskRunner.Callback {
  @Override
  public void onFailure(Exception e) {
    // Do nothing.
  }

  @Override
  public void onSuccess(Object result) {
    // Any non-null result throws; errors are ignored.
    if (result != null) {
      throw new ClassCastException();
    }
  }
}
