package app.ui3

import android.view.View
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import app.model.Location

/**
 * The animations of AnimationsKt as one object. Calls in the full form pass every argument and the
 * mask of the ones left at their defaults (as AnimationsKt takes them); the short forms name what
 * they set.
 */
object Animations {

    // ---- full forms ----

    /** Fades to alpha (1 unless the mask says otherwise); see AnimationsKt.fadeAlpha. */
    @JvmStatic
    fun fadeAlpha(view: View, duration: Number, delay: Number?, interpolator: BaseInterpolator?, alpha: Float, hidden: Boolean, animate: Boolean, callback: (() -> Unit)?, mask: Int) =
        app.ui3.fadeAlpha(view, duration, delay, interpolator, alpha, hidden, animate, callback, mask)

    @JvmStatic
    fun fadeIn(view: View, duration: Number, delay: Number?, interpolator: BaseInterpolator?, alpha: Float, hidden: Boolean, animate: Boolean, callback: (() -> Unit)?, mask: Int) =
        app.ui3.fadeAlpha(view, duration, delay, interpolator, alpha, hidden, animate, callback, mask)

    @JvmStatic
    fun fadeInScale(view: View, duration: Number, delay: Number?, interpolator: BaseInterpolator?, alpha: Float, hidden: Boolean, animate: Boolean, callback: (() -> Unit)?, mask: Int) =
        app.ui3.fadeAlpha(view, duration, delay, interpolator, alpha, hidden, animate, callback, mask)

    /** Fades to alpha (0 unless the mask says otherwise); see AnimationsKt.fadeAlphaTo. */
    @JvmStatic
    fun fadeAlphaTo(view: View, duration: Number, delay: Number?, interpolator: BaseInterpolator?, alpha: Float, animate: Boolean, callback: (() -> Unit)?, mask: Int) =
        app.ui3.fadeAlphaTo(view, duration, delay, interpolator, alpha, animate, callback, mask)

    @JvmStatic
    fun fadeOut(view: View, duration: Number, delay: Number?, interpolator: BaseInterpolator?, alpha: Float, animate: Boolean, callback: (() -> Unit)?, mask: Int) =
        app.ui3.fadeAlphaTo(view, duration, delay, interpolator, alpha, animate, callback, mask)

    @JvmStatic
    fun scaleViewDefault(view: View, scale: Float, duration: Number, delay: Number?, interpolator: BaseInterpolator?, pivot: Location?, callback: (() -> Unit)?, mask: Int) =
        app.ui3.scaleViewDefault(view, scale, duration, delay, interpolator, pivot, callback, mask)

    @JvmStatic
    fun translateX(view: View, from: Number, to: Number, duration: Number, delay: Int?, interpolator: BaseInterpolator?, callback: (() -> Unit)?, mask: Int) =
        app.ui3.translateX(view, from, to, duration, delay, interpolator, callback, mask)

    @JvmStatic
    fun translateY(view: View, from: Number, to: Number, duration: Number, interpolator: BaseInterpolator?, callback: (() -> Unit)?, mask: Int) =
        app.ui3.translateY(view, from, to, duration, interpolator, callback, mask)

    @JvmStatic
    fun popIn(view: View, scale: Float, duration: Number, delay: Number?, bounce: Float, callback: (() -> Unit)?, mask: Int) =
        app.ui3.popIn(view, scale, duration, delay, bounce, callback, mask)

    @JvmStatic
    fun animateIntValue(view: View, from: Int, to: Number, duration: Number, interpolator: LinearInterpolator?, callback: (() -> Unit)?, mask: Int) =
        app.ui3.animateIntValue(view, from, to, duration, interpolator, callback, mask)

    @JvmStatic
    fun pulseView(view: View, scale: Float, duration: Long) = app.ui3.pulseView(view, scale, duration)

    @JvmStatic
    fun pulse(view: View, scale: Float, duration: Long) = app.ui3.pulseView(view, scale, duration)

    @JvmStatic
    fun stopPulse(view: View) = app.ui3.stopPulse(view)

    @JvmStatic
    fun stopPulseAnimation(view: View) = app.ui3.stopPulse(view)

    // ---- short forms ----

    /** Fades out to 0 over the duration. */
    @JvmStatic @JvmOverloads
    fun fadeOut(view: View, duration: Number, onEnd: () -> Unit = {}) =
        app.ui3.fadeAlphaTo(view, duration, 0, DecelerateInterpolator(), 0f, true, onEnd, 0x10)

    /** Fades in to alpha (1 by default) after startDelay; show makes the view visible first. */
    @JvmStatic @JvmOverloads
    fun fadeIn(view: View, duration: Number = 200, show: Boolean = true, onEnd: (() -> Unit)? = {}, startDelay: Number? = 0, alpha: Float = 1f) =
        app.ui3.fadeAlpha(view, duration, startDelay ?: 0, DecelerateInterpolator(), alpha, false, show, onEnd ?: {}, 0)

    /** Shows the view at the scale and springs it to full size, fading it in meanwhile. */
    @JvmStatic @JvmOverloads
    fun popIn(view: View, scale: Float, duration: Number, delay: Number = 0, onEnd: () -> Unit = {}) =
        app.ui3.popIn(view, scale, duration, delay, 2.0f, onEnd, 0x70)

    @JvmStatic @JvmOverloads
    fun translateX(view: View, from: Number, to: Number, duration: Number, delay: Int = 0, interpolator: BaseInterpolator = DecelerateInterpolator(), onEnd: () -> Unit = {}) =
        app.ui3.translateX(view, from, to, duration, delay, interpolator, onEnd, 0x20)

    /** Fades out to 0 over the duration, as AnimationsKt.fadeAlphaTo(view, duration). */
    @JvmStatic
    fun fadeAlphaTo(view: View, duration: Number) = fadeOut(view, duration)

    @JvmStatic
    fun scaleFade(view: View, scale: Float, duration: Number, delay: Number?, callback: (() -> Any?)?, mask: Int) =
        app.ui3.scaleFade(view, scale, duration, delay, callback?.let { c -> { c(); Unit } }, mask)
}
