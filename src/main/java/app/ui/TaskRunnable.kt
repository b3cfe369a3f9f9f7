/*
 * Runs one of several deferred UI actions, chosen by taskId, against a target whose type depends
 * on that id. The targets are a plain lambda, a long-pressed formation or player cell, a
 * notification bar, a formation dialog, an expired choose-action or card-reveal countdown, or a
 * rank countdown tick. Every branch casts target without a check, so the id and the target must be
 * paired by whoever posts this runnable. Both countdown-expiry branches lock input, settle a
 * default choice and post a follow-up timer with a delay of 2500.
 */
package app.ui

import android.graphics.Color
import android.util.Log
import androidx.core.view.children
import app.draft.AppServices
import app.market.FragmentNavigator
import app.bonus.ActionHandler
import app.filters.ChildFilter
import app.state.AppState
import app.state.GameMode
import app.online.LambdaDispatcher
import app.ui.views.NotificationBar
import app.ui2.ButtonTimer
import app.ui2.ChooseActionView
import app.ui4.ChooseFormationDialog
import app.ui2.DialogButtonTimer
import app.ui4.CardRevealView
import app.ui2.RankCountdownView
import app.trading.TradingFragment
import app.ui3.AnimationsKt
import app.ui3.ViewExtensions
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChooseFormationCell
import com.jaldavan.madfut.customViews.ChoosePlayerCell

class TaskRunnableInternals(val target: Any, val taskId: Int) : Runnable {
    override fun run() {
        // Any id not listed here, not only a rank tick, falls to the last branch, which casts
        // target to RankCountdownView.
        when (taskId) {
            3 -> (target as () -> Unit).invoke()
            23 -> {
                val cell = target as ChooseFormationCell
                cell.longPressed = true
                if (!AppState.hapticsDisabled) {
                    AppServices.getMainActivity().getRootLayout().performHapticFeedback(8)
                }
                // Both calls are keyed by the formation cell's label text. The cards are arranged
                // before links are drawn, so the links use the new card positions.
                AppServices.getFormationsHelper()
                    .arrangeCards(
                        AppServices.getGaldeRex().cardViews,
                        cell.formation.text.toString(),
                        AppServices.getGaldeRex().linksArea,
                    )
                AppServices.getFormationsHelper()
                    .drawLinks(
                        AppServices.getGaldeRex().cardViews,
                        cell.formation.text.toString(),
                        AppServices.getGaldeRex().linksArea,
                    )
                // The formation chooser is hidden only after the squad has been rebuilt.
                ViewExtensions.setHidden(AppServices.getFormationChooser(), true)
            }
            24 -> {
                val cell = target as ChoosePlayerCell
                cell.longPressed = true
                // Draft-puzzle mode works on the draft puzzles fragment and passes no rating bar.
                // The other path works on GaldeRex and also refreshes the rating bar.
                if (AppState.mode == GameMode.draftPuzzles) {
                    if (!AppState.hapticsDisabled) {
                        AppServices.getMainActivity().getRootLayout().performHapticFeedback(8)
                    }
                    AppState.currentDraftPuzzle.set(cell.card.player)
                    AppServices.getChemistryHelper()
                        .updateChemistry(
                            AppServices.getDraftPuzzlesFragment().cardViews,
                            AppServices.getDraftPuzzlesFragment().linksArea,
                            AppServices.getDraftPuzzlesFragment().formation,
                            null,
                        )
                    AppServices.getDraftPuzzlesFragment().setChooserVisible(false)
                    AppServices.getChooserBackground().alpha = 0.0f
                } else {
                    if (!AppState.hapticsDisabled) {
                        AppServices.getMainActivity().getRootLayout().performHapticFeedback(8)
                    }
                    // With chooseMode 0, the cell's tag index is mapped through slotIndices to a
                    // squad slot. For example, tag 2 with slotIndices[2] = 7 selects squadCards[7]
                    // before the chosen player is stored.
                    if (AppServices.getGaldeRex().chooseMode == 0) {
                        AppState.selectedPlayer(
                            (AppServices.getGaldeRex().squadCards as List<*>)[
                                (AppServices.getPlayerChooser().slotIndices[ViewExtensions.tagIndex(cell)] as Number).toInt()
                            ] as CardSmall
                        )
                    }
                    AppState.currentDraftPuzzle.set(cell.card.player)
                    // Only pitch positions (index below 11) take part in chemistry links
                    if (ViewExtensions.tagIndex(AppState.currentDraftPuzzle) < 11) {
                        AppServices.getChemistryHelper()
                            .updateChemistry(
                                AppServices.getGaldeRex().cardViews,
                                AppServices.getGaldeRex().linksArea,
                                AppServices.getGaldeRex().formation,
                                AppServices.getGaldeRex().ratingChemistryBar,
                            )
                    }
                    // Unlike chemistry, the rating bar is refreshed for every slot, bench ones
                    // included.
                    AppServices.getRatingHelper().updateRatingBar(
                        AppServices.getGaldeRex().squadCards as List<CardSmall>,
                        AppServices.getGaldeRex().ratingChemistryBar,
                    )
                    AppServices.getChooserBackground().alpha = 0.0f
                    AppServices.getGaldeRex().setChooserVisible(false)
                }
            }
            25 -> (target as NotificationBar).dismiss()
            26 -> {
                val cell = target as ChooseFormationDialog
                // A null entry in cardViews throws at the non-null assertion before anything is
                // locked.
                for (position in AppServices.getGaldeRex().cardViews) {
                    ViewExtensions.setInteractive(position!!, false)
                }
                ViewExtensions.setInteractive(AppServices.getGaldeRex().benchScrollView, false)
                // The dialog is reset to step 0 only after every card view and the bench scroll
                // view have been made non-interactive.
                cell.setStep(0)
            }
            27 -> {
                val t = target as ChooseActionView
                val speed = 300
                for (layout in t.buttons) {
                    // The buttons are disabled first, so no choice can be made while the time-up
                    // state is being applied.
                    ViewExtensions.setClickEnabled(layout!!, false)
                }
                t.timeUp = true
                // The non-null assertion throws if the countdown has no ticker.
                t.countdown.ticker!!.isRunning = false
                t.timerLabel.setTextColor(Color.parseColor("#E21B24"))
                // Only children passing each filter are highlighted. The cards and the button rows
                // use different filters.
                for (child in t.cardLeft.children.filter(LambdaDispatcher(5))) {
                    AnimationsKt.highlight(child, speed)
                }
                for (child in t.cardRight.children.filter(ActionHandler(5))) {
                    AnimationsKt.highlight(child, speed)
                }
                for (layout in t.buttons) {
                    for (child in layout!!.children.filter(ChildFilter(3))) {
                        AnimationsKt.highlight(child, speed)
                    }
                }
                // When time runs out, the player gets defaultChoice. random() throws if options is
                // empty.
                t.playerChoice = t.defaultChoice
                t.opponentChoice = t.options.random()
                // The follow-up ButtonTimer in mode 1 continues the round once the highlight pause
                // has run.
                FragmentNavigator.postDelayed(2500, ButtonTimer(t, 1))
            }
            28 -> {
                val dialog = target as CardRevealView
                // Both buttons and both cards are disabled before timeUp is set, so no late tap
                // can change chosenStat.
                ViewExtensions.setClickEnabled(dialog.buttonLeft, false)
                ViewExtensions.setClickEnabled(dialog.buttonRight, false)
                ViewExtensions.setClickEnabled(dialog.cardLeft, false)
                ViewExtensions.setClickEnabled(dialog.cardRight, false)
                dialog.timeUp = true
                dialog.countdown.ticker!!.isRunning = false
                dialog.timerLabel.setTextColor(Color.parseColor("#E21B24"))
                val speed = 300
                // Only the label of the selected stat is highlighted, on each of the two cards.
                AnimationsKt.highlight(dialog.cardLeft.getStatLabel(dialog.selectedStat), speed)
                AnimationsKt.highlight(dialog.cardRight.getStatLabel(dialog.selectedStat), speed)
                dialog.chosenStat = dialog.defaultStat
                // defaultStat is committed as chosenStat before DialogButtonTimer in mode 1 is
                // posted to continue.
                FragmentNavigator.postDelayed(2500, DialogButtonTimer(dialog, 1))
            }
            else -> (target as RankCountdownView).tick()
        }
    }
}
