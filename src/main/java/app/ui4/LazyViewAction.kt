/*
 * Runs one of 29 small UI steps picked by the integer kind. Each branch casts the held
 * ConstraintLayout to one concrete screen type. It then either returns child views, singly or as a
 * list looked up by numbered resource names, or makes a side-effecting change and returns Unit.
 * Because every cast is unchecked, kind must match target's real class, or the cast throws
 * ClassCastException. Several branches continue the flow by building other callables as animation
 * end callbacks or delayed tasks, and they share state through AppState, AppServices and
 * PreferenceStore.
 */
package app.ui4

import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.TextViewAnimations
import app.ui3.ViewExtensions
import app.ui2.RewardsDialog
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cards.CardQuery
import app.draft.AppServices
import app.draft.LazyValueProvider
import app.draft.StartupAction
import app.duos.DuosMessageListener
import app.market.FragmentNavigator
import app.market.Purchasables
import app.market.ClickerGuard
import app.pack.Pack
import app.state.AppState
import app.state.GameMode
import app.state.PackSource
import app.state.RewardType
import app.state.ScreenMetrics
import app.tokens.MarketToken
import app.sbc.cancelPosted
import app.sbc.postDelayed
import com.jaldavan.madfut.MainActivity
import app.ui5.AppUtils
import app.ui5.KeyboardUtils
import app.ui5.ResourceUtils
import app.ui5.animateCounter
import app.ui5.TextViewAnimations.animateTextColor
import app.ui5.fadeAlpha
import app.ui3.ViewExtensions.getCenterX
import app.ui5.isVisibleOnScreen
import app.ui5.overshootScale
import app.ui5.scaleWithDefaults
import app.ui5.setCenterX
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.slideOut
import app.ui5.translateX
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.ProgressRing
import pack.CardPack
import pack.PackManager

// Resolves a view or runs a deferred UI action for the view type selected by [kind].
class LazyViewAction(val target: ConstraintLayout, val kind: Int) : () -> Any? {
    /**
     * The result type is Any?, so callers must know which kinds return a view, which return an
     * ArrayList of views and which return Unit after acting.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> return (target as PlayerCardDialog).findViewById<View>(R.id.playerCardDialogRewardRow)
            1 -> return (target as GiftCodeDialog).findViewById<TextView>(R.id.giftCodeDialogErrorLabel)
            2 -> {
                // Moves the current-day marker so its horizontal centre lines up with the cell at
                // streakIndex. streakIndex must be a valid index into sevenDays, or the lookup
                // throws.
                val view = (target as DailyLoginView).currentDay
                val child = (target as DailyLoginView).sevenDays[(target as DailyLoginView).streakIndex]
                view.setCenterX(ViewExtensions.getCenterX(child))
                return Unit
            }
            3 -> return (target as GaldeRexChooseView).findViewById<ProgressRing>(R.id.galdeRexPackViewTimerProgressRing)
            4 -> return (target as CardRevealView).findViewById<TextView>(R.id.galdeRexPlayerViewNameLabel)
            // Restarts a 10-second round. The pending runnable is cancelled before it is posted
            // again, so only one timeout is queued. The counter (10 to 0) and the ring (100 to 0)
            // run for the same 10000 ms with linear interpolation, so they stay in step. The
            // answer buttons are then enabled again.
            5 -> {
                (target as GaldeRexGuessDialog).runnable.cancelPosted()
                (target as GaldeRexGuessDialog).runnable.postDelayed(10000)
                (target as GaldeRexGuessDialog).timerLabel.animateCounter(10, 0, 10000, LinearInterpolator())
                (target as GaldeRexGuessDialog).timerProgressRing.animateProgress(100.0f, 0.0f, 10000, LinearInterpolator())
                for (button in (target as GaldeRexGuessDialog).buttons) {
                    button.setInteractive(true)
                }
                return Unit
            }
            6 -> {
                val penaltyShootoutDialog = target as PenaltyShootoutDialog
                // Slides the dialog left by one full view width over 200 ms, and only starts
                // ViewAction kind 5 once the slide has ended.
                penaltyShootoutDialog.translateX(0, -ScreenMetrics.getViewWidth(), 200, interpolator = AccelerateInterpolator(), onEnd = { ViewAction(penaltyShootoutDialog, 5)() })
                return Unit
            }
            7 -> {
                // Only the first reward is checked, so an empty rewards list throws here. If the
                // query is null or has no ids, the code sets a flag and does not open the market.
                val rewardQuery = (target as RewardsDialogView).rewards[0].rewardQuery
                if (rewardQuery == null || !rewardQuery.hasIds()) {
                    AppState.rewardQueryMissing = true
                } else {
                    AppState.planType = PackSource.rewardQuery
                    AppServices.showMarketScreen()
                    PackManager.logOrShowError()
                }
                return Unit
            }
            8 -> {
                val superSubDialogView = target as SuperSubDialogView
                // Builds the names card1 to card6 and resolves each through ResourceUtils. The
                // list comes back in that numbered order.
                val viewNames = Array(6) { i -> "card" + (i + 1) }
                val views = ArrayList<CardSmall>(6)
                for (viewName in viewNames) {
                    views.add(superSubDialogView.findViewById<CardSmall>(ResourceUtils.getViewId(viewName)))
                }
                return views
            }
            9 -> {
                val zalbeDorRewardsView = target as ZalbeDorRewardsView
                // Turns off the play button first, then resets the checkmark, background, badge
                // and username to the waiting look before the play-again message is sent.
                zalbeDorRewardsView.playWithButton.setInteractive(false)
                zalbeDorRewardsView.playWithCheckmarkLeft.setImageOrResource(ResourceUtils.getDrawableId("draft_duos_rewards_dialog_checkmark_left"))
                zalbeDorRewardsView.playWithBackground.setImageOrResource(ResourceUtils.getDrawableId("draft_duos_rewards_dialog_waiting"))
                zalbeDorRewardsView.playWithBadge.setImageOrResource(0)
                zalbeDorRewardsView.playWithUsername.setText(null)
                zalbeDorRewardsView.clickedPlayWith = true
                AppServices.duosListener.send(DuosMessageListener.MessageHeader.zalbeDorPlayAgain, null)
                // The play-with flow starts at once only when all three hold: a play-again request
                // has already come in, the duos state is ready, and this view is on screen.
                if (AppServices.duosListener.playAgainRequested && AppServices.duosState.ready && zalbeDorRewardsView.isVisibleOnScreen) {
                    zalbeDorRewardsView.startPlayWith()
                }
                return Unit
            }
            10 -> {
                val packRewardsDialog = target as RewardsDialog
                // Returns rewardDescription1 to rewardDescription3 in order.
                val viewNames = Array(3) { i -> "rewardDescription" + (i + 1) }
                val views = ArrayList<TextView>(3)
                for (viewName in viewNames) {
                    views.add(packRewardsDialog.findViewById<TextView>(ResourceUtils.getViewId(viewName)))
                }
                return views
            }
            11 -> {
                // Hands this dialog to PanelActionTask kind 11 after a 300 ms delay instead of
                // running it now.
                FragmentNavigator.runDelayed(300, PanelActionTask(target as PreMatchDialogView, 11))
                return Unit
            }
            12 -> {
                KeyboardUtils.showKeyboard((target as UsernameDialog).editText)
                return Unit
            }
            13 -> {
                val rewardsView2 = target as RewardsView2
                // Returns rewardAmount1 to rewardAmount4 in order.
                val viewNames = Array(4) { i -> "rewardAmount" + (i + 1) }
                val views = ArrayList<TextView>(4)
                for (viewName in viewNames) {
                    views.add(rewardsView2.findViewById<TextView>(ResourceUtils.getViewId(viewName)))
                }
                return views
            }
            14 -> return (target as RewardedCardView).findViewById<ConstraintLayout>(R.id.rewardedCardViewRewards)
            15 -> return (target as PlayMatchView).findViewById<ImageView>(R.id.avatarBg1)
            16 -> return (target as DatabaseDownloadView).findViewById<TextView>(R.id.databaseDownloadViewLabel)
            17 -> {
                val i4 = 300
                // Blocks the purchase when the stored LTM points are below purchasable.state, or
                // when count is limited (not -1) and at or below zero. For example, a balance of
                // 50 against a state of 80 is blocked. A balance of 100 against 80 with count -1
                // goes ahead.
                if (PreferenceStore.getInt(StorageKey.ltmPoints) < (target as PurchaseDialogView).purchasable.state || ((target as PurchaseDialogView).purchasable.count != -1 && (target as PurchaseDialogView).purchasable.count <= 0)) {
                    // Turns the balance label red over 300 ms and runs LazyValueProvider kind 5
                    // when that finishes.
                    TextViewAnimations.animateTextColor(AppServices.alertDialog.ltmPointsLabel, AppUtils.getColorCompat(R.color.red200), i4, callback = { LazyValueProvider(5)() })
                    // The price label's colour is read before it is animated to red, so
                    // PriceLabelUpdater can put back the original colour after the 300 ms flash.
                    val currentTextColor = (target as PurchaseDialogView).priceLabel.currentTextColor
                    TextViewAnimations.animateTextColor((target as PurchaseDialogView).priceLabel, AppUtils.getColorCompat(R.color.red200), i4, callback = { PriceLabelUpdater(target as PurchaseDialogView, currentTextColor)() })
                    // Both red flashes and this message run on the blocked path, which returns
                    // before any state changes.
                    AppServices.loginDialog.show(string = "Not enough LTM Points.")
                    return Unit
                }
                (target as PurchaseDialogView).buyButton.setInteractive(false)
                // A count of -1 is never decremented. A limited count goes down by one per
                // purchase, for example 3 to 2.
                if ((target as PurchaseDialogView).purchasable.count != -1) {
                    val purchasable = (target as PurchaseDialogView).purchasable
                    purchasable.count = purchasable.count - 1
                }
                Math.max(PreferenceStore.getInt(StorageKey.ltmPoints) - (target as PurchaseDialogView).purchasable.state, 0)
                // Takes the price off the balance by passing its negative to LevelBarView.
                LevelBarView.addLtmPoints(AppServices.alertDialog, -(target as PurchaseDialogView).purchasable.state)
                // The stats update and market save run after the balance and count have changed,
                // so the saved data reflects this purchase.
                AppServices.stats.updateLtmMarket()
                AppServices.ltmHelper.saveMarket()
                val purchaseDialogView = target as PurchaseDialogView
                // The dialog is dismissed before navigation, but the branches below still read
                // purchasable from target.
                purchaseDialogView.dismiss()
                FragmentNavigator.logEvent("ltm_market_buy")
                when ((target as PurchaseDialogView).purchasable.config) {
                    RewardType.pack -> {
                        AppState.planType = PackSource.market
                        // Each branch downcasts purchasable to the class its config implies. A
                        // config that does not match the object's real class throws here.
                        AppState.dotdModel = (target as PurchaseDialogView).purchasable as CardPack
                        AppServices.showMarketScreen()
                        PackManager.logOrShowError()
                    }
                    RewardType.playerPick -> {
                        AppState.currentPlayerPick = (target as PurchaseDialogView).purchasable as Pack
                        // If MainActivity has started, the PlayerPick fragment opens directly.
                        // Otherwise a black screen is shown first and StartupAction kind 4 runs
                        // from there.
                        if (MainActivity.started) {
                            FragmentNavigator.showFragment(6, "PlayerPick")
                        } else {
                            ClickerGuard.showBlackScreen(StartupAction(4))
                        }
                    }
                    RewardType.rewardQuery -> {
                        AppState.planType = PackSource.rewardQuery
                        AppState.currentRewardQuery = (target as PurchaseDialogView).purchasable as CardQuery
                        // The player is resolved before the market screen opens, so the query is
                        // ready when that screen reads AppState.
                        AppState.currentRewardQuery.resolvePlayer()
                        AppServices.showMarketScreen()
                        PackManager.logOrShowError()
                    }
                    RewardType.token -> {
                        // Tokens are matched by id. A new token is a copy of the purchasable with
                        // count 1 and is added to the list; an existing one gains one, for example
                        // 2 to 3. The list is saved before the MyCards fragment opens.
                        var token = AppServices.marketHelper.tokens.firstOrNull { it.id == (target as PurchaseDialogView).purchasable.id }
                        if (token == null) {
                            token = Purchasables.copy((target as PurchaseDialogView).purchasable) as MarketToken
                            token.count = 1
                            AppServices.marketHelper.tokens.add(token)
                        } else {
                            token.count = token.count + 1
                        }
                        AppServices.marketHelper.save()
                        AppState.mode = GameMode.market
                        AppState.currentMarketToken = token
                        FragmentNavigator.showFragment(4, "MyCards")
                    }
                }
                return Unit
            }
            // Makes the button, backdrop and dialog interactive again and shows the card
            // unflipped.
            18 -> {
                (target as PlayerCardRevealView).button.setInteractive(true)
                (target as PlayerCardRevealView).backdrop.setInteractive(true)
                (target as PlayerCardRevealView).dialog.setInteractive(true)
                (target as PlayerCardRevealView).card.setFlipped(false)
                return Unit
            }
            19 -> return (target as HeaderView).findViewById<ImageView>(R.id.groupDialogThumbnail)
            20 -> {
                val gameModeMenu = target as DraftCupsMenu
                gameModeMenu.onlineButton.setInteractive(true)
                // Places the classic image at buttonX plus the online button's width, then scales
                // it in with an overshoot over 300 ms.
                gameModeMenu.classicImage.setX(gameModeMenu.buttonX + gameModeMenu.onlineButton.getWidth())
                gameModeMenu.classicImage.overshootScale(0.5f, 300, tension = 1.0f)
                return Unit
            }
            21 -> return (target as BingoPanelHolder).findViewById<TextView>(R.id.zalbeDorVersusViewSubtitle)
            22 -> {
                // Scales the timer image to 1.1 over 200 ms with deceleration.
                scaleWithDefaults((target as VersusCountdownView).timerImage, 1.1f, 200L, interpolator = DecelerateInterpolator())
                return Unit
            }
            23 -> {
                val reward = AppState.currentPuzzle.giftReward
                // When the puzzle has no gift reward, the labels are not animated. Instead
                // ViewActionFunction5 kind 24 runs after 400 ms.
                if (reward == null) {
                    FragmentNavigator.runDelayed(400, ViewActionFunction5(target as RewardDialogView3, 24))
                    return Unit
                }
                (target as RewardDialogView3).rewardCover.bindReward(reward, false, false, false)
                fadeAlpha((target as RewardDialogView3).pointsLabel, 300, 500)
                // LazyViewLoader kind 21 runs only from the second label's fade callback, so it
                // follows that fade.
                fadeAlpha((target as RewardDialogView3).pointsWordLabel, 300, 500, callback = { LazyViewLoader(target as RewardDialogView3, 21)() })
                return Unit
            }
            24 -> return (target as ConfirmDialogView).findViewById<TextView>(R.id.confirmDialogGreenLabel)
            25 -> {
                (target as ClubLeagueView).backgroundView.setInteractive(false)
                slideOut(target as ClubLeagueView, (target as ClubLeagueView).dialog, (target as ClubLeagueView).backgroundView, callback = { StartupAction(3)() })
                return Unit
            }
            26 -> {
                val renameDialogView = target as RenameDialogView
                renameDialogView.dismiss()
                return Unit
            }
            27 -> {
                val emotePanel = target as EmotePanel
                // Returns button1 to button10 in order.
                val viewNames = Array(10) { i -> "button" + (i + 1) }
                val views = ArrayList<TextView>(10)
                for (viewName in viewNames) {
                    views.add(emotePanel.findViewById<TextView>(ResourceUtils.getViewId(viewName)))
                }
                return views
            }
            // Kind 28 returns the list view.
            28 -> return (target as MessageBoxView).findViewById<ListView>(R.id.listView)
            else -> return (target as WishlistView).findViewById<View>(R.id.wishlistViewAddButton)
        }
    }
}
