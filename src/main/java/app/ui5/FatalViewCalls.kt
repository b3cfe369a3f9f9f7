package app.ui5

import android.view.View
import android.view.ViewGroup
import app.draft.AppServices
import com.google.android.gms.ads.AdView

/** Shows the view (VISIBLE) or hides it (INVISIBLE). */
fun View.visible(visible: Boolean) = setVisible(visible)

/** Sets visibility to GONE when [gone] is true, else VISIBLE. */
fun View.gone(gone: Boolean) { this.visibility = if (gone) View.GONE else View.VISIBLE }

/** Runs [action] on every click of the view. */
fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

/** Runs [action] once the view has been laid out (at once if it already is). */
fun View.onLayout(action: () -> Unit) {
    if (isLaidOut && !isLayoutRequested) {
        action()
        return
    }
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
            v.removeOnLayoutChangeListener(this)
            action()
        }
    })
}

/** A count of animation frames (60 per second) as milliseconds. */
fun Int.speed(): Long = framesToMillis(this)

/** The number with US thousands separators, e.g. 12345 gives "12,345". */
fun Int.towIntSeparation(): String = formatWithCommas(this)

/** The main activity's content layout. */
fun contentView(): ViewGroup = AppServices.mainActivity.contentView

/** Resumes the banner ad. */
fun AdView.resumeAd() = resume()
