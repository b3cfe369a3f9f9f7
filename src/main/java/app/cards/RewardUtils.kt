/*
 * Grants rewards and supplies small helpers. applyRewards walks each reward and routes it by type
 * to the pending reward-query slot in AppState, the coin and LTM counters, the upgrade preference,
 * the market token list or the saved packs list, then saves packs and market once after the loop.
 * alignToStep snaps a start value onto a step grid next to a bound.
 */
package app.cards

import app.draft.AppServices
import app.market.ListingUtils
import app.ui5.PreferenceStore
import app.state.AppState
import app.state.RewardCategory
import app.state.StorageKey
import app.tokens.MarketToken
import com.jaldavan.madfut.customViews.LevelBarView
import android.view.View
import coil.util.CoilUtils
import java.util.Collections

open class RewardUtils {

    companion object {
        // Last value reached when stepping from input towards referenceSum by step.
        @JvmStatic
        fun alignToStep(input: Int, referenceSum: Int, step: Int): Int {
            return when {
                step > 0 -> {
                    if (input < referenceSum) {
                        val modB = referenceSum % step
                        val modA = input % step
                        val diff = ((if (modB < 0) modB + step else modB) - (if (modA < 0) modA + step else modA)) % step
                        val alignedBase = referenceSum - (if (diff < 0) diff + step else diff)
                        alignedBase
                    } else {
                        referenceSum
                    }
                }
                step < 0 -> {
                    if (input > referenceSum) {
                        val absStep = -step
                        val modA = input % absStep
                        val modB = referenceSum % absStep
                        val diff = ((if (modA < 0) modA + absStep else modA) - (if (modB < 0) modB + absStep else modB)) % absStep
                        val alignedBase = (if (diff < 0) diff + absStep else diff) + referenceSum
                        alignedBase
                    } else {
                        referenceSum
                    }
                }
                else -> throw IllegalArgumentException("Step is zero.")
            }
        }

        /** applyRewards under the name the evo manager grants a completed squad's rewards by. */
        @JvmStatic
        fun grant(rewards: Collection<RewardItem2>) = applyRewards(rewards)

        @JvmStatic
        fun applyRewards(rewards: Collection<RewardItem2>, note: String = "") {
            for (reward in rewards) {
                val itemType = reward.type
                val query = reward.rewardQuery
                val amount = reward.counter

                // Only one query reward can be pending, so a later one in the same call replaces
                // the earlier. A query without ids fails every other test and lands in the
                // saved-packs branch; a null query here throws.
                if (itemType == RewardCategory.rewardQuery && query!!.hasIds()) {
                    query.resolvePlayer()
                    AppState.currentRewardQuery = query
                    AppState.currentRewardQuery.note = note
                } else if (itemType == RewardCategory.coins) {
                    // Coins and LTM points go through LevelBarView together with the current alert
                    // dialog.
                    LevelBarView.addCoins(AppServices.getAlertDialog(), amount.getValue())
                } else if (itemType == RewardCategory.fatalUpgrades) {
                    PreferenceStore.increment(
                        amount.getValue(),
                        StorageKey.melreNexUpgrades
                    )
                } else if (itemType == RewardCategory.ltmPoints || itemType == RewardCategory.ltmK) {
                    LevelBarView.addLtmPoints(AppServices.getAlertDialog(), amount.getValue())
                } else if (itemType == RewardCategory.token) {
                    val tokenList = AppServices.marketHelper.tokens
                    // Matches on the id of a freshly parsed token, since parseToken builds a new
                    // object each time.
                    val existingToken = tokenList.find { it.id == reward.parseToken().id }

                    if (existingToken != null) {
                        val currentQtyOnMarket: Int = existingToken.numAvailable.getValue()
                        // The new count is the reward amount plus the existing token's
                        // numAvailable value.
                        existingToken.count = amount.getValue()+currentQtyOnMarket
                    } else {
                        val markToken = reward.parseToken()
                        // A new token takes rating, price, numAvailable and rewarded from the
                        // parsed token, then the reward amount as its count.
                        val newToken = MarketToken(
                            markToken.rating,
                            markToken.price.getValue(),
                            markToken.numAvailable.getValue(),
                            markToken.rewarded)
                        newToken.count = amount.getValue()
                        AppServices.marketHelper.tokens.add(newToken)
                    }
                } else {
                    // Standard packs, player picks, colour-percent packs and queries without ids
                    // reach this branch, matched by reward id; a new entry is ListingUtils.copy of
                    // getItem() with the reward amount as its count, so getItem() must not be
                    // null.
                    val stateHolders = AppServices.packsHelper.getSavedPacks()
                    val existingItem = stateHolders.find { it.id == reward.id }
                    if (existingItem != null) {
                        val currentAmount: Int = existingItem.count
                        existingItem.count = amount.getValue()+currentAmount
                    } else {
                        val copy = ListingUtils.copy(
                            reward.getItem()!!
                        )
                        copy.count = amount.getValue()
                        AppServices.packsHelper.getSavedPacks().add(copy)
                    }
                }
            }
            // Both saves run once after the loop, even for an empty collection.
            AppServices.packsHelper.saveSavedPacks()
            AppServices.marketHelper.save()
        }

        @JvmStatic
        fun <T> singletonSet(element: T): Set<T> {
            // Collections.singleton gives an immutable one-element set.
            return Collections.singleton(element)
        }

        @JvmStatic
        fun disposeView(view: View) {
            // Cancels any Coil image request still running for the view.
            CoilUtils.dispose(view)
        }
    }
}
