/*
 * Image-load callbacks for start, failure and ready; each defaults to no-op.
 */
package view.target

import app.instance.ImageResult

interface DrawableTarget {

    fun onLoadStarted(result: ImageResult?) {}

    fun onLoadFailed(result: ImageResult?) {}

    fun onResourceReady(result: ImageResult?) {}
}
