/*
 * Fun interface so a lambda can receive the loaded Typeface.
 */
package app.ui

import android.graphics.Typeface

/** Receives a font once it has been retrieved. */
fun interface TypefaceTarget {
    fun applyTypeface(typeface: Typeface)
}
