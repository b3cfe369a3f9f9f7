/*
 * Copies a bundled asset to a file path and checks whether a path names a regular file. copyAsset
 * streams the asset into the destination in 4096-byte blocks. If writing fails, it deletes the
 * partial file before the error propagates.
 */
package app.realm.util

import io.realm.kotlin.internal.RealmInitializer
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream

internal val realmFilePathSeparator: String = File.separator

fun copyAsset(destinationPath: String, assetFilename: String) {
    val inputStream: InputStream = try {
        RealmInitializer.assetManager.open(assetFilename)
    } catch (e: FileNotFoundException) {
        // A missing asset is reported as a bad argument, and the original exception is kept as the
        // cause.
        throw IllegalArgumentException("Asset file not found: '${assetFilename}'", e)
    }
    inputStream.use { stream ->
        val file = File(destinationPath)
        try {
            FileOutputStream(file).use { outputStream ->
                val buffer = ByteArray(4096)
                while (true) {
                    val read = stream.read(buffer)
                    // read returns -1 at end of stream, which ends the copy.
                    if (read <= -1) break
                    outputStream.write(buffer, 0, read)
                }
            }
        } catch (e: Exception) {
            // Remove a partially written file
            if (file.exists()) {
                file.delete()
            }
            // Rethrows the same exception after cleanup, so callers see the original failure.
            throw e
        }
    }
}

fun fileExists(path: String): Boolean {
    val file = File(path)
    // A directory at the path gives false.
    return file.exists() && file.isFile
}
