package app.download

import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * One download: its progress goes to listener and its outcome to onResult, as a success with the
 * file or a failure with the exception. tag names the archive's contents.
 */
class DownloadRequest : DownloadListener() {
    var listener: DownloadListener? = null
    var onResult: ((Result<File>) -> Unit)? = null
    var tag = ""

    override fun onProgress(progress: Double) {
        listener?.onProgress(progress)
    }

    /** Extracts the downloaded archive into the directory named by tag, beside the archive. */
    override fun process(file: File) {
        val dir = File(file.parentFile, tag)
        ZipInputStream(file.inputStream().buffered()).use { zip ->
            val root = dir.canonicalPath
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(dir, entry.name)
                val path = out.canonicalPath
                if (path != root && !path.startsWith(root + File.separator)) {
                    throw IOException("Archive entry outside target directory: ${entry.name}")
                }
                if (entry.isDirectory) out.mkdirs() else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }

    override fun onFileReady(file: File) {
        onResult?.invoke(Result.success(file))
    }

    override fun onError(e: Exception) {
        onResult?.invoke(Result.failure(e))
    }
}
