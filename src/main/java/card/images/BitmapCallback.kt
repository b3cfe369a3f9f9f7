package card.images

import android.graphics.Bitmap
import app.heartbeat.ImageTaskFunction
import coil3.BitmapImage
import coil3.Image
import coil3.target.Target

/**
 * Hands the loaded bitmap to the callback.
 */
class BitmapCallback(val callback: ImageTaskFunction): Target {
    override fun onStart(placeholder: Image?) {}
    override fun onSuccess(result: Image) {
        // A result that is not a BitmapImage gives null, and the callback still runs.
        val bitmap: Bitmap? = (result as? BitmapImage)?.bitmap
        callback(bitmap)
    }

    override fun onError(error: Image?) {}

}
