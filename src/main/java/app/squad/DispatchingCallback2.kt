/*
 * Runs one of twelve UI reactions chosen by an integer selector. Each branch casts the receiver
 * and argument to the types it expects, so a mismatched pair fails with a ClassCastException. The
 * reactions cover squad card selection and swapping, option popup picks, player dialog buttons,
 * the guess dialog answer, a penalty shootout shot, super round reveals, sending emotes, a list
 * fade, the draft summary separator and a native object wrap; selector values above 10 fall to the
 * bonus card tap. Branches read and write the AppState and AppServices singletons, and several end
 * by posting a follow-up step to the main thread after a fixed delay.
 */
package app.squad

import app.storage.Analytics
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.draft2.DraftSummaryFragment
import app.heartbeat.Flags
import app.state.RewardTrigger
import app.state.AppState
import app.model.Location
import app.model.SortMode
import app.model.StorageKey
import app.online.LambdaDispatcher
import app.duos.DuosMessageListener
import app.zennetec.ZenneTecFragment
import app.ui.views.LazyViewSupplier
import app.ui.views.OptionStackPopup
import app.ui.views.ScreenActionLambda
import app.ui2.CardRevealAction4
import app.ui2.ChanceProgressAction
import app.ui4.GaldeRexGuessDialog
import app.ui4.EmotePanel as EmotePanelView
import app.ui4.RewardPickView as JalveToDialog
import app.ui4.PenaltyShootoutDialog
import app.ui4.PlayerCardDialog as PlayerActionView
import app.ui2.RewardsScreenLazy
import app.ui4.SuperRoundView
import app.ui2.ViewLookupTask
import app.ui3.DispatchAction
import app.ui3.HandlerUtils
import app.ui3.ImageViewHelper
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.TextViewUtils
import app.ui3.ViewExtensions
import app.ui3.animateIntValue
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.popIn
import app.ui3.scaleViewDefault
import app.ui3.scaleViewIn
import app.ui3.stopPulse
import app.view.ViewGroupIterable
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CellJalveToSuperRound
import com.jaldavan.madfut.customViews.CellSuperRound
import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.o_2
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import storage.ObjectWrapper
import storage.RealmHolder
import storage.RealmObjectWrapper
import app.util.RandomUtils

/** Shared callback that runs one of several screen actions, chosen by [selector]. */
class DispatchingCallback2(
    @JvmField val selector: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?
) : () -> Any? {

    /**
     * Returns Unit from every branch except selector 10, which returns the wrapped object.
     */
    override fun invoke(): Any? {
        val s = selector
        val owner = receiver
        val arg = argument
        when (s) {
            0 -> {
                val animator = owner as CardSwapAnimator
                val cardSmall = arg as CardSmall
                // An empty slot is one whose player base id is -1. When nothing is selected,
                // tapping an empty slot opens the MyCards screen (fragment 4) with that slot
                // marked for filling, but only while fatalEnabled is set.
                if (!AppState.flagM && cardSmall.player.getBaseIdField() == -1) {
                    if (AppServices.fatalMyClubSquadFragment.fatalEnabled) {
                        AppState.blinkingCard = cardSmall
                        if (Flags.myCardsCreated) {
                            AppServices.myCardsFragmentHelper.scrollToTop()
                            AppServices.myCardsFragmentHelper.ratingBar.setRating(SortMode.rating)
                        }
                        FragmentNavigator.showFragment(4, "MyCards")
                    }
                } else if (!AppState.flagM) {
                    AppState.blinkingCard = cardSmall
                    animator.showSelection()
                    ViewExtensions.setInvisible(AppServices.fatalMyClubSquadFragment.deleteButton, false)
                    ViewExtensions.setInvisible(AppServices.fatalMyClubSquadFragment.cardInfoButton, false)
                    ViewExtensions.setInvisible(AppServices.fatalMyClubSquadFragment.formationButton, true)
                } else if (AppState.blinkingCard == cardSmall) {
                    animator.hideSelection()
                    ViewExtensions.setInvisible(AppServices.fatalMyClubSquadFragment.deleteButton, true)
                    ViewExtensions.setInvisible(AppServices.fatalMyClubSquadFragment.cardInfoButton, true)
                } else {
                    animator.hideSelection()
                    ViewExtensions.setInvisible(AppServices.fatalMyClubSquadFragment.deleteButton, true)
                    ViewExtensions.setInvisible(AppServices.fatalMyClubSquadFragment.cardInfoButton, true)
                    // Moving into an empty slot copies the selected player there and resets the
                    // source card. An occupied slot has its player swapped with the selected card
                    // instead.
                    if (cardSmall.player.getBaseIdField() == -1) {
                        cardSmall.set(AppState.blinkingCard.player)
                        AppState.blinkingCard.reset()
                    } else {
                        CardSwapAnimator.swapPlayers(AppState.blinkingCard, cardSmall)
                    }
                    // Chemistry is recomputed after the move or swap and before the refresh, so
                    // the refresh sees the new links.
                    AppServices.chemistryHelper.updateFormationChemistry(AppServices.fatalMyClubSquadFragment.cardPositions, AppServices.fatalMyClubSquadFragment.linksArea, AppServices.fatalMyClubSquadFragment.formation, null)
                    AppServices.fatalMyClubSquadFragment.refresh()
                    AppServices.fatalMyClubSquadFragment.loadingOverlay.hide()
                }
            }
            1 -> {
                val option = owner as OptionStackPopup
                val level = arg as ConstraintLayout
                // Disabling every row first means no second row can be tapped before hide runs.
                if (option.hideOnClick) {
                    val stack = option.stackView
                    for (idx in 0 until stack.childCount) {
                        (stack.getChildAt(idx) ?: throw IndexOutOfBoundsException()).isEnabled = false
                    }
                }
                val delegate = option.delegate
                delegate.onItemSelected(
                    if (option.clickIndexes != null) {
                        // The row tag is the position, remapped through clickIndexes when set. For
                        // example, tag 2 with clickIndexes [5, 7, 9] reports 9, while without
                        // clickIndexes it reports 2.
                        option.clickIndexes!!.get(ViewExtensions.getTagInt(level))
                    } else {
                        ViewExtensions.getTagInt(level)
                    }
                )
                if (option.hideOnClick) {
                    option.hide()
                }
            }
            2 -> {
                val actionView = owner as PlayerActionView
                val player = arg as Player
                // Restores touch on the dialog buttons. The like button stays disabled when the
                // player's id already has an entry in likedPlayers.
                ViewExtensions.setTouchEnabled(actionView.quickSellButton, true)
                ViewExtensions.setTouchEnabled(actionView.fatalButton, true)
                ViewExtensions.setTouchEnabled(actionView.closeButton, true)
                ViewExtensions.setTouchEnabled(actionView.evoButton, true)
                ViewExtensions.setTouchEnabled(actionView.likeButton, AppServices.firebaseHelper.likedPlayers.get(player.id) == null)
                actionView.card.showCard(true)
            }
            3 -> {
                val dialog = owner as GaldeRexGuessDialog
                val button = arg as TextView
                // Answers that arrive after the timer has run out are ignored.
                if (dialog.timeUp) {
                    return Unit
                }
                HandlerUtils.cancel(dialog.runnable)
                // The answer counts as right when the tapped player's name equals the correct
                // player's name. The tag on the button indexes fourPlayers.
                dialog.event.match!!.active = dialog.fourPlayers.get(ViewExtensions.getTagInt(button)).name == dialog.correctPlayer.name
                for (view in dialog.buttons) {
                    ViewExtensions.setTouchEnabled(view!!, false)
                }
                TextViewUtils.cancelAnimation(dialog.timerLabel)
                dialog.timerProgressRing.clearAnimation()
                for (child in ViewGroupIterable(dialog.card).filter(LambdaDispatcher(6))) {
                    child.fadeAlpha(300)
                }
                // The overlay keeps the button's width and a height of width times 162/406, and
                // sits flush with the button's bottom edge. For example, a 406 px button gets a
                // 162 px overlay at y = button.y + height - 162.
                val width = button.width.toFloat() * 162.0f / 406.0f
                val overlay = ImageView(AppServices.mainActivity)
                dialog.overlay = overlay
                overlay.setLayoutParams(ConstraintLayout.LayoutParams(button.width, width.toInt()))
                dialog.overlay?.x = button.x
                dialog.overlay?.y = button.y + button.height.toFloat() - width
                val overlay2 = dialog.overlay
                if (overlay2 != null) {
                    val match = dialog.event.match!!
                    ViewExtensions.setBackgroundResourceSafe(
                        overlay2,
                        StringUtils.getDrawableId(if (match.active) "draft_cup_match_dialog_button_green" else "draft_cup_match_dialog_button_red")
                    )
                }
                dialog.addView(dialog.overlay)
                // After 2.5 s the reveal step runs with this dialog.
                FragmentNavigator.postDelayedOnMain(2500, CardRevealAction4(dialog, 0))
            }
            4 -> {
                val shootout = owner as PenaltyShootoutDialog
                val img = arg as ImageView
                // A target whose tag is 1 is the right pick. All targets are locked, the picked
                // one turns full green or red, and the rest turn semi green or semi red.
                shootout.correct = img.tag == 1
                for (target in shootout.targets) {
                    ViewExtensions.setTouchEnabled(target!!, false)
                }
                for (target in shootout.targets) {
                    if (target == img) {
                        ImageViewHelper.setImageOrResource(target!!, if (target.tag == 1) shootout.targetGreen else shootout.targetRed)
                    } else {
                        ImageViewHelper.setImageOrResource(target!!, if (target.tag == 1) shootout.targetSemiGreen else shootout.targetSemiRed)
                    }
                }
                val netFx = View(AppServices.mainActivity)
                if (shootout.correct) {
                    ViewExtensions.setBackgroundResourceSafe(netFx, 2131167465)
                } else {
                    ViewExtensions.setBackgroundResourceSafe(netFx, 2131167466)
                }

                // The net image is 7 × 0.45 of the target's width and starts scaled to 1/7. For
                // example, a 100 px target gives cellW 45 and netW 315, so the net first appears
                // 45 px wide, centred on the target, then grows to full size over 800 ms.
                val cellWDiv = img.width
                val cellW = 0.45f * cellWDiv.toFloat()
                val netW = (7.0f * cellW).toInt()
                netFx.setLayoutParams(ConstraintLayout.LayoutParams(netW, netW))
                val imgCenterX = ViewExtensions.getCenterX(img)
                val netHalf = (netW / 2).toFloat()
                netFx.x = imgCenterX - netHalf
                netFx.y = ViewExtensions.getCenterY(img) - netHalf
                netFx.setScaleX(0.14285715f)
                netFx.setScaleY(0.14285715f)
                shootout.netArea.addView(netFx)
                netFx.scaleViewDefault(1.0f, 800)
                fadeAlphaTo(netFx, 300, 500, null, 0.0f, false, { LazyViewSupplier(netFx, 2)() }, 0)

                val goalMissLabel = shootout.goalMissLabel
                // The label reads GOAL when the pick matches the role (right while attacking, or
                // wrong while defending), otherwise SAVE. A "!" is added and the colour turns
                // green only when the pick was right. So right while defending shows "SAVE!" in
                // green, and wrong while attacking shows "SAVE" in red.
                goalMissLabel.setText(if (shootout.correct && shootout.attacking || !shootout.correct && !shootout.attacking) "GOAL" else "SAVE")
                shootout.goalMissLabel.setText(if (shootout.correct) shootout.goalMissLabel.getText().toString() + "!" else shootout.goalMissLabel.getText())
                shootout.goalMissLabel.setTextColor(if (shootout.correct) Color.parseColor("#0BD88D") else Color.parseColor("#DD4249"))

                shootout.goalMissLabel.fadeAlpha(400)
                FragmentNavigator.postDelayedOnMain(800, ViewLookupTask(shootout, 4))
                // The marker is coloured by the shot's outcome, green for a goal, not by whether
                // the pick was right. Its tag records the side, 1 for attacking.
                val markerImg = ImageView(AppServices.mainActivity)
                ImageViewHelper.setImageOrResource(markerImg, 2131165465)
                markerImg.setColorFilter(if (shootout.correct && shootout.attacking || !shootout.correct && !shootout.attacking) Color.parseColor("#0BD88D") else Color.parseColor("#DD4249"))
                markerImg.setAlpha(0.0f)
                markerImg.setTag(if (shootout.attacking) 1 else 0)

                val ball = shootout.ballView!!
                // The marker is 0.6 of the ball's width and centred on the ball. For example, a 50
                // px ball gives a 30 px marker offset by 15 px.
                val sizeS = (ball.width.toFloat() * 0.6f).toInt()
                markerImg.setLayoutParams(ConstraintLayout.LayoutParams(sizeS, sizeS))

                val ballX = shootout.ballView!!
                markerImg.x = ViewExtensions.getCenterX(ballX) - (sizeS / 2).toFloat()
                markerImg.y = ViewExtensions.getCenterY(shootout.ballView!!) - (sizeS / 2).toFloat()
                shootout.addView(markerImg)
                shootout.greenRedMarkers.add(markerImg)
                markerImg.popIn(0.5f, 200)
                shootout.ballView?.let { Analytics.logEvent("draft_cup_dialog_penalty_shootout_marker", it) }
                // shotCount counts single shots, so an even count means both sides have shot in
                // the current round.
                val shotCount = shootout.shotCount + 1
                shootout.shotCount = shotCount
                // A shot counts for the shooting side when the pick matches the side's role.
                val point = if (shootout.correct && shootout.attacking || !shootout.correct && !shootout.attacking) 1 else 0
                val attacking = shootout.attacking
                if (attacking) {
                    shootout.scoreLeft += point
                } else {
                    shootout.scoreRight += point
                }
                shootout.winnerSide = Location.none
                val markerIndex = shootout.markerIndex
                // Within the regular rounds, end early once the trailing side can no longer catch up.
                if (markerIndex <= 4) {
                    if (shotCount % 2 == 0) {
                        // After both sides shoot in round markerIndex (0–4), each side has 4 -
                        // markerIndex rounds left. For example, at markerIndex 2 with a 3–0 score,
                        // the lead of 3 is more than 2, so left wins.
                        val diff = 4 - markerIndex
                        if (shootout.scoreLeft - shootout.scoreRight > diff) {
                            shootout.winnerSide = Location.left
                        } else if (shootout.scoreRight - shootout.scoreLeft > diff) {
                            shootout.winnerSide = Location.right
                        }
                    } else if (attacking && point != 0 && shootout.scoreLeft - shootout.scoreRight > 5 - markerIndex || (!attacking && point == 0 && shootout.scoreLeft - shootout.scoreRight > 4 - markerIndex)) {
                        shootout.winnerSide = Location.left
                    } else if (!attacking && point != 0 && shootout.scoreRight - shootout.scoreLeft > 5 - markerIndex || (attacking && point == 0 && shootout.scoreRight - shootout.scoreLeft > 4 - markerIndex)) {
                        shootout.winnerSide = Location.right
                    }
                } else if (shotCount % 2 == 0) {
                    if (shootout.scoreLeft > shootout.scoreRight) {
                        shootout.winnerSide = Location.left
                    } else if (shootout.scoreRight > shootout.scoreLeft) {
                        shootout.winnerSide = Location.right
                    }
                }
                if (shotCount % 2 == 0) {
                    // markerIndex stops at 5, so every later round is treated as sudden death.
                    // Each side's shooter index wraps back to 0 past the end of its list.
                    shootout.markerIndex = Math.min(markerIndex + 1, 5)
                    shootout.playerIndexLeft += 1
                    if (shootout.playerIndexLeft >= shootout.playersLeft.size) {
                        shootout.playerIndexLeft = 0
                    }
                    shootout.playerIndexRight += 1
                    if (shootout.playerIndexRight >= shootout.playersRight.size) {
                        shootout.playerIndexRight = 0
                    }
                }
                // With no winner, the next chance runs after 2.5 s. Otherwise the result step runs
                // after 1.5 s.
                if (shootout.winnerSide == Location.none) {
                    FragmentNavigator.postDelayedOnMain(2500, ChanceProgressAction(shootout, 2))
                } else {
                    FragmentNavigator.postDelayedOnMain(1500, RewardsScreenLazy(shootout, 2))
                }
            }
            5 -> {
                val dialog2 = owner as JalveToDialog
                val cell = arg as CellJalveToSuperRound
                // The tag counts taps on the cell. Tap counts 1 and 2 only log a layer event, and
                // the reveal runs on any later count.
                cell.setTag(ViewExtensions.getTagInt(cell) + 1)
                if (cell.tag == 1) {
                    Analytics.logEvent("higher_lower_super_round_layer_3", cell.layer2)
                } else if (cell.tag == 2) {
                    Analytics.logEvent("higher_lower_super_round_layer_4", cell.layer2)
                } else {
                    // The reveal locks and stops pulsing every cell, so only one cell is ever
                    // revealed.
                    for (other in dialog2.cells) {
                        ViewExtensions.setTouchEnabled(other!!, false)
                        other.stopPulse()
                    }
                    AppServices.myCardsHelper.sortPlayers(listOf(cell.card.player), emptyList())
                    cell.layer1.fadeAlphaTo(RandomUtils.randomDuration(10))
                    cell.layer2.fadeAlphaTo(RandomUtils.randomDuration(10))
                    ViewExtensions.setInvisible(cell.card, false)
                    // One random duration is shared by both glow layers, so they fade in together
                    // while shrinking to normal size from 1.4 and 1.6. The follow-up step is
                    // posted 300 ms after that duration.
                    val duration = RandomUtils.randomDuration(25)
                    ViewExtensions.setInvisible(cell.layer5, false)
                    cell.layer5.fadeAlphaTo(duration)
                    cell.layer5.scaleViewIn(1.4f, 1.0f, duration)
                    ViewExtensions.setInvisible(cell.layer6, false)
                    cell.layer6.fadeAlphaTo(duration)
                    cell.layer6.scaleViewIn(1.6f, 1.0f, duration)
                    FragmentNavigator.postDelayedOnMain(duration + 300, ScreenActionLambda(3, dialog2, cell))
                }
            }
            6 -> {
                (owner as SuperRoundView).addYourRewardImage(arg as CellSuperRound)
            }
            7 -> {
                val emotePanel = owner as EmotePanelView
                val emojiView = arg as ImageView
                emotePanel.hide()
                // The emoji's tag is its index. It is recorded for the left side before being
                // sent.
                AppServices.positionHelper.setSide(ViewExtensions.getTagInt(emojiView), Location.left)
                val messages = AppServices.onlineMessagesHelper
                val tradingEmoteEmoji = DuosMessageListener.MessageHeader.tradingEmoteEmoji
                val emojiIndex = ViewExtensions.getTagInt(emojiView)
                // The payload is one random character followed by the index (the receivers drop the first character).
                messages.send(tradingEmoteEmoji, ClickerGuard.randomString(1) + emojiIndex.toString())
            }
            8 -> {
                (owner as ListView).fadeAlpha(250, null, null, 0.0f, false, false, DispatchAction(arg as Function0<*>, 2))
            }
            9 -> {
                val summary = owner as DraftSummaryFragment
                val target = arg as Ref.FloatRef
                summary.percentSeparator.value.alpha = 1.0f
                // The separator is made fully opaque, then its value is animated from 0 to the
                // target over 500 ms.
                summary.percentSeparator.value.animateIntValue(0, target.element, 500)
            }
            10 -> {
                // Only this branch returns a value instead of Unit.
                return wrapObject(owner as RealmHolder, arg as ObjectWrapper)
            }
            else -> {
                val zenneTecFragment = owner as ZenneTecFragment
                val cardView = arg as CardSmall
                val duosBonusCounter = zenneTecFragment.bonusCardSlot
                // The card is locked at once, so repeated taps cannot run this branch again for
                // it.
                ViewExtensions.setTouchEnabled(cardView, false)
                // The bonus branch runs only when the card holds no player and the bonus slot
                // value is positive. Otherwise only the counter, fade and animation cleanup below
                // run.
                if (cardView.player.isIdEmpty && duosBonusCounter.value > 0) {
                    if (zenneTecFragment.rewardedCardShown) {
                        // The cover-opening steps run only once per fragment because of
                        // bottomCoverOpened. They remember the card, cancel the timeout, hide the
                        // ad button, reset the games-since-rewarded count to 0, notify the duo
                        // partner and record the reward trigger.
                        if (!zenneTecFragment.bottomCoverOpened) {
                            zenneTecFragment.bottomCoverOpened = true
                            zenneTecFragment.selectedCard = cardView
                            HandlerUtils.cancel(zenneTecFragment.timeoutTask)
                            zenneTecFragment.watchingAdOverlayButton.stopPulse()
                            ViewExtensions.setInvisible(zenneTecFragment.watchingAdOverlayButton, true)
                            PrefsStore.put(0, StorageKey.zenneTecGamesSinceRewarded)
                            AppServices.onlineMessagesHelper.send(DuosMessageListener.MessageHeader.zenneTecWatchAdDuringMatchStarted, null)
                            AppServices.adsHelper.trackEvent(RewardTrigger.zenneTecLTMPointsDuringMatch)
                        }
                    } else {
                        // With no rewarded card shown, the slot's current bonus value is added
                        // straight away.
                        zenneTecFragment.addBonus(duosBonusCounter.value)
                    }
                    cardView.stopPulse()
                }
                // Runs on every tap: the stored tap count goes up by 1, the card fades to alpha
                // 0.3 over 200 ms, and any top animation is hidden and cleared.
                PrefsStore.increment(1, StorageKey.fingerZenneTecBonus)
                cardView.fadeAlphaTo(200, 0.3f)
                val duosAnimation = zenneTecFragment.topAnimationJob
                if (duosAnimation != null) {
                    duosAnimation.hide()
                }
                zenneTecFragment.topAnimationJob = null
            }
        }
        return Unit
    }

    private fun wrapObject(holder: RealmHolder, wrapper: ObjectWrapper): RealmObjectWrapper {
        // The native pointer comes from field a of the o_2.h result, called with the holder's
        // pointer and the wrapper's handle key. It is then paired with the same wrapper.
        val nativePointer = o_2.h(holder.nativePointer(), wrapper.handle.key).a as NativePointer
        return RealmObjectWrapper(wrapper, nativePointer)
    }
}
