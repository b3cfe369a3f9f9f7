/*
 * Top-level helpers that start view animations: scales, fades, slides, translations, rotations,
 * pulses, and value animators that feed a layout's size each frame. Most helpers take a trailing
 * mask whose set bits replace single arguments with fixed defaults. A nullable argument must
 * therefore be non-null whenever its bit is clear, or the !! throws. Composite helpers call the
 * simpler ones with hard-coded masks: popIn and fadeInScale pair fadeAlpha with a scale, and
 * slideTransition and scaleFade pair fadeAlphaTo with a slide or scale. scaleViewWithPivot, popIn,
 * scaleFade and pulseView set tag key 2131297577 to TRUE, which stopPulse sets back to FALSE;
 * translateX, translateXCentered and translateY keep their animator under tag key 2131297903.
 */
@file:JvmName("AnimationsKt")

package app.ui3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.ui3.DelayedAction
import app.actions.DuelAction
import app.actions.ScreenAction
import app.actions.ScreenFactory
import app.actions.SupplierFactory
import app.model.AnimationType
import app.model.Location
import app.util.RandomUtils
import app.view.AnimatorCallbackAdapter
import com.airbnb.lottie.LottieAnimationView

/**
 * Animates an int from from to to over duration ms with no delay and DecelerateInterpolator.
 * HeightAnimationListener gets each frame's update, and the DuelAction(25) lambda goes to
 * SingleCallbackAnimatorListener.
 */
fun animateLayoutInt(layout: ConstraintLayout, from: Number, to: Number, duration: Int) {
    val s = 0.0
    val interpolator = DecelerateInterpolator()
    val action: () -> Unit = { DuelAction(25)() }
    val valueAnimator = ValueAnimator.ofInt(from.toInt(), to.toInt())
    valueAnimator.duration = duration.toLong()
    valueAnimator.startDelay = s.toLong()
    valueAnimator.interpolator = interpolator
    valueAnimator.addListener(SingleCallbackAnimatorListener(action, 0))
    valueAnimator.addUpdateListener(HeightAnimationListener(layout))
    valueAnimator.start()
}

/**
 * Animates scaleX and scaleY from their current values to scale. With no pivot only the scale runs
 * and TagClearingAnimatorListener gets the callback; with a pivot, pivotX animates too and
 * AnimatorCallbackAdapter gets the callback.
 */
fun scaleViewWithPivot(view: View, scale: Float, duration: Number, delay: Number, interpolator: Interpolator, pivot: Location?, callback: Function0<Unit>) {
    view.setTag(2131297577, java.lang.Boolean.TRUE)
    if (pivot == null) {
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", *floatArrayOf(scale)), *arrayOf(PropertyValuesHolder.ofFloat("scaleY", *floatArrayOf(scale))))
        objectAnimator.duration = duration.toLong()
        objectAnimator.startDelay = delay.toLong()
        objectAnimator.interpolator = interpolator
        objectAnimator.addListener(TagClearingAnimatorListener(view, callback, 0))
        objectAnimator.start()
        return
    }
    // pivotX goes to 0 for left, the view width for right, or half the width otherwise; for a
    // width of 200 that is 0, 200 or 100.
    val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("pivotX", *floatArrayOf(if (pivot == Location.left) 0.0f else if (pivot == Location.right) view.width.toFloat() else view.width / 2f)), *arrayOf(PropertyValuesHolder.ofFloat("scaleX", *floatArrayOf(scale)), PropertyValuesHolder.ofFloat("scaleY", *floatArrayOf(scale))))
    objectAnimator.duration = duration.toLong()
    objectAnimator.startDelay = delay.toLong()
    objectAnimator.interpolator = interpolator
    objectAnimator.addListener(AnimatorCallbackAdapter(view, callback))
    objectAnimator.start()
}

// Each set bit of mask replaces the matching argument with its default value.
fun scaleViewIn(view: View, scale: Float, currentScale: Float, duration: Number, delay: Number?, interpolator: LinearInterpolator?, callback: Function0<Unit>?, mask: Int) {
    // Bits used here: 8 delay 0, 0x10 DecelerateInterpolator, 0x80 the SupplierFactory(22) lambda
    // as callback. Delay, interpolator and callback must be non-null when their bit is clear.
    val delayValue: Number = if ((mask and 8) != 0) 0 else delay!!
    val interpolatorValue: BaseInterpolator = if ((mask and 0x10) != 0) DecelerateInterpolator() else interpolator!!
    val callbackValue: Function0<Unit> = if ((mask and 0x80) != 0) { { SupplierFactory(22)() } } else callback!!
    // The starting scale is set first because scaleViewWithPivot animates from the current value,
    // so the view goes from currentScale to scale.
    view.setScale(currentScale)
    scaleViewWithPivot(view, scale, duration, delayValue, interpolatorValue, null, callbackValue)
}

/**
 * Bits: 4 delay 0, 8 LinearInterpolator, 0x20 no pivot, 0x40 the DuelAction(24) lambda as
 * callback. When 0x20 is clear the pivot passes through unchecked, so a null pivot is still
 * allowed.
 */
fun scaleViewDefault(view: View, scale: Float, duration: Number, delay: Number?, interpolator: BaseInterpolator?, pivot: Location?, callback: Function0<Unit>?, mask: Int) {
    scaleViewWithPivot(
        view,
        scale,
        duration,
        if ((mask and 4) != 0) 0 else delay!!,
        if ((mask and 8) != 0) LinearInterpolator() else interpolator!!,
        if ((mask and 0x20) != 0) null else pivot,
        if ((mask and 0x40) != 0) { { DuelAction(24)() } } else callback!!
    )
}

/**
 * Animates an int with no delay and hands each frame to WidthAnimationListener. Bit 0x10 forces
 * DecelerateInterpolator; otherwise the interpolator is used as given and may be null. Bit 0x20
 * swaps the callback for the SupplierFactory(20) lambda.
 */
fun animateIntValue(view: View, from: Int, to: Number, duration: Number, interpolator: LinearInterpolator?, callback: Function0<Unit>?, mask: Int) {
    val s = 0.0
    val interpolatorValue: BaseInterpolator? = if ((mask and 0x10) != 0) DecelerateInterpolator() else interpolator
    val callbackValue: Function0<Unit> = if ((mask and 0x20) != 0) { { SupplierFactory(20)() } } else callback!!
    val valueAnimator = ValueAnimator.ofInt(from, to.toInt())
    valueAnimator.duration = duration.toLong()
    valueAnimator.startDelay = s.toLong()
    valueAnimator.interpolator = interpolatorValue
    valueAnimator.addListener(SwitchCallbackAnimatorListener(callbackValue, 0))
    valueAnimator.addUpdateListener(WidthAnimationListener(view))
    valueAnimator.start()
}

/**
 * Scales from from to to with DecelerateInterpolator and fades alpha in alongside. Bit 8 zeroes
 * the delay and 0x20 replaces the callback with the DuelAction(23) lambda. FadeAction, built from
 * the view, to, duration and the callback, is the scale's end callback.
 */
fun fadeInScale(view: View, from: Float, to: Float, duration: Number, delay: Int?, callback: Function0<Unit>?, mask: Int) {
    val delayValue: Int? = if ((mask and 8) != 0) 0 else delay
    // With bit 0x10 the fade lasts duration; without it fadeDuration is 0, so the fade gets a zero
    // duration.
    val fadeDuration: Int? = if ((mask and 0x10) != 0) null else 0
    val callbackValue: Function0<Unit> = if ((mask and 0x20) != 0) { { DuelAction(23)() } } else callback!!
    // Of scaleViewIn's bits, mask 112 sets only 0x10 (DecelerateInterpolator). Bit 8 is clear, so
    // delayValue must be non-null here.
    scaleViewIn(view, to, from, duration, delayValue, null, FadeAction(view, to, duration, callbackValue), 112)
    // Mask 108 (0x04|0x08|0x20|0x40) gives DecelerateInterpolator, target alpha 1, animate true
    // and no end callback. hidden true resets alpha to 0, so this fades 0 to 1.
    fadeAlpha(view, if (fadeDuration == null) duration else fadeDuration, delayValue, null, 0.0f, true, false, null, 108)
}

/**
 * Scales over framesToMillis(40) and fades in over framesToMillis(10), both after the same delay.
 */
fun fadeScaleImage(view: ImageView, from: Float, to: Float, delay: Number, callback: Function0<Unit>) {
    // Mask 240 includes 0x10 and 0x80, so the scale uses DecelerateInterpolator and the
    // SupplierFactory(22) lambda. The caller's callback goes only to the fade.
    scaleViewIn(view, to, from, RandomUtils.framesToMillis(40), delay, null, null, 240)
    // Mask 44 gives DecelerateInterpolator, alpha 1 and animate true. Starts from alpha 0 and runs
    // the caller's callback when the fade ends.
    fadeAlpha(view, RandomUtils.framesToMillis(10), delay, null, 0.0f, true, false, callback, 44)
}

/**
 * Bit 4 zeroes the delay; otherwise delay must be non-null. The end callback is always the
 * ScreenFactory(21) lambda.
 */
fun fadeScaleImageDefault(view: ImageView, from: Float, to: Float, delay: Int?, mask: Int) {
    fadeScaleImage(view, from, to, if ((mask and 4) != 0) 0 else delay!!, { ScreenFactory(21)() })
}

/**
 * Bits: 2 delay 0, 4 DecelerateInterpolator, 8 alpha 1, 0x10 hidden false, 0x20 animate true, 0x40
 * no end callback.
 */
fun fadeAlpha(view: View, duration: Number, delay: Number?, interpolator: BaseInterpolator?, alpha: Float, hidden: Boolean, animate: Boolean, callback: Function0<Unit>?, mask: Int) {
    val delayValue: Number = if ((mask and 2) != 0) 0 else delay!!
    val interpolatorValue: BaseInterpolator? = if ((mask and 4) != 0) DecelerateInterpolator() else interpolator
    val alphaValue = if ((mask and 8) != 0) 1.0f else alpha
    val hiddenValue = if ((mask and 0x10) != 0) false else hidden
    val animateValue = if ((mask and 0x20) != 0) true else animate
    val callbackValue: Function0<Unit> = if ((mask and 0x40) != 0) { {} } else callback!!
    // hidden restarts the fade from 0. For example, a view at 0.5 fading to 1 goes from 0 to 1,
    // not from 0.5 to 1.
    if (hiddenValue) {
        view.alpha = 0.0f
    }
    if (animateValue) {
        view.setInvisible(false)
    }
    val d = view.animate().alpha(alphaValue).setStartDelay(delayValue.toLong()).setDuration(duration.toLong()).setInterpolator(interpolatorValue)
    // view.animate() returns the same ViewPropertyAnimator for a view, so setListener here
    // replaces any listener an earlier fade on this view had set.
    d.setListener(EnabledAnimatorListener(callbackValue, 0))
    d.start()
}

/**
 * Bits: 2 delay 0, 4 DecelerateInterpolator, 8 target alpha 0, 0x10 restoreAlpha from the view
 * instead of 0.7, 0x20 animate true, 0x40 the ScreenAction(18) lambda as callback. The target
 * alpha, animate, view, restoreAlpha and callback all go to ScaleFadeAnimatorListener.
 */
fun fadeAlphaTo(view: View, duration: Number, delay: Number?, interpolator: BaseInterpolator?, alpha: Float, animate: Boolean, callback: Function0<Unit>?, mask: Int) {
    val delayValue: Number = if ((mask and 2) != 0) 0 else delay!!
    val interpolatorValue: BaseInterpolator? = if ((mask and 4) != 0) DecelerateInterpolator() else interpolator
    val alphaValue = if ((mask and 8) != 0) 0.0f else alpha
    // The alpha is read before the fade starts, so with bit 0x10 it is the alpha the view had
    // beforehand, e.g. 1.0 when fading from 1 to 0.
    val restoreAlpha = if ((mask and 0x10) != 0) view.alpha else 0.7f
    val animateValue = if ((mask and 0x20) != 0) true else animate
    val callbackValue: Function0<Unit> = if ((mask and 0x40) != 0) { { ScreenAction(18)() } } else callback!!
    val d = view.animate().alpha(alphaValue).setStartDelay(delayValue.toLong()).setDuration(duration.toLong()).setInterpolator(interpolatorValue)
    d.setListener(ScaleFadeAnimatorListener(alphaValue, animateValue, view, restoreAlpha, callbackValue))
    d.start()
}

/**
 * Fades toView out and moves outView1 out by slide or fade. VisibilityAnimationListener or
 * VisibilityAction receives outView rather than outView1, together with keepGone and the callback.
 */
fun slideTransition(outView: View, outView1: View, toView: View, inView: View?, duration: Long, keepGone: Boolean, animation: AnimationType?, callback: Function0<Unit>?, mask: Int) {
    val inViewValue: View? = if ((mask and 4) != 0) null else inView
    // Bits: 4 no inView, 8 200 ms, 0x10 keepGone false, 0x20 slide, 0x40 no callback (ScreenAction(18)).
    val durationValue = if ((mask and 8) != 0) 200L else duration
    var hheight = 0
    val keepGoneValue = if ((mask and 0x10) != 0) false else keepGone
    val animationValue: AnimationType = if ((mask and 0x20) != 0) AnimationType.slide else animation!!
    val callbackValue: Function0<Unit> = if ((mask and 0x40) != 0) { { ScreenAction(18)() } } else callback!!
    // Mask 122 gives delay 0, target alpha 0, restore to toView's current alpha, animate true and
    // the ScreenAction(18) callback; the AccelerateInterpolator passed in is kept.
    fadeAlphaTo(toView, durationValue, null, AccelerateInterpolator(), 0.0f, false, null, 122)
    if (inViewValue != null) {
        hheight = inViewValue.height
    }
    // Any AnimationType other than slide or fade only gets the toView fade above.
    if (animationValue == AnimationType.slide) {
        // Moves outView1 down by (inView height / outView height + 1) parent heights; inView 100
        // and outView 400 give 1.25. Without inView the shift is exactly one parent height.
        val hide: Animation = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, hheight.toFloat() / outView.height + 1.0f)
        hide.duration = durationValue
        hide.interpolator = AccelerateInterpolator()
        hide.setAnimationListener(VisibilityAnimationListener(keepGoneValue, outView, callbackValue))
        outView1.startAnimation(hide)
        if (inViewValue != null) {
            // inView plays outToBottom at the same duration, so it leaves alongside the slide.
            playAnimation(inViewValue, SlideDirection.outToBottom, durationValue, DecelerateInterpolator())
        }
    } else if (animationValue == AnimationType.fade) {
        // Mask 58 gives delay 0, alpha 0, restore to outView1's current alpha and animate true;
        // VisibilityAction carries the callback.
        fadeAlphaTo(outView1, durationValue, null, AccelerateInterpolator(), 0.0f, false, VisibilityAction(keepGoneValue, outView, callbackValue), 58)
    }
}

/**
 * Each call adds a new listener and none is removed, so calling this twice on one view runs
 * callback twice per animation end.
 */
@JvmName(name = "addAnimationEndListener")
fun addAnimationEndListener(lottieAnimationView: LottieAnimationView, callback: Function0<Unit>) {
    val animatorListenerAdapter = object : AnimatorListenerAdapter() {
        public override fun onAnimationEnd(animation: Animator) {
            callback()
        }

    }
    lottieAnimationView.addAnimatorListener(animatorListenerAdapter)
}

/**
 * Bits: 4 delay 0, 8 overshoot tension 2, 0x10 fade in, 0x20 passed as fadeAlpha's animate, 0x40
 * fade for duration instead of 100 ms, 0x80 the ScreenAction(19) lambda as callback. The view
 * jumps to scale, then springs to 1 with an OvershootInterpolator of tension bounceValue.
 */
fun popIn(view: View, scale: Float, duration: Number, delay: Number?, bounce: Float, callback: Function0<Unit>?, mask: Int) {
    val delayValue: Number = if ((mask and 4) != 0) 0 else delay!!
    val bounceValue = if ((mask and 8) != 0) 2.0f else bounce
    val fade = (mask and 0x10) != 0
    val visible = (mask and 0x20) != 0
    val fadeDuration: Long? = if ((mask and 0x40) != 0) null else 100L
    val callbackValue: Function0<Unit> = if ((mask and 0x80) != 0) { { ScreenAction(19)() } } else callback!!
    view.setTag(2131297577, java.lang.Boolean.TRUE)
    if (fade) {
        // Mask 72 gives target alpha 1 and no end callback; hidden true starts the fade from 0.
        fadeAlpha(view, if (fadeDuration != null) fadeDuration else duration, delayValue, AccelerateInterpolator(), 0.0f, true, visible, null, 72)
    } else {
        // Without fade the view shows at full alpha at once, before the scale starts.
        view.alpha = 1.0f
    }
    view.setScale(scale)
    // Mask 48 drops the pivot while delay, interpolator and callback pass through, so the caller's
    // callback goes to the scale's listener.
    scaleViewDefault(view, 1.0f, duration, delayValue, OvershootInterpolator(bounceValue), null, callbackValue, 48)
}

/**
 * Fades out through fadeAlphaTo and scales to scale with DecelerateInterpolator over the same
 * duration and delay. Bit 4 zeroes the delay and 0x10 uses an empty callback. Bit 8 is inverted:
 * when set, fadeAlphaTo gets animate false.
 */
fun scaleFade(view: View, scale: Float, duration: Number, delay: Number?, callback: Function0<Unit>?, mask: Int) {
    val delayValue: Number = if ((mask and 4) != 0) 0 else delay!!
    val fade = (mask and 8) == 0
    val callbackValue: Function0<Unit> = if ((mask and 0x10) != 0) { {} } else callback!!
    view.setTag(2131297577, java.lang.Boolean.TRUE)
    // Mask 92 gives DecelerateInterpolator, alpha 0, restore to the current alpha and the
    // ScreenAction(18) callback. The caller's callback goes only to the scale's listener.
    fadeAlphaTo(view, duration, delayValue, null, 0.0f, fade, null, 92)
    val scaleX = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", scale), PropertyValuesHolder.ofFloat("scaleY", scale))
    // setDuration returns the same animator, so interpolator here is the scale animator itself.
    val interpolator = scaleX.setDuration(duration.toLong())
    interpolator.startDelay = delayValue.toLong()
    interpolator.interpolator = DecelerateInterpolator()
    interpolator.addListener(TagClearingAnimatorListener(view, callbackValue, 1))
    interpolator.start()
}

/**
 * Rotates from 180 degrees, or from 0 with bit 8, to rotation, with no delay and no listener. Bit
 * 0x10 forces LinearInterpolator; otherwise interpolator may be null.
 */
fun rotateView(view: View, rotation: Float, duration: Number, interpolator: DecelerateInterpolator?, mask: Int) {
    val s = 0.0
    val currentRotation = if ((mask and 8) != 0) 0.0f else 180.0f
    val interpolatorValue: BaseInterpolator? = if ((mask and 0x10) != 0) LinearInterpolator() else interpolator
    val objectAnimator = ObjectAnimator.ofFloat(view, "rotation", *floatArrayOf(currentRotation, rotation))
    objectAnimator.duration = duration.toLong()
    objectAnimator.startDelay = s.toLong()
    objectAnimator.interpolator = interpolatorValue
    objectAnimator.start()
}

/**
 * Bits: 4 no inView1, 8 300 ms, 0x10 slide, 0x40 empty callback. The view is made nearly
 * transparent and unhidden, and attached through the main activity's helper when it has no parent.
 * The rest runs in DelayedTransition after the next global layout.
 */
fun showWithSlide(mask: Int, dur: Long, slide: AnimationType?, vw: View, inView: View, outView: View?, inView1: View?, callback: Function0<Unit>?) {
    val inView1Value: View? = if ((mask and 4) != 0) null else inView1
    val d = if ((mask and 8) != 0) 300L else dur
    val slideValue: AnimationType = if ((mask and 0x10) != 0) AnimationType.slide else slide!!
    val callbackValue: Function0<Unit> = if ((mask and 0x40) != 0) { {} } else callback!!
    vw.alpha = 0.01f
    var n = 0
    vw.setHidden(false)
    // n is 50 only when the view had no parent and had to be added; it goes to DelayedTransition
    // as its first argument.
    val animation = vw.parent == null
    if (animation) {
        n = 50
    }
    if (animation) {
        AppServices.getMainActivity().getGaldeRexGenericHelper().addView(vw)
    }
    vw.runOnGlobalLayout(DelayedTransition(n, d, slideValue, vw, inView, outView, inView1Value, callbackValue))
}

/**
 * Runs the Animation that direction supplies, with no start offset. Its end listener runs the
 * SupplierFactory(21) lambda, since there is no caller callback.
 */
fun playAnimation(view: View, direction: SlideDirection, duration: Long, interpolator: DecelerateInterpolator?) {
    val callback: () -> Unit = { SupplierFactory(21)() }
    val animation: Animation = direction.getAnimation()
    animation.duration = duration
    animation.startOffset = 0L
    animation.interpolator = interpolator
    animation.setAnimationListener(AnimationEndAction(callback))
    view.startAnimation(animation)
}

/**
 * Moves x and y together over duration with DecelerateInterpolator and no delay. Only the x
 * animator carries AnimatorEndCallback; the two share duration and interpolator.
 */
fun moveView(view: ImageView, from: PointF, to: PointF, duration: Number, callback: Function0<Unit>, mask: Int) {
    val interpolator = DecelerateInterpolator()
    // Optionally offsets the movement so the view's center follows the points.
    val center = (mask and 0x20) != 0
    // Before layout the width is 0, so layoutParams.width is used instead. An 80 px view gives an
    // offset of 40, turning from.x 100 into a start x of 60.
    val width = if (!center) 0 else (if (view.width == 0) view.layoutParams.width else view.width) / 2
    val height = if (!center) 0 else (if (view.height == 0) view.layoutParams.height else view.height) / 2
    val xAnimator = ObjectAnimator.ofFloat(view, "x", from.x - width.toFloat(), to.x - width.toFloat()).setDuration(duration.toLong())
    val yAnimator = ObjectAnimator.ofFloat(view, "y", from.y - height.toFloat(), to.y - height.toFloat()).setDuration(duration.toLong())
    xAnimator.interpolator = interpolator
    yAnimator.interpolator = interpolator
    xAnimator.addListener(AnimatorEndCallback(callback, 0))
    val animatorSet = AnimatorSet()
    animatorSet.startDelay = 0L
    animatorSet.playTogether(xAnimator, yAnimator)
    animatorSet.start()
}

/**
 * Bits: 8 delay 0, 0x10 DecelerateInterpolator, 0x20 play once, 0x40 the ScreenAction(20) lambda
 * as callback. Without 0x20 repeatCount is -1, ValueAnimator.INFINITE, so the move repeats until
 * cancelled.
 */
fun translateX(view: View, from: Number, to: Number, duration: Number, delay: Int?, interpolator: BaseInterpolator?, callback: Function0<Unit>?, mask: Int) {
    val delayValue: Int = if ((mask and 8) != 0) 0 else delay!!
    val interpolatorValue: BaseInterpolator? = if ((mask and 0x10) != 0) DecelerateInterpolator() else interpolator
    val repeat = if ((mask and 0x20) != 0) 0 else -1
    val callbackValue: Function0<Unit> = if ((mask and 0x40) != 0) { { ScreenAction(20)() } } else callback!!
    val objectAnimator = ObjectAnimator.ofFloat(view, "x", from.toFloat(), to.toFloat())
    objectAnimator.duration = duration.toLong()
    objectAnimator.startDelay = delayValue.toLong()
    objectAnimator.interpolator = interpolatorValue
    objectAnimator.repeatCount = repeat
    objectAnimator.addListener(SwitchCallbackAnimatorListener(callbackValue, 1))
    // translateXCentered and translateY store their animators under this same tag key, so the last
    // one started replaces the stored animator.
    view.setTag(2131297903, objectAnimator)
    objectAnimator.start()
}

/**
 * Slides x so the view's center goes from from to to. width / 2 is integer division, so width 101
 * and from 300 start x at 250. It runs once with no delay, and bit 0x40 uses an empty callback.
 */
fun translateXCentered(view: View, from: Number, to: Number, duration: Number, callback: Function0<Unit>?, mask: Int) {
    val s = 0.0
    val interpolator = DecelerateInterpolator()
    val callbackValue: Function0<Unit> = if ((mask and 0x40) != 0) { {} } else callback!!
    val objectAnimator = ObjectAnimator.ofFloat(view, "x", (from.toFloat() - view.width / 2).toFloat(), (to.toFloat() - view.width / 2).toFloat())
    objectAnimator.duration = duration.toLong()
    objectAnimator.startDelay = s.toLong()
    objectAnimator.interpolator = interpolator
    objectAnimator.repeatCount = 0
    objectAnimator.addListener(EnabledAnimatorListener(callbackValue, 1))
    view.setTag(2131297903, objectAnimator)
    objectAnimator.start()
}

/**
 * Starts after 500 ms, or at once with bit 8. Bit 0x10 forces DecelerateInterpolator and 0x40 uses
 * the DuelAction(22) lambda as callback; the move runs once.
 */
fun translateY(view: View, from: Number, to: Number, duration: Number, interpolator: BaseInterpolator?, callback: Function0<Unit>?, mask: Int) {
    val delay: Number = if ((mask and 8) != 0) 0 else 500
    val interpolatorValue: BaseInterpolator? = if ((mask and 0x10) != 0) DecelerateInterpolator() else interpolator
    val callbackValue: Function0<Unit> = if ((mask and 0x40) != 0) { { DuelAction(22)() } } else callback!!
    val objectAnimator = ObjectAnimator.ofFloat(view, "y", from.toFloat(), to.toFloat())
    objectAnimator.duration = duration.toLong()
    objectAnimator.startDelay = delay.toLong()
    objectAnimator.interpolator = interpolatorValue
    objectAnimator.repeatCount = 0
    objectAnimator.addListener(SingleCallbackAnimatorListener(callbackValue, 1))
    view.setTag(2131297903, objectAnimator)
    objectAnimator.start()
}

/**
 * Does nothing unless the view is not hidden and its visibility is 0, View.VISIBLE. Otherwise it
 * scales around the center between 1 and scale, reversing each cycle (repeat mode 2) with no end
 * (count -1).
 */
fun pulseView(view: View, scale: Float, duration: Long) {
    if (view.isHidden || view.visibility != 0) {
        return
    }
    view.setTag(2131297577, java.lang.Boolean.TRUE)
    val scaleAnimation = ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    scaleAnimation.duration = duration
    scaleAnimation.interpolator = AccelerateDecelerateInterpolator()
    scaleAnimation.repeatMode = 2
    scaleAnimation.repeatCount = -1
    view.startAnimation(scaleAnimation)
}

fun pulseViewDefault(view: View, scale: Float, mask: Int) {
    // Bit 2 gives scale 1.03. Bit 4 gives 1000 ms; otherwise the period is 800 ms, since duration
    // is not a parameter.
    pulseView(view, if ((mask and 2) != 0) 1.03f else scale, if ((mask and 4) != 0) 1000L else 800L)
}

/**
 * Like pulseView with scale 1.05 and 1000 ms, but it pivots on the bottom-right corner, skips the
 * visibility check and leaves the tag unset.
 */
fun pulseImage(view: ImageView) {
    val scaleAnimation = ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f)
    scaleAnimation.setDuration(1000L)
    scaleAnimation.setInterpolator(AccelerateDecelerateInterpolator())
    scaleAnimation.setRepeatMode(2)
    scaleAnimation.setRepeatCount(-1)
    view.startAnimation(scaleAnimation)
}

/**
 * clearAnimation ends pulses from pulseView or pulseImage and Animation-based slides;
 * ObjectAnimator and ViewPropertyAnimator animations keep running.
 */
fun stopPulse(view: View) {
    view.setTag(2131297577, java.lang.Boolean.FALSE)
    view.clearAnimation()
}

/**
 * slideTransition with this view as the one hidden at the end, sliding dialog out over 200 ms while
 * background fades; reverse detaches the view instead of hiding it (keepGone of the full form).
 */
fun View.slideTransition(dialog: View, background: View, reverse: Boolean, onAnimationEnd: () -> Any?) =
    slideTransition(this, dialog, background, null, 200L, reverse, AnimationType.slide, { onAnimationEnd(); Unit }, 0)

/**
 * popIn without the default mask: a null delay starts at once and a null callback does nothing;
 * the view is shown at full alpha and springs from scale to full size.
 */
fun popIn(view: View, scale: Float, duration: Number, delay: Number?, bounce: Float, callback: Function0<Unit>?) =
    popIn(view, scale, duration, delay ?: 0, bounce, callback ?: {}, 0)

/** popIn in the receiver form: springs the view from scaleFrom to full size with the given overshoot tension. */
fun View.popIn(scaleFrom: Float, duration: Number, overshoot: Float, delay: Number = 0, onEnd: () -> Unit = {}) =
    popIn(this, scaleFrom, duration, delay, overshoot, onEnd, 0)
