/*
 * Paints a view with a two-color GradientDrawable built from XML attributes read through
 * ViewIdGroups.tabIds: orientation, start and end colors, corner rounding and a stroke.
 * applyGradientColors later swaps the two colors on that same drawable, so it depends on the view
 * having been created with attributes.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import app.draft.ViewIdGroups

class GradientView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs, 0) {

    /**
     * Holds the last colors passed to applyGradientColors and stays empty until the first call.
     */
    var currentColors = IntArray(0)

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, ViewIdGroups.tabIds, 0, 0)
            // Orientation code 0 runs left to right, 2 runs diagonally from the top-left, and any
            // other value runs top to bottom.
            val typeId = typedArray.getInt(4, 0)
            val orientation = when (typeId) {
                0 -> GradientDrawable.Orientation.LEFT_RIGHT
                2 -> GradientDrawable.Orientation.TL_BR
                else -> GradientDrawable.Orientation.TOP_BOTTOM
            }
            val colors = intArrayOf(
                typedArray.getColor(5, 0),
                typedArray.getColor(3, 0)
            )
            val grad = GradientDrawable(orientation, colors)
            // Which corners get rounded
            val cornerType = typedArray.getInt(6, 0)
            val radius = typedArray.getDimension(2, 0f)
            // cornerRadii takes x and y radii for the top-left, top-right, bottom-right and
            // bottom-left corners, in that order. Code 1 rounds the top, 4 the right side, 2 the
            // bottom and 3 every corner; other codes leave square corners.
            when (cornerType) {
                1 -> grad.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                3 -> grad.cornerRadius = typedArray.getDimension(2, 0f)
                4 -> grad.cornerRadii = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
                2 -> grad.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
            }
            val strokeWidth = typedArray.getDimension(1, 0f)
            // The width is truncated to whole pixels. With neither attribute given, the width and
            // the color are both 0.
            grad.setStroke(strokeWidth.toInt(), typedArray.getColor(0, 0))
            background = grad
            // Recycled after the last read, as TypedArray requires.
            typedArray.recycle()
        }
    }

    fun applyGradientColors(startColor: Int, endColor: Int) {
        val colors = intArrayOf(startColor, endColor)
        currentColors = colors
        // The cast needs the GradientDrawable set in init. A GradientView created without attrs
        // has no such background, and the cast throws.
        val bg = background as GradientDrawable
        bg.setColors(currentColors)
    }
}
