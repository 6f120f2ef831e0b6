package fileprovider;

import androidx.core.content.FileProvider;

/**
 * The SDK's own FileProvider (declared in the manifest under {@code <pkg>.com.tds.ad.fileprovider}),
 * so it does not clash with an app's FileProvider entry.
 */
public class FileUriProvider extends FileProvider {
}
