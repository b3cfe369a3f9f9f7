package app.ui4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.market.AnimatedFragment
import app.state.AppState
import app.ui2.CardAdapter
import com.jaldavan.madfut.R

/**
 * The limited-time event cards (tag LTMCards): the event's players (LtmRepository.currentPlayers)
 * as upgradeable CardAdapter cells. The cell being upgraded is the selection; its holder reports
 * itself through cardHolder / pendingCardHolder, and CardAdapter clears the selection when the
 * upgrade closes. The view is inflated once and reused.
 */
class ToolbarFragment : AnimatedFragment() {
    lateinit var rootView: View
    val recyclerView: RecyclerView by lazy { rootView.findViewById(R.id.recycler_view) }
    val progressBar: ProgressBar by lazy { rootView.findViewById(R.id.progressBar) }
    val toolbarView: View? by lazy { rootView.findViewById(R.id.ltm_cards_toolbar) }
    val adapter: CardAdapter by lazy { CardAdapter() }

    /** The cell whose upgrade area is open, or null. */
    var selection: CardAdapter.CardViewHolder? = null
    @JvmField
    var cardHolder: CardAdapter.CardViewHolder? = null
    var pendingCardHolder: CardAdapter.CardViewHolder? = null

    /** The labels of the open cell, faded when a confirm prompt closes without OK. */
    val labelsPanel: CardAdapter.CardViewHolder?
        get() = selection

    @JvmName("toolbarViewOf") fun getToolbarView(): View? = toolbarView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "LTMCards"
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_ltm_cards, container, false)
            AppServices.toolbarFragment = this
            recyclerView.layoutManager = LinearLayoutManager(AppServices.mainActivity)
            recyclerView.adapter = adapter
        }
        selection = null
        AppServices.ltmHelper.load()
        // The event's players as stored, with the ratings their upgrades gave them.
        adapter.cards = AppServices.ltmHelper.currentPlayers().map { com.jaldavan.madfut.realm.Player.findById(it.id) ?: it }
        adapter.notifyDataSetChanged()
        recyclerView.alpha = 0f
        progressBar.visibility = View.VISIBLE
        return rootView
    }

    override fun onTransitionEnd() {
        recyclerView.alpha = 1f
        progressBar.visibility = View.INVISIBLE
    }
}
