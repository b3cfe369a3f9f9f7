package com.jaldavan.madfut.customViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource

/**
 * The position label under a squad card: its background art, the position and the player's
 * chemistry. CardWithPosition lays it out; the chemistry screens recolour and re-art it.
 */
class PositionDisplay(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    val backgroundView = ImageView(context)
    @get:JvmName("positionView") val position = TextView(context)
    @get:JvmName("chemistryView") val chemistry = TextView(context)

    /** The plain background art, restored when no chemistry art applies. */
    @get:JvmName("backgroundImageId") var backgroundImage: Int = ResourceUtils.getDrawableId("position_display")

    /** The colour the fatal modes give the label (the link colour of the card's side). */
    @get:JvmName("fatalColorValue") @set:JvmName("fatalColorValue") var fatalColor: Int = Color.WHITE

    fun getPosition(): TextView = position

    fun getChemistry(): TextView = chemistry

    fun getBackgroundImage(): Int = backgroundImage

    fun getFatalColor(): Int = fatalColor

    fun setFatalColor(color: Int) {
        fatalColor = color
    }

    val background2: ImageView get() = backgroundView

    fun getCellBackground(): ImageView = backgroundView

    init {
        backgroundView.scaleType = ImageView.ScaleType.FIT_XY
        backgroundView.setImageOrResource(backgroundImage)
        addView(backgroundView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        for (label in listOf(position, chemistry)) {
            label.gravity = Gravity.CENTER
            label.includeFontPadding = false
            label.setTextColor(Color.WHITE)
            addView(label, LayoutParams(0, LayoutParams.MATCH_PARENT))
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0) return
        // The position takes the left two thirds, the chemistry the right third.
        position.layoutParams = LayoutParams(w * 2 / 3, h)
        chemistry.layoutParams = LayoutParams(w - w * 2 / 3, h).apply { leftMargin = w * 2 / 3 }
        position.textSize = h * 0.45f / resources.displayMetrics.scaledDensity
        chemistry.textSize = h * 0.45f / resources.displayMetrics.scaledDensity
        post { requestLayout() }
    }
}
