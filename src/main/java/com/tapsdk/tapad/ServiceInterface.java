/*
 * Abstract IInterface base that adds only a static final flag fixed to true.
 */
package com.tapsdk.tapad;

import android.os.IInterface;

public abstract class ServiceInterface
		implements IInterface {

	static final boolean assertionsOff = true;
}
