/*
 * Builds the squad-reward dialog as a ConstraintLayout whose child views and view lists are
 * reached through lazies. Each lazy's initializer is an action object with a fixed code, so it
 * runs on first access and its result is cached. The typed getters cast those cached results,
 * which means the layout has to be inflated before any getter is read. Init inflates the layout,
 * then routes taps on the background, the dialog and the close button to other action codes.
 * dismiss slides the dialog out.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui3.DelayedAction
import app.ui3.setClickCallback
import app.ui3.setPressScaleAndAlpha
import app.ui3.slideTransition
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RewardCover

class SquadRewardView(activity : MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * The same action class with different codes yields unrelated members. For example,
     * SquadRewardBackgroundAction codes 0, 1 and 3 give the background, the checkmark list and the
     * badge.
     */
    val backgroundLazy = lazy(SquadRewardBackgroundAction(this, 0))
    val dialogLazy = lazy(SquadRewardDescriptionsAction(this, 2))
    val closeButtonLazy = lazy(SquadRewardRingsAction(this, 2))
    val nameLazy = lazy(SquadRewardLabelsAction(this, 2))
    val badgeLazy = lazy(SquadRewardBackgroundAction(this, 3))
    val stagesImageLazy = lazy(SquadRewardStagesAction(this, 0))
    val descriptionsLazy = lazy(SquadRewardDescriptionsAction(this, 0))
    val progressRingsLazy = lazy(SquadRewardRingsAction(this, 0))
    val progressLabelsLazy = lazy(SquadRewardLabelsAction(this, 0))
    val progressCheckmarksLazy = lazy(SquadRewardBackgroundAction(this, 1))
    val rewardCoversLazy = lazy(SquadRewardDescriptionsAction(this, 1))
    val rewardAmountsLazy = lazy(SquadRewardRingsAction(this, 1))

    val backgroundView: View
        get() = backgroundLazy.value as View

    val badge: ImageView
        get() = badgeLazy.value as ImageView

    val closeButton: View
        get() = closeButtonLazy.value as View

    /**
     * The list casts are unchecked, so a wrong element type fails only when an element is read,
     * not here.
     */
    @Suppress("UNCHECKED_CAST")
    val descriptions: List<TextView>
        get() = descriptionsLazy.value as List<TextView>

    val dialog: View
        get() = dialogLazy.value as View

    val name: TextView
        get() = nameLazy.value as TextView

    @Suppress("UNCHECKED_CAST")
    val progressCheckmarks: List<ImageView>
        get() = progressCheckmarksLazy.value as List<ImageView>

    @Suppress("UNCHECKED_CAST")
    val progressLabels: List<TextView>
        get() = progressLabelsLazy.value as List<TextView>

    @Suppress("UNCHECKED_CAST")
    val progressRings: List<ProgressRing>
        get() = progressRingsLazy.value as List<ProgressRing>

    @Suppress("UNCHECKED_CAST")
    val rewardAmounts: List<TextView>
        get() = rewardAmountsLazy.value as List<TextView>

    @Suppress("UNCHECKED_CAST")
    val rewardCovers: List<RewardCover>
        get() = rewardCoversLazy.value as List<RewardCover>

    val stagesImage: ImageView
        get() = stagesImageLazy.value as ImageView

    init {


        // Inflating first matters because the three getters read just below cache their first
        // lookup result.
        LayoutInflater.from(activity).inflate(R.layout.squad_reward_dialog, this)

        backgroundView.setClickCallback {
            SquadRewardLabelsAction(this, 1)()
        }

        dialog.setClickCallback {
            SquadRewardBackgroundAction(this, 2)()
        }


        closeButton.setPressScaleAndAlpha {
            SquadRewardStagesAction(this, 1)()
        }

    }


    /**
     * Slides the dialog over backgroundView out of this view and runs DelayedAction(12) when the
     * transition ends.
     */
    fun dismiss() {

        slideTransition(
            from = this,
            foreground = dialog,
            background = backgroundView,
            onEnd = DelayedAction(12),
        )

    }

}
