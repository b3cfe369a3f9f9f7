/*
 * Shows the formation picker as a two-column grid of FormationAdapter items, with a spinner over
 * the grid while it loads. The view tree is inflated and the RecyclerView wired only on the first
 * onCreateView. AppState.skipFormationReload controls both halves. When it is false, onCreateView
 * hides the grid and shows the spinner, and onExitFinished loads formations from formationsHelper
 * and reveals the grid; when it is true, both steps are skipped and the current grid is left as it
 * is. onExitFinished clears the flag every time, so a skip lasts for one entry only.
 */
package app.squad2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.adapters.FormationAdapter
import app.market.AnimatedFragment
import app.formations.AdapterFactory
import app.lists.ListFactory
import app.state.AppState
import app.session.SessionConfig
import app.storage.Analytics
import app.ui3.linearSnap
import app.ui3.setBottomMargin
import app.ui3.setInvisible
import app.ui3.showWhenLoaded
import app.ui3.toggleSearch
import com.jaldavan.madfut.customViews.LevelProgressBar

class SquadBuilderFormationFragment : AnimatedFragment() {
    lateinit var rootView: View
    private val recyclerView: Lazy<Any?> = lazy(RecyclerViewLazy(this, 0))
    private val spinner: Lazy<Any?> = lazy(SessionConfig(this, 4))
    private val formationAdapter: Lazy<Any?> = lazy(AdapterFactory(4))
    fun getRecyclerView(): RecyclerView {
        return recyclerView.value as RecyclerView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "SquadBuilderFormation"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(2131493113, container, false)
            setBottomMargin(this, rootView)
            getRecyclerView().layoutManager = GridLayoutManager(AppServices.mainActivity, 2)
            getRecyclerView().adapter = formationAdapter.value as FormationAdapter
            getRecyclerView().linearSnap(10)
        }
        toggleSearch(this, true)
        LevelProgressBar.animateXp(AppServices.customViews)
        // Sets up the loading look that onExitFinished's reload later ends; it is skipped when the
        // current list is to be kept.
        if (!AppState.skipFormationReload) {
            getRecyclerView().alpha = 0.0F
            (spinner.value as ProgressBar).alpha = 1.0F
            (spinner.value as ProgressBar).setInvisible(false)
        }
        return rootView
    }

    override fun onExitFinished() {
        if (!AppState.skipFormationReload) {
            (formationAdapter.value as FormationAdapter).formations = AppServices.formationsHelper.items
            getRecyclerView().showWhenLoaded(false, spinner.value as ProgressBar, ListFactory(9))
        }
        AppState.skipFormationReload = false
    }
}
