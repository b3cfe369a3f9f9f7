/*
 * Acts once on the first layout pass: it unregisters itself, then builds a mask from the view's
 * drawableMask and applies it to that view.
 */
package app.ui3

import android.view.ViewTreeObserver
import com.jaldavan.madfut.customViews.MaskableFrameLayout

class LayoutWatcher(
    private val treeObserver: ViewTreeObserver,
    private val maskView: MaskableFrameLayout
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        var observer: ViewTreeObserver? = treeObserver
        // a dead observer can no longer remove listeners, so use the view's current one
        if (!treeObserver.isAlive) {
            observer = maskView.viewTreeObserver
        }
        if (observer != null) {
            observer.removeOnGlobalLayoutListener(this)
        } else {
            // Only reached when no observer is available, so the listener stays registered; the
            // mask is still applied below.
            MaskableFrameLayout.logWarning("GlobalLayoutListener not removed as ViewTreeObserver is not valid")
        }
        val mask = maskView
        mask.applyMask(mask.buildMask(mask.drawableMask))
    }
}
