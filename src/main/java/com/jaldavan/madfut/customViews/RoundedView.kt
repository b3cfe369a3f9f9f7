/*
 * Draws a ConstraintLayout on a GradientDrawable background whose fill colour, border and corner
 * radius come from XML attributes; clipToOutline clips the children to the rounded outline. The
 * setters change that same drawable later, so they only work while background is still the
 * GradientDrawable built in the constructor.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.ViewIdGroups

open class RoundedView : ConstraintLayout {
    var borderWidth: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, 0) {

        clipToOutline = true

        attrs?.let {
            // Attribute indexes follow ViewIdGroups.panelIds: 0 is the fill colour, 1 the border
            // colour, 2 the border width and 3 the corner radius.
            val attributes: TypedArray = context.theme.obtainStyledAttributes(it, ViewIdGroups.panelIds, 0, 0)

            val shape = GradientDrawable()
            shape.setColor(attributes.getColor(0, Color.TRANSPARENT))
            shape.cornerRadius = attributes.getDimension(3, 0f)

            borderWidth = attributes.getDimension(2, 0f).toInt()
            // When no border colour is given, the fill colour is used, so the border blends into
            // the fill.
            val borderColor = attributes.getColor(1, attributes.getColor(0, Color.TRANSPARENT))
            shape.setStroke(borderWidth, borderColor)

            background = shape
            attributes.recycle()
        }
    }

    /**
     * Keeps the width stored at construction and changes only the colour.
     */
    fun setBorderColor(color: Int) {
        (background as GradientDrawable).setStroke(borderWidth, color)
    }

    fun setCornerRadius(radius: Float) {
        (background as GradientDrawable).cornerRadius = radius
    }

    fun setCustomBackgroundColor(color: Int) {
        (background as GradientDrawable).setColor(color)
    }

}
