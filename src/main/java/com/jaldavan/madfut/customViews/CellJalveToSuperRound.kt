/*
 * Properties that cast the cell's children by index on each access. Layer numbers do not follow
 * child order: layer1 is index 2, layer5 is index 1, layer2 is 3 and layer6 is 4. The card is
 * child 0.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

class CellJalveToSuperRound(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet, 0){
    val layer1: ImageView get() {
        return getChildAt(2) as ImageView
    }

    val layer5: ImageView get() {
        return getChildAt(1) as ImageView
    }

    val layer2: ImageView get() {
        return getChildAt(3) as ImageView
    }

    val layer6: ImageView get() {
        return getChildAt(4) as ImageView
    }

    val card: CardSmall get() {
        return getChildAt(0) as CardSmall
    }
}
