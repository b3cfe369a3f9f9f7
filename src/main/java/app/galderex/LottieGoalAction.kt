/*
 * A single callable that either returns a view from the match screen's root or runs one step of
 * the match flow, chosen by the integer id fixed at construction. Lookups return the view; step
 * ids return Unit or the value of their last call, which is why the result type is Any?.
 * hideBoostViews posts ids 17 and 18 with a delay, and id 16 undoes the touch lock that
 * hideBoostViews sets.
 */
package app.galderex

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.ui3.fadeAlphaTo
import app.ui3.setHidden
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

class LottieGoalAction(val `$this_apply`: MatchScreen, val `$id`: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (this.`$id`) {
            // Each lookup uses a non-null cast, so it throws if the layout lacks the id or the
            // view has a different type.
            0 -> this.`$this_apply`.rootView.findViewById(R.id.matchTimeTextView) as TextView
            1 -> this.`$this_apply`.rootView.findViewById(R.id.matchScoreboardHomeImageView) as ImageView
            2 -> this.`$this_apply`.rootView.findViewById(R.id.awayTeamShieldImageView) as ImageView
            3 -> this.`$this_apply`.rootView.findViewById(R.id.homeAppearancePlateImageView) as ImageView
            4 -> this.`$this_apply`.rootView.findViewById(R.id.leftBoostImageView) as ImageView
            5 -> this.`$this_apply`.rootView.findViewById(R.id.leftBadge) as ImageView
            6 -> this.`$this_apply`.rootView.findViewById(R.id.draftDayNumber) as TextView
            7 -> this.`$this_apply`.rootView.findViewById(R.id.matchStatsLayout) as ConstraintLayout
            // Locks and fades the action button and its glow before DraftEventRouter shows the
            // next event.
            8 -> this.`$this_apply`.run {
                this.actionButton.setTouchEnabled(false)
                this.actionButton.fadeAlphaTo(200)
                this.actionButtonGlow.fadeAlphaTo(200)
                DraftEventRouter.showNextEvent(this)
            }
            9 -> this.`$this_apply`.rootView.findViewById(R.id.gold1cardSmall) as CardSmall
            10 -> this.`$this_apply`.rootView.findViewById(R.id.home2cardSmall) as CardSmall
            11 -> this.`$this_apply`.rootView.findViewById<View>(R.id.contentGradientView)
            12 -> this.`$this_apply`.rootView.findViewById(R.id.actionButton) as TextView
            13 -> this.`$this_apply`.rootView.findViewById(R.id.matchStatsSubtitle) as TextView
            14 -> this.`$this_apply`.rootView.findViewById(R.id.slideView1) as ImageView
            15 -> {
                this.`$this_apply`.run {
                    this.matchDayIndex = AppServices.galdeRex.matchDay
                    // The knockout stage index is computed but discarded, and Unit is returned
                    // explicitly.
                    AppServices.galdeRex.getKnockoutStageIndex()
                }
                Unit
            }
            16 -> {
                this.`$this_apply`.run {
                    this.subsGradient.setTouchEnabled(true)
                    this.boostsArea.setTouchEnabled(true)
                    this.boostsActivateButton.setTouchEnabled(true)
                }
            }
            17 -> {
                this.`$this_apply`.run {
                    // Allows 120 timeline minutes and clears the event flag before auto-advance is
                    // scheduled.
                    this.timelineDurationMinutes = 120
                    this.isEventInProgress = false
                    scheduleAutoAdvance()
                }
            }
            18 -> {
                this.`$this_apply`.run {
                    this.isBoostOpen = false
                    scheduleAutoAdvance()
                }
            }
            else -> this.`$this_apply`.run { this.lottieGoal.setHidden(true) }
        }
    }
}
