/*
 * Adapts an image-load listener to a SuccessCallback: only a ready result reaches the callback, as
 * its bitmap or as null when the result is not a BitmapResult.
 */
package app.cards3

import android.graphics.Bitmap
import app.instance.BitmapResult
import app.instance.ImageResult
import view.target.DrawableTarget

class BitmapResultCallback(val callback: SuccessCallback) : DrawableTarget {
    override fun onLoadStarted(result: ImageResult?) {
        // No-op
    }

    override fun onLoadFailed(result: ImageResult?) {
        // No-op
    }

    override fun onResourceReady(result: ImageResult?) {
        val bitmap: Bitmap? = (result as? BitmapResult)?.bitmap
        callback(bitmap)
    }
}
