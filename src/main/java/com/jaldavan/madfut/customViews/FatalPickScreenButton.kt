/*
 * Wraps a button whose parts are found by child index rather than by id, so its layout must keep
 * the children in this order: background, blink, word label, number label, dark overlay, winner
 * image.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.Focus
import app.ui5.getIntTag

class FatalPickScreenButton( context : Context, attrs : AttributeSet? ) : ConstraintLayout( context, attrs, 0 ) {

    val background_2    : ImageView
        get() = getChildAt(0) as ImageView

    val blink           : ImageView
        get() = getChildAt(1) as ImageView

    val wordLabel       : TextView
        get() = getChildAt(2) as TextView

    val numberLabel     : TextView
        get() = getChildAt(3) as TextView

    val darkOverlay     : ImageView
        get() = getChildAt(4) as ImageView

    val winnerImage     : ImageView
        get() = getChildAt(5) as ImageView

    /**
     * The tag is read again on each access, so changing the tag changes the type.
     */
    val type            : Focus
        get() = Focus.from( getIntTag() )

}
