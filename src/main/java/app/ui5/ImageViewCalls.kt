package app.ui5

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView
import app.ui3.ImageViewHelper

/*
 * Helpers in the form their callers write them, on the receiver: ImageViewHelper's image helpers
 * and visibility, and the rounding of numbers shown in labels.
 */


/** The bitmap the view shows, or null when its drawable holds none. */
fun ImageView.getDrawableBitmap(): Bitmap? = ImageViewHelper.getBitmap(this)

fun Drawable.getDrawableBitmap(): Bitmap? = (this as? BitmapDrawable)?.bitmap

/** The number rounded to the given digits, halfway cases to even: 1.25f.roundToDecimals(1) is 1.2f. */
fun Float.roundToDecimals(digits: Int): Float {
    val scale = Math.pow(10.0, digits.toDouble()).toFloat()
    return Math.rint((this * scale).toDouble()).toFloat() / scale
}

/** Shows the view (true) or hides it keeping its space (false); see ViewExt.setVisible. */
fun View.setVisible(visible: Boolean) = ViewExt.setVisible(this, visible)
