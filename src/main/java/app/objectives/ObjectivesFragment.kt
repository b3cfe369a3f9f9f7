/*
 * Shows the current objectives group from shared app state: its points, representative player,
 * name, objective list and rewards. The root view is inflated and set up only on the first
 * onCreateView, then kept and reused, so every lazy view lookup below depends on that first
 * inflation. Each onCreateView rebinds the data and hides the list behind the spinner.
 * onTransitionEnd then fades the list in and records which group id was shown.
 */
package app.objectives

import app.storage.Analytics
import app.draft.AppServices.alertDialog
import app.draft.AppServices.mainActivity
import app.market.AnimatedFragment
import app.market.FragmentNavigator.runOrRestartApp
import app.state.AppState.currentObjectivesGroup
import app.state.AppState.lastValue
import app.state.ScreenMetrics
import com.jaldavan.madfut.customViews.LevelBarView
import app.adapters.ObjectivesAdapter
import app.ui5.dpToPx
import app.ui5.fadeInLoading
import app.ui5.hideTitleView
import app.ui5.setBottomMargin
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.toggleActionMode
import app.ui5.trackImpression
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.playBarAnimation

class ObjectivesFragment : AnimatedFragment() {
    /**
     * Kept across onCreateView calls, and every lazy lookup reads it, so touching any of them
     * before the first inflation throws.
     */
    private lateinit var view: View
    val headerLayout by lazy { view.findViewById<View>(R.id.layHeader) }
    val recyclerView: RecyclerView by lazy { view.findViewById(R.id.rvObjectivesGroup) }
    val spinner: ProgressBar by lazy { view.findViewById(R.id.spinner) }
    val headerText: TextView by lazy { view.findViewById(R.id.headerText) }
    val levelBar: View by lazy { view.findViewById(R.id.levelBar) }
    val pointsText: TextView by lazy { view.findViewById(R.id.pointsText) }
    val playerCard: CardSmall by lazy { view.findViewById(R.id.playerCard) }
    val descriptionText: TextView by lazy { view.findViewById(R.id.descriptionText) }
    val rewardTexts: List<TextView> by lazy {
        listOf(
                view.findViewById(R.id.reward1Text),
                view.findViewById(R.id.reward2Text),
                view.findViewById(R.id.reward3Text)
        )
    }
    val rewardCovers: List<RewardCover> by lazy {
        listOf(
                view.findViewById(R.id.reward1Cover),
                view.findViewById(R.id.reward2Cover),
                view.findViewById(R.id.reward3Cover)
        )
    }
    val rewardCoinsImage: ImageView by lazy { view.findViewById(R.id.rewardCoinsImage) }
    val adapter: ObjectivesAdapter by lazy { ObjectivesAdapter() }
    /**
     * Id of the group last faded in. It starts at -1, so the first transition counts as a new
     * group unless a group's id is -1.
     */
    private var lastCount = -1
    fun requireRootView(): View = view

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        lastValue = "Objectives"
        Analytics.getInstance().log("fragment_" + lastValue)
        // Only the first call inflates and lays out the view; later calls reuse it and go straight
        // to rebinding.
        if (!::view.isInitialized) {
            view = inflater.inflate(R.layout.fragment_objectives, container, false)
            view.trackImpression("Objectives Fragment")

            setBottomMargin(view)

            headerLayout.apply {
                val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                // Pulls the header up by the spacing plus 1 dp, e.g. spacing 24 px and 1 dp = 3 px
                // gives a top margin of -27 px.
                layoutParams.topMargin = -(ScreenMetrics.spacing.toInt() + 1.dpToPx().toInt())
                this.layoutParams = layoutParams
            }
            recyclerView.apply {
                // The top padding scales with the screen, e.g. a scale of 1000 gives 90 px.
                setPadding(0, (ScreenMetrics.scale * 0.09f).toInt(), 0, 10.dpToPx().toInt())
                layoutManager = GridLayoutManager(mainActivity, 1)
                adapter = this@ObjectivesFragment.adapter
            }
        }

        toggleActionMode(true)
        hideTitleView()
        mainActivity.toolBar.setBackgroundColor(Color.TRANSPARENT)
        LevelBarView.playBarAnimation(alertDialog)
        // The list stays hidden and the spinner shown until onTransitionEnd fades the list in.
        recyclerView.alpha = 0f
        spinner.alpha = 1f
        spinner.setInvisible(false)

        runOrRestartApp { onTransitionEnd() }

        // Shows the completed count over remainingNeeded, e.g. 3 done with remainingNeeded 5 gives
        // "3/5".
        pointsText.text = currentObjectivesGroup.run { "${countCompleted()}/$remainingNeeded" }
        playerCard.set(currentObjectivesGroup.representativePlayer)
        descriptionText.text = currentObjectivesGroup.name
        adapter.objectives = currentObjectivesGroup.objectives

        // Rewards are read from index 1 to 3, so the list needs at least four entries. The two
        // covers show rewards 1 and 2, while the three texts and the coin icon also use reward 3.
        rewardCovers[0].bindReward(currentObjectivesGroup.rewards[1])
        rewardCovers[1].bindReward(currentObjectivesGroup.rewards[2])

        rewardTexts[0].text = currentObjectivesGroup.rewards[1].formatAmount(true, "x")
        rewardTexts[1].text = currentObjectivesGroup.rewards[2].formatAmount(true, "x")
        rewardTexts[2].text = currentObjectivesGroup.rewards[3].formatAmount(true, "x")

        rewardCoinsImage.setImageOrResource(currentObjectivesGroup.rewards[3].getIcon())
        return view
    }

    override fun onTransitionEnd() {
        // Passes true only when the group id changed since the last fade, e.g. reopening group 7
        // right after group 7 passes false.
        recyclerView.fadeInLoading(
                lastCount != currentObjectivesGroup.id,
                spinner,
                completion = {})
        // Recorded after the call, so the comparison above sees the previously shown id.
        lastCount = currentObjectivesGroup.id
    }
}
