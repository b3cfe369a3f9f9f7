package app.ui4

import androidx.constraintlayout.widget.ConstraintLayout
import app.ui5.removeFromParent
import com.jaldavan.madfut.MainActivity

/**
 * The trading screen's offer dialog, built by CardLayoutListener kind 0 (AppServices.introDialogLazy).
 * The complete-trade dialog hides it when it opens; it leaves the screen only if it is on it.
 */
class IntroDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    fun hide() {
        removeFromParent()
    }
}
