/*
 * Shows the formation list as a two-column grid and reuses one inflated view across visits.
 * onCreateView logs the screen and sets up the grid on first use. Unless
 * AppState.keepFormationList is set, it also hides the grid behind a visible spinner.
 * onTransitionEnd then fills the adapter with the chemistry calculator's formation keys and fades
 * the grid in. It always clears the flag, so only the visit right after it was set keeps the old
 * list.
 */
package app.core.squadbuilder

import app.draft.AppServices
import app.ui5.fadeInLoading
import app.ui5.setBottomMargin
import app.ui5.setInvisible
import app.ui5.showLoadingText
import app.ui5.toggleActionMode
import app.util.LogUtils
import app.market.AnimatedFragment
import app.state.AppState
import app.storage.Analytics
import app.ui2.FormationAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView

class FormationFragment : AnimatedFragment() {

    private lateinit var rootView: View
    val recyclerView: RecyclerView by lazy { rootView.findViewById(R.id.recyclerView) }
    val spinner: ProgressBar by lazy { rootView.findViewById(R.id.spinner) }

    private val adapter: FormationAdapter by lazy {
        FormationAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "SquadBuilderFormation"
        val tracker = Analytics.getInstance()
        LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, tracker)
        // rootView survives when the view is recreated, so inflating and wiring the adapter happen
        // only on the first call; later calls return that same view.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_formation, container, false)
            setBottomMargin(rootView)

            recyclerView.layoutManager = GridLayoutManager(AppServices.getMainActivity(), 2)
            recyclerView.adapter = adapter
            recyclerView.showLoadingText(10)
        }
        toggleActionMode(true)
        LevelBarView.playBarAnimation(AppServices.getAlertDialog())
        // With the flag set, the grid keeps its alpha and contents, and onTransitionEnd also skips
        // the reload.
        if (!AppState.keepFormationList) {
            recyclerView.alpha = 0f
            spinner.alpha = 1f
            spinner.setInvisible(false)
        }
        return rootView
    }

    override fun onTransitionEnd() {
        if (!AppState.keepFormationList) {
            adapter.formations = AppServices.getChemistryCalculator().formationPositions.keys.toList()
            recyclerView.fadeInLoading(false, spinner) { }
        }
        AppState.keepFormationList = false
    }
}
