package app.draft3

import com.jaldavan.madfut.R
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import app.ui5.showAfterRefresh

class ListRefresh(private val fragment: MatchScreen, private val selector: Int) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> fragment.getRootView().findViewById<View>(R.id.listView)
        1 -> fragment.getRootView().findViewById<LottieAnimationView>(R.id.eventIcon)
        else -> {
            // The events are replaced before the refresh, so the list shows the substitution
            // events.
            fragment.getEventAdapter().setEvents(fragment.getSubstitutionEvents())
            fragment.getListView().showAfterRefresh(ListUpdateAction(fragment, 2), 1)
            Unit
        }
    }
}
