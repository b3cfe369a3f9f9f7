/*
 * Shows the elite evolutions menu: a single-column list of challenges from the evos helper, fed
 * through an EvolutionAdapter. The view is built once and reused, while the title, search toggle,
 * game mode and adapter data are reset on every onCreateView. The list stays transparent behind a
 * visible spinner until onExitFinished calls refreshList.
 */
package app.ui.evos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.ui2.EvolutionAdapter
import app.market.AnimatedFragment
import app.backup.MenuCallback
import app.state.AppState
import app.state.GameMode
import app.ui3.iconByName
import app.ui3.refreshList
import app.ui3.setBottomMargin
import app.ui3.setGridSpacing
import app.ui3.setInvisible
import app.ui3.setTitle
import app.ui3.toggleSearch
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.animateXpAndCards

class EliteMenuFragment : AnimatedFragment() {
    /**
     * Public and lateinit because ViewSupplier case 0 reads it; it is assigned only on the first
     * onCreateView and reused afterwards.
     */
    lateinit var rootView: View
    private val recyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recyclerView) }
    private val spinner by lazy { rootView.findViewById<ProgressBar>(R.id.processBar) }
    private val adapter by lazy { EvolutionAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Sets last message
        AppState.lastValue = "EvosEliteMenu"
        // Log screen event
        G3.b_2.a().b("fragment_" + AppState.lastValue)

        // Inflation and list setup run only on the first call, so the adapter and layout manager
        // are attached once even when the screen is shown again.
        if (!this::rootView.isInitialized) {
            AppServices.galdeRexMatchQueueHelper = this
            rootView = inflater.inflate(R.layout.recycler_view, container, false)

            setBottomMargin(this, rootView)

            // Set up grid layout
            recyclerView.layoutManager = GridLayoutManager(AppServices.getMainActivity(), 1)
            recyclerView.adapter = adapter
            recyclerView.setGridSpacing(5)
        }

        toggleSearch(this, true)

        AppServices.getCustomViews().animateXpAndCards()
        AppState.mode = GameMode.evo

        // Change title
        setTitle(this, iconByName("ic_evo"), "Evolutions", 0.45f)

        adapter.evolutions = AppServices.getEvosHelper().challenges

        recyclerView.alpha = 0f
        spinner.alpha = 1f
        spinner.setInvisible(false)

        return rootView
    }

    override fun onExitFinished() {
        recyclerView.refreshList(false, spinner, MenuCallback(9))
    }
}
