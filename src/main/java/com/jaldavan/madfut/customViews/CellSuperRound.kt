/*
 * Getters that cast the cell's children by index: layers 1, 5, 2 and 6 sit at indices 2, 1, 3 and
 * 4. getCard uses a safe cast and returns null when child 0 is not a CardSmall.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

class CellSuperRound(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet, 0){

    fun getLayer1(): ImageView {
        return getChildAt(2) as ImageView
    }

    fun getLayer5(): ImageView {
        return getChildAt(1) as ImageView
    }

    fun getLayer2(): ImageView {
        return getChildAt(3) as ImageView
    }

    fun getLayer6(): ImageView {
        return getChildAt(4) as ImageView
    }

    fun getCard(): CardSmall? {
        return (getChildAt(0) as? CardSmall)
    }

}
