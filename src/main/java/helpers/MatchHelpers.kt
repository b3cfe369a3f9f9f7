/*
 * Small adapters for the match screens: preferences keyed by one StorageKey enum are looked up in
 * another by name, a match flag is forwarded to UiFlags, views animate their width or x position,
 * and the system bars are hidden.
 */
package helpers

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import app.state.StorageKey
import app.ui.UiFlags
import app.ui3.PrefsStore
import app.ui3.hideBanner as hideAdBanner
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.gms.ads.AdView

object Prefs {
    /**
     * valueOf throws IllegalArgumentException when the other enum has no constant of the same
     * name.
     */
    fun getInt(key: StorageKey): Int = PrefsStore.getInt(app.model.StorageKey.valueOf(key.name))
    fun remove(key: StorageKey) = PrefsStore.remove2(app.model.StorageKey.valueOf(key.name))
}

object ScreenState {
    var inMatch: Boolean
        get() = UiFlags.inMatch
        set(value) { UiFlags.inMatch = value }
}

fun View.animateWidth(from: Int, to: Float, duration: Long, interpolator: TimeInterpolator? = null) {
    val animator = ValueAnimator.ofFloat(from.toFloat(), to)
    animator.duration = duration
    if (interpolator != null) animator.interpolator = interpolator
    animator.addUpdateListener {
        // Writing the width straight into layoutParams takes effect only after requestLayout, and
        // the value is truncated, so 120.7 becomes 120.
        layoutParams.width = (it.animatedValue as Float).toInt()
        requestLayout()
    }
    animator.start()
}

fun View.animateX(from: Float, to: Float, duration: Long) {
    x = from
    animate().x(to).setDuration(duration).start()
}

fun hideBanner(adView: AdView) = adView.hideAdBanner()

/** The match screens play full screen: the status and navigation bars are hidden. */
fun updateSystemBars() {
    val window = app.draft.AppServices.mainActivity.window
    WindowInsetsControllerCompat(window, window.decorView).hide(WindowInsetsCompat.Type.systemBars())
}
