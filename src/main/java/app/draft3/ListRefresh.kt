/*
 * Selectors 0 and 1 look up the list view and the event icon. Any other selector loads the
 * substitution events into the event adapter and shows the list again, with a follow-up
 * ListUpdateAction.
 */
package app.draft3

import com.jaldavan.madfut.R
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import app.ui5.showAfterRefresh

class ListRefresh(private val fragment: GaldeRexMatchFragment, private val selector: Int) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> fragment.rootView.findViewById<View>(R.id.listView)
        1 -> fragment.rootView.findViewById<LottieAnimationView>(R.id.eventIcon)
        else -> {
            fragment.eventAdapter.events = fragment.substitutionEvents
            fragment.listView.showAfterRefresh(ListUpdateAction(fragment, 2), 1)
            Unit
        }
    }
}
