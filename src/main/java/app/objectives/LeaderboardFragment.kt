/*
 * Shows the objective groups in a two-column grid, filtered to new, uncompleted or completed.
 * onCreateView inflates the layout only on the first call and wires each filter label to
 * DispatchTask kind 2. Every call reapplies the current filter and hides the list behind the
 * spinner until onTransitionEnd fades it in. resetFilterViews reads the objectives manager's
 * groups, filters them into state and hands them to the adapter; reload runs it again after the
 * groups change.
 */
package app.objectives

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.challenge2.SquadChallenge as SbcChallenge
import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.DispatchTask
import app.state.AppState
import app.storage.Analytics
import app.ui2.ObjectivesGroupAdapter
import app.ui5.ResourceUtils
import app.ui5.fadeInLoading
import app.ui5.setBottomMargin
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.toggleActionMode
import app.ui5.trackImpression
import com.jaldavan.madfut.R

/**
 * The objectives groups (tag ObjectivesGroups): the groups of the objectives manager under a
 * filter (new, uncompleted or completed), each opening its objectives.
 */
class LeaderboardFragment : AnimatedFragment() {
    lateinit var rootView: View

    val recyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recyclerView) }

    val spinner by lazy { rootView.findViewById<ProgressBar>(R.id.loadingSpinner) }

    /** The filter labels, in the order DispatchTask maps them to Filter: new, uncompleted, completed. */
    val groupViews = lazy {
        listOf(R.id.filterNew, R.id.filterUncompleted, R.id.filterCompleted).map { rootView.findViewById<TextView>(it) }
    }

    val adapter by lazy { ObjectivesGroupAdapter() }

    /**
     * Starts on new_; resetFilterViews reads it, so set it before calling that method.
     */
    var filter = Filter.new_

    enum class Filter { new_, uncompleted, completed }

    /** The groups the list shows, in its order. */
    class State {
        var challenges: List<SbcChallenge> = emptyList()
    }

    private val state = State()

    fun getState() = state

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "ObjectivesGroups"
        Analytics.getInstance().logScreen("fragment_${AppState.lastValue}")
        // Later calls reuse the existing view, so the layout manager, adapter and label listeners
        // are set only once.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.objectives_groups_fragment, container, false)
            rootView.trackImpression("Objectives Groups Fragment")
            setBottomMargin(rootView)
            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 2)
            recyclerView.adapter = adapter
            groupViews.value.forEach { label -> label.setPressScale(0.97f) { DispatchTask(2, this, label).invoke() } }
            rootView.findViewById<ImageView>(R.id.imagePlaceholder)
                .setImageResource(ResourceUtils.getDrawableId("objectives_background"))
        }
        // This code runs on every call, so a return to the screen shows the current filter's
        // groups again.
        toggleActionMode(true)
        resetFilterViews()
        // Hidden until onTransitionEnd fades it in while the spinner shows.
        recyclerView.alpha = 0f
        spinner.setInvisible(false)
        return rootView
    }

    override fun onTransitionEnd() {
        recyclerView.fadeInLoading(true, spinner) {}
    }

    /** Shows the groups of the current filter. */
    fun resetFilterViews() {
        val groups = AppServices.objectivesHelper.challenges
        state.challenges = when (filter) {
            // The new groups are a subset of the uncompleted ones: a group with 1 of 5 objectives
            // done counts as uncompleted but not new.
            Filter.new_ -> groups.filter { !it.isComplete && it.countCompleted() == 0 }
            Filter.uncompleted -> groups.filter { !it.isComplete }
            Filter.completed -> groups.filter { it.isComplete }
        }
        // A full refresh follows, as the filtered list can differ entirely from the previous one.
        adapter.groups = state.challenges
        adapter.notifyDataSetChanged()
    }

    /** Shows the groups again after the objectives manager changed them. */
    fun reload() = resetFilterViews()

    fun recyclerView(): RecyclerView = recyclerView
}
