package com.jaldavan.madfut.customViews

import android.view.View
import app.ui5.setInvisible

/** Shows the app's overlay view over the screen content. */
object OverlayHelper {
    @JvmStatic
    fun show(view: View) {
        view.setInvisible(false)
    }
}
