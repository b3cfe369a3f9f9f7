package app.ui5

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.state.ScreenMetrics

/** Fades the view in (shown first) or out (hidden at the end) over [duration] ms. */
fun View.fade(duration: Number, visible: Boolean, onEnd: () -> Unit = {}) {
    if (visible) {
        alpha = 0f
        setInvisible(false)
    }
    animate().alpha(if (visible) 1f else 0f).setDuration(duration.toLong()).withEndAction {
        if (!visible) setInvisible(true)
        onEnd()
    }.start()
}

/** Hides the view, keeping its place in the layout. */
fun View.hide() = setInvisible(true)

/** Shows the view when [shown], hides it (keeping its place) otherwise. */
fun View.setShown(shown: Boolean) = setInvisible(!shown)

/** Reloads the list and plays its layout animation on the new rows. */
fun RecyclerView.runLayoutAnimation() {
    adapter?.notifyDataSetChanged()
    scheduleLayoutAnimation()
}

/** Rebinds every row of the list. */
fun RecyclerView.refresh() {
    adapter?.notifyDataSetChanged()
}

/** Scrolls the list so the row at [index] is shown. */
fun RecyclerView.scrollToItem(index: Int) = scrollToPosition(index)

/** Scrolls the list to the row at [index] (clamped to the rows it has). */
fun RecyclerView.scrollToSelectionIndex(index: Int) {
    val count = adapter?.itemCount ?: 0
    if (count > 0) scrollToPosition(index.coerceIn(0, count - 1))
}

/** The view's edges in its parent's coordinates. */
fun View.getBounds(): Rect = Rect(left, top, right, bottom)

/** Shakes the view sideways for a moment, as for a refused input. */
fun View.animateWobble(distance: Float = 10f * resources.displayMetrics.density, duration: Long = 400L) {
    ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0f, distance, -distance, distance, -distance, distance / 2, -distance / 2, 0f)
        .setDuration(duration)
        .start()
}

/** Scales the view from [from] to [to] over [duration] ms. */
fun View.scaleBetween(from: Float, to: Float, duration: Number, onEnd: (() -> Unit)? = null) {
    scaleX = from
    scaleY = from
    animate().scaleX(to).scaleY(to).setDuration(duration.toLong()).withEndAction { onEnd?.invoke() }.start()
}

/** Scales the view from [startScale] up to its full size over [duration] ms. */
fun View.scaleFrom(startScale: Float, duration: Number, onEnd: (() -> Unit)? = null) =
    scaleBetween(startScale, 1f, duration, onEnd)

/** Takes the taps on this view (so they don't reach the views behind it) and runs [onClick]. */
fun View.consumeClicks(onClick: () -> Unit) = setClickAction(onClick)

/** Runs [action] on a tap on this view. */
fun View.setOnTap(action: () -> Any?) = setClickAction { action() }

/** Shows no image. */
fun ImageView.clearImage() = setImageDrawable(null)

/** Removes every child view. */
fun ViewGroup.clearContent() = removeAllViews()

/** True when the text is made only of lowercase ASCII letters and digits. */
fun String.isLowercaseLettersAndDigits(): Boolean = all { it in 'a'..'z' || it in '0'..'9' }

/** Sizes the view to the screen's width less [horizontalMargin] on each side. */
fun View.updateLayoutForScreenWidth(horizontalMargin: Int) {
    val params = layoutParams ?: return
    params.width = ScreenMetrics.screenWidth() - 2 * horizontalMargin
    layoutParams = params
}

/** Scales the view to [scale] while pressed (towards [side] when given) and runs [onClick] on release. */
fun View.pressFeedback(scale: Float, side: app.model.Location?, onClick: () -> Any?) =
    setPressScale(scale, side = side) { onClick() }

/** Animates the image's tint from [from] to [to] over [durationMs] ms. */
fun ImageView.animateTintColor(from: Int, to: Int, durationMs: Number, startDelay: Long = 0L) =
    animateTintColor(this, from, to, durationMs, startDelay)

/** Stops a running counter animation on this label, leaving the text it shows. */
fun android.widget.TextView.cancelCounterAnimation() = TextViewAnimations.cancelCounterAnimation(this)

/**
 * scaleWithPreset with a start action: snaps the view to [end], then scales it back to [start]
 * over [duration] ms after [startDelay]; [onFirstExecution] runs when the animation starts.
 */
fun scaleWithPreset(
    view: View, start: Float, end: Float, duration: Number,
    startDelay: Number = 0,
    interpolator: android.view.animation.BaseInterpolator = android.view.animation.DecelerateInterpolator(),
    onFirstExecution: () -> Any?
) {
    view.setScale(end)
    view.animate()
        .scaleX(start)
        .scaleY(start)
        .setDuration(duration.toLong())
        .setStartDelay(startDelay.toLong())
        .setInterpolator(interpolator)
        .withStartAction { onFirstExecution() }
        .start()
}

/** The number with thousands separators, in receiver form: 12345.formatWithCommas() is "12,345". */
fun Int.formatWithCommas(): String = formatWithCommas(this)

/** Fades this label over to [sourceText] in [dur] ms, as TextViewAnimations.animateNumber does. */
fun android.widget.TextView.animateNumber(sourceText: String, dur: Number) = TextViewAnimations.animateNumber(this, sourceText, dur)
