/*
 * Builds a cache key for file data (label null or "file") from the data's string form plus the
 * file's last-modified time, so editing a file changes its key. It returns null for other labels,
 * a null tag, android_asset paths, an off addLastModified extra, or an unresolvable file path.
 */
package app.cache.keys

import app.files.FilePath
import app.instance.Credentials
import app.instance.OptionExtras
import app.request.ImageExtras
import app.request.ImageOptions
import app.uri.CollectionUtils

class FileKeyer: Keyer<Credentials> {
    override fun key(data: Credentials, options: ImageOptions): String? {
        return if (data.label == null || data.label == "file") {
            val path = data.tag
            if (path != null) {
                val isFileScheme = data.label == "file"

                // Only file-scheme data can match here, because a null label makes isFileScheme
                // false before the path segments are read.
                val isAndroidAsset = isFileScheme &&
                    CollectionUtils.pathSegments(data).firstOrNull() == "android_asset"

                if (!isAndroidAsset && OptionExtras.getExtra(options, ImageExtras.addLastModified)) {
                    val filePath = CollectionUtils.filePath(data)
                    if (filePath != null) {
                        // Key is the URI plus the file's last-modified time
                        val lastModified = options.fileSystem.metadata(FilePath.of(filePath)).lastModified
                        "$data-$lastModified"
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        } else {
            null
        }
    }
}
