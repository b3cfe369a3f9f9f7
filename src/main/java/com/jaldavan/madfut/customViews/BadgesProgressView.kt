/*
 * Exposes the ring, label and cover of the layout it wraps by child index, casting on every
 * access, so the child order in the XML must match; child 1 is not exposed.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class BadgesProgressView(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet, 0){
    val progressRing: ProgressRing
        get() = getChildAt(0) as ProgressRing

    val label: TextView
        get() = getChildAt(2) as TextView

    val cover: ImageView
        get() = getChildAt(3) as ImageView

    /** The badges screen's forms (startCtaAnimation) hang on this. */
    companion object

}
