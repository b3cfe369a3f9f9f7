/*
 * Runs one of three handlers chosen by kind, casting view and owner to the types that branch
 * expects. Kind 0 scores a target pick in a match dialog: it marks the targets, grows a result
 * indicator, labels the outcome, records stats and schedules follow-up dialog actions. Kind 1
 * steps a super round cell through its stages, and on the final stage it picks the cell's player
 * and counts down the remaining picks. Any other kind handles a released card, either turning its
 * upgrade bubble or filling in and sliding in the upgrade dialog.
 */
package app.ui4

import app.util.runDelayed
import app.ui3.ViewExtensions
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.backup2.StatTracker
import app.data.wrapInList
import app.draft.AppServices
import app.events.EventBus
import app.telderix.MelreNexFragment
import app.state.AppState
import app.tasks.ViewTask
import app.sbc.postDelayed
import app.text.ImageLoader
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui3.ViewExtensions.getCenterX
import app.ui3.ViewExtensions.getCenterY
import app.ui5.getIntTag
import app.ui5.scaleWithDefaults
import app.ui5.scaleWithPreset
import app.ui5.setBackgroundSafely
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.slideIn
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.CellSuperRound

class RoundUiAction(
    val kind: Int,
    val view: View,
    val owner: Any
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> { // Dialog button press handler
                val dialog = owner as GaldeRexMatchDialog
                val button = view as ImageView
                // A target tagged 1 is the correct one, and any other tag counts as wrong.
                dialog.isCorrect = button.tag == 1
                
                dialog.targets.forEach { it.setInteractive(false) }
                // The pressed target gets a full green or red image by its own tag, and every
                // other target gets the semi variant. The correct target therefore shows green
                // whichever one was pressed.
                dialog.targets.forEach { target ->
                    when (target) {
                        button -> target.setImageOrResource(if (target.tag == 1) dialog.targetGreen else dialog.targetRed)
                        else -> target.setImageOrResource(if (target.tag == 1) dialog.targetSemiGreen else dialog.targetSemiRed)
                    }
                }
                
                val delayMs = 800
                val indicator = View(AppServices.mainActivity).apply {
                    setBackgroundSafely(if (dialog.isCorrect) 2131167752 else 2131167753)
                    
                    // The layout size is 7 times 0.45 of the button width and the start scale is
                    // 1/7, so the indicator first appears at 0.45 of the width and grows to full
                    // size. For a 100 px button, size is 315 and the start size is 45. Offsetting
                    // by half the size centres it on the button.
                    val size = (button.width * 0.45f * 7f).toInt()
                    layoutParams = ConstraintLayout.LayoutParams(size, size)
                    
                    x = ViewExtensions.getCenterX(button) - size / 2
                    y = ViewExtensions.getCenterY(button) - size / 2
                    scaleX = 0.14285715f
                    scaleY = 0.14285715f
                }
                
                dialog.netArea.addView(indicator)
                scaleWithDefaults(indicator, 1f, delayMs)
                fadeAlpha(indicator, 300, 500, callback = { ViewTask(indicator, 9)() })
                
                // GOAL is shown when a left-side event is answered correctly or a right-side event
                // is answered wrongly, and any other case shows SAVE. For example, a wrong answer
                // on a left-side event gives SAVE. The next line adds "!" only for a correct
                // answer.
                dialog.goalMissLabel.text = if ((dialog.isCorrect && dialog.event.isLeftSide()) || (!dialog.isCorrect && dialog.event.isRightSide())) "GOAL" else "SAVE"
                dialog.goalMissLabel.text = if (dialog.isCorrect) "${dialog.goalMissLabel.text}!" else dialog.goalMissLabel.text
                dialog.goalMissLabel.setTextColor(ResourceUtils.parseColorOrDefault(if (dialog.isCorrect) "#0BD88D" else "#DD4249"))
                dialog.goalMissLabel.fadeTo(400)
                
                // Follow-up dialog actions are scheduled at 800 ms and at 2500 ms after the press.
                runDelayed(delayMs, DispatchedViewAction(dialog, 5))
                
                val stats = AppServices.stats
                val goalChance = dialog.event.isLeftSide()
                val correct = dialog.isCorrect
                
                // A left-side event counts as a goal chance, and anything else counts as a save
                // chance, including an event that is on neither side. A successful count is added
                // only together with its attempt count, and the stats are saved at once.
                if (goalChance) {
                    stats.addToStat(StatTracker.StatType.draftCupsGoalChanceAttempts)
                    if (correct) {
                        stats.addToStat(StatTracker.StatType.draftCupsGoalChanceSuccessful)
                    }
                } else {
                    stats.addToStat(StatTracker.StatType.draftCupsSaveChanceAttempts)
                    if (correct) {
                        stats.addToStat(StatTracker.StatType.draftCupsSaveChanceSuccessful)
                    }
                }
                
                stats.saveStats()
                
                runDelayed(2500, UiActionRunner(dialog, 5))
            }
            
            1 -> { // Super round cell pressed
                val superRound = owner as SuperRoundView
                val cell = view as CellSuperRound
                val animDelay = 500
                
                // The tag counts presses: tag 1 loads layer 3 art into layer2, tag 2 loads layer 4
                // art, and tag 3 or more performs the pick.
                cell.tag = cell.getIntTag() + 1
                when {
                    cell.tag == 1 -> {
                        ImageLoader.load("super_round_layer_3", cell.layer2)
                    }
                    cell.tag != 2 -> {
                        // At zero picks every cell is made non-interactive and its pulse cleared.
                        // Otherwise only this cell is, so the others stay pickable.
                        superRound.picksLeft--
                        if (superRound.picksLeft <= 0) {
                            for (superRoundCell in superRound.cells) {
                                superRoundCell.setInteractive(false)
                                superRoundCell.clearPulse()
                            }
                        } else {
                            cell.setInteractive(false)
                            cell.clearPulse()
                        }
                        
                        // The player is read with !!, so a cell without a card throws
                        // NullPointerException here. The picked player is then posted as a
                        // one-item list with an empty map.
                        superRound.myPlayer = cell.card!!.player
                        AppServices.onCardPicked()
                        EventBus.post(superRound.myPlayer.wrapInList(), emptyMap())
                        
                        cell.layer1.fadeAlpha(AppUtils.framesToMillis(10))
                        cell.layer2.fadeAlpha(AppUtils.framesToMillis(10))
                        cell.card?.setGone(false)
                        // Layers 1 and 2 get a 10-frame alpha fade. Layers 5 and 6 are made
                        // visible, faded over 25 frames and scaled between 1.4 or 1.6 and 1.0.
                        val revealDuration = AppUtils.framesToMillis(25)
                        cell.layer5.setGone(false)
                        cell.layer5.fadeAlpha(revealDuration)
                        scaleWithPreset(cell.layer5, 1.4f, 1.0f, revealDuration)
                        cell.layer6.setGone(false)
                        cell.layer6.fadeAlpha(revealDuration)
                        scaleWithPreset(cell.layer6, 1.6f, 1.0f, revealDuration)
                        
                        // The next step waits for the reveal time plus 300 ms. With no picks left,
                        // the titles fade and RevealCellsAction runs. Otherwise MenuItemAction
                        // kind 1 runs.
                        if (superRound.picksLeft <= 0) {
                            superRound.picksLeftTitle.fadeAlpha(animDelay)
                            superRound.picksLeftTitleNumber.fadeAlpha(animDelay)
                            (revealDuration + 300).postDelayed(RevealCellsAction(superRound, cell))
                        } else {
                            // The number image is chosen by name: 2 picks left loads
                            // super_round_fatal_rtg_picks_left_2. At 1, the title switches to its
                            // singular pick_left image.
                            superRound.picksLeftTitleNumber.setImageOrResource(ResourceUtils.getDrawableId("super_round_fatal_rtg_picks_left_" + superRound.picksLeft))
                            if (superRound.picksLeft <= 1) {
                                superRound.picksLeftTitle.setImageOrResource(ResourceUtils.getDrawableId("super_round_fatal_rtg_pick_left"))
                            }
                            (revealDuration + 300).postDelayed(MenuItemAction(1, cell, superRound))
                        }
                    }
                    else -> {
                        ImageLoader.load("super_round_layer_4", cell.layer2)
                    }
                }
            }
            
            else -> { // Card released logic
                val screen = owner as MelreNexFragment
                val smallCard = view as CardWithPosition
                val card = smallCard.card
                
                // If the card's player id equals inPicks, only its upgrade bubble (if there is
                // one) turns from 45 to 0 degrees over 500 ms with a strong overshoot, and the
                // dialog is not opened.
                if (card.player.id == AppServices.draftLeaguesHelperInstance.inPicks) {
                    card.fatalSquadUpgradeBubble?.let { bubble ->
                        bubble.rotation = 45f
                        val anim = ObjectAnimator.ofFloat(bubble, View.ROTATION, 45f, 0f)
                        anim.duration = 500L
                        anim.interpolator = OvershootInterpolator(3f)
                        anim.start()
                    }
                } else if (card.player.isStageEligible()) {
                    val animator = screen.seasonAnimator
                    animator?.stopAnimation()
                    
                    AppState.blinkingCard = card
                    
                    val upgrade = AppServices.melreNexUpgradeDialog.value
                    AppState.upgradeApplied = false
                    upgrade.playMatchArea.setGone(true)
                    
                    upgrade.card.set(AppState.blinkingCard.player)
                    // If the player has no id, a cover image and a coloured position label chosen
                    // by fatalCardType are shown. Otherwise the dialog's position label is cleared
                    // and the card's own position text is copied.
                    if (AppState.blinkingCard.player.hasNoId()) {
                        upgrade.card.bottomCard.setImageOrResource(ResourceUtils.getDrawableId(if (AppState.blinkingCard.fatalCardType == "p") "fatal_card_cover_pick" else "fatal_card_cover_my_cards"))
                        upgrade.cardPosition.text = AppState.blinkingCard.positionId
                        upgrade.cardPosition.setTextColor(ResourceUtils.parseColorOrDefault(if (AppState.blinkingCard.fatalCardType == "p") "#FD6D25" else "#913CF2"))
                    } else {
                        upgrade.cardPosition.text = null
                        upgrade.card.position.text = AppState.blinkingCard.position.text
                    }
                    
                    // A fatalCardType of "p" selects the pick variant of the title, colours and
                    // art, and any other value selects the my_cards variant. For example, the
                    // background name is fatal_rtg_upgrade_dialog_background_pick or
                    // fatal_rtg_upgrade_dialog_background_my_cards.
                    upgrade.titleLabel.text = if (AppState.blinkingCard.fatalCardType == "p") "CHOOSE CARD FROM PLAYER PICK" else "CHOOSE CARD FROM YOUR CLUB"
                    upgrade.upgradeButtonLabel.text = 10.toString()
                    
                    val colorModifier = if (AppState.blinkingCard.fatalCardType == "p") "pick" else "my_cards"
                    val dialogBackground = ResourceUtils.getDrawableId("fatal_rtg_upgrade_dialog_background_" + colorModifier)
                    // An Error from setBackgroundResource is caught, leaving the previous
                    // background in place while setup continues.
                    try {
                        upgrade.dialog.setBackgroundResource(dialogBackground)
                    } catch (e: Error) {
                    }
                    val buttonBackground = ResourceUtils.getDrawableId("fatal_rtg_upgrade_dialog_button_" + colorModifier)
                    try {
                        upgrade.upgradeButton.setBackgroundResource(buttonBackground)
                    } catch (e: Error) {
                    }
                    upgrade.closeButton.setImageOrResource(ResourceUtils.getDrawableId("fatal_rtg_upgrade_dialog_close_" + colorModifier))
                    
                    // The background, close, upgrade and cancel controls are made interactive
                    // before the dialog slides in.
                    listOf(upgrade.background, upgrade.closeButton, upgrade.upgradeButton, upgrade.cancelButton).forEach { 
                        it.setInteractive(true)
                    }
                    
                    slideIn(upgrade, upgrade.dialog, upgrade.background)
                }
            }
        }
    }
}
