/*
 * Callback for RewardPurchaseDialog, switched by mode: mode 0 resolves the reward cover, and other
 * modes buy owner.purchasable with LTM points. A buy goes ahead only when the points cover the
 * item's level and its score allows it. It then deducts the cost, saves, hides the dialog and
 * routes by reward kind to pack opening, a player pick, a card query or the token collection.
 * Otherwise both price labels flash red and a toast appears.
 */
package app.ui2

import app.actions.ScreenAction
import app.actions.SupplierFactory
import app.actions.appPreferences
import app.actions.customViews
import app.actions.ltmHelper
import app.actions.marketHelper
import app.actions.packsHelper
import app.actions.stats
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.autoclick.MarketItemHelper
import app.heartbeat.Flags
import app.state.AppState
import app.state.GameMode
import app.state.PackSource
import app.model.RewardKind
import app.pack.Pack
import app.playerpick.PlayerPick
import app.reward.CardQuery
import app.ui.views.PlayerCardAction
import app.ui.views.MessageToast
import app.ui3.TextViewUtils
import app.ui3.ViewExtensions
import app.util.RandomUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.RewardCover
import market.MarketToken

// Mode 0 looks up the reward cover; any other mode buys the dialog's purchasable with LTM points.
class RewardBuyAction(
        val owner: RewardPurchaseDialog, val mode: Int)
    : Function0<Any?> {

    override fun invoke(): Any? {
        // Passed as the third argument of both red-flash animations.
        val originalAmount = 300

        return when (mode) {

            0 -> owner.findViewById<RewardCover>(R.id.rewardCover)

            else -> {

                val ltmPoints = ltmHelper.currentPoints()
                // The price is purchasable.level. A score of -1 passes, otherwise it must be
                // positive, so a score of 0 refuses the buy. For example, 500 points against level
                // 300 with score 2 goes ahead.
                if (ltmPoints >= owner.purchasable.level && (owner.purchasable.score == -1 || owner.purchasable.score > 0)) {

                    ViewExtensions.setTouchEnabled(owner.buyButton, false)
                    // With a set score, index becomes score minus one, so score 2 gives index 1. A
                    // score of -1 leaves index as it is.
                    if (owner.purchasable.score != -1) {
                        owner.purchasable.index = owner.purchasable.score - 1
                    }
                    Math.max(ltmHelper.currentPoints() - owner.purchasable.level, 0)
                    // Deducts the price by adding its negative to the LTM points.
                    LevelProgressBar.addLtmPoints(
                        customViews,
                        -owner.purchasable.level
                    )
                    // Refreshes, then saves before the dialog closes and the reward flow starts.
                    ltmHelper.refresh()
                    stats.save()
                    owner.hideDialog()
                    FragmentNavigator.logAnalyticsEvent("ltm_market_buy")
                    when (owner.purchasable.stats) {
                        RewardKind.pack -> {
                            AppState.planType = PackSource.market
                            // The reward kind decides the cast: a pack kind must be backed by a
                            // Pack object, or the cast throws.
                            AppState.tradeStore = (owner.purchasable as Pack)
                            packsHelper.reportIssue()
                        }
                        RewardKind.playerPick -> {
                            AppState.currentPlayerPick = (owner.purchasable as PlayerPick)
                            // Flags.enabled decides whether the pick screen opens directly or
                            // through the overlay.
                            if (Flags.enabled) {
                                FragmentNavigator.showFragment(6, "PlayerPick")
                            } else{
                                ClickerGuard.showOverlay(ScreenAction(13))
                            }
                        }
                        RewardKind.rewardQuery -> {
                            AppState.planType = PackSource.rewardQuery
                            AppState.currentRewardQuery = (owner.purchasable as CardQuery)
                            AppState.currentRewardQuery.open()
                            packsHelper.reportIssue()
                        }
                        RewardKind.token -> {
                            // A token already held with the same id gets its counter raised by
                            // one. Otherwise the item is converted and added with counter 1.
                            var token = marketHelper.tokens.find { it.tokenId == owner.purchasable.id }
                            if (token == null) {
                                token = MarketItemHelper.toToken(owner.purchasable) as MarketToken
                                token.setCounter(1)
                                marketHelper.tokens.add(token)
                            } else {
                                token.setCounter(token.availableCounter.value() + 1)
                            }
                            marketHelper.refresh()
                            // Switches to market mode and opens MyCards with this token as the
                            // current one.
                            AppState.mode = GameMode.market
                            AppState.currentMarketToken = (token)
                            FragmentNavigator.showFragment(4, "MyCards")
                        }
                    }
                } else {
                    // Failure path: the LTM points label and the dialog's price label both animate
                    // towards red.
                    TextViewUtils.animateTextColor(
                        customViews.ltmPointsLabel,
                        RandomUtils.getString(R.string.color_red),
                            originalAmount,
                        null,
                        SupplierFactory(12)
                    )
                    TextViewUtils.animateTextColor(
                        owner.priceLabel,
                        RandomUtils.getString(R.string.color_red),
                            originalAmount,
                        null,
                        PlayerCardAction(owner, owner.priceLabel.currentTextColor, 2)
                    )
                    // Shown alongside the red flashes; nothing is deducted.
                    MessageToast.show(appPreferences, "Not enough LTM Points.", 0L)
                }
                Unit
            }
        }
    }
}
