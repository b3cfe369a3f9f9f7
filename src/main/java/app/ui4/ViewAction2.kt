/*
 * Runs one step of a UI sequence chosen by an integer code, on a view whose concrete type that
 * code expects. invoke casts the view to that type, so a view of the wrong class throws
 * ClassCastException. Some codes only look up and return a child view. Others animate, set text or
 * close dialogs and return Unit, and a few chain the next step by scheduling another action object
 * after a delay. Any code not listed falls through to the else lookup.
 */
package app.ui4

import com.jaldavan.madfut.R
import app.ui2.ChoosePlayerDialog
import app.ui5.ResourceUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import app.draft.AppServices
import app.util.runDelayed as postDelayed
import app.state.AppState
import app.state.StorageKey
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.getColorCompat
import app.ui5.KeyboardUtils.hideKeyboard
import app.ui5.parseColorOrDefault
import app.ui5.pulse
import app.ui5.removeFromParent
import app.ui5.scaleBetween
import app.ui5.setInteractive
import app.ui5.setTextColorValue
import app.ui5.ViewExt.setVisible
import app.ui5.setVisible
import com.jaldavan.madfut.customViews.RewardCover
import java.util.Locale

/**
 * The view and the code are fixed at construction, so every invoke repeats the same branch.
 */
class ViewAction2(
    private val view: View,
    private val action: Int
) : () -> Any? {
    /**
     * The result is Unit, a found view, or for code 25 a list of three covers.
     */
    override fun invoke(): Any? {
        return when (action) {
            0 -> {
                val buyPlayerCard = view as PlayerCardDialog
                // Unit 0 means pixels, so the text is 14.4% of the button's height: a 100 px
                // button gives 14.4 px, and a button not yet laid out gives 0.
                buyPlayerCard.quickSellPrice.setTextSize(0, buyPlayerCard.quickSellButton.height * 0.144f)
            }
            1 -> {
                val choosePlayerDialog = view as ChoosePlayerDialog
                // This branch and the other bare lookups have no side effect; only the returned
                // view matters.
                choosePlayerDialog.findViewById<ImageView>(R.id.choosePlayerDialog)
            }
            2 -> {
                (view as ImageView).removeFromParent()
                Unit
            }
            3 -> {
                // Needs at least three buttons, three entries in each stat list and five children
                // per button.
                val draftOf3_100 = view as GaldeRexChooseView
                draftOf3_100.cardLeft.bindPlayer(draftOf3_100.playerLeft)
                draftOf3_100.cardRight.bindPlayer(draftOf3_100.playerRight)
                var i = 0
                // For row i, button children 0 and 1 show the left value and name, children 3 and
                // 4 show the right name and value, and child 2 is left alone.
                while (i < 3) {
                    val statLeft = draftOf3_100.cardStatsLeft[i].toString()
                    val statValueTextLeft = (draftOf3_100.buttons[i].getChildAt(0) as TextView)
                    val statNameTextLeft = (draftOf3_100.buttons[i].getChildAt(1) as TextView)
                    val statNameTextRight = (draftOf3_100.buttons[i].getChildAt(3) as TextView)
                    val statValueTextRight = (draftOf3_100.buttons[i].getChildAt(4) as TextView)
                    val statRight = draftOf3_100.cardStatsRight[i].toString()
                    statValueTextLeft.text = draftOf3_100.cardLeft.getPlayerStat(draftOf3_100.cardStatsLeft[i]).toString()
                    statNameTextLeft.text = statLeft.uppercase(Locale.ROOT)
                    statNameTextRight.text = statRight.uppercase(Locale.ROOT)
                    statValueTextRight.text = draftOf3_100.cardRight.getPlayerStat(draftOf3_100.cardStatsRight[i]).toString()
                    // The stat number on each card is hidden, and both cards' stat texts are
                    // recoloured: the left with a colour resource, the right with grey.
                    draftOf3_100.cardLeft.getStatNumView(draftOf3_100.cardStatsLeft[i]).alpha = 0f
                    draftOf3_100.cardLeft.getStatWordView(draftOf3_100.cardStatsLeft[i]).setTextColorValue(getColorCompat(2131034181))
                    draftOf3_100.cardLeft.getStatNumView(draftOf3_100.cardStatsLeft[i]).setTextColorValue(getColorCompat(2131034181))
                    draftOf3_100.cardRight.getStatNumView(draftOf3_100.cardStatsRight[i]).alpha = 0f
                    draftOf3_100.cardRight.getStatWordView(draftOf3_100.cardStatsRight[i]).setTextColorValue(parseColorOrDefault("#808080"))
                    draftOf3_100.cardRight.getStatNumView(draftOf3_100.cardStatsRight[i]).setTextColorValue(parseColorOrDefault("#808080"))
                    i++
                }
                // Both cards fade in over 300 ms, and a follow-up step runs 5 ms later.
                draftOf3_100.cardLeft.fadeTo(300)
                draftOf3_100.cardRight.fadeTo(300)
                postDelayed(5, DispatchedViewAction(draftOf3_100, 1))
                // Children 1..3 of each button fade in, staggered by 300 ms per button
                draftOf3_100.buttons.forEachIndexed { buttonIndex, button ->
                    button.children.toList().subList(1, 4).forEach { child ->
                        child.fadeTo(400, buttonIndex * 300 + 300)
                    }
                }
                // The button fades start at 300, 600 and 900 ms and last 400 ms each, so the last
                // one ends at 1300 ms, when step 2 runs.
                postDelayed(1300, PanelActionTask(draftOf3_100, 2))
                Unit
            }
            4 -> {
                val chooseDirectionView = view as ChooseDirectionView
                // Fades out over 500 ms the direction icon, the left background, both left cards,
                // the plus, the vs label, the left score and the right background.
                chooseDirectionView.directionIcon.fadeTo(500, fadeIn = false)
                chooseDirectionView.backgroundLeft.fadeTo(500, fadeIn = false)
                chooseDirectionView.cardsLeft[0].fadeTo(500, fadeIn = false)
                chooseDirectionView.cardsLeft[1].fadeTo(500, fadeIn = false)
                chooseDirectionView.plusLeft.fadeTo(500, fadeIn = false)
                chooseDirectionView.vs.fadeTo(500, fadeIn = false)
                chooseDirectionView.scoreLeft.fadeTo(500, fadeIn = false)
                chooseDirectionView.backgroundRight.fadeTo(500, fadeIn = false)
                // Step 3 is scheduled 1000 ms out, which leaves 500 ms after the fades end.
                postDelayed(1000, PanelActionTask(chooseDirectionView, 3))
                Unit
            }
            5 -> {
                val draftOf3 = view as CardRevealView
                // Acts as if the player on the left was chosen.
                draftOf3.onPlayerChosen(draftOf3.buttonLeft)
                Unit
            }
            6 -> {
                val draftOf3OneOnOneDialog = view as GaldeRexOneOnOneDialog
                // Re-renders only the left card.
                draftOf3OneOnOneDialog.cardLeft.refresh()
                Unit
            }
            7 -> {
                (view as PenaltyShootoutDialog).removeFromParent()
                Unit
            }
            8 -> {
                val draftOf3MatchDialog = view as GaldeRexMatchDialog
                draftOf3MatchDialog.findViewById<TextView>(R.id.draftOf3MatchDialog)
            }
            9 -> {
                val superSubDialogView = view as SuperSubDialogView
                superSubDialogView.findViewById<ImageView>(R.id.superSubDialogView)
            }
            10 -> {
                val duosRewardsView = view as View
                duosRewardsView.findViewById<TextView>(R.id.duosRewardsView_0841)
            }
            11 -> {
                val zenneTecRewardsView = view as ZenneTecRewardsView
                zenneTecRewardsView.findViewById<TextView>(R.id.zenneTecRewardsView)
            }
            12 -> {
                val rewardViewBase = view as View
                rewardViewBase.findViewById<ImageView>(R.id.rewardViewBase)
            }
            13 -> {
                val winDrawLossView = view as PreMatchDialogView
                winDrawLossView.findViewById<View>(R.id.background)
            }
            14 -> {
                val revealDialog = view as RewardsPanel
                var i = 0
                while (i < 4) {
                    // Slot i starts at i*300+300 ms, giving 300, 600, 900 and 1200; each fade
                    // lasts 600 ms, so the last one ends at 1800 ms.
                    val rewardDelay = i * 300 + 300
                    revealDialog.rewardAmounts[i].fadeTo(600, rewardDelay)
                    revealDialog.rewardNames[i].fadeTo(600, rewardDelay)
                    revealDialog.rewardImages[i].fadeTo(600, rewardDelay)
                    i++
                }
                // Code 13 runs once all four slots are shown; the shadows are not faded here.
                postDelayed(1800, UiCallback(revealDialog, 13))
                Unit
            }
            15 -> {
                val rewardDialog = view as RewardsPanel
                rewardDialog.findViewById<ImageView>(R.id.rewardDialog)
            }
            16 -> {
                val rewardDialogView = view as JalveToResultView
                // The rewarded button pulses only when the view asks for it.
                if (rewardDialogView.shouldShowRewardedButton) {
                    rewardDialogView.rewardedButton.pulse()
                }
                // The streak effect plays for a new personal best or for a win streak of 10 or
                // more, e.g. a streak of 9 without a new best skips it.
                if (rewardDialogView.newPersonalBest || AppServices.userData().winStreak.get() >= 10) {
                    // The glitter scales from 2 to 0.2 and fades out, then hands on to code 16;
                    // the label settles from 1.2 to 1, and then code 14 runs.
                    rewardDialogView.winStreakGlitter.scaleBetween(2f, 0.2f, 40)
                    rewardDialogView.winStreakGlitter.fadeTo(10, fadeIn = false, onEnd = { DeferredViewAction(rewardDialogView, 16)() })
                    rewardDialogView.winStreakLabel.scaleBetween(1.2f, 1f, 20, onEnd = { ViewInitializer(rewardDialogView, 14)() })
                    rewardDialogView.winStreakLabel.fadeTo(20, fadeIn = false)
                }
                // Unlocked whether or not the streak effect played.
                AppServices.specialBadgesHelper.unlock(StorageKey.specialBadgeJalveToStreak)
                // The buttons are re-enabled last, after the effects have been started.
                for (button in rewardDialogView.buttons) {
                    button.setInteractive(true)
                }
                Unit
            }
            17 -> {
                val superSubDialogView = view as RewardsDialogView
                superSubDialogView.findViewById<View>(R.id.background)
            }
            18 -> {
                val choosePlayerDialogView = view as VersusCountdownView
                // Code 23 runs 300 ms later, and nothing else happens now.
                postDelayed(300, ViewActionFunction5(choosePlayerDialogView, 23))
                Unit
            }
            19 -> {
                val passwordListDialog = view as PlayerCardRevealView
                // Makes the card outline and its cover visible.
                passwordListDialog.cardOutline.setVisible(true)
                passwordListDialog.cardOutlineCover.setVisible(true)
                Unit
            }
            20 -> {
                val rewardPanel = view as RewardPanel
                rewardPanel.findViewById<RewardCover>(R.id.rewardPanel)
            }
            21 -> {
                val playerDrawerView = view as DraftCupsMenu
                playerDrawerView.findViewById<ImageView>(R.id.playerDrawerView)
            }
            22 -> {
                val versusViewBackedPlayer = view as View
                versusViewBackedPlayer.findViewById<TextView>(R.id.versusViewBackedPlayer)
            }
            23 -> {
                val duosRewardsView = view as RewardsView
                duosRewardsView.findViewById<TextView>(R.id.duosRewardsView)
            }
            25 -> {
                val rewardsView = view as TripleRewardView
                // Reward covers are looked up by resource name: rewardImage1..rewardImage3
                val ids = Array(3) { "rewardImage" + (it + 1) }
                val list = ArrayList<RewardCover>(3)
                for (i in 0 until 3) {
                    // Each id is resolved from its name, so the list order is rewardImage1,
                    // rewardImage2, rewardImage3.
                    list.add(rewardsView.findViewById<RewardCover>(ResourceUtils.getViewId(ids[i])))
                }
                list
            }
            26 -> {
                val textInputDialog = view as TextInputDialog
                // Closing takes two stages: while the field has focus, only the keyboard hides,
                // and a later call with focus gone closes the dialog.
                if (textInputDialog.editText.isFocused) {
                    hideKeyboard(textInputDialog.editText)
                } else {
                    textInputDialog.close()
                }
                Unit
            }
            27 -> {
                val playerPickerScreen = view as PlayerPickerScreen
                playerPickerScreen.close()
                Unit
            }
            28 -> {
                val choosePlayerView = view as View
                choosePlayerView.findViewById<ImageView>(R.id.choosePlayerDialog)
            }
            else -> {
                val playerDrawerView = view as View
                // Any code not listed above lands here and returns this lookup.
                playerDrawerView.findViewById<View>(R.id.playerDrawerView_08a1)
            }
        }
    }
}
