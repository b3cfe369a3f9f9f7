package app.ui5

import android.view.View
import androidx.fragment.app.Fragment

/** Hides the view at once: any running animation is cancelled first, so it cannot show it again. */
fun View.hideNow() {
    animate().cancel()
    clearAnimation()
    setInvisible(true)
}

/** Registers this screen's menu (it is a MenuProvider) again, so the header shows its options. */
fun Fragment.updateHeader() = refreshMenuProvider()
