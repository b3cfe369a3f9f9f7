/*
 * Dispatches on caseIndex for a ZenneTecMenuFragment. Cases 0 and 2 and the default look up views,
 * and case 1 collects the three play buttons from their holders. Case 3 fades the play overlay,
 * hiding the rewarded labels first when the overlay is hidden. Case 4 either claims the weekly
 * rank or opens the ranks menu. A claim refreshes the current rank, grants its rewards, updates
 * stats and the stored best rank, and resets weekly points. It then swaps in the queued or default
 * rank list, persists and saves, restarts the leaderboard listener and shows the rank.
 */
package app.zennetec

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.market.FragmentNavigator
import app.model.StorageKey
import app.zallalin.Rank as SeasonRank
import app.scheduling.ActionUtils
import app.backup2.StatTracker
import app.chat.zennetec.ZenneTecRanks
import app.chat.zennetec.RankListTypeToken
import app.ui3.PrefsStore
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.isHidden
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import com.google.gson.Gson
import com.jaldavan.madfut.R

@Suppress("UNCHECKED_CAST")
class ZenneTecRowAction(
    private val owner: ZenneTecMenuFragment,
    val caseIndex: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> return owner.rootView.findViewById<TextView?>(2131298047)
            // The order is offline, random, invite friend, and any entry may be null.
            1 -> return listOf(
                owner.playOfflineButton.value as ImageView?,
                owner.playRandomButton.value as ImageView?,
                owner.playInviteFriendButton.value as ImageView?
            )
            // Unlike the other lookups, this one uses the R.id.name constant.
            2 -> return owner.rootView.findViewById<ImageView?>(R.id.name)
            3 -> {
                // Used as the first argument of both fade calls below.
                val j = 200
                // When the overlay is hidden, the labels are made invisible and untouchable before
                // the fade. ZenneTecCardReveal case 3 then re-enables them and pops them in.
                // Otherwise the overlay fades with no follow-up.
                if ((owner.playOverlay.value as View).isHidden) {
                    (owner.rewardedLabel.value as List<ImageView>).forEach { v ->
                        v.setInvisible(true)
                        v.setTouchEnabled(false)
                    }
                    // The end action is a lambda that builds ZenneTecCardReveal with case 3 and
                    // invokes it at once.
                    fadeAlpha(owner.playOverlay.value as View, j, (null), (null), 0f, true, false, { ZenneTecCardReveal(owner, 3)() }, 46)
                } else {
                    fadeAlphaTo(owner.playOverlay.value as View, j, (null), (null), 0f, false, (null), 126)
                }
                return Unit
            }
            4 -> {
                if (ZenneTecRanks.hasNextRanks()) {
                    (owner.ranksButton.value as View).setTouchEnabled(false)
                    val ranks = AppServices.zenneTecState.rewards
                    // The rank is updated first, so the rewards and every rank check below use the
                    // refreshed currentRank.
                    ranks.updateCurrentRank()
                    ActionUtils.process(ranks.currentRank.rewards, null, 3)
                    val stats = AppServices.stats
                    // Lower numbers rank higher. Rank 0 adds to both the Legend and Elite stats,
                    // rank 1 only to Elite, and rank 2 or above to neither.
                    if (AppServices.zenneTecState.rewards.currentRank.rank == 0) {
                        stats.addToStat(StatTracker.StatType.zenneTecRanksLegend)
                    }
                    if (AppServices.zenneTecState.rewards.currentRank.rank <= 1) {
                        stats.addToStat(StatTracker.StatType.zenneTecRanksElite)
                    }
                    val currentRank = AppServices.zenneTecState.rewards.currentRank.rank
                    // The best rank defaults to 6 and is replaced only by a smaller number. A
                    // claim at rank 3 stores 3, and a later claim at rank 4 leaves it at 3.
                    if (currentRank < PrefsStore.getInt(6, StorageKey.zenneTecBestRank)) {
                        PrefsStore.put(AppServices.zenneTecState.rewards.currentRank.rank, StorageKey.zenneTecBestRank)
                    }
                    // Stats are saved once, after both possible increments.
                    stats.saveStats()
                    // Weekly points are reset in memory here and in prefs further down.
                    ranks.weeklyPoints.set(0)
                    // load the queued next ranks, or the defaults when none were stored
                    val stored = Gson().fromJson<Any?>(
                        PrefsStore.getString2(StorageKey.zenneTecRanksWeeklyNextRanks),
                        RankListTypeToken().type
                    )
                    // Any result that is not a list becomes null, which selects the default ranks.
                    val nextRanks = stored as? List<*>
                    // Each stored entry is cast to a map and rebuilt as a SeasonRank.
                    val weeklyRanks = nextRanks?.map { SeasonRank(it as Map<String, Any>) } ?: ZenneTecRanks.defaultRanks()
                    ranks.ranks = weeklyRanks
                    // The chosen list is stored as maps, and the queued key is removed, so the
                    // same queued list is not applied on the next claim.
                    PrefsStore.put(weeklyRanks.map { it.toMap() }, StorageKey.zenneTecRanksWeeklyRanks)
                    PrefsStore.remove2(StorageKey.zenneTecRanksWeeklyNextRanks)
                    PrefsStore.put(0, StorageKey.zenneTecRanksWeeklyPoints)
                    // The ranks object is saved after the prefs updates above.
                    ranks.save()
                    // With the next ranks cleared, the new week's leaderboard is listened to again.
                    ranks.listenLeaderboard()
                    // The claimed rank's rewards are shown; their dialog's close (ViewAction kind 9)
                    // refreshes the rank section and re-enables RANKS.
                    AppServices.zenneTecRankView.showRank(ranks.currentRank)
                } else {
                    // With no next ranks to claim, the RANKS button opens the ranks menu.
                    FragmentNavigator.showFragment(6, "ZenneTecRanksMenu")
                }
                return Unit
            }
            else -> return owner.rootView.findViewById<View?>(2131298140)
        }
    }
}
