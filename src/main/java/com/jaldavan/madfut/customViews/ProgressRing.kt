/*
 * Draws an arc clockwise from the top of the view whose length follows progress, in percent,
 * stroked with a sweep gradient between two colours. Each setter of progress or the colours
 * invalidates the view, so onDraw repaints with the new state. animateProgress drives progress
 * through a ValueAnimator whose updates go through that same setter. Only one animator is kept,
 * and starting a new run or calling clearAnimation cancels the previous one.
 */
package com.jaldavan.madfut.customViews

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View

/**
 * A ring filled clockwise from the top, in percent: 25 fills a quarter. The stroke runs from
 * [gradientStartColor] to [gradientEndColor] along the ring.
 */
class ProgressRing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Stored as given, even outside 0 to 100; onDraw clamps it only when drawing.
     */
    var progress: Float = 0f
        @JvmName("assignProgress") set(value) {
            field = value
            invalidate()
        }

    var gradientStartColor: Int = Color.WHITE
        @JvmName("assignGradientStartColor") set(value) {
            field = value
            invalidate()
        }

    var gradientEndColor: Int = Color.WHITE
        @JvmName("assignGradientEndColor") set(value) {
            field = value
            invalidate()
        }

    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val bounds = RectF()

    fun setProgress(value: Float) {
        progress = value
    }

    fun setGradientStartColor(color: Int) {
        gradientStartColor = color
    }

    fun setGradientEndColor(color: Int) {
        gradientEndColor = color
    }

    fun setColors(startColor: Int, endColor: Int) {
        gradientStartColor = startColor
        gradientEndColor = endColor
    }

    fun setGradient(startColor: Int, endColor: Int) = setColors(startColor, endColor)

    /**
     * Runs the ring from one percentage to another; a new run or clearAnimation stops the last.
     */
    @JvmOverloads
    fun animateProgress(from: Float, to: Float, duration: Number, interpolator: TimeInterpolator? = null) {
        // Cancelling first keeps an older run from writing progress alongside the new one.
        animator?.cancel()
        // The ring jumps to the start value at once, before the first animation frame arrives.
        progress = from
        animator = ValueAnimator.ofFloat(from, to).apply {
            this.duration = duration.toLong()
            if (interpolator != null) this.interpolator = interpolator
            addUpdateListener { progress = it.animatedValue as Float }
            start()
        }
    }

    fun animateRing(from: Float, to: Float, duration: Number, interpolator: TimeInterpolator? = null) =
        animateProgress(from, to, duration, interpolator)

    companion object {
        /** The static form the timers call: runs ring from one percentage to another (mask is the unused-defaults bitmask). */
        @JvmStatic fun animate(ring: ProgressRing, from: Float, to: Float, duration: Number, interpolator: TimeInterpolator?, mask: Int) =
            ring.animateProgress(from, to, duration, interpolator)
    }

    /**
     * View's own clearAnimation does not know about the ValueAnimator, so it is cancelled here;
     * progress stays wherever the run stopped.
     */
    override fun clearAnimation() {
        animator?.cancel()
        animator = null
        super.clearAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is a tenth of the shorter side, so a 200 by 100 view gets a 10 px stroke, and
        // the bounds are inset by half of it so the stroke stays inside the view.
        val stroke = minOf(width, height) * 0.1f
        paint.strokeWidth = stroke
        bounds.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        // The shader is rebuilt on each draw so it follows the current size and colours.
        paint.shader = SweepGradient(width / 2f, height / 2f, gradientStartColor, gradientEndColor)
        // For example, 25 gives 90 degrees and 150 clamps to 100, which gives the full 360; the
        // start angle of -90 is the top.
        val sweep = 360f * progress.coerceIn(0f, 100f) / 100f
        canvas.drawArc(bounds, -90f, sweep, false, paint)
    }
}
