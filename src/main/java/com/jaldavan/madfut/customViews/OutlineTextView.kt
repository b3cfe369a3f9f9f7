/*
 * A text view that draws its text twice, first filled and then stroked in an outline colour, to
 * give outlined lettering. The colour and width come from the OutlineTextView styleable attributes
 * and default to the current text colour and zero width. While onDraw runs, a flag suppresses
 * invalidate, so the temporary colour swap doesn't schedule another redraw.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue

import com.jaldavan.madfut.R

import androidx.appcompat.widget.AppCompatTextView

class OutlineTextView : AppCompatTextView {

    private var mIsDrawingOutline1: Boolean = false
    private var mOutlineColor1: Int = 0
    private var mOutlineWidth1: Float = 0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        if (attrs != null) {
            val arr = context.obtainStyledAttributes(attrs, R.styleable.OutlineTextView)
            mOutlineColor1 = arr.getColor(0, currentTextColor)
            mOutlineWidth1  = arr.getDimension(1, 0f)
            arr.recycle()
        } else {
            mOutlineColor1 = currentTextColor
            mOutlineWidth1 = 0f
        }
        // COMPLEX_UNIT_PX leaves the value unchanged, since getDimension already returns pixels.
        mOutlineWidth1 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                mOutlineWidth1,
                context.resources.displayMetrics)
    }

    // Changing the text color while drawing the outline would otherwise request another redraw
    override fun invalidate() {
        if (mIsDrawingOutline1) {
            return
        }
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        mIsDrawingOutline1 = true

        paint.style = Paint.Style.FILL
        super.onDraw(canvas)

        // Saves the real colour so the outline pass can borrow setTextColor and restore it
        // afterwards.
        val color = currentTextColor
        paint.style = Paint.Style.STROKE
        // With the default width 0, the stroke is a hairline.
        paint.strokeWidth = mOutlineWidth1
        this.setTextColor(mOutlineColor1)
        super.onDraw(canvas)
        this.setTextColor(color)

        mIsDrawingOutline1 = false
    }

    fun setOutlineColor(color: Int) {
        // Takes effect at the next draw; no invalidate is requested here.
        mOutlineColor1 = color
    }
}
