/*
 * Downloads a URL into a file under the main activity's files directory on whichever thread runs
 * it. Progress, the finished file and any error are reported to the listener through posts to the
 * main looper. Non-2xx responses are thrown as IOExceptions, so they follow the same error path as
 * network failures.
 */
package app.stats

import android.os.Handler
import android.os.Looper
import app.draft.AppServices
import app.download.DownloadListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

internal class FileDownloadTask(private val url: String, private val fileName: String?,private val replaceExisting:Boolean, private val callback: DownloadListener):
    Runnable {
    override fun run() {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            connection.connect()
            // Any status outside 200..299, such as 404, is thrown here so the catch below reports
            // it through onError.
            if (connection.responseCode !in 200..299) {
                throw IOException("HTTP " + connection.responseCode)
            }
            // This is -1 when the server sends no length, and the total > 0 check below then skips
            // all progress reports.
            val total = connection.contentLengthLong
            val dest = File(AppServices.getMainActivity().filesDir, fileName)
            if (dest.exists()) dest.delete()

            connection.inputStream.use { inp ->
                FileOutputStream(dest).use { out ->
                    val buffer = ByteArray(16 * 1024)
                    var read: Int
                    var done = 0L
                    while (inp.read(buffer).also { read = it } != -1) {
                        out.write(buffer, 0, read)
                        done += read
                        if (total > 0) {
                            // This is a fraction from 0 to 1; for example, 8192 of 32768 bytes
                            // gives 0.25. Each chunk posts its own value through a new Handler.
                            val progress = done.toDouble() / total
                            Handler(Looper.getMainLooper()).post { callback.onProgress(progress) }
                        }
                    }
                    out.flush()
                }
            }
            if(replaceExisting){
                // process runs on this worker thread, not the main looper, and only when
                // replaceExisting is set. If it throws, onFileReady is skipped and onError is
                // posted instead.
                callback.process(dest)
            }
            // Finished successfully
            Handler(Looper.getMainLooper()).post { callback.onFileReady(dest) }
            } finally {
                // This runs after both success and failure, before the catch posts onError.
                connection.disconnect()
            }

        } catch (e: Exception) {
            Handler(Looper.getMainLooper()).post { callback.onError(e) }
        }
    }
}
