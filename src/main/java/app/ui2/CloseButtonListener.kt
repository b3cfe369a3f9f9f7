package app.ui2

import app.images.ImageRequest
import app.ui3.cancel
import app.ui3.fadeScaleImage

/**
 * Either outcome cancels the pending close-button runnable before acting.
 */
class CloseButtonListener(private val owner: PromotionsDialogView) : ImageRequest.ImageRequestListener {
    override fun onSuccess() {
        owner.runnableShowClose.cancel()
        owner.loadPromotions()
    }

    override fun onFailure() {
        owner.runnableShowClose.cancel()
        // On failure the close button is animated in directly.
        owner.closeButton.fadeScaleImage(200, 2000)
    }
}
