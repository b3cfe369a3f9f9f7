package com.jaldavan.madfut.customViews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.ui.views.MaskLayoutListener

/**
 * A frame whose children are drawn through a mask: the mask drawable is rendered at the frame's
 * size into [primaryMask] and combined with the children by the transfer mode (DST_IN keeps the
 * children only where the mask is opaque).
 */
class MaskableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The mask as drawn at the frame's size; null draws the children unmasked. */
    @JvmField var primaryMask: Bitmap? = null

    /** The drawable the mask is made from, kept to redraw it when the size changes. */
    @JvmField var secondaryMask: Drawable? = null

    /** How many times a mask has been set, so callers can tell a first showing from a later one. */
    @JvmField var infiniteLoopCounter = 0

    private var paint: Paint? = null
    private var xferMode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

    val drawableMask: Drawable? get() = secondaryMask

    init {
        setup(context, attrs)
    }

    /**
     * Draws into its own layer, so the transfer mode applies to the frame's pixels only, and builds
     * the mask once the first layout has given the frame a size.
     */
    fun setup(context: Context, attrs: AttributeSet?) {
        if (paint == null) {
            paint = Paint(Paint.ANTI_ALIAS_FLAG)
            setLayerType(LAYER_TYPE_HARDWARE, paint)
        }
        setWillNotDraw(false)
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.addOnGlobalLayoutListener(MaskLayoutListener(viewTreeObserver, this))
        }
    }

    fun init(context: Context, attrs: AttributeSet?) = setup(context, attrs)

    fun initialize(context: Context, attrs: AttributeSet?) = setup(context, attrs)

    fun setPorterDuffXferMode(mode: PorterDuff.Mode) {
        xferMode = PorterDuffXfermode(mode)
        invalidate()
    }

    fun setMask(resId: Int) = setMask(ContextCompat.getDrawable(context, resId))

    fun setMask(drawable: Drawable?) {
        secondaryMask = drawable
        setMask(createMask(drawable))
    }

    fun applyDrawable(drawable: Drawable?) = setMask(drawable)

    fun setMask(mask: Bitmap?) {
        primaryMask = mask
        if (mask != null) infiniteLoopCounter++
        invalidate()
    }

    /**
     * Null when there is no drawable or the frame has no size yet.
     */
    fun createMask(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        if (width <= 0 || height <= 0) {
            log("Can't create a mask with height 0 or width 0. Or the layout has no children and is wrap content")
            return null
        }
        val mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mask)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return mask
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (secondaryMask != null && w > 0 && h > 0) {
            primaryMask = createMask(secondaryMask)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val mask = primaryMask
        val p = paint
        if (mask != null && p != null) {
            p.xfermode = xferMode
            canvas.drawBitmap(mask, 0f, 0f, p)
            p.xfermode = null
        }
    }

    companion object {
        @JvmStatic
        fun log(message: String) {
            Log.d("MaskableFrameLayout", message)
        }
    }
}
