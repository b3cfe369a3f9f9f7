package card.images

import android.graphics.Bitmap
import app.config.BitmapResponse
import app.config.Request
import app.heartbeat.ImageTaskFunction
import app.listeners.ResponseListener

/**
 * Hands the loaded bitmap to the callback.
 */
class BitmapCallback(val callback: ImageTaskFunction): ResponseListener {
    override fun onLoadStart(request: Request) {}
    override fun onLoadSuccess(request: Request) {
        // A response that is not a BitmapResponse gives null, and the callback still runs.
        val bitmap: Bitmap? = (request as? BitmapResponse)?.bitmap
        callback(bitmap)
    }

    override fun onLoadCancel(request: Request) {}

}
