package com.jaldavan.madfut.customViews

import android.view.View

/** Puts the app's background back after a screen moved, scaled or faded it. */
object BackgroundAnimator {
    @JvmStatic
    fun restore(background: View) {
        background.animate().cancel()
        background.alpha = 1f
        background.translationX = 0f
        background.translationY = 0f
        background.scaleX = 1f
        background.scaleY = 1f
        background.visibility = View.VISIBLE
    }
}
