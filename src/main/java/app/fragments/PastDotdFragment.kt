/*
 * Lists past DOTD entries. onCreateView builds the list once, sets the title and shows the
 * spinner. onTransitionEnd then fetches the user's entries, orders them, trims them on the latest
 * level and gives them to the adapter.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup2.ResetTimes
import app.market.AnimatedFragment
import app.market.FragmentNavigator.postToHandler
import app.state.AppState
import app.ui2.RewardAdapter
import app.draft.AppServices
import app.ui5.fadeInLoading
import app.ui5.setBottomMargin
import app.ui5.setInvisible
import app.ui5.setTitleContent
import app.ui5.showLoadingText
import app.ui5.toggleActionMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.playBarAnimationWithDelay
import kotlin.math.abs

class PastDotdFragment : AnimatedFragment() {
    lateinit var rootView: View
    val recyclerView: RecyclerView by lazy { rootView.findViewById(R.id.recyclerView) }
    private val spinner: ProgressBar by lazy { rootView.findViewById(R.id.spinner) }

    private val adapter: RewardAdapter by lazy { RewardAdapter() }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The stored screen name is also logged to Crashlytics as the breadcrumb
        // "fragment_PastDotds".
        AppState.lastValue = "PastDotds"
        FirebaseCrashlytics.getInstance().log("fragment_${AppState.lastValue}")

        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_rewards, container, false)
            setBottomMargin(rootView)

            recyclerView.layoutManager = LinearLayoutManager(AppServices.mainActivity)
            recyclerView.adapter = adapter
            recyclerView.showLoadingText(10)
        }

        toggleActionMode(true)
        setTitleContent(text = "Past DOTD")
        AppServices.alertDialog.playBarAnimationWithDelay()

        // The list stays hidden and the spinner shown until onTransitionEnd has set the items.
        recyclerView.alpha = 0f
        spinner.alpha = 1f
        spinner.setInvisible(false)

        // The fetch and sort run through postToHandler, not inline in onCreateView.
        postToHandler { onTransitionEnd() }
        return rootView
    }

    override fun onTransitionEnd() {
        var dotdList = AppServices.dotdManager().getDotdsForUser()

        dotdList = dotdList.sortedByDescending { it.dotdId }

        // Both sorts are stable, so this one puts incomplete entries first while each group keeps
        // its descending ids; with 3 done, 2 open and 1 done, the order becomes 2, 3, 1.
        dotdList = dotdList.sortedByDescending { !it.isCompleted }

        // Whole days elapsed since the reset time
        dotdList =
                if (AppState.isLatestLevel()) {
                    // Only applies for the default level. It keeps ids below the number of whole
                    // days. For example, 200,000 seconds gives 2, so only ids 0 and 1 remain. abs
                    // gives the same count on either side of midnightTime.
                    dotdList.filter {
                        it.dotdId < abs(AppState.getElapsedSeconds() - ResetTimes.midnightTime) / 86400
                    }
                } else dotdList

        // The adapter receives the ordered and possibly trimmed list, and fadeInLoading then gets
        // the list and the spinner.
        adapter.items = dotdList
        recyclerView.fadeInLoading(false, spinner) {}
    }
}
