/*
 * Listens to a Coil image request for the promotions dialog. Either outcome cancels the pending
 * show-close runnable; success then loads the promotions, and failure fades the close button in
 * instead.
 */
package app.ui2

import coil.request.ImageRequest
import coil.request.ErrorResult
import coil.request.SuccessResult
import app.ui3.cancel
import app.ui3.fadeScaleImage

class CloseButtonListener(private val owner: PromotionsDialogView) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        owner.runnableShowClose.cancel()
        owner.loadPromotions()
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        owner.runnableShowClose.cancel()
        owner.closeButton.fadeScaleImage(200, 2000)
    }
}
