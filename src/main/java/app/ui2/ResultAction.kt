/*
 * Dispatches on selector for a ZenneTecView. Several selectors look up header and rating views,
 * while the others drive steps of the result sequence. Selector 7 handles the continue tap.
 * Selector 9 fades the rating row, schedules the rating animation and later hands off to
 * ResultAnimationAction(target, 10). Selector 11 pops in four bingo displays per side at 400 ms
 * steps, and 12 counts the totals and fades the chemistry multipliers.
 */
package app.ui2

import android.view.View
import app.draft.AppServices
import app.adapters.DelayedAnimationAction
import app.market.FragmentNavigator
import app.state.RewardTrigger
import app.state.AppState
import app.duos.DuosMessageListener
import app.ui3.animateNumber
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.parseDigits
import app.ui3.popIn
import app.ui3.setHidden
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.stopPulse
import com.jaldavan.madfut.R

class ResultAction(val target: ZenneTecView, val selector: Int) : () -> Any? {

    override fun invoke(): Any? {
        val target = this.target
        return when (selector) {
            0 -> target.findViewById<android.widget.TextView>(R.id.top_photo_close)
            1 -> target.findViewById<android.widget.TextView>(R.id.rarity_indicator)
            2 -> target.findViewById<android.widget.ImageView>(R.id.player_header_overall)
            3 -> target.findViewById<android.view.View>(R.id.player_header_background)
            4 -> target.findViewById<android.widget.TextView>(R.id.center)
            5 -> target.findViewById<android.widget.TextView>(R.id.right)
            6 -> target.findViewById<android.widget.TextView>(R.id.squad_rating)
            7 -> {
                // Touch is disabled and clickedContinue is set before the message goes out, so a
                // second tap cannot send zenneTecContinueClicked again.
                target.continueButton.setTouchEnabled(false)
                target.continueButton.stopPulse()
                target.clickedContinue = true
                AppServices.onlineMessagesHelper.send(DuosMessageListener.MessageHeader.zenneTecContinueClicked, null)
                val packTimerHelper = AppServices.packTimerHelper
                // The match is entered through the pack timer helper only after the message has
                // been sent.
                packTimerHelper.enterMatch(RewardTrigger.zenneTecMatch, false)
                Unit
            }
            8 -> target.findViewById<android.widget.ImageView>(R.id.nation_logo)
            9 -> {
                val ratingDuration = target.durationCount
                val fadeInDuration = target.durationFadeIn
                target.ratingTitle.fadeAlpha(fadeInDuration, null, null, 0.0f, true, false, null)
                target.ratingLeft.fadeAlpha(fadeInDuration, null, null, 0.0f, true, false, null)
                target.ratingRight.fadeAlpha(fadeInDuration, null, null, 0.0f, true, false, null)
                target.ratingStarsLeft.fadeAlpha(fadeInDuration, null, null, 0.0f, true, false, null)
                target.ratingStarsRight.fadeAlpha(fadeInDuration, null, null, 0.0f, true, false, null)
                // The sum of the count and fade durations; the scheduled animation waits a further
                // 300 ms. For example, a count of 1000 and a fade of 500 schedule it at 1800 ms.
                var animationDuration = ratingDuration + fadeInDuration
                // The chat button joins the fade only when chat is enabled in AppState and the
                // matchmaker reports chat available. Its fade gets ResultScreenBinder(target, 10).
                if (AppState.chatEnabled && AppServices.onlineMatchmakerHelper.chatAvailable) {
                    target.chatButton.fadeAlpha(fadeInDuration, null, null, 0.0f, true, false, ResultScreenBinder(target, 10))
                }
                // RatingBonusBinder(target, 9) runs on the main thread after one fade duration.
                FragmentNavigator.postDelayedOnMain(fadeInDuration, RatingBonusBinder(target, 9))
                // Each side's rating value is resolved through ratingLookup before it is passed to
                // scheduleAnimation.
                target.scheduleAnimation(
                    animationDuration + 300,
                    0,
                    AppServices.zenneTecHelperAlt.ratingLookup.resolve(target.valueRatingLeft),
                    AppServices.zenneTecHelperAlt.ratingLookup.resolve(target.valueRatingRight)
                )
                // With a count of 1000 and a fade of 500, this posts at 2 × 1000 + 500 + 800 =
                // 3300 ms, which is 1500 ms after the scheduled animation begins.
                FragmentNavigator.postDelayedOnMain((ratingDuration * 2 + fadeInDuration + 800), ResultAnimationAction(target, 10))
                Unit
            }
            10 -> {
                // Hides the whole ZenneTecView.
                target.setHidden(true)
                Unit
            }
            11 -> {
                val rewardDuration = 500
                // Both bingo areas are made visible before their displays pop in.
                target.bingosDisplaysAreaLeft.setInvisible(false)
                target.bingosDisplaysAreaRight.setInvisible(false)
                for (i in 0 until 4) {
                    // Display i starts at i × 400 ms and lasts 500 ms, so neighbours overlap; the
                    // fourth starts at 1200 ms. Left displays get DelayedAnimationAction(target,
                    // i, 1) and right ones get BingoRoundAction(target, i).
                    popIn(target.bingoDisplaysLeft[i] as View, 0.5f, rewardDuration, i * 400, 0.0f, DelayedAnimationAction(target, i, 1))
                    popIn(target.bingoDisplaysRight[i] as View, 0.5f, rewardDuration, i * 400, 0.0f, BingoRoundAction(target, i))
                }
                Unit
            }
            12 -> {
                val chemistryDuration = 500
                val ratingDuration = target.durationCount
                val ltmPointsDuration = target.ltmPointsTotalLeft
                // Each side's animateNumber gets the digits currently parsed from its total text,
                // that side's ltmPoints total, and durationCount as the length.
                target.totalLeft.animateNumber(target.totalLeft.parseDigits().toLong(), ltmPointsDuration.toLong(), ratingDuration.toLong(), null, null)
                val ltmPointsDurationRight = target.ltmPointsTotalRight
                target.totalRight.animateNumber(target.totalRight.parseDigits().toLong(), ltmPointsDurationRight.toLong(), ratingDuration.toLong(), null, null)
                // Both multipliers use fadeAlphaTo with 500 ms and durationCount, so they move
                // together with the count-up.
                target.chemistryMultiplierLeft.fadeAlphaTo(chemistryDuration, ratingDuration, null, 0.0f, false, null)
                target.chemistryMultiplierRight.fadeAlphaTo(chemistryDuration, ratingDuration, null, 0.0f, false, null)
                Unit
            }
            else -> target.findViewById<android.view.View>(2131297642)
        }
    }
}
