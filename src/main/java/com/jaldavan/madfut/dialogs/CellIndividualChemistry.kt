/*
 * Exposes fixed child views of a chemistry cell by their index in the layout. Each getter re-reads
 * getChildAt on every access and casts the result, so the cast throws if the layout's child order
 * or count differs. markers covers children 15 to 23, which is nine views.
 */
package com.jaldavan.madfut.dialogs

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

class CellIndividualChemistry(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {
    val icon
        get() = getChildAt(5) as ImageView
    val name
        get() = getChildAt(2) as TextView
    val chemistryIcon
        get() = getChildAt(25) as ImageView
    val fullChemLabel
        get() = getChildAt(27) as TextView
    val markers: List<ImageView>
        get() = (15..23).map { getChildAt(it) as ImageView }
}
