/*
 * Zero-argument callable whose type code picks one of thirty branches acting on an untyped target,
 * which each branch casts to the view or fragment it expects. Lookup branches return a child view
 * found by id. Action branches change animations, match state, preferences or navigation through
 * the shared AppServices and AppState objects and return Unit. Several action branches chain into
 * sibling callables such as ViewAction2, ViewLookupAction2 or ViewFactory from animation end
 * callbacks or delayed runs. A target of the wrong type for its code fails with a
 * ClassCastException at the cast.
 */
package app.ui4

import androidx.fragment.app.Fragment
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.squad.PlayerCache
import app.backup2.StatTracker
import app.data.shuffledCopy
import app.data.wrapInList
import app.draft.AppServices
import app.draft3.addMatchEvent
import app.draft2.DraftFragment
import app.first.RealmQueryUtils
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.match.MatchCommentary
import app.core.players.PlayerUsageCheck
import app.screens.NationUsernameFragment
import app.state.AppState
import app.state.RewardTrigger
import app.state.ScreenMetrics
import app.model.Location
import app.state.StorageKey
import app.sbc.TrackUtils
import app.ui5.AppUtils
import app.ui5.OkioUtil
import app.ui5.PreferenceStore
import app.ui5.searchBar
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations
import app.ui5.TextViewAnimations.animateTextColor
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.removeFromParent
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.slideOut
import app.ui5.translateX
import app.ui5.translateY
import app.util.ValueConverter
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.OutlineTextView
import com.jaldavan.madfut.realm.Player

/**
 * target is Any so one class can serve many screens; type is read on each invoke, and any code
 * above 28 lands in the else branch, which expects a DraftFragment.
 */
class ViewActionFunction(val target: Any, val type: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (type) {
            0 -> {
                return (target as GiftCodeDialog).findViewById<View>(R.id.text)
            }
            1 -> {
                return (target as DailyLoginView).findViewById<ImageView>(2131297093)
            }
            2 -> {
                return (target as ChooseDirectionView).findViewById<ImageView>(R.id.finalFoilImageView)
            }
            3 -> {
                val view = target as CardRevealView
                // Restarts a ten-second countdown: the pending runnable is cancelled first so
                // repeated calls don't stack timeouts, then reposted at 10000 ms while the label
                // counts 10 to 0 and the ring drains 100 to 0 over the same 10000 ms, linearly,
                // keeping all three in step.
                TrackUtils.cancelPosted(view.runnable)
                TrackUtils.postDelayed(view.runnable, 10000)
                TextViewAnimations.animateCounter(view.timerLabel, 10, 0, 10000, LinearInterpolator())
                view.timerProgressRing.animateProgress(100f, 0f, 10000, LinearInterpolator())
                // Both buttons and both cards become tappable only once the countdown has started.
                view.buttonLeft.setInteractive(true)
                view.buttonRight.setInteractive(true)
                view.cardLeft.setInteractive(true)
                view.cardRight.setInteractive(true)
                return Unit
            }
            4 -> {
                val dialog = target as PenaltyShootoutDialog
                // winnerSide is compared by identity; a value that is neither left nor right
                // changes no score, but the match still finishes below.
                val winnerSide = dialog.winnerSide
                if (winnerSide === Location.left) {
                    // The label's current number is incremented and written back, so "2" becomes
                    // "3"; only a left win also bumps the draft cups penalty shootout wins stat.
                    AppServices.galdeRexMatchFragment.scoreLeft.setText((ValueConverter.parseInt(0, AppServices.galdeRexMatchFragment.scoreLeft.getText().toString()) + 1).toString())
                    AppServices.stats.increment(StatTracker.StatType.draftCupsPenaltyShootoutWins)
                } else if (winnerSide === Location.right) {
                    AppServices.galdeRexMatchFragment.scoreRight.setText((ValueConverter.parseInt(0, AppServices.galdeRexMatchFragment.scoreRight.getText().toString()) + 1).toString())
                }
                fadeAlpha(AppServices.galdeRexMatchFragment.actionBackground, 200)
                AppServices.galdeRexMatchFragment.finishMatch()
                // The dialog slides right by the full view width over 200 ms, and ViewAction2 code
                // 7 runs from onEnd, so that follow-up waits for the exit animation.
                translateX(dialog, 0, ScreenMetrics.getViewWidth(), 200, onEnd = { ViewAction2(dialog, 7)() })
                return Unit
            }
            5 -> {
                return (target as RewardsDialogView).findViewById<ImageView>(R.id.premiumRewardIconImageView)
            }
            6 -> {
                val dialog = target as SuperSubDialogView
                // Players for which isGroupEPosition holds raise leftAttackFactor, and all others
                // lower leftDefenceFactor. A great result gives the larger change and a higher
                // numCorrect: 0.1 and 10 or 0.05 and 7 on the attack side, and -0.15 and 4 or
                // -0.08 and 2 otherwise.
                if (dialog.player.isGroupEPosition()) {
                    if (dialog.isGreat) {
                        AppServices.galdeRexMatchHelper.leftAttackFactor += 0.1f
                        AppServices.galdeRexMatchDialog.numCorrect = 10
                        // The shot type is drawn uniformly from the listed types for that case.
                        dialog.event.shotType = listOf(MatchCommentary.ShotType.oneOnOne, MatchCommentary.ShotType.tapIn).random()
                    } else {
                        AppServices.galdeRexMatchHelper.leftAttackFactor += 0.05f
                        AppServices.galdeRexMatchDialog.numCorrect = 7
                        dialog.event.shotType = listOf(MatchCommentary.ShotType.volley, MatchCommentary.ShotType.outsideTheBox, MatchCommentary.ShotType.headerShot).random()
                    }
                } else if (dialog.isGreat) {
                    AppServices.galdeRexMatchHelper.leftDefenceFactor -= 0.15f
                    AppServices.galdeRexMatchDialog.numCorrect = 4
                    dialog.event.shotType = listOf(MatchCommentary.ShotType.headerShot, MatchCommentary.ShotType.corner).random()
                } else {
                    AppServices.galdeRexMatchHelper.leftDefenceFactor += -0.08f
                    AppServices.galdeRexMatchDialog.numCorrect = 2
                    dialog.event.shotType = listOf(MatchCommentary.ShotType.headerShot, MatchCommentary.ShotType.corner).random()
                }
                dialog.event.primaryPlayer = dialog.player
                // Assist candidates are left lineup players that are neither group D positions nor
                // the scorer himself.
                val candidates = AppServices.teamLineup.leftPlayers.filter { !it.isGroupDPosition() && it != dialog.player }
                // The weights passed are control squared, so control 80 weighs 6400 against 3600
                // for control 60; the result is cast to a nullable Player.
                dialog.event.assistPlayer = RealmQueryUtils.selectWeighted(candidates, candidates.map { it.control * it.control }) as Player?
                AppServices.galdeRexMatchFragment.addMatchEvent(dialog.event)
                // Slides out to the left over 200 ms, and ViewLookupAction2 code 4 runs only after
                // the slide ends.
                translateX(dialog, 0, -ScreenMetrics.getViewWidth(), 200, onEnd = { ViewLookupAction2(dialog, 4)() })
                return Unit
            }
            7 -> {
                return (target as ZalbeDorRewardsView).findViewById<ImageView>(R.id.zalbeDorRewards)
            }
            8 -> {
                val view = target as RankRewardsView
                // Badges are refreshed before the background is made tappable again.
                AppServices.getSpecialBadgesHelper().refresh()
                view.backgroundView.setInteractive(true)
                return Unit
            }
            9 -> {
                return (target as PreMatchDialogView).findViewById<ImageView>(R.id.crossImageView2)
            }
            10 -> {
                return (target as UsernameDialog).findViewById<ImageView>(R.id.giftImage)
            }
            11 -> {
                return (target as RewardsPanel).findViewById<View>(R.id.container)
            }
            12 -> {
                val view = target as RewardedCardView
                // On wide layouts the left constraint is cleared (-1 is ConstraintLayout's unset
                // value) and the right edge is tied to guideA4. Otherwise 0, the parent id, on
                // both sides centres the button.
                if (AppServices.mainActivity.isWideLayout()) {
                    val button = view.button
                    val params = view.button.layoutParams as ConstraintLayout.LayoutParams
                    params.leftToLeft = -1
                    params.rightToRight = view.guideA4.id
                    // Assigning layoutParams back is what makes the view apply the edited
                    // constraints.
                    button.layoutParams = params
                } else {
                    val button = view.button
                    val params = view.button.layoutParams as ConstraintLayout.LayoutParams
                    params.leftToLeft = 0
                    params.rightToRight = 0
                    button.layoutParams = params
                }
                view.lottie.setInvisible(false)
                view.lottie.playAnimation()
                // ViewBindingAction code 11 runs 200 ms after this call and ViewLookupAction2 code
                // 11 at 700 ms, both after the animation has been started.
                FragmentNavigator.runDelayed(200, ViewBindingAction(view, 11))
                FragmentNavigator.runDelayed(700, ViewLookupAction2(view, 11))
                return Unit
            }
            13 -> {
                val view = target as PlayMatchView
                // Below 10 stored upgrades the play-match area is revealed; at 10 or more the
                // dialog locks its controls and continues according to the blinking card's type.
                val upgrades = PreferenceStore.getInt(StorageKey.melreNexUpgrades, null, 6)
                AppServices.draftLeaguesHelperInstance
                if (upgrades < 10) {
                    animateTextColor(view.upgradeButtonLabel, AppUtils.getColorCompat(R.color.grey_1_normal), 300, callback = { ViewLookupSupplier(view, 12)() })
                    view.playMatchArea.setInvisible(false)
                    // Slides the area up from the view's bottom edge until the area's bottom meets
                    // it; for a view height of 1000 and an area height of 300 it moves from 1000
                    // to 700.
                    translateY(view.playMatchArea, view.height, view.height - view.playMatchArea.height, 300)
                } else {
                    // Background, close, upgrade and cancel are disabled first so they cannot be
                    // tapped while the next screen opens.
                    for (next in listOf<View>(view.background, view.closeButton, view.upgradeButton, view.cancelButton)) {
                        next.setInteractive(false)
                    }
                    // Type "p" builds up to five replacement picks, type "m" opens My Cards with
                    // the card's player selected, and any other type leaves the controls disabled
                    // and does nothing more.
                    if (AppState.blinkingCard.getFatalCardType() == "p") {
                        val draftLeagues = AppServices.draftLeaguesHelperInstance
                        // Counts icon players in the current squad, minus one when the blinking
                        // card's player is itself an icon, so 3 icons including it gives 2; icons
                        // stay eligible only while this count is below stage.iconLimit.
                        val numIcons = AppServices.draftLeaguesHelperInstance.formationBook.iconPlayers(AppServices.draftLeaguesHelper.squadPlayers()).size - (if (AppState.blinkingCard.player.isIconLeague) 1 else 0)
                        val positionId = AppState.blinkingCard.positionId
                        val stage = AppServices.draftLeaguesHelperInstance.currentStage
                        val squadIds = AppServices.draftLeaguesHelper.squadPlayers().map { it.baseId }
                        // usedIds seeds the duplicate check with every squad base id plus the
                        // blinking card's base id.
                        val usedIds = (squadIds + wrapInList(AppState.blinkingCard.player.baseId)).toMutableSet()
                        val picks = ArrayList<Player>()
                        // Both chances are rolled once per invocation, so every candidate in this
                        // call shares the same outcome: toty specials pass when the roll is at
                        // most 20, other specials when it is at most 5.
                        val totyAllowed = AppUtils.randomInRange(1, 100) <= 20
                        val otherSpecialAllowed = AppUtils.randomInRange(1, 100) <= 5
                        // A candidate must be rated within stage.bounds and under 97, play
                        // positionId, be available and fit the icon limit. It must also be a
                        // non-standard colour, or have man set and a rating in pickGoldRange. If
                        // isNotInPicks holds, it also needs the matching toty or other-special
                        // roll.
                        val candidates = shuffledCopy(PlayerCache.allPlayers().filter { player ->
                            stage.bounds.contains(player.rating) && player.rating < 97 && player.hasPosition(positionId)
                                    && player.isAvailable() && (!player.isIconLeague || numIcons < stage.iconLimit)
                                    && (player.isNonStandardColor() || stage.pickGoldRange.contains(player.rating) && player.man)
                                    && (!player.isNotInPicks() || player.color == "toty" && totyAllowed
                                    || player.color != "toty" && otherSpecialAllowed)
                        })
                        // Up to five picks whose base id is not taken yet
                        for (i in 0 until 5) {
                            // The candidate list is rescanned from the start each round; adding
                            // the chosen base id makes later rounds skip that player, and when no
                            // unused candidate remains, fewer than five picks result.
                            val next = candidates.firstOrNull { !PlayerUsageCheck.isUsed(it, usedIds) }
                            if (next != null) {
                                usedIds.add(next.baseId)
                                picks.add(next)
                            }
                        }
                        // The picks are shuffled again before being stored on the helper, and both
                        // URL lists below are read back from that stored list.
                        draftLeagues.picks = shuffledCopy(picks)
                        val faceUrls = AppServices.draftLeaguesHelperInstance.picks.map { it.faceUrlAuto }
                        // Players without a card image fall back to the small face.
                        val imageUrls = AppServices.draftLeaguesHelperInstance.picks.map { if (it.url) it.faceThumbUrl else it.faceUrlSmall }
                        ClickerGuard.enablePackages(imageUrls + faceUrls)
                        // With directNavigation the dialog slides out and the pick fragment opens
                        // at once; otherwise a black screen is shown and ViewFactory code 14 takes
                        // over.
                        if (OkioUtil.directNavigation) {
                            slideOut(view, view.dialog, view.background)
                            FragmentNavigator.showFragment(6, "MelreNexPlayerPick")
                        } else {
                            ClickerGuard.showBlackScreen(null, ViewFactory(view, 14))
                        }
                    } else if (AppState.blinkingCard.getFatalCardType() == "m") {
                        // The dialog is dismissed before the selection is set; if My Cards is
                        // already open, its search bar is reset and its list reloaded before the
                        // fragment is shown.
                        view.dismiss()
                        AppServices.draftLeaguesHelper.selectedPlayer = AppState.blinkingCard.player
                        if (OkioUtil.myCardsOpen) {
                            AppServices.myCardsHelper.searchBar.reset()
                            AppServices.myCardsHelper.reload()
                        }
                        FragmentNavigator.showFragment(4, "MyCards")
                    }
                }
                return Unit
            }
            14 -> {
                (target as DatabaseDownloadView).removeFromParent()
                return Unit
            }
            15 -> {
                return (target as ChemistryDialogView).findViewById<ImageView>(R.id.closeButton_0282)
            }
            16 -> {
                return (target as PurchaseDialogView).findViewById<ImageView>(R.id.amountBubble)
            }
            17 -> {
                return (target as PlayerCardRevealView).findViewById<View>(R.id.c23)
            }
            18 -> {
                return (target as RewardPanel).findViewById<OutlineTextView>(R.id.titleText)
            }
            19 -> {
                (target as DraftCupsMenu).offlineButton.setInteractive(true)
                return Unit
            }
            20 -> {
                val view = target as RewardDialogView3
                // The loading flag passed is the inverse of shouldShowInterstitial, and the reward
                // only flips when a next puzzle exists.
                AppServices.adTransitionView.showLoading(RewardTrigger.puzzlesSkip, !view.shouldShowInterstitial)
                if (AppState.currentPuzzle.nextPuzzle != null) {
                    view.flipReward(true)
                }
                clearPulse(view.doubleRewardsButton)
                return Unit
            }
            21 -> {
                return (target as RewardsView).findViewById<ImageView>(R.id.giftImage)
            }
            22 -> {
                val view = target as RewardsLayout
                for (i in 0 until 3) {
                    // The three reward columns each fade over 600 ms, starting at 300, 600 and 900
                    // ms, so they appear one after another.
                    val delay = i * 300 + 300
                    fadeTo(view.rewardAmounts[i], 600, delay)
                    fadeTo(view.rewardNames[i], 600, delay)
                    fadeTo(view.rewardImages[i], 600, delay)
                    fadeTo(view.rewardShadows[i], 600, delay)
                }
                return Unit
            }
            23 -> {
                return (target as WishlistView).findViewById<View>(R.id.wishlistListViewContainer)
            }
            24 -> {
                return (target as VoteView2).findViewById<View>(R.id.playerCard)
            }
            25 -> {
                val view = target as JalmenexSettingsView
                // Settings are persisted first and then mirrored into AppState, so code reading
                // AppState sees them before the dialog is shown.
                PreferenceStore.put(view.minCardRating, StorageKey.jalmenexSettingsMinRating)
                PreferenceStore.put(view.switchOn, StorageKey.jalmenexSettingsNewCardsOnly)
                AppState.jalmenexNewCardsOnly = view.switchOn
                AppState.jalmenexMinRating = view.minCardRating
                view.showDialog()
                return Unit
            }
            26 -> {
                // requireView throws IllegalStateException if the fragment's view has not been
                // created or has already been destroyed; the same applies to the next branch.
                return (target as Fragment).requireView().findViewById<ImageView>(R.id.cardImageView)
            }
            27 -> {
                return (target as Fragment).requireView().findViewById<ImageView>(R.id.playerImageView)
            }
            28 -> {
                return (target as NationUsernameFragment).rootView.findViewById<ProgressBar>(R.id.progressBar)
            }
            else -> {
                val fragment = target as DraftFragment
                // The card views are looked up by name through ResourceUtils.getViewId and
                // returned in order, so index 0 holds card1 and index 10 holds card11.
                val cardIds = arrayOf("card1", "card2", "card3", "card4", "card5", "card6", "card7", "card8", "card9", "card10", "card11")
                val arrayList = ArrayList<CardWithPosition>(11)
                for (item in cardIds) {
                    arrayList.add(fragment.requireView().findViewById<CardWithPosition>(ResourceUtils.getViewId(item)))
                }
                return arrayList
            }
        }
    }
}
