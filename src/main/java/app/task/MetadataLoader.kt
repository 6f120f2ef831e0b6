/*
 * Abstract loader; subclasses such as FontMetadataLoader report results through the given
 * callback.
 */
package app.task

import load.LoadCallback

/** Loads the emoji font's data and tells [LoadCallback]. */
abstract class MetadataLoader {
    abstract fun load(callback: LoadCallback)
}
