/*
 * Serves one JalveToFragment as a numbered callback. invoke switches on caseId: cases 0 to 4 and
 * the fallback look up views under the fragment's root view and return them, while cases 5 to 9
 * change fragment state and return Unit. Case 7 scores a higher/lower guess from selectedButton,
 * currentCategory and the two players, then updates the shared counters and swaps the result
 * drawables. It also starts animations whose end callbacks run JalveToViewTask case 9 and
 * JalveToRevealTask case 10, and posts JalveToStepTask case 7 after 1300 ms. Each lookup calls
 * requireView, so the fragment's view must exist when the callback runs.
 */
package app.jalveto

import android.graphics.PointF
import android.view.View
import android.widget.ImageView
import app.draft.AppServices
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.RewardTrigger
import app.model.CardPosition
import app.state.ScreenMetrics
import app.model.StorageKey
import app.text.NumberFormatter
import app.ui3.ImageViewHelper
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.animateNumber
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.moveView
import app.ui3.popIn
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.stopPulse
import app.ui3.translateY
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.realm.Player

class JalveToGuessTask(
    val fragment: JalveToFragment,
    val caseId: Int,
) : () -> Any? {
    /**
     * The result type depends on the case, so callers must cast it: a single view, a list of three
     * views for case 4, or Unit; any caseId outside 0 to 9 falls through to the playerArea lookup.
     */
    override fun invoke(): Any? =
        when (caseId) {
            0 -> fragment.requireView().findViewById<ImageView>(R.id.higherButton)
            1 -> fragment.requireView().findViewById<View>(R.id.scoreArea)
            2 -> fragment.requireView().findViewById<RewardCover>(R.id.rewardCover)
            3 -> fragment.requireView().findViewById<ImageView>(R.id.giftArea)
            // Builds the names nextCardBubble1 to nextCardBubble3 and resolves each one to an id
            // by name, so the returned list keeps that order.
            4 -> (1..3).map { "nextCardBubble$it" }
                    .map { fragment.requireView().findViewById<ImageView>(StringUtils.getViewId(it)) }
            5 -> {
                fragment.updateSuperRoundState()
                Unit
            }
            6 -> fragment.run {
                hideActionButtons()

                // Stops the extra-life pulse, then fades both offer buttons over 200 ms before
                // setting rewardedUsed and logging the extra-life trigger.
                extraLifeButton.stopPulse()
                listOf(extraLifeButton,
                        noThanksButton)
                        .forEach { it.fadeAlphaTo(duration = 200) }

                rewardedUsed = true

                AppServices.adsHelper.logEvent(RewardTrigger.jalveToExtraLife)
                Unit
            }
            7 -> fragment.run {
                nextCardArea.setInvisible(true)

                // A guess is correct when the next card's stat moved in the chosen direction (ties count)
                isFirstRound =
                        selectedButton == lowerButton && nextPlayer.getStat(currentCategory) <= thisPlayer.getStat(currentCategory)
                                || selectedButton == higherButton && nextPlayer.getStat(currentCategory) >= thisPlayer.getStat(currentCategory)

                // The verdict is stored in isFirstRound. Example: higher chosen, this stat 80,
                // next stat 77; 77 >= 80 is false, so bonusCounter rises and red is used. A null
                // selectedButton always counts as wrong.
                when (isFirstRound) {
                    true -> {
                        skipCounter.set(skipCounter.get() + 1)
                    }
                    else -> bonusCounter.set(bonusCounter.get() + 1)
                }

                val indicatorColor = if (isFirstRound) "green" else "red"

                if (isFirstRound) {
                    streakCounter.set(streakCounter.get() + 1)

                    PrefsStore.increment(1, StorageKey.jalveToExtraPointsCounter)
                    // Looks two places past the old streak: a streak going from 2 to 3 reads index
                    // 4. Past the end of the list, getOrNull yields null and the rule list is
                    // empty.
                    val player = (playerList as List<Player?>).getOrNull(streakCounter.get() + 1)
                    ClickerGuard.addBlockRules(listOfNotNull(player?.faceUrl))

                    ImageViewHelper.setImage(resultImage, StringUtils.getDrawableId("higher_lower_correct"))

                    ltmPointsArrow.setInvisible(false)
                    // Rises from nextRoundIcon's height to just above its own top over 600 ms. The
                    // 300 ms fade then hands off to JalveToViewTask case 9.
                    ltmPointsArrow.translateY(
                            fromY = nextRoundIcon.height,
                            toY = -ltmPointsArrow.height,
                            duration = 600,
                            )
                    ltmPointsArrow.fadeAlpha(duration = 300, hideOnEnd = true, onEnd = JalveToViewTask(this, 9))

                    slidingArrows.setInvisible(false)
                    slidingArrows.moveView(fromPoint = PointF(-slidingArrows.width.toFloat(), homeButtonHolder.height * 0.4594f),
                            toPoint = PointF(ScreenMetrics.screenWidth().toFloat(), homeButtonHolder.height * 0.08452f),
                            duration = 600,
                            onEnd = JalveToRevealTask(this, 10))

                    // The label animation reads scoreCounter before the set below, so it counts up
                    // from the old score: a score of 10 with 3 lives animates from 10 to 13, then
                    // 13 is stored.
                    ltmPointsLabel.animateNumber(
                            startValue = scoreCounter.get(),
                            endValue = scoreCounter.get() + livesCounter.get(),
                            duration = 700,
                    )
                    scoreCounter.set(scoreCounter.get() + livesCounter.get())

                    coinsLabel.text = NumberFormatter.format(streakCounter.get())

                } else {
                    ImageViewHelper.setImage(resultImage, StringUtils.getDrawableId("higher_lower_wrong"))

                    hasGiftReward = false
                }

                // Recolours only the chosen button. For example, lower on a correct guess gets
                // higher_lower_button_lower_green; nothing changes when no button is selected.
                selectedButton?.let {
                    ImageViewHelper.setImage(
                            it,
                            StringUtils.getDrawableId("higher_lower_button_${if (it == lowerButton) "lower" else "higher"}_$indicatorColor")
                    )
                }

                // Both cards get the same colour at highlightIndex. The rating category uses the
                // rating drawable, and every other category uses the stat drawable.
                when (currentCategory) {
                    CardPosition.rating -> {
                        ImageViewHelper.setImage(
                                thisCard.jalveToIndicators[highlightIndex],
                                StringUtils.getDrawableId("higher_lower_card_rating_$indicatorColor")
                        )
                        ImageViewHelper.setImage(
                                nextCard.jalveToIndicators[highlightIndex],
                                StringUtils.getDrawableId("higher_lower_card_rating_$indicatorColor")
                        )
                    }
                    else -> {
                        ImageViewHelper.setImage(
                                thisCard.jalveToIndicators[highlightIndex],
                                StringUtils.getDrawableId("higher_lower_card_stat_$indicatorColor")
                        )
                        ImageViewHelper.setImage(
                                nextCard.jalveToIndicators[highlightIndex],
                                StringUtils.getDrawableId("higher_lower_card_stat_$indicatorColor")
                        )
                    }
                }

                messageLabel.fadeAlphaTo(duration = 100)
                resultImage.popIn(maxScale = 0.5f, duration = 200)
                // After 1300 ms, JalveToStepTask case 7 runs on the main thread.
                FragmentNavigator.postDelayedOnMain(1300, JalveToStepTask(this, 7))
                Unit
            }
            8 -> fragment.run {
                giftArea.fadeAlphaTo(duration = 300)
                // The play button's touch is restored only when the container fade ends, whereas
                // case 9 restores it at once.
                playNextRoundContainer.fadeAlpha(duration = 300, hideOnEnd = true, onEnd = { playNextRoundButton.setTouchEnabled(true) })
                Unit
            }
            9 -> {
                fragment.playNextRoundButton.setTouchEnabled(true)
                Unit
            }
            else -> fragment.requireView().findViewById<View>(R.id.playerArea)
        }
}
