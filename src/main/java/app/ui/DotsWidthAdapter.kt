/*
 * Exposes the width of the indicator's view q as an animatable float value, so an animation can
 * widen or shrink it.
 */
package app.ui

import app.anim.ValueProperty
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

class DotsWidthAdapter(val indicator: WormDotsIndicator) : ValueProperty(0) {

    override fun getValue(receiver: Any): Float {
        return indicator.q!!.layoutParams.width.toFloat()
    }

    override fun setValue(receiver: Any, value: Float) {
        // The float is truncated to whole pixels, and requestLayout applies it. Both methods throw
        // if q is null.
        indicator.q!!.layoutParams.width = value.toInt()
        indicator.q!!.requestLayout()
    }
}
