package app.ui3

import android.graphics.drawable.Drawable
import app.ui5.setMaskSafe
import app.ui5.startSlideAnimation
import com.jaldavan.madfut.customViews.MaskableFrameLayout

/**
 * The card shine as its Java callers call it: the sweep of a card's shimmer frame
 * (startSlideAnimation) and the mask it is cut to. The last argument of the sweeps is the mask of
 * the arguments their callers left at the default; a null completion runs nothing.
 */
object CardAnimator {
    @JvmStatic
    fun animateShimmer(frame: MaskableFrameLayout, duration: Int, repeat: Boolean, completion: (() -> Any?)?, defaults: Int) =
        frame.startSlideAnimation(duration, repeat) { completion?.invoke() }

    @JvmStatic
    fun animate(frame: MaskableFrameLayout, duration: Int, repeat: Boolean, completion: (() -> Any?)?, defaults: Int) =
        animateShimmer(frame, duration, repeat, completion, defaults)

    @JvmStatic
    fun applyMask(frame: MaskableFrameLayout, mask: Drawable?) = frame.setMaskSafe(mask)
}
