/*
 * Paints the view's background with a two-color radial GradientDrawable built from XML attributes,
 * then resizes the gradient whenever the view's size changes. The constructor reads the colors,
 * the corner radius and three flags once. onSizeChanged uses those flags to choose the radius, so
 * it depends on the background that init sets.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.jaldavan.madfut.R
import kotlin.math.pow
import kotlin.math.sqrt

class RadialGradientView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * When true, the radius follows half the height, and this takes precedence over
     * radiusFromWidth.
     */
    private var radiusFromHeight: Boolean = false
    private var radiusFromWidth: Boolean = false

    init {
        attrs?.let {
            // Attributes are read by position in the RadialGradientView styleable array, so
            // indices 0 to 5 must match that array's declared order.
            val styledAttrs =
                context.obtainStyledAttributes(attrs, R.styleable.RadialGradientView, 0, 0)
            val startColor = styledAttrs.getColor(1, 0)
            val endColor = styledAttrs.getColor(2, 0)
            val gradient =
                GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor))
            // For a radial gradient the orientation plays no part; only the two colors and the
            // radius set in onSizeChanged shape it.
            gradient.gradientType = GradientDrawable.RADIAL_GRADIENT
            radiusFromHeight = styledAttrs.getBoolean(3, false)
            // The clip flag also asks for fully rounded ends, which onSizeChanged applies.
            clipToOutline = styledAttrs.getBoolean(4, false)
            radiusFromWidth = styledAttrs.getBoolean(5, false)
            val cornerRadius = styledAttrs.getDimension(0, 0f)
            gradient.cornerRadius = cornerRadius
            background = gradient
            styledAttrs.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For a 200x100 view, height mode gives 50, width mode gives 100, and the default gives
        // sqrt(100² + 50²) ≈ 111.8.
        if (radiusFromHeight)
            (background as GradientDrawable).gradientRadius = h / 2f
        else if (radiusFromWidth)
            (background as GradientDrawable).gradientRadius = w / 2f
        else
            // Half the diagonal, so the gradient reaches the corners
            (background as GradientDrawable).gradientRadius =
                sqrt((w / 2f).pow(2) + (h / 2f).pow(2))
        // Using half the height as the corner radius turns the short sides into semicircles and
        // replaces the XML corner radius; a view 100 tall gets 50.
        if (clipToOutline)
            (background as GradientDrawable).cornerRadius = h / 2f
    }
}
