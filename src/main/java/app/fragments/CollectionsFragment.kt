/*
 * Shows the collections grid. On each creation it updates the breadcrumb, the title and the
 * owned-versus-total counter, hides the grid behind a spinner, and then loads the data in
 * onTransitionEnd. The root view, grid layout and adapter are built only once and kept across
 * later onCreateView calls, so later visits only refresh content. onTransitionEnd fills the
 * adapter and passes the grid and spinner to fadeInLoading.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.squad.PlayerCache
import app.market.AnimatedFragment
import app.market.FragmentNavigator.postToHandler
import app.state.AppState
import app.ui2.CollectionAdapter2
import app.draft.AppServices
import app.ui5.fadeInLoading
import app.ui5.formatWithCommas
import app.ui5.setBottomMargin
import app.ui5.setInvisible
import app.ui5.setTitleContent
import app.ui5.toggleActionMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.playBarAnimationWithDelay

class CollectionsFragment : AnimatedFragment() {
    lateinit var rootView: View
    private val recyclerView: RecyclerView by lazy { rootView.findViewById(R.id.recyclerView) }
    private val spinner: ProgressBar by lazy { rootView.findViewById(R.id.spinner) }

    private val headerView: View by lazy { rootView.findViewById(R.id.header) }
    private val counterView: TextView by lazy { rootView.findViewById(R.id.counter) }
    private val playersAdapter: CollectionAdapter2 by lazy { CollectionAdapter2() }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The screen name is kept in AppState and logged to Crashlytics as "fragment_Collections".
        AppState.lastValue = "Collections"
        FirebaseCrashlytics.getInstance().log("fragment_${AppState.lastValue}")

        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_collections, container, false)
            setBottomMargin(rootView)

            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 3)
            recyclerView.adapter = playersAdapter // Adapter set here
        }

        toggleActionMode(true)
        setTitleContent(text = "Collections")
        AppServices.alertDialog.playBarAnimationWithDelay()

        // The grid starts fully transparent with the spinner shown; both are passed to
        // fadeInLoading only after the data is set.
        recyclerView.alpha = 0f
        spinner.alpha = 1f
        spinner.setInvisible(false)

        // Shows the number of owned cards against the number of players.
        counterView.text =
            formatWithCommas(PlayerCache.ownedIds().size) +
                    " / " +
                    formatWithCommas(PlayerCache.players().size)

        // The data load runs through postToHandler rather than inline in onCreateView.
        postToHandler { onTransitionEnd() }

        return rootView
    }

    override fun onTransitionEnd() {
        // The adapter is already set, we just need to update its data
        playersAdapter.colors =
                AppState.getCurrentList().filter { key ->
                    AppServices.collectionStats().getNameCounts()[key] != null &&
                            AppServices.collectionStats().getNameCounts()[key] != 0
                }

        recyclerView.fadeInLoading(false, spinner) {}
    }
}
