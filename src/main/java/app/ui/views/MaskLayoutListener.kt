/*
 * Applies a MaskableFrameLayout's mask once, after a global layout pass: the listener unregisters
 * itself, then builds the mask from drawableMask.
 */
package app.ui.views

import android.view.ViewTreeObserver
import com.jaldavan.madfut.customViews.MaskableFrameLayout

class MaskLayoutListener(val observer: ViewTreeObserver, val maskLayout: MaskableFrameLayout) :
	ViewTreeObserver.OnGlobalLayoutListener {

	override fun onGlobalLayout() {
		var treeObserver: ViewTreeObserver? = observer
		// A dead observer can't take listeners off, so the layout's current one is used.
		if (!observer.isAlive) {
			treeObserver = maskLayout.viewTreeObserver
		}

		treeObserver?.removeOnGlobalLayoutListener(this) ?: MaskableFrameLayout.log("GlobalLayoutListener not removed as ViewTreeObserver is not valid")
		maskLayout.setMask(maskLayout.createMask(maskLayout.drawableMask))
	}
}
