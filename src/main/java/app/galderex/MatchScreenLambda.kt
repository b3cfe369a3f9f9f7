/*
 * Holds one action or view lookup per kind value for the draft cup match screen, with its state
 * kept on GaldeRexMatchFragment and AppServices.galdeRexMatchHelper. Kind 0 steps the match
 * formation and sets both defending offsets from it. Kind 10 opens the boosts panel and schedules
 * AppContext kind 16 after its 200 ms slide. Kinds 15 to 17 reposition or re-enable controls. The
 * default kind closes substitutions and restarts auto advance unless the timeline is animating.
 */
package app.galderex

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.FragmentNavigator
import app.content.MatchCommentary
import app.model.Formation
import app.state.ScreenMetrics
import app.ui3.StringUtils
import app.ui3.fade
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.translateY
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView

/** Actions and view lookups of the draft cup match screen. */
internal class MatchScreenLambda(
    private val fragment: GaldeRexMatchFragment,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // cycles through the tactics and applies the matching offset
            val currentFormationRaw = if (AppServices.galdeRexMatchHelper.formation.raw == 2) 0 else (AppServices.galdeRexMatchHelper.formation.raw + 1)
            AppServices.galdeRexMatchHelper.formation = Formation.values().first { it.raw == currentFormationRaw }
            (fragment.tacticsButton as TextView).text = AppServices.galdeRexMatchHelper.formation.description
            // This when and the next are exhaustive over Formation, so a new Formation value needs
            // a branch in both.
            AppServices.galdeRexMatchHelper.leftDefending = when (AppServices.galdeRexMatchHelper.formation) {
                Formation.defense -> -0.15f
                Formation.attack -> 0.15f
                Formation.balanced -> 0.0f
            }
            AppServices.galdeRexMatchHelper.rightDefending = when (AppServices.galdeRexMatchHelper.formation) {
                Formation.defense -> -0.15f
                Formation.attack -> 0.15f
                Formation.balanced -> 0.0f
            }
            Unit
        }
        1 -> fragment.rootView.findViewById<View>(R.id.videoContinueOverlay)
        2 -> fragment.rootView.findViewById<ImageView>(R.id.highlightExitButton)
        3 -> fragment.rootView.findViewById<ConstraintLayout>(R.id.replayQuickInfoPanel)
        4 -> fragment.rootView.findViewById<ImageView>(R.id.replayFilterRatings)
        5 -> fragment.rootView.findViewById<ImageView>(R.id.replayVolumeIcon)
        6 -> fragment.rootView.findViewById<ImageView>(R.id.replayPauseButton)
        7 -> fragment.rootView.findViewById<GradientView>(R.id.replayForwardButton)
        8 -> fragment.rootView.findViewById<ImageView>(R.id.replayBackwardButton)
        9 -> fragment.rootView.findViewById<TextView>(R.id.replayBackText)
        10 -> {
            // The boosts panel opens only when no event is running and the current commentary is
            // not a scoring chance; otherwise the tap does nothing.
            if (!fragment.isEventInProgress && fragment.matchState.type != MatchCommentary.CommentaryType.scoringChance) {
                fragment.isBoostOpen = true
                // Auto advance is cancelled so the match does not move on while the panel is open.
                fragment.cancelAutoAdvance()
                fragment.subsGradient.fade(invisible = true, duration = 200)
                fragment.boostsArea.setInvisible(false)
                // Slides the area up by its own height from the container's bottom edge; with a
                // 300 px container and a 120 px area it moves from 300 to 180.
                fragment.boostsArea.translateY(fromY = fragment.boostsContainer.height, toY = fragment.boostsContainer.height - fragment.boostsArea.height, duration = 200)
                // The delay matches the 200 ms fade and slide, so the scheduled step runs once
                // they finish.
                FragmentNavigator.runDelayed(200, AppContext(fragment, 16))
            }
            Unit
        }
        // Builds the names boostsIcon1 and boostsIcon2 and resolves them by name, returning the
        // two image views in that order.
        11 -> (1..2).map { "boostsIcon$it" }.map { fragment.rootView.findViewById<ImageView>(StringUtils.getViewId(it)) }
        12 -> fragment.rootView.findViewById<View>(R.id.cardRarityBorder)
        13 -> fragment.rootView.findViewById<View>(R.id.cardPlayerRatingBottom)
        14 -> fragment.rootView.findViewById<TextView>(R.id.cardDraftPositionText)
        15 -> {
            // Places the momentum area at 48.45% of the screen width; on a 1080 px wide screen x
            // is about 523 px.
            fragment.momentumArea.setX(ScreenMetrics.width() * 0.4845f)
            Unit
        }
        16 -> {
            fragment.pauseButton.setTouchEnabled(true)
            Unit
        }
        17 -> {
            fragment.continueButton.setTouchEnabled(true)
            Unit
        }
        else -> {
            fragment.isSubstitutionOpen = false
            // Auto advance is rescheduled only when no timeline animation is running.
            if (!fragment.isTimelineAnimating) {
                fragment.scheduleAutoAdvance()
            }
            Unit
        }
    }
}
