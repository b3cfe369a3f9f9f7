/*
 * For kind 0, this Runnable finishes a completed trade: it locks the trade dialog, records sold
 * and received players, merges received items into saved packs, clears the unfinished-trade entry,
 * awards XP and updates stats. It then queues three follow-up actions on the main thread. Any
 * other kind only reinitialises the app state through customViews.
 */
package app.online2

import app.draft.AppServices
import app.ui3.DelayedAction
import app.actions.DuelAction
import app.draft.StartupActions
import app.market.FragmentNavigator
import app.market.ListingUtils
import app.state.InviteType
import app.model.StorageKey
import app.backup2.StatTracker
import app.ui2.TradeAcceptAction
import app.ui4.TradeDialog
import app.ui3.PrefsStore
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.customViews.LevelProgressBar

class TradeCompletion(val kind: Int) : Runnable {
	override fun run() {
		when (kind) {
			0 -> {
				val tradeDialog: TradeDialog = AppServices.packOpenerResult
				setTouchEnabled(tradeDialog.acceptButton, false)
				setTouchEnabled(tradeDialog.cancelButton, false)
				AppServices.tradingFragment.readyLeftSet = true
				setInvisible(AppServices.tradingFragment.blockingView, false)
				setInvisible(AppServices.tradingFragment.cancelButton, true)
				tradeDialog.titleLabel.text = "Completed"
				AppServices.duplicatesHelper.recordSoldPlayers(tradeDialog.playersLeft)
				AppServices.collectionTracker.record(tradeDialog.playersRight, emptyMap())
				ListingUtils.adjustCachedCounts(tradeDialog.purchasablesLeft)

				// Merge received items into the owned ones; an item already owned gets its score added
				for (received in tradeDialog.purchasablesRight) {
					// getSavedPacks is searched by id on each pass; for example, an owned count of
					// 3 plus a received count of 2 becomes 5.
					val owned = AppServices.packsHelper.getSavedPacks().firstOrNull { it.id == received.id }
					if (owned != null) {
						val score = owned.count
						owned.count = received.count + score
					} else {
						// A copy is stored rather than the received object itself.
						AppServices.packsHelper.getSavedPacks().add(ListingUtils.copy(received))
					}
				}

				// Saved once after the loop, so every merge above is persisted together.
				AppServices.packsHelper.saveSavedPacks()
				PrefsStore.remove2(StorageKey.tradingUnfinishedTrade)
				AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.completeTrade)
				val stats = AppServices.stats
				stats.incrementStat(StatTracker.StatType.tradingTradesCompleted)
				stats.addStat(StatTracker.StatType.tradingPlayersSold, AppServices.packOpenerResult.playersLeft.size, false)
				stats.addStat(StatTracker.StatType.tradingPlayersBought, AppServices.packOpenerResult.playersRight.size, false)
				stats.saveStats()
				val tradingFragment = AppServices.tradingFragment
				// An interstitial is pending once one of the received players was on the wishlist
				tradingFragment.interstitialPending = AppServices.tradingHelper.wishlistIds.any { tradeId ->
					tradeDialog.playersRight.map { it.id }.contains(tradeId)
				}

				AppServices.tradingHelper
				// The trade counter that gets bumped depends on the loading type; anything other
				// than tradingRandom counts as a friends trade.
				if (AppServices.loadingScreen.loadingType == InviteType.tradingRandom) {
					PrefsStore.increment(1, StorageKey.tradingInterstitialTradesRandom)
				} else {
					PrefsStore.increment(1, StorageKey.tradingInterstitialTradesFriends)
				}

				AppServices.specialBadgesHelper.refresh()
				// All three are posted now with delays of 500, 900 and 2500 ms, so they run in
				// that order.
				FragmentNavigator.postDelayedOnMain(500, TradeAcceptAction(tradeDialog, 0))
				FragmentNavigator.postDelayedOnMain(900, DuelAction(tradeDialog, 16))
				FragmentNavigator.postDelayedOnMain(2500, StartupActions(0))
			}
			else -> {
				AppServices.customViews.initAppState()
			}
		}
	}
}
