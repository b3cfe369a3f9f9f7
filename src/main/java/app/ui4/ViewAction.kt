/*
 * Runs one integer-keyed action on a view. Some kinds only look up and return a child view by ID,
 * while others animate, dismiss or fill in one specific dialog class. Each branch casts target to
 * the type it expects, so a caller must pair each kind with a matching view. Several branches pass
 * the same view and a new kind to other callbacks, either when an animation ends or through
 * FragmentNavigator.runDelayed. Some branches also read or write AppState fields such as
 * shouldRefresh.
 */
package app.ui4

import app.ui5.ResourceUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.ui2.RewardsDialog
import app.draft.DraftDispatcher
import app.market.FragmentNavigator
import app.reward.RewardPackGrant
import app.state.AppState
import app.state.GameMode
import app.state.MatchResult
import app.state.PackSource
import app.state.RewardCategory
import app.state.ScreenMetrics
import app.ui3.ImageCallback
import app.ui5.clearImage
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.getDrawableId
import app.ui5.getViewId
import app.ui5.pulse
import app.ui5.scaleFade
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.slideOut
import app.ui5.translateX
import com.jaldavan.madfut.customViews.CardSmall

/**
 * Callback that runs one of several view actions, chosen by [kind], on [target].
 */
class ViewActionInternals(val target: View, val kind: Int) : Function0<Any?> {
    /**
     * Runs the branch chosen by kind. target must be the view type that branch casts to, or a
     * ClassCastException is thrown. Any kind not listed, negative ones included, does nothing and
     * returns Unit.
     */
    override fun invoke(): Any? = when (kind) {
        // Lookup branches return whatever findViewById gives, which is null when target has no
        // descendant with that ID.
        0 -> (target as View).findViewById<TextView>(2131298174)
        1 -> (target as View).findViewById<ProgressBar>(2131298713)
        2 -> {
            val t = target as DuelCardsView

            // Builds the names cardRight1 and cardRight2 and turns each into an ID through
            // getViewId. It returns the two CardSmall lookups as a list in that order.
            Array(2) { "cardRight${it + 1}" }.map { t.findViewById<CardSmall>(ResourceUtils.getViewId(it)) }
        }
        3 -> {
            // Highlight marker placed behind the compared stat on both cards
            val t = target as CardComparisonView
            // Despite their names, cw holds the left card's height and cb its width. Both markers
            // are sized and placed from these values.
            val cw = t.cardLeft.height
            val cb = t.cardLeft.width
            val ct = t.cardLeft.getStatWordView(t.stat)
            val cl = ImageView(AppServices.getMainActivity())

            // Any Error thrown while setting the background is swallowed, so the marker is still
            // added, only without that image.
            try { cl.setBackgroundResource(2131167735) } catch (e: Error) {}

            val width = cb.toFloat()
            val leftX = t.cardLeft.getStatFraction(t.stat) * width
            val height = cw.toFloat()
            // The marker is 10% of the card width by 12% of its height. It is centred horizontally
            // on the stat's fraction and vertically at 77.28% of the height. For a 200 by 300 card
            // and a fraction of 0.5: size 20 by 36, x = 100 - 10 = 90, y = 231.84 - 18 = 213.84.
            val glw = 0.1f * width
            val glh = height * 0.12f
            val halfWidth = glw / 2f
            var glx = leftX - halfWidth
            val gly = 0.7728f * height - glh / 2f
            val lhw = glw.toInt()
            val lhh = glh.toInt()

            // A new ImageView has no layout params, so MATCH_PARENT ones are created here and then
            // resized below.
            if (cl.layoutParams == null) cl.layoutParams = ViewGroup.LayoutParams(-1, -1)

            val leftParams = cl.layoutParams

            cl.x = glx
            cl.y = gly
            leftParams.width = lhw
            leftParams.height = lhh

            // Inserting at the stat word view's index puts the marker before it in drawing order,
            // so the word is drawn over the marker.
            t.cardLeft.addView(cl, t.cardLeft.indexOfChild(ct))

            val ctr = t.cardRight.getStatWordView(t.stat)
            val rl = ImageView(AppServices.getMainActivity())

            try { rl.setBackgroundResource(2131167736) } catch (e: Error) {}

            // Only x is recomputed for the right card. Its y and size reuse the values taken from
            // the left card.
            glx = t.cardRight.getStatFraction(t.stat) * width - halfWidth

            if (rl.layoutParams == null) rl.layoutParams = ViewGroup.LayoutParams(-1, -1)

            val rightParams = rl.layoutParams

            rl.x = glx
            rl.y = gly
            rightParams.width = lhw
            rightParams.height = lhh

            t.cardRight.addView(rl, t.cardRight.indexOfChild(ctr))
            Unit
        }
        6 -> {
            val t = target as GaldeRexDialog
            // Background taps are disabled before the exit animation, so the dialog ignores
            // further taps while it runs.
            t.backgroundView.setInteractive(false)

            if (t.mode == GameMode.galdeRex) {
                AppState.shouldRefresh = AppServices.getGaldeRexState().refreshNeeded
            }

            slideOut(t, t.dialog, t.backgroundView)
            // When the 200 ms fade ends, ActionRunner2 runs with the same dialog and kind 7.
            t.dialog.fadeAlpha(200, onEnd = { ActionRunner2(t, 7)() })
            Unit
        }
        7 -> {
            val t = target as SuperSubDialogView
            // All eight views are faded with the same 500 duration through fadeTo.
            val fm = 500

            t.bigCardIn.fadeTo(fm)
            t.bigCardOut.fadeTo(fm)
            t.arrowGreen.fadeTo(fm)
            t.arrowRed.fadeTo(fm)
            t.great.fadeTo(fm)
            t.boostIcon.fadeTo(fm)
            t.boostLabel.fadeTo(fm)
            t.chanceLabel.fadeTo(fm)
            Unit
        }
        8 -> {
            val t = target as ZalbeDorRewardsView

            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so each label's text becomes 86% of its
            // current pixel height. A label not yet laid out has height 0 and gets text size 0.
            t.gamePointsLabel.setTextSize(0, t.gamePointsLabel.height * 0.86f)
            t.extraPointsLabel.setTextSize(0, t.extraPointsLabel.height * 0.86f)
            Unit
        }
        9 -> {
            val t = target as DuosResultDialog

            // Refreshes the screen that belongs to the current mode and re-enables its rewarded
            // button. In any other mode, the view to refresh is chosen by the string in
            // AppState.lastValue.
            if (AppState.mode == GameMode.zenneTec) {
                AppServices.zenneTecScreen?.update()
                AppServices.zenneTecScreen?.rewardedButton?.value?.setInteractive(true)
            } else if (AppState.mode == GameMode.zalbeDor) {
                AppServices.zalbeDorScreen?.update()
                AppServices.zalbeDorScreen?.rewardedButton?.value?.setInteractive(true)
            } else {
                if (AppState.lastValue == "Draft") {
                    AppServices.getDraftScreen()
                    AppServices.getDraftScreen().draftView?.refresh()
                }

                if (AppState.lastValue == "DraftMenu") {
                    AppServices.draftMenu?.reload()
                }
            }

            t.backgroundView.setInteractive(false)

            slideOut(t, t.dialog, t.backgroundView)
            t.dialog.fadeAlpha(200, onEnd = { ViewActionLambda(t, 7)() })
            Unit
        }
        10 -> (target as View).findViewById<View>(2131297068)
        11 -> (target as View).findViewById<View>(2131297068)
        12 -> {
            val t = target as RewardQueryView

            // shouldRefresh is set to true even when no grant follows.
            AppState.shouldRefresh = true

            // Requires rewards to be non-empty. The plan type, reward query and pack grant happen
            // only when the first reward has an offer that reports ready.
            val offer = t.rewards[0].offer
            if (offer != null && offer.isReady()) {
                AppState.planType = PackSource.rewardQuery
                AppServices.startRewardQuery()
                RewardPackGrant.grant()
            }
            Unit
        }
        13 -> (target as View).findViewById<ProgressBar>(2131298713)
        14 -> {
            (target as RefreshPanel).refresh()
            Unit
        }
        15 -> (target as View).findViewById<ProgressBar>(2131298295)
        16 -> (target as View).findViewById<View>(2131297068)
        17 -> (target as View).findViewById<ImageView>(2131296898)
        18 -> {
            val t = target as MarketFilterDialog
            val duration = 200

            // The search is cleared first. Then the filter dialog and the market's black cover
            // fade together over the same 200 ms, and when the dialog's fade ends, ViewLookup3
            // runs with kind 12.
            AppServices.getSearchController().clear()
            t.fadeAlpha(duration, onEnd = { ViewLookup3(t, 12)() })
            AppServices.getMarketScreen().marketBlackCover.fadeAlpha(duration)
            FragmentNavigator.open(6, null)
            Unit
        }
        19 -> (target as View).findViewById<TextView>(2131298233)
        21 -> (target as View).findViewById<TextView>(2131297333)
        22 -> {
            (target as ImageView).clearImage()
            Unit
        }
        24 -> {
            val t = target as PreMatchDialogView

            // The count is decremented before the test. With second at 3, the timer shows
            // dialog_pre_match_timer_2 and another tick is scheduled. At 1, it drops to 0, the
            // dialog slides out and DraftDispatcher(3) runs 200 ms later.
            if (--t.second <= 0) {
                slideOut(t, t.dialog, t.backgroundView)
                FragmentNavigator.runDelayed(200, DraftDispatcher(3))
            } else {
                t.timerImage.setImageOrResource("dialog_pre_match_timer_${t.second}".getDrawableId())
                t.scheduleTick()
            }
            Unit
        }
        25 -> {
            val t = target as RewardDialogView3

            t.showCards(false)
            t.rewardLabel.fadeTo(400, 400)

            // Each pair gives the x and y fractions of the flipping area where one glitter image
            // is centred. The loop index staggers the pulses.
            for ((i, f) in listOf(0.2f to 0f, 0.8f to 0.5f, 0.2f to 0.8f, 0.8f to 0.8f).withIndex()) {
                val ah = t.flippingArea.height
                // Integer math keeps a 410 to 372 width-to-height ratio: an area 372 high gives
                // images 410 wide, and one 186 high gives images 205 wide.
                val af = ah * 410 / 372
                val al = ImageView(AppServices.getMainActivity())
                al.layoutParams = ConstraintLayout.LayoutParams(af, ah)
                val areaX = t.flippingArea.x
                val areaWidth = t.flippingArea.width.toFloat()
                // Subtracting half the image size centres the image on the fraction point. af / 2
                // and ah / 2 use integer division.
                al.x = f.first * areaWidth + areaX - af / 2
                val areaY = t.flippingArea.y
                val areaHeight = t.flippingArea.height.toFloat()
                al.y = f.second * areaHeight + areaY - ah / 2
                al.setInvisible(true)
                al.setImageOrResource("puzzles_glitter".getDrawableId())
                // Inserting at flippingArea's index draws the glitter beneath the flipping area.
                // This requires t.dialog to be a ViewGroup.
                val index = (t.dialog as ViewGroup).indexOfChild(t.flippingArea)
                (t.dialog as ViewGroup).addView(al, index)
                // Pulse delays grow by 150 per image: 0, 150, 300 and 450.
                al.pulse(0.2f, 1.6f, i * 150, ImageCallback(al, 1))
            }

            // After 2400 ms, ViewActionLambda runs on the same dialog with kind 20.
            FragmentNavigator.runDelayed(2400, ViewActionLambda(t, 20))
            Unit
        }
        26 -> {
            val t = target as RewardsDialog

            for (gl in t.rewardNames) {
                gl.isSelected = true
            }

            // Requires at least three entries in rewardAmounts, rewardNames and rewardImages. Row
            // i fades in over 600 after a delay of 300 + 300 i, so the rows start at 300, 600 and
            // 900.
            for (i in 0..2) {
                val delay = i * 300 + 300
                t.rewardAmounts[i].fadeTo(600, delay)
                t.rewardNames[i].fadeTo(600, delay)
                t.rewardImages[i].fadeTo(600, delay)
            }

            FragmentNavigator.runDelayed(1500, ViewTask(t, 24))

            // In fatal modes, a win also schedules ViewEffect kind 19. teldeRix reads the sim
            // result, and every other mode reads the match engine.
            if (t.mode.isFatal() && (if (t.mode == GameMode.teldeRix) AppServices.getSimMatch().simResult() else AppServices.getMatchEngine().getMatch().result) == MatchResult.win) {
                FragmentNavigator.runDelayed(500, ViewEffect(t, 19))
            }

            AppServices.getRewardTracker().update()
            Unit
        }
        27 -> {
            val t = target as RewardQueryDialog

            // The big card is revealed only when the first reward has category rewardQuery and a
            // ready offer. A null cardBig is skipped.
            if (t.rewards[0].category == RewardCategory.rewardQuery) {
                val offer = t.rewards[0].offer
                if (offer != null && offer.isReady()) {
                    t.mainReward.cardBig?.setRevealed(true)
                }
            }
            Unit
        }
        28 -> (target as RewardPanel).findViewById<View>(2131296408)
        else -> Unit
    }
}
