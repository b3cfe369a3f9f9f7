/*
 * Index-based accessors for a day cell's reward cover, gray overlay and checkmark, which are
 * children 0 to 2. Each getter casts on every call, so the layout order must match.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

class DialogDailyLoginDayCell(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet, 0){
    fun getRewardCover(): ImageView {
        return getChildAt(0) as ImageView
    }

    fun getGrayOverlay(): View {
        return getChildAt(1) as View
    }

    fun getCheckmark(): ImageView {
        return getChildAt(2) as ImageView
    }
}
