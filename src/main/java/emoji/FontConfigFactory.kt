/*
 * Queries content providers for the emoji-font load action and keeps the first whose app is a
 * system app. It then reads that package's signing certificates and wraps a font request for the
 * "emojicompat-emoji-font" query in a Config with a FontMetadataLoader.
 */
package emoji

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.core.provider.FontRequest
import app.task.FontMetadataLoader
import app.task.MetadataLoader

/** Finds the system's emoji font provider; null when the device has none. */
object FontConfigFactory {
    /** The config of the emoji font from one provider. */
    class Config(val metadataLoader: MetadataLoader)

    @JvmStatic
    fun create(context: Context): Config? {
        val pm = context.packageManager
        /**
         * Entries with a null providerInfo, and providers from non-system apps, are skipped; if
         * none remain, create returns null.
         */
        val provider = pm.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
            .map { it.providerInfo }
            .firstOrNull { it != null && it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0 }
            ?: return null
        @Suppress("DEPRECATION")
        val signatures = pm.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures
            .orEmpty().map { it.toByteArray() }
        val request = FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font", listOf(signatures))
        return Config(FontMetadataLoader(context, request))
    }
}
