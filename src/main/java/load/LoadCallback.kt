/*
 * Implementers receive a Typeface on success, or the Throwable on failure.
 */
package load

import android.graphics.Typeface

/** Told when the emoji font has loaded, or why it could not. */
interface LoadCallback {
    fun onLoaded(font: Typeface)

    fun onFailed(throwable: Throwable)
}
