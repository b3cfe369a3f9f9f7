package app.draft3

import com.jaldavan.madfut.R
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.match.GameSession
import app.match.MatchCommentary
import app.model.Location
import app.ui3.IconContainer
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.getIntTag
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import kotlin.math.max
import kotlin.math.min

/**
 * Selector 0 returns the boosts area and 1 the activate button. Any other value activates the
 * boost and returns Unit.
 */
class BoostsAction(private val fragment: MatchScreen, private val selector: Int) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> fragment.getRootView().findViewById<ConstraintLayout>(R.id.boostsArea)
        1 -> fragment.getRootView().findViewById<TextView>(R.id.boostsActivateButton)
        else -> {
            // Does nothing once the match is finished, during a scoring chance, or after the boost
            // has been used. Tag 1 on the button marks it as used, so the boost fires at most
            // once.
            if (!fragment.isMatchFinished) {
                if (fragment.getLineupState().getEventType() != MatchCommentary.EventType.scoringChance) {
                    if (fragment.getBoostsActivateButton().getIntTag() != 1) {
                        // The button is disabled and tagged before any effect runs, so a repeated
                        // tap cannot apply the boost twice.
                        fragment.getBoostsActivateButton().setInteractive(false)
                        fragment.getBoostsActivateButton().tag = 1

                        (fragment.getSubsButtonIcons()[0]).alpha = 0.3f
                        (fragment.getSubsButtonLabels()[0]).alpha = 0.3f
                        fragment.getBoostsActivateButton().alpha = 0.3f
                        fragment.getUsedLabel().text = "USED"

                        val mode = fragment.getGoalSpreadMode()
                        // These two modes last 30 minutes from the current minute. Any other mode
                        // instead starts a scoring chance for the left side at once, with a goal
                        // queued as the right side's set piece.
                        if (mode == GameSession.Mode.parkTheBus || mode == GameSession.Mode.allOutOnAttack) {
                            fragment.setBoostEndMinute(fragment.getMinute() + 30)
                            hideBoostPanel(fragment)

                            val cancelDrawable: String
                            if (fragment.getGoalSpreadMode() == GameSession.Mode.parkTheBus) {
                                AppServices.getTeamLineup().setLeftDefending(0.3f)
                                AppServices.getTeamLineup().setRightDefending(0.2f)
                                // The percentage labels are fixed text set next to the
                                // multipliers, not computed from them.
                                fragment.getLeftBoostLabel().text = "-70%"
                                fragment.getRightBoostLabel().text = "+80%"
                                cancelDrawable = "draft_cup_match_boosts_park_the_bus_cancel"
                            } else {
                                AppServices.getTeamLineup().setLeftShooting(2.5f)
                                AppServices.getTeamLineup().setRightShooting(1.4f)
                                fragment.getLeftBoostLabel().text = "+120%"
                                fragment.getRightBoostLabel().text = "-50%"
                                cancelDrawable = "draft_cup_match_boosts_all_out_on_attack_cancel"
                            }

                            fragment.getBoostCancelIcon().setImageOrResource(ResourceUtils.getDrawableId(cancelDrawable))
                            fragment.getParkTheBusArea().fadeTo(200, hideAfter = true)

                            // The bar starts at minute/lastMinute of the timeline width and is a
                            // third of that width, capped by the space left but never under 10dp.
                            // For a width of 900 at minute 45 of 90 it starts at 450 and is 300
                            // wide. At minute 80 it is 100 wide.
                            val xFraction = fragment.getMinute().toFloat() / fragment.getLastMinute()
                            val leftOffset = xFraction * fragment.getTimelineProgress().width
                            val remaining = fragment.getTimelineProgress().width - leftOffset
                            val boostWidth = max(min(fragment.getTimelineProgress().width * 0.333f, remaining), AppUtils.dpToPx(10))

                            val boostBar = IconContainer(AppServices.getMainActivity(), boostWidth.toInt())
                            boostBar.setY(fragment.getTimelineArea().height * 0.1f)
                            boostBar.getIcon().setImageOrResource(
                                ResourceUtils.getDrawableId(
                                    if (fragment.getGoalSpreadMode() == GameSession.Mode.parkTheBus)
                                        "draft_cup_match_boosts_ic_bus"
                                    else "draft_cup_match_boosts_ic_attack"
                                )
                            )
                            boostBar.tag = 2
                            fragment.getTimelineArea().addView(boostBar)
                            // x is relative to the timeline progress view's own x.
                            boostBar.x = leftOffset + fragment.getTimelineProgress().x
                        } else {
                            fragment.setLineupState(
                                MatchCommentary(
                                    MatchCommentary.EventType.scoringChance,
                                    Location.left,
                                    fragment.getMinute(),
                                    session = GameSession(mode)
                                )
                            )
                            AppServices.getTeamLineup().setRightSetPiece(
                                MatchCommentary(MatchCommentary.EventType.goal, Location.left, fragment.getMinute())
                            )
                            fragment.setMatchReady(false)
                            hideBoostPanel(fragment)
                            DraftEventHandler.showEventScreen(fragment)
                        }
                    }
                }
            }
            Unit
        }
    }
}
