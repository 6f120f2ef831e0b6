/*
 * Holds only the application context, taken from the one passed in, so an activity given here is
 * not kept alive by it.
 */
package emoji

import android.content.Context

/** Loads the emoji font in the background for [context]'s app. */
class EmojiLoader(context: Context) {
    val context: Context = context.applicationContext
}
