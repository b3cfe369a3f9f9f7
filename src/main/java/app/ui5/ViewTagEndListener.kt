/*
 * On animator end, sets viewAnimTag to false before running the callback, so the callback already
 * sees it cleared.
 */
package app.ui5

import com.jaldavan.madfut.R
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class ViewTagEndListener(private val view: View, private val callback: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.setTag(R.id.viewAnimTag, false)
        callback.invoke()
    }
}
