/*
 * Gathers the view animation helpers: fades run on each view's ViewPropertyAnimator, slides and
 * pulses use view Animations, and moves, scales, rotations and value changes use ObjectAnimator or
 * ValueAnimator. State is shared through view tags. R.id.animating is set true by the scale and
 * pulse helpers and set back to false by TagResetAnimatorListener and clearPulse.
 * R.id.animation_tag holds the translate animators that cancelScaleAnimation stops, and
 * R.id.value_animation_tag holds the integer animators. Composite helpers such as overshootScale,
 * bounceImage and scaleAndFade first snap the view to a starting scale or alpha, then run a fade
 * and a scale together, and report the end to the caller through end listeners.
 */
@file:JvmName("AnimationsKt")

package app.ui5

import com.jaldavan.madfut.R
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
import app.ui3.FadeAction
import app.ui3.VisibilityAction
import app.ui3.VisibilityAnimationListener
import app.state.Side
import app.state.Transition
import com.airbnb.lottie.LottieAnimationView

/**
 * Fades alpha to ending; with initialize the view is first set to alpha 0, so fadeTo(v, 300,
 * initialize = true) fades in from 0 to 1 over 300 ms, otherwise it starts from the current alpha.
 * Each call sets a new listener on the view's single ViewPropertyAnimator, and callback runs from
 * its onAnimationEnd.
 */
fun fadeTo(
    v: View,
    duration: Number,
    startDelay: Number = 0,
    interpolator: BaseInterpolator = DecelerateInterpolator(),
    ending: Float = 1f,
    initialize: Boolean = false,
    hasVisibility: Boolean = true,
    callback: () -> Unit = {},
) {
    if (initialize) {
        v.alpha = 0f
    }

    if (hasVisibility) v.setInvisible(false)

    v.animate()
        .alpha(ending)
        .setStartDelay(startDelay.toLong())
        .setDuration(duration.toLong())
        .setInterpolator(interpolator)
        .setListener(
            object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    callback()
                }
            }
        )
        .start()
}

/**
 * fadeTo in its full form with the mask of the arguments left at their defaults, for the Java
 * callers: see View.fadeTo in ViewFades.
 */
fun fadeTo(
    v: View,
    duration: Number,
    startDelay: Number?,
    interpolator: BaseInterpolator?,
    ending: Float,
    initialize: Boolean,
    hasVisibility: Boolean,
    callback: (() -> Any?)?,
    mask: Int,
) = v.fadeTo(duration, startDelay, interpolator, ending, initialize, hasVisibility, callback, mask)

/**
 * Fades to ending (default 0) from whatever alpha the view has now. start is not applied to the
 * view here: it defaults to v.alpha read at call time and, like ending, updateVis and callback,
 * only reaches AlphaEndListener, which receives the end event.
 */
fun fadeAlpha(
    v: View,
    duration: Number,
    startDelay: Number = 0,
    interpolator: BaseInterpolator = DecelerateInterpolator(),
    ending: Float = 0f,
    start: Float = v.alpha,
    updateVis: Boolean = true,
    callback: () -> Unit = {},
) {
    val dst = ending

    v.animate()
        .alpha(dst)
        .setStartDelay(startDelay.toLong())
        .setDuration(duration.toLong())
        .setInterpolator(interpolator)
        .setListener(
            AlphaEndListener(ending, updateVis, v, start, callback)
        )
        .start()
}

/**
 * Fades content out and then sets it to GONE, and removes the background by the chosen transition:
 * slide moves it down past its parent, fade takes its alpha to 0. Both paths give showHeader,
 * frame and callback to their end handler. For any other Transition value only the content fade
 * runs and callback is not invoked here.
 */
fun slideOut(
    frame: View,
    background: View,
    content: View,
    header: View? = null,
    duration: Long = 200L,
    showHeader: Boolean = false,
    transition: Transition = Transition.slide,
    callback: () -> Unit = {},
) {
    // Animate out the whole content area
    content.animate().alpha(0f).setDuration(duration)
        .setInterpolator(AccelerateInterpolator())
        .withEndAction(Runnable {
            content.visibility = View.GONE
        }).start()

    // A null header counts as height 0, so the slide distance is then exactly one parent height.
    val headerHeight = header?.height ?: 0

    if (transition == Transition.slide) {
        // Create the offset translation so that we slide out just the right amount
        val anim: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            0.0f,
            Animation.RELATIVE_TO_PARENT,
            0.0f,
            Animation.RELATIVE_TO_PARENT,
            0.0f,
            Animation.RELATIVE_TO_PARENT,
            (headerHeight.toFloat() / frame.height) + 1.0f,
        )
        anim.duration = duration
        anim.interpolator = AccelerateInterpolator()
        // The caller's callback is tied to this background Animation ending, not to the content
        // fade or the header slide.
        anim.setAnimationListener(VisibilityAnimationListener(showHeader, frame, callback))

        // Start the sliding out animation
        background.startAnimation(anim)

        if (header != null) {
            // The header slides out with the same duration but a decelerating curve, and its end
            // is reported to no caller.
            runAnimation(header, SlideDirection.outToBottom, duration, DecelerateInterpolator())
        }
    } else if (transition == Transition.fade) {
        // This is the fade path: the background's alpha goes to 0 with an accelerating curve, and
        // VisibilityAction gets the same arguments the slide listener would.
        fadeAlpha(
            background, duration,
            ending = 0f,
            interpolator = AccelerateInterpolator(),
            callback = { VisibilityAction(
                showHeader,
                frame, callback
            ).invoke() }
        )
    }
}

/**
 * Prepares background to appear and hands the transition to SlideTransitionAction through
 * runOnNextLayout. The view starts at alpha 0.01 and not gone.
 */
fun slideIn(
    background: View, content: View, goldView: View, header: View? = null,
    slideDuration: Long = 300L,
    popInTransition: Transition = Transition.slide, callback: () -> Unit = {}
) {
    background.alpha = 0.01f
    background.setGone(false)

    // Only delay the transition when the view still has to be attached
    val addNeeded = background.parent == null
    // A view that is attached here gets a 50 ms delay; one already in a layout gets 0. The delay
    // is the first argument of SlideTransitionAction.
    val delay = if (addNeeded) 50 else 0

    // Attach the view to the main layout if it has no parent yet
    if (addNeeded) {
        // Only parentless views are added, because ViewGroup.addView throws IllegalStateException
        // for a child that already has a parent.
        AppServices.getMainActivity().rootLayout.addView(background)
    }

    background.runOnNextLayout { SlideTransitionAction(
        delay,
        slideDuration,
        background,
        content,
        goldView,
        header,
        popInTransition,
        callback
    ).invoke() }
}

/**
 * slideIn with the mask of the arguments left at their defaults first: 4 no header, 8 300 ms,
 * 0x10 slide, 0x40 no callback. slideIn(60, 0L, frame, dialog, background, null, null, callback)
 * slides the dialog in over 300 ms.
 */
fun slideIn(
    mask: Int, slideDuration: Long, background: View, content: View, goldView: View, header: View?,
    popInTransition: Transition?, callback: (() -> Any?)?,
) = slideIn(
    background, content, goldView,
    if ((mask and 4) != 0) null else header,
    if ((mask and 8) != 0) 300L else slideDuration,
    if ((mask and 0x10) != 0) Transition.slide else popInTransition!!,
    if ((mask and 0x40) != 0) { {} } else { { callback!!() } },
)

/**
 * Sets up the Animation returned by direction.animation in place (duration, zero start offset,
 * interpolator) and starts it on view. setAnimationListener replaces any earlier listener of that
 * Animation with a no-op, so no end event reaches a caller.
 */
fun runAnimation(view: View, direction: SlideDirection, duration: Long, interpolator: DecelerateInterpolator) {
    val animation = direction.animation
    animation.duration = duration
    animation.setStartOffset(0L)
    animation.interpolator = interpolator
    animation.setAnimationListener(AnimationEndCallback { })
    view.startAnimation(animation)
}

fun moveView(
    view: ImageView, start: PointF, end: PointF, duration: Number, callback: () -> Unit,
    center: Boolean = true
) {
    val i = DecelerateInterpolator()

    // With center the points mark the view's centre, so half the size is subtracted, using integer
    // division. Before measurement, when width is 0, layoutParams are used instead:
    // layoutParams.width 200 and start.x 500 start x at 400.
    val oX = if (center) (if (view.width == 0) view.layoutParams.width else view.width) / 2 else 0
    val oY = if (center) (if (view.height == 0) view.layoutParams.height else view.height) / 2 else 0

    val x_animation = ObjectAnimator.ofFloat(view, "x", start.x - oX, end.x - oX).setDuration(duration.toLong())
    val y_animation = ObjectAnimator.ofFloat(view, "y", start.y - oY, end.y - oY).setDuration(duration.toLong())
    x_animation.interpolator = i
    y_animation.interpolator = i
    // Both axes share duration and interpolator, so the callback is attached to the x animator
    // only.
    x_animation.addListener(OnEndListener(callback))

    val set = AnimatorSet()
    set.startDelay = 0L
    set.playTogether(x_animation, y_animation)
    set.start()
}

/**
 * Animates absolute x from l to r. repeat works as a flag: 0 plays once, and any other value, even
 * 1, loops forever and restarts from l. With looping, onEnd fires only once the animator is
 * cancelled or ended.
 */
fun translateX(
    v: View,
    l: Number,
    r: Number,
    duration: Number,
    startDelay: Int = 0,
    interpolator: BaseInterpolator = DecelerateInterpolator(),
    repeat: Int = 0,
    onEnd: () -> Unit = {}
) {
    val anim = ObjectAnimator.ofFloat(v, "x", l.toFloat(), r.toFloat())
    anim.duration = duration.toLong()
    anim.startDelay = startDelay.toLong()
    anim.interpolator = interpolator
    anim.repeatCount = when (repeat) {
        0 -> 0
        else -> ValueAnimator.INFINITE
    }
    anim.addListener(
        OnEndAnimatorListener(onEnd)
    )
    // The animator is kept under animation_tag so cancelScaleAnimation can stop it.
    v.setTag(R.id.animation_tag, anim)
    anim.start()
}

/**
 * Same as translateX but l and r are centre positions: half the width is subtracted from both,
 * with integer division, so a width of 81 gives 40.
 */
fun translateXCentered(
    v: View,
    l: Number,
    r: Number,
    duration: Number,
    onEnd: () -> Unit,
    repeat: Int = 0
) {

    val startDelay = 0
    val interpolator = DecelerateInterpolator()

    val anim = ObjectAnimator.ofFloat(
        v,
        "x",
        l.toFloat() - v.width / 2,
        r.toFloat() - v.width / 2
    )
    anim.duration = duration.toLong()
    anim.startDelay = startDelay.toLong()
    anim.interpolator = interpolator
    anim.repeatCount = when (repeat) {
        0 -> 0
        else -> ValueAnimator.INFINITE
    }
    anim.addListener(
        EndActionListener(onEnd)
    )
    v.setTag(R.id.animation_tag, anim)
    anim.start()
}

/**
 * Moves y from t to b once. Another call on the same view overwrites animation_tag without
 * cancelling the previous animator.
 */
fun translateY(
    v: View,
    t: Number,
    b: Number,
    duration: Number,
    startDelay: Number = 0,
    interpolator: BaseInterpolator = DecelerateInterpolator(),
    onEnd: () -> Unit = {}
) {
    val anim = ObjectAnimator.ofFloat(v, "y", t.toFloat(), b.toFloat())
    anim.duration = duration.toLong()
    anim.startDelay = startDelay.toLong()
    anim.interpolator = interpolator
    anim.repeatCount = 0
    anim.addListener(
        EndCallbackListener(onEnd)
    )
    v.setTag(R.id.animation_tag, anim)
    anim.start()
}

/**
 * Runs an integer ValueAnimator from l to r, with r truncated by toInt so that 12.9 becomes 12,
 * and WidthUpdateListener receives each update. value_animation_tag is a different key from
 * animation_tag, so cancelScaleAnimation does not reach it.
 */
fun animateIntValue(
    view: View,
    l: Int,
    r: Number,
    duration: Number,
    interpolator: BaseInterpolator = DecelerateInterpolator(),
    onEnd: () -> Unit = {}
) {
    val startDelay = 0

    val anim = ValueAnimator.ofInt(l, r.toInt())
    anim.duration = duration.toLong()
    anim.startDelay = startDelay.toLong()
    anim.interpolator = interpolator
    anim.addListener(CallbackAnimatorListener(onEnd))
    anim.addUpdateListener(WidthUpdateListener(view))
    view.setTag(R.id.value_animation_tag, anim)
    anim.start()
}

/**
 * Integer animation from `from` to `to`, with updates going to ConstraintHeightUpdater. Callers
 * get no end hook because the end listener receives an empty lambda. It is kept under
 * value_animation_tag.
 */
fun animateValue(view: ConstraintLayout, from: Number, to: Number, duration: Int) {
    val interpolator: DecelerateInterpolator = DecelerateInterpolator()
    val startDelay = 0
    val callback = {}

    val anim = ValueAnimator.ofInt(from.toInt(), to.toInt())
    anim.duration = duration.toLong()
    anim.startDelay = startDelay.toLong()
    anim.interpolator = interpolator
    anim.addListener(SwitchableEndListener(callback, 0))
    anim.addUpdateListener(ConstraintHeightUpdater(view))
    view.setTag(R.id.value_animation_tag, anim)
    anim.start()
}

/**
 * Scales both axes to end. Single-value PropertyValuesHolders start from the view's current
 * values. The animating tag is set true before either branch runs.
 */
fun scaleView(
    view: View,
    end: Float,
    duration: Number,
    startDelay: Number,
    interpolator: Interpolator,
    side: Side? = null,
    completion: () -> Unit
) {
    view.setTag(R.id.animating, true)

    if (side == null) {
        val anim = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", end),
            PropertyValuesHolder.ofFloat("scaleY", end)
        )

        anim.duration = duration.toLong()
        anim.startDelay = startDelay.toLong()
        anim.interpolator = interpolator
        anim.addListener(
            ViewVisibilityEndListener(view, completion)
        )

        anim.start()
    } else {

        // Side.left pivots on x=0 and Side.right on the width, and any other side pivots on the
        // centre (width 300 gives 150). pivotX moves to this value over the same duration rather
        // than jumping.
        val pivot =
            if (side == Side.left) 0f
            else if (side == Side.right) view.width.toFloat()
            else view.width / 2f

        val anim = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("pivotX", pivot),
            PropertyValuesHolder.ofFloat("scaleX", end),
            PropertyValuesHolder.ofFloat("scaleY", end)
        )

        anim.duration = duration.toLong()
        anim.startDelay = startDelay.toLong()
        anim.interpolator = interpolator
        anim.addListener(
            ViewTagEndListener(view, completion)
        )

        anim.start()
    }
}

/**
 * Snaps the view to scale end, then animates it to start, so scaleWithPreset(v, 1f, 0.5f, 200)
 * shows the view at 0.5 and grows it to 1 over 200 ms.
 */
fun scaleWithPreset(
    view: View, start: Float, end: Float, duration: Number,
    startDelay: Number = 0,
    interpolator: BaseInterpolator = DecelerateInterpolator(),
    completion: () -> Unit = {}
) {
    view.setScale(end)
    scaleView(view, start, duration, startDelay, interpolator, null, completion)
}

fun scaleWithDefaults(
    view: View,
    end: Float,
    duration: Number,
    startDelay: Number = 0,
    interpolator: BaseInterpolator = LinearInterpolator(),
    side: Side? = null,
    completion: () -> Unit = {}
) {
    scaleView(view, end, duration, startDelay, interpolator, side, completion)
}

/**
 * Fades v to alpha 0 whatever ending is, since ending is only the scale target. Both animations
 * use the same delay and duration. Only the scale animator carries callback, which runs after
 * animating is reset to false.
 */
fun scaleFade(
    v: View,
    ending: Float,
    duration: Number,
    startDelay: Number = 0,
    updateVis: Boolean = false,
    callback: () -> Unit = {}
) {
    v.setTag(R.id.animating, true)
    fadeAlpha(v, duration, startDelay, ending = 0f, updateVis = updateVis)

    val anim = ObjectAnimator.ofPropertyValuesHolder(
        v,
        PropertyValuesHolder.ofFloat("scaleX", ending),
        PropertyValuesHolder.ofFloat("scaleY", ending)
    )
    anim.startDelay = startDelay.toLong()
    anim.duration = duration.toLong()
    anim.interpolator = DecelerateInterpolator()
    anim.addListener(
        TagResetAnimatorListener(
            v,
            callback
        )
    )
    anim.start()
}

/**
 * Snaps to scale ending and springs back to 1 with OvershootInterpolator(tension), so ending 0.5
 * grows past 1 before settling. With initialize, alpha restarts at 0 and fades in over
 * fadeDuration, or over duration if fadeDuration is null; alpha becomes fadeTo's hasVisibility.
 * callback is tied to the scale.
 */
fun overshootScale(
    view: View, ending: Float, duration: Number, startDelay: Number = 0,
    tension: Float = 2.0f, initialize: Boolean = true, alpha: Boolean = true,
    fadeDuration: Long? = null,
    callback: () -> Unit = {}
) {
    view.setTag(R.id.animating, true)

    if (initialize) {
        fadeTo(
            view,
            duration = fadeDuration ?: duration,
            startDelay = startDelay,
            initialize = true,
            hasVisibility = alpha,
            interpolator = AccelerateInterpolator()
        )
    } else {
        view.alpha = 1f
    }

    view.setScale(ending)

    scaleWithDefaults(
        view, 1f, duration, startDelay,
        OvershootInterpolator(tension),
        completion = callback
    )
}

// Image Animations
fun bounceImageDefault(view: ImageView, start: Float, end: Float, startDelay: Int = 0) {
    bounceImage(view, start, end, startDelay, {})
}

/**
 * Shows the image at scale start and grows it to end over framesToMillis(40). At the same time it
 * fades in from 0 over framesToMillis(10). callback is wrapped in ViewActionRunner and tied to the
 * fade's end.
 */
fun bounceImage(view: ImageView, start: Float, end: Float, startDelay: Number, callback: () -> Unit) {
    scaleWithPreset(view, end, start, AppUtils.framesToMillis(40), startDelay)

    fadeTo(
        view,
        AppUtils.framesToMillis(10),
        startDelay,
        initialize = true,
        callback = ViewActionRunner(0, view, callback)
    )
}

/**
 * Snaps to scale start and animates to end. On completion it hands view, end, duration and
 * callback to FadeAction. Meanwhile alpha goes from 0 to 1 over fadeDuration, or over duration
 * when fadeDuration is null.
 */
fun scaleAndFade(
    view: View,
    start: Float,
    end: Float,
    duration: Number,
    startDelay: Int = 0,
    fadeDuration: Int? = null,
    callback: () -> Unit = {}
) {
    val safeDuration: Number = fadeDuration ?: duration

    scaleWithPreset(view, end, start, duration, startDelay, completion = { FadeAction(view, end, duration, callback).invoke() })
    fadeTo(view, safeDuration, startDelay, initialize = true)
}

/**
 * Each call adds another listener and none is removed here, so two calls on the same view run both
 * callbacks on every end.
 */
fun onLottieEnd(view: LottieAnimationView, callback: () -> Unit) {
    val listener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            callback()
        }
    }
    view.addAnimatorListener(listener)
}

/** The receiver form of cancelScaleAnimation(view). */
@JvmName("cancelScaleAnimationOf") fun View.cancelScaleAnimation() = cancelScaleAnimation(this)

/**
 * Cancels the ObjectAnimator kept under animation_tag, which in this file is stored by translateX,
 * translateXCentered or translateY. Cancelling triggers that animator's end listener, so its onEnd
 * runs. The tag is cleared even when it held nothing or a different type.
 */
fun cancelScaleAnimation(view: View) {
    var existing = view.getTag(R.id.animation_tag) as? ObjectAnimator
    existing?.cancel()
    view.setTag(R.id.animation_tag, null)
}

/**
 * Rotation starts at start, which defaults to 0, so the view first jumps to 0 degrees unless start
 * is given. The animator is kept under no tag.
 */
fun rotate(view: View, end: Float, duration: Number, interpolator: BaseInterpolator = LinearInterpolator(), start: Float = 0f) {
    val startDelay = 0
    val anim = ObjectAnimator.ofFloat(view, "rotation", start, end)
    anim.duration = duration.toLong()
    anim.startDelay = startDelay.toLong()
    anim.interpolator = interpolator
    anim.start()
}

/**
 * Does nothing for hidden or non-VISIBLE views. Otherwise the view pulses around its centre: with
 * ratio 1.03 and 1000 ms it grows 3% over one second, shrinks back over the next, and repeats
 * until clearPulse.
 */
fun pulse(view: View, ratio: Float = 1.03f, duration: Long = 1000L) {
    if (view.isHidden) return
    if (view.visibility != View.VISIBLE) return

    view.setTag(R.id.animating, true)
    val anim = ScaleAnimation(
        1f, ratio, 1f, ratio,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    )
    anim.duration = duration
    anim.interpolator = AccelerateDecelerateInterpolator()
    anim.repeatMode = Animation.REVERSE
    anim.repeatCount = Animation.INFINITE
    view.startAnimation(anim)
}

/**
 * A pivot of 1f, 1f is the bottom-right corner, so the image grows up and to the left by 5%.
 * Unlike pulse, this checks no visibility and leaves the animating tag alone.
 */
fun pulseImage(view: ImageView) {
    val anim = ScaleAnimation(
        1f, 1.05f, 1f, 1.05f,
        Animation.RELATIVE_TO_SELF, 1f,
        Animation.RELATIVE_TO_SELF, 1f
    )
    anim.duration = 1000L
    anim.interpolator = AccelerateDecelerateInterpolator()
    anim.repeatMode = Animation.REVERSE
    anim.repeatCount = Animation.INFINITE
    view.startAnimation(anim)
}

/**
 * clearAnimation stops any view Animation running on the view, such as runAnimation's, but not
 * property animators.
 */
fun clearPulse(view: View) {
    view.setTag(R.id.animating, false)
    view.clearAnimation()
}
