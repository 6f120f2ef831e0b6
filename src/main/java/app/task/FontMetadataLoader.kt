/*
 * Loads the font asynchronously: load reads executor under lock, fails fast when it is unset, then
 * runs the fetch and typeface build on it and reports through the callback.
 */
package app.task

import android.content.Context
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import java.util.concurrent.Executor
import load.LoadCallback

/** Fetches the emoji font from a font provider on [executor], set under [lock]. */
class FontMetadataLoader(val context: Context, val request: FontRequest) : MetadataLoader() {
    val lock = Any()
    var executor: Executor? = null

    override fun load(callback: LoadCallback) {
        // The executor is read once under lock, so a later change does not affect this load.
        val run = synchronized(lock) { executor } ?: throw IllegalStateException("no executor set")
        run.execute {
            try {
                val result = FontsContractCompat.fetchFonts(context, null, request)
                // A null typeface becomes an exception carrying the fetch status code, so it
                // reaches onFailed.
                val font = FontsContractCompat.buildTypeface(context, null, result.fonts)
                    ?: throw RuntimeException("fetchFonts failed (${result.statusCode})")
                callback.onLoaded(font)
            } catch (throwable: Throwable) {
                callback.onFailed(throwable)
            }
        }
    }
}
