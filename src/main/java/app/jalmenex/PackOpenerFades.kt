package app.jalmenex

import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * The fade-in the pack opener writes with stayInvisible: the view fades to full alpha, and with
 * stayInvisible it is not made visible first (AnimationsKt's fadeAlpha with animate false).
 */
fun View.fadeAlpha(duration: Number, stayInvisible: Boolean, onEnd: () -> Unit = {}) =
    app.ui3.fadeAlpha(this, duration, 0, DecelerateInterpolator(), 1f, false, !stayInvisible, onEnd, 0)
