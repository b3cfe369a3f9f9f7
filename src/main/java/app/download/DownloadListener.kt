package app.download

import app.draft.AppServices
import java.io.File

/**
 * What a file download reports to; FileDownloadTask calls it. The progress is shown on the
 * database download view as a percentage; the outcome methods do nothing here.
 */
open class DownloadListener {
    open fun onProgress(progress: Double) {
        val percent = (progress * 100).toInt()
        AppServices.downloadProgressView.percent.text = "$percent%"
        AppServices.downloadProgressView.progressBar.progress = percent
    }

    /** Runs on the download thread before onFileReady, for downloads that replace stored files. */
    open fun process(file: File) {}

    open fun onFileReady(file: File) {}

    open fun onError(e: Exception) {}
}
