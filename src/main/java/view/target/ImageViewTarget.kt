/*
 * Shows image load results in an ImageView and runs an Animatable drawable only while isRunning is
 * true. Each load callback turns the result into a Drawable, stops the old drawable and installs
 * the new one. s and d flip isRunning and reapply it to the current drawable, and each new
 * drawable is set to match, so the order of these calls and loads does not matter.
 */
package view.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.d_2
import androidx.lifecycle.r_2

import app.instance.ImageResult
import app.instance.ImageResultUtils

class ImageViewTarget(
    private val view: ImageView,
) : DrawableTarget, d_2 {

    /**
     * Starts false, so a drawable shown before s is called stays stopped.
     */
    private var isRunning = false

    override fun s(owner: r_2) {
        isRunning = true
        updateAnimation()
    }

    override fun d(owner: r_2) {
        isRunning = false
        updateAnimation()
    }

    override fun onLoadStarted(result: ImageResult?) = setDrawable(result)

    override fun onResourceReady(result: ImageResult?) = setDrawable(result)

    override fun onLoadFailed(result: ImageResult?) = setDrawable(result)

    fun getView(): View = view

    private fun setDrawable(result: ImageResult?) {
        val drawable: Drawable? = result?.let { ImageResultUtils.toDrawable(it, view.resources) }
        // A null result yields a null drawable and clears the view.
        view.drawable?.let { (it as? Animatable)?.stop() }
        view.setImageDrawable(drawable)
        updateAnimation()
    }

    private fun updateAnimation() {
        val drawable = view.drawable as? Animatable ?: return
        if (isRunning) {
            drawable.start()
        } else {
            drawable.stop()
        }
    }

    /**
     * Equality follows the view, so two targets on one ImageView compare equal.
     */
    override fun equals(other: Any?) = other is ImageViewTarget &&
        view == other.view

    override fun hashCode() = view.hashCode()

    override fun toString() = "ImageViewTarget(view=$view)"
}
