/*
 * Runs DraftDirectionView steps chosen by caseIndex, and case 2 resolves the current event. When
 * the event's side matches the active team, it picks the scorer and assister from that side's
 * cards and chooses a chance type. It then hands the event to packHelper and slides this view out
 * left while the shared draftDirectionView slides in, bound to the same event. Otherwise it slides
 * out right and passes the event to the match simulation.
 */
package app.ui2

import android.widget.ImageView
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui3.fadeAlphaTo
import app.ui3.randomInt
import app.ui3.translateX
import app.ui3.weightedRandom
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RoundedView
import kotlin.random.Random

class PitchSetupAction(private val owner: DraftDirectionView, private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseIndex) {
        0 -> owner.findViewById<ImageView>(R.id.team_badge)
        1 -> {
            owner.pitchBackground.fadeAlphaTo(500)
            owner.buttons.forEach { it.fadeAlphaTo(500) }
            Unit
        }
        2 -> {
            val duration = 200
            val x = 0

            // The attacking branch runs when the team is active on the left side or inactive on
            // the right side. team must be non-null, or the !! throws.
            if ((owner.event.team!!.active && owner.event.isLeftSide()) || (!owner.event.team!!.active && owner.event.isRightSide()))
            {
                // Card 0 of the chosen side becomes the scorer and card 1 the assister, so that
                // list needs at least two entries.
                owner.event.setScorer((if (owner.event.isLeftSide()) owner.cardsLeft else owner.cardsRight)[0].player)
                owner.event.assistPlayer = (if (owner.event.isLeftSide()) owner.cardsLeft else owner.cardsRight)[1].player
                if (owner.event.isLeftSide() && owner.event.isVisible)
                {
                    // A visible left-side event only gets oneOnOne or tapIn, and packHelper's
                    // correct count comes from randomInt(10, 11).
                    owner.event.chanceType = listOf(
                        MatchCommentary.ChanceType.oneOnOne,
                        MatchCommentary.ChanceType.tapIn
                    ).random(Random)
                    AppServices.packHelper.setNumCorrect(randomInt(10, 11))
                }
                else
                {
                    val types = listOf(
                        MatchCommentary.ChanceType.oneOnOne,
                        MatchCommentary.ChanceType.volley,
                        MatchCommentary.ChanceType.outsideTheBox,
                        MatchCommentary.ChanceType.tapIn,
                        MatchCommentary.ChanceType.headerShot,
                        MatchCommentary.ChanceType.corner,
                        MatchCommentary.ChanceType.freeKick,
                        MatchCommentary.ChanceType.penalty
                    )
                    // The weights line up with types by position and total 100; tapIn is the
                    // highest at 20, then oneOnOne and headerShot at 15.
                    val weights1 = listOf(15, 10, 10, 20, 15, 10, 10, 10)
                    owner.event.chanceType = weightedRandom(types, weights1)
                }
                // Penalties and free kicks have no assister, so the assister set above is cleared
                // after the type is known.
                if (owner.event.chanceType == MatchCommentary.ChanceType.penalty || owner.event.chanceType == MatchCommentary.ChanceType.freeKick)
                    owner.event.assistPlayer = null
                AppServices.packHelper.setEvent(owner.event)
                // Both slides last 200 ms. The reset and bind wait for this view to leave, and
                // chanceType is cleared only once the incoming view reaches x 0.
                owner.translateX(x, -ScreenMetrics.screenWidth(), duration) {
                    DraftDirection.draftDirectionView.reset()
                    DraftDirection.draftDirectionView.bindEvent(owner.event)
                    DraftDirection.draftDirectionView.translateX(ScreenMetrics.screenWidth(), x, duration) {
                        owner.event.chanceType = null
                    }

                }
            }
            else
            {
                // In the other branch, the reset, direction display and simMatch all wait until
                // the 200 ms slide to the right has finished.
                AppServices.mainScreen.actionBackground.fadeAlphaTo(duration)
                owner.translateX(x, ScreenMetrics.screenWidth(), duration) {
                    DraftDirection.draftDirectionView.reset()
                    AppServices.galdeRexMatchFragment.showFatalDraftDirection()
                    MatchEngine.simMatch(owner.event)
                }
            }
            Unit
        }
        else -> owner.findViewById<RoundedView>(R.id.rounded_card_bg)
    }
}
