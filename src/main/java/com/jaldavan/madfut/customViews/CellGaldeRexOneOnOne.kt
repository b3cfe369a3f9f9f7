/*
 * Typed accessors over the cell's inflated children by index: a background, a highlight, and a
 * flipping area whose children 0 and 1 are a CardSmall and a black-card image. Every cast fails if
 * the layout's child order changes.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

class CellGaldeRexOneOnOne(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet, 0){
    fun getCellBackground(): ImageView {
        return getChildAt(0) as ImageView
    }

    fun getHighlight(): ImageView {
        return getChildAt(1) as ImageView
    }

    fun getFlippingArea(): ConstraintLayout {
        return getChildAt(2) as ConstraintLayout
    }

    fun getCard(): CardSmall {
        return getFlippingArea().getChildAt(0) as CardSmall
    }

    fun getBlackCard(): ImageView {
        return getFlippingArea().getChildAt(1) as ImageView
    }
}
