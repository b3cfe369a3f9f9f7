/*
 * Runs one of several summary-screen actions on a ZenneTecView, chosen by the type code given at
 * construction. Codes 0 to 9 return a child view looked up by id. Code 10 plays the bingo summary
 * reveal, and any other code plays the closing effects. The class keeps no state of its own: the
 * animation branches read and write fields on the view and schedule follow-up steps through
 * MainThreadDelay, so the order the user sees comes from those delays.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.integrity.MainThreadDelay
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.fadeAlpha
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.sfxFadeScale
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay
import com.jaldavan.madfut.customViews.TeamRatingStars

/**
 * Implements a no-argument function so it can be passed wherever a () -> Any is expected; the
 * result is either a View or Unit.
 */
class BingoSummaryFunction(val ZenneTecGameView: ZenneTecView, val type: Int) : () -> Any {
    override fun invoke(): Any {
        return when(type) {
            0 -> ZenneTecGameView.findViewById<TextView>(2131296496)
            1 -> ZenneTecGameView.findViewById<ImageView>(2131296503)
            2 -> ZenneTecGameView.findViewById<ImageView>(2131296500)
            3 -> ZenneTecGameView.findViewById<View>(2131296474)
            4 -> ZenneTecGameView.findViewById<ImageView>(2131296807)
            5 -> ZenneTecGameView.findViewById<TextView>(2131298711)
            6 -> ZenneTecGameView.findViewById<TeamRatingStars>(2131298197)
            7 -> ZenneTecGameView.findViewById<ImageView>(2131296763)
            8 -> ZenneTecGameView.findViewById<ImageView>(2131298707)
            9 -> ZenneTecGameView.findViewById<TeamRatingStars>(2131298196)
            10 -> ZenneTecGameView.run {
                val countDuration = durationCount
                val fadeInDuration = durationFadeIn
                // Show the summary checkmark only for the completed bingo conditions
                repeat(4) {
                    // Both checkmark images are assigned on each of the four rows before
                    // visibility is set, so a row whose condition is not completed still has its
                    // image but stays hidden.
                    ImageViewHelper.setImage((bingoDisplaysLeft[it] as ZenneTecBingoConditionDisplay).checkmarkSummary, StringUtils.resourceByName("pack_duos_summary_checkmark_left"))
                    ImageViewHelper.setImage((bingoDisplaysRight[it] as ZenneTecBingoConditionDisplay).checkmarkSummary, StringUtils.resourceByName("pack_duos_summary_checkmark_right"))
                    (bingoDisplaysLeft[it] as ZenneTecBingoConditionDisplay).checkmarkSummary.setInvisible(!bingoConditions[it].leftCompleted)
                    (bingoDisplaysRight[it] as ZenneTecBingoConditionDisplay).checkmarkSummary.setInvisible(!bingoConditions[it].rightCompleted)
                }

                bingosTitle.fadeAlpha(fadeInDuration, show = true)
                bingosLeft.fadeAlpha(fadeInDuration, show = true)
                bingosRight.fadeAlpha(fadeInDuration, show = true)

                // Once the fade-in has finished, the results pager is reset to page 0, so the
                // summary always opens on its first page.
                MainThreadDelay.post(fadeInDuration) {
                    resultsPage = 0
                    showCurrentResultsPage()
                    sfxPop()
                }
                // The last step waits for the fade-in plus the count, then 800 more plus whatever
                // scheduleAnimation returns; e.g. fade-in 400 and count 1000 give delay 1400, and
                // a return of 2000 makes showNextAnimation run at 4200.
                val delay = fadeInDuration + countDuration
                // scheduleAnimation is called now, at scheduling time, with a long delay 300 past
                // the count, four bonus animations and a bonus per side computed by bonusFor from
                // valueBingosLeft and valueBingosRight.
                MainThreadDelay.post(scheduleAnimation(
                    longDelay = delay + 300,
                    numBonusAnimations = 4,
                    leftRatingBonus = AppServices.zenneTecHelperAlt.ratings.bonusFor(valueBingosLeft),
                    rightRatingBonus = AppServices.zenneTecHelperAlt.ratings.bonusFor(valueBingosRight)) + delay + 800) {
                    showNextAnimation()
                }
                // Yields Unit so the animation branch still satisfies the Any return type.
                Unit
            }
            else -> ZenneTecGameView.run {
                // The two explosions use the same scale arguments but start 300 apart (100 and
                // 400), which staggers them.
                totalExplosion1.sfxFadeScale(0.2f, 2.2f, 100)
                totalExplosion2.sfxFadeScale(0.2f, 2.2f, 400)
                // resultButtons is hidden only after the continue button's fade completes, and the
                // opponent-squad button accepts touches only once its own fade is done.
                continueButton.fadeAlpha(500, show = true) { resultButtons.setInvisible(true) }
                viewOpponentSquadButton.fadeAlpha(500, show = true) { viewOpponentSquadButton.setTouchEnabled(true) }
                Unit
            }
        }
    }
}
