/*
 * Activates the one-time match boost, or looks up boost views, depending on the selector given at
 * construction. Selectors 0 and 1 return the boosts area and its activate button. Any other
 * selector runs the activation against the fragment's match state and the shared team lineup. For
 * the park-the-bus and all-out-on-attack modes it changes lineup multipliers and draws a bar on
 * the timeline. Any other mode instead queues a scoring chance and opens the event screen.
 */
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

class BoostsAction(private val fragment: GaldeRexMatchFragment, private val selector: Int) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> fragment.rootView.findViewById<ConstraintLayout>(R.id.boostsArea)
        1 -> fragment.rootView.findViewById<TextView>(R.id.boostsActivateButton)
        else -> {
            // Activation does nothing once the match is over or while a scoring chance is pending,
            // so a boost cannot change a chance already in progress.
            if (!fragment.matchFinished) {
                if (fragment.lineupState.eventType != MatchCommentary.EventType.scoringChance) {
                    // The button's int tag is the used-once guard. Setting it to 1 below makes any
                    // later tap fall through here, even though the button is also made
                    // non-interactive.
                    if (fragment.boostsActivateButton.getIntTag() != 1) {
                        fragment.boostsActivateButton.setInteractive(false)
                        fragment.boostsActivateButton.tag = 1

                        (fragment.subsButtonIcons[0]).alpha = 0.3f
                        (fragment.subsButtonLabels[0]).alpha = 0.3f
                        fragment.boostsActivateButton.alpha = 0.3f
                        fragment.usedLabel.text = "USED"

                        // The mode is read once here, but the branches below read goalSpreadMode
                        // again, so it must not change during this call.
                        val mode = fragment.goalSpreadMode
                        if (mode == GameSession.Mode.parkTheBus || mode == GameSession.Mode.allOutOnAttack) {
                            // Stores the minute 30 past activation, so activating at minute 40
                            // stores 70.
                            fragment.triggerMinute = fragment.minute + 30
                            fragment.hideBoostPanel()

                            val cancelDrawable: String
                            if (fragment.goalSpreadMode == GameSession.Mode.parkTheBus) {
                                // Park the bus changes the two defending multipliers, and
                                // all-out-on-attack below changes the two shooting multipliers.
                                // The percentage labels are plain text set next to them and are
                                // not computed from these values.
                                AppServices.getTeamLineup().leftDefending = 0.3f
                                AppServices.getTeamLineup().rightDefending = 0.2f
                                fragment.leftBoostLabel.text = "-70%"
                                fragment.rightBoostLabel.text = "+80%"
                                cancelDrawable = "draft_cup_match_boosts_park_the_bus_cancel"
                            } else {
                                AppServices.getTeamLineup().leftShooting = 2.5f
                                AppServices.getTeamLineup().rightShooting = 1.4f
                                fragment.leftBoostLabel.text = "+120%"
                                fragment.rightBoostLabel.text = "-50%"
                                cancelDrawable = "draft_cup_match_boosts_all_out_on_attack_cancel"
                            }

                            fragment.boostCancelIcon.setImageOrResource(ResourceUtils.getDrawableId(cancelDrawable))
                            fragment.parkTheBusArea.fadeTo(200, fadeIn = false)

                            // The bar starts at the current minute's share of the progress width.
                            // Its width is a third of the timeline, cut to the space left, but
                            // never below 10 dp. With a width of 900 px and a last minute of 90:
                            // at minute 45 the offset is 450 and the width is 299.7. At minute 80
                            // the offset is 800 and the width is 100, provided 100 exceeds the 10
                            // dp floor.
                            val xFraction = fragment.minute.toFloat() / fragment.lastMinute
                            val leftOffset = xFraction * fragment.timelineProgress.width
                            val remaining = fragment.timelineProgress.width - leftOffset
                            val boostWidth = max(min(fragment.timelineProgress.width * 0.333f, remaining), AppUtils.dpToPx(10))

                            val boostBar = IconContainer(AppServices.getMainActivity(), boostWidth.toInt())
                            boostBar.setY(fragment.timelineArea.height * 0.1f)
                            boostBar.icon.setImageOrResource(
                                ResourceUtils.getDrawableId(
                                    if (fragment.goalSpreadMode == GameSession.Mode.parkTheBus)
                                        "draft_cup_match_boosts_ic_bus"
                                    else "draft_cup_match_boosts_ic_attack"
                                )
                            )
                            boostBar.tag = 2
                            fragment.timelineArea.addView(boostBar)
                            // x is set after addView and is shifted by the progress bar's own x,
                            // so the bar lines up with the progress bar rather than with the
                            // area's left edge.
                            boostBar.x = leftOffset + fragment.timelineProgress.x
                        } else {
                            // Other modes run at once as a left-side scoring chance that carries a
                            // GameSession of that mode. A left goal is stored as the lineup's
                            // rightSetPiece for the event screen to use.
                            fragment.lineupState =
                                MatchCommentary(
                                    MatchCommentary.EventType.scoringChance,
                                    Location.left,
                                    fragment.minute,
                                    detail = GameSession(mode)
                                )
                            AppServices.getTeamLineup().rightSetPiece = (
                                MatchCommentary(MatchCommentary.EventType.goal, Location.left, fragment.minute)
                            )
                            // matchReady is cleared before the event screen is shown, and the
                            // boost panel is hidden.
                            fragment.matchReady = false
                            fragment.hideBoostPanel()
                            showEventScreen(fragment)
                        }
                    }
                }
            }
            Unit
        }
    }
}
