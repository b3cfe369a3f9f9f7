/*
 * Fades in the daily login view's download-app button over 300 once its image loads, then shows
 * the buttons area; load errors are ignored.
 */
package app.ui4

import androidx.core.view.isVisible
import app.ui5.fadeIn
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class DownloadAppCallback(private val owner: DailyLoginView) : ImageRequest.Listener {
    override fun onError(request: ImageRequest, result: ErrorResult) {}

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        val feedback = 300
        owner.downloadNewAppButton.fadeIn(feedback) { owner.buttonsArea.isVisible = true }
    }
}
