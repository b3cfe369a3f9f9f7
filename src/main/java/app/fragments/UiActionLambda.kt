/*
 * A zero-argument function object that, depending on its index, either runs a screen action on the
 * fragment it holds or looks up views in that fragment's root. Each index is tied to one fragment
 * class and casts target to it, so pairing an index with another fragment type throws
 * ClassCastException when invoked. Actions return Unit, while lookups return the found view or a
 * list of three views, and callers receive Any?. Several actions reach shared state through
 * AppServices, PreferenceStore and AppState: toggling automatic backup, rolling the weekly ranks
 * over and triggering a rewarded ad.
 */
package app.fragments

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.backup.BackupConfirmFragment
import app.backup.BackupFragment
import app.backup2.AdManager
import app.backup2.StatTracker
import app.cards.RewardUtils
import app.cards2.DraftPuzzlesFragment
import app.evolutions.EvolutionsFragment
import app.cards2.LtmPointsHolder
import app.core.puzzles.PuzzlesFragment
import app.core.squadbuilder.FormationFragment
import app.draft.AppServices
import app.draft2.DraftFragment
import app.draft2.DraftLeaguesFragment
import app.draft2.DraftMenuFragment
import app.draft2.DraftSummaryFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexFragment
import app.draft3.GaldeRexSquadsFragment
import app.draft3.DraftCupsFragment
import app.zalbedor.ZalbeDorFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.dalmetra.LeaderboardManager
import app.dalmetra.RatingsListType
import app.zallalin.Rank
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixLtmMenuFragment
import app.telderix.TeldeRixSquadFragment
import app.telderix.PlayerPickFragment
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.objectives.ObjectivesFragment
import app.zennetec.ZenneTecMenuFragment
import app.screens.NationUsernameFragment
import app.state.AppState
import app.state.RewardTrigger
import app.state.StorageKey
import app.ui.filters.PositionsFilterFragment
import app.ui3.ConfirmDialog
import app.ui3.MessageBanner
import app.ui4.RankRewardsView
import app.ui.views.LazyViewSupplier
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.ViewExt
import app.ui5.animateTintColor
import app.ui5.clearPulse
import app.ui5.translateX
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.TeamRatingStars

/**
 * Runs a fragment action or a lazy view lookup selected by [index].
 */
class UiActionLambda(val target: AnimatedFragment, val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        val action = index
        // Only index 14 fills this, with the parsed list of next weekly ranks.
        var iterable: List<*>? = null
        val owner = target
        // Indices 5 and 19, and any value outside 0 to 28, fall through to the else branch and are
        // treated as a FormationFragment lookup of the formations list.
        return when (action) {
          0 -> {
            // The highlight is cleared first, then a confirmation dialog opens; it gets a
            // LazyViewSupplier with index 18 on the same fragment.
            val fragment = (owner as ReportHackersFragment)
            fragment.clearSelection(true)
            ConfirmDialog.showDialog(AppServices.getCurrentContext(), "Report " + fragment.selectedUser.username, "Are you sure you want to report user " + fragment.selectedUser.username + " for hacking?", "Report", 2, null, null, listOf(ResourceUtils.parseColorOrDefault("#ED230D"), ResourceUtils.parseColorOrDefault("#ED230D")), -1, LazyViewSupplier(fragment, 18), 240)
            Unit
          }
          // Lookup indices like this one just return the view found under that id in the
          // fragment's root, or null if the id is absent there.
          1 -> (owner as NationUsernameFragment).rootView.findViewById<TextView>(R.id.nationNameText)
          2 -> (owner as BackupConfirmFragment).rootView.findViewById<TextView>(R.id.backUpDateText)
          3 -> {
            val fragment = (owner as BackupFragment)
            val switchBackground = fragment.automaticBackupSwitchBackground
            val duration: Int = 200
            val backupIsAutomatic = StorageKey.backupIsAutomatic
            // Reads the current setting and stores its inverse, so each invocation flips it; the
            // animation that follows matches the new value.
            val wasAutomatic = PreferenceStore.getBoolean(6, backupIsAutomatic)
            PreferenceStore.putDefault(!wasAutomatic, backupIsAutomatic)
            if (!wasAutomatic) {
              // Turning on: the tint goes from grey to green and the thumb slides to 42% of the
              // switch width, which is x = 42 for a 100 px switch.
              animateTintColor(switchBackground.value as ImageView, ResourceUtils.parseColorOrDefault("#666666"), ResourceUtils.parseColorOrDefault("#34C759"), duration)
              val view = fragment.getAutomaticBackupSwitchThumb()
              translateX(view, fragment.getAutomaticBackupSwitchThumb().getX(), fragment.getAutomaticBackupSwitch().getWidth() * 0.42F, duration, null, null, null, 120)
            }
            else {
              // Turning off reverses the tint and moves the thumb back to 3% of the width, which
              // is x = 3 for a 100 px switch.
              animateTintColor(switchBackground.value as ImageView, ResourceUtils.parseColorOrDefault("#34C759"), ResourceUtils.parseColorOrDefault("#666666"), duration)
              val view = fragment.getAutomaticBackupSwitchThumb()
              translateX(view, fragment.getAutomaticBackupSwitchThumb().getX(), fragment.getAutomaticBackupSwitch().getWidth() * 0.03F, duration, null, null, null, 120)
            }
            Unit
          }
          4 -> (owner as DraftFragment).getRootView().findViewById<ImageView>(R.id.imageView46)
          6 -> {
            val fragment = (owner as DraftMenuFragment)
            // Builds the names ranksClaimRewardsCover1 to ranksClaimRewardsCover3, resolves each
            // to a view id by name, and returns the three views in that order.
            val ss = Array(3) { "ranksClaimRewardsCover${it+1}" }
            val list = ArrayList<RewardCover>(3)
            for (s in ss) {
                list.add(fragment.getRootView().findViewById<RewardCover>(ResourceUtils.getViewId(s)))
            }
            list
          }
          7 -> (owner as DraftSummaryFragment).rootViewOrThrow().findViewById<View>(R.id.newPromotions)
          8 -> (owner as LeagueTableFragment).getRootView().findViewById<ConstraintLayout>(R.id.liveLeagueTable)
          9 -> (owner as SimulationFragment).getRootView().findViewById<ConstraintLayout>(R.id.liveLeagueTable)
          10 -> (owner as GaldeRexFragment).rootView.findViewById<TextView>(R.id.invertedTableHeaderName)
          11 -> (owner as GaldeRexSquadsFragment).rootView.findViewById<GradientView>(R.id.squadSelectGradient)
          12 -> (owner as DraftCupsFragment).rootView.findViewById<ProgressBar>(R.id.progressBar)
          13 -> (owner as ZalbeDorFragment).rootView.findViewById<HorizontalScrollView>(R.id.canvasContainer)
          14 -> {
            val fragment = (owner as ZalbeDorMenuFragment)
            // When the leaderboard is disabled, the ranks menu fragment is opened instead of any
            // of this.
            if (LeaderboardManager.isEnabled()) {
              // The ranks button is made non-interactive before any rank work starts.
              val value = fragment.ranksButton.value as View
              ViewExt.setInteractive(value, false)
              val leaderboard = AppServices.getRanksStore().leaderboard
              // The weekly rollover runs only on the latest level; the current rank is shown by
              // RankRewardsView in either case.
              if (AppState.isLatestLevel()) {
                leaderboard.load()
                // Rewards for the loaded current rank are granted before the rank list is
                // replaced.
                RewardUtils.applyRewards(leaderboard.currentRank.rewards)
                val stats = AppServices.getStats()
                // Lower ids are higher ranks here: id 0 adds to both the legend and the elite
                // stats, and id 1 adds only to elite.
                if (AppServices.getRanksStore().leaderboard.currentRank.id == 0) {
                  stats.addToStat(StatTracker.StatType.zalbeDorRanksLegend)
                }
                if (AppServices.getRanksStore().leaderboard.currentRank.id <= 1) {
                  stats.addToStat(StatTracker.StatType.zalbeDorRanksElite)
                }
                val currentRankId = AppServices.getRanksStore().leaderboard.currentRank.id
                val zalbeDorBestRank = StorageKey.zalbeDorBestRank
                // Keeps the stored best rank as the lowest id reached. For example, with 3 stored,
                // a current rank of 2 writes 2, while a current rank of 4 leaves 3.
                if (currentRankId < PreferenceStore.getInt(zalbeDorBestRank, null, 6)) {
                  PreferenceStore.putDefault(AppServices.getRanksStore().leaderboard.currentRank.id, zalbeDorBestRank)
                }
                stats.saveStats()
                leaderboard.ranksCounter.update(0)
                val zalbeDorRanksWeeklyNextRanks = StorageKey.zalbeDorRanksWeeklyNextRanks
                val level = AppState.level
                // Next week's ranks are read as JSON together with the current level. A parsed
                // value that is not a list leaves iterable null, so the default ranks are used.
                val parsed = AppState.gson.fromJson<Any>(PreferenceStore.getString2(zalbeDorRanksWeeklyNextRanks, level), RatingsListType().type)
                if (parsed is List<*>) {
                  iterable = parsed
                }
                val list: List<Rank>
                if (iterable != null) {
                  val ranks = ArrayList<Rank>(iterable.size)
                  list = ranks
                  for (map in iterable) {
                    // Each element is cast to a string-keyed map before building a Rank, so any
                    // other element type throws here.
                    @Suppress("UNCHECKED_CAST")
                    ranks.add(Rank(map as Map<String, Any>))
                  }
                }
                else {
                  list = LeaderboardManager.defaultRanks()
                }
                // Rollover: the next ranks become the current list and are saved as this week's
                // ranks. The next-ranks key is removed and weekly points reset to 0, all before
                // the leaderboard is saved.
                leaderboard.ranks = list
                val rankMaps = ArrayList<Map<String, Any?>>(list.size)
                for (rank in list) {
                  rankMaps.add(rank.toMap())
                }
                PreferenceStore.putDefault(rankMaps, StorageKey.zalbeDorRanksWeeklyRanks)
                PreferenceStore.remove2(StorageKey.zalbeDorRanksWeeklyNextRanks)
                PreferenceStore.putDefault(0, StorageKey.zalbeDorRanksWeeklyPoints)
                leaderboard.save()
              }
              (AppServices.rankRewardsView.value as RankRewardsView).showRank(AppServices.getRanksStore().leaderboard.currentRank)
            }
            else {
              FragmentNavigator.showFragment(6, "ZalbeDorRanksMenu")
            }
            Unit
          }
          15 -> (owner as DraftPuzzlesFragment).getRootView().findViewById<TeamRatingStars>(R.id.playerRank)
          16 -> (owner as LtmPointsHolder).getRootView().findViewById<ImageView>(R.id.currencyImg)
          17 -> (owner as EvolutionsFragment).getRootView().findViewById<View>(R.id.oldCardsHeader)
          18 -> (owner as FatalMenuFragment).getRootView().findViewById<TextView>(R.id.fatalLtm)
          20 -> (owner as MelreNexFragment).getRootView().findViewById<View>(R.id.squadStatsHeader)
          21 -> (owner as PlayerPickFragment).getRootView().findViewById<TextView>(R.id.continueBoardButton)
          22 -> {
            val fragment = owner as TeldeRixFragment
            // Same pattern as index 6, resolving headerFatalStatsRight1 to headerFatalStatsRight3
            // and returning the three text views.
            val ss = Array(3) { "headerFatalStatsRight${it+1}" }
            val list = ArrayList<TextView>(3)
            for (s in ss) {
                list.add(fragment.getRootView().findViewById<TextView>(ResourceUtils.getViewId(s)))
            }
            list
          }
          23 -> (owner as TeldeRixLtmMenuFragment).getRootView().findViewById<TextView>(R.id.fatalLtmText)
          24 -> {
            val view = (owner as TeldeRixSquadFragment).boostButton as View
            // Makes the boost button interactive again.
            ViewExt.setInteractive(view, true)
            Unit
          }
          25 -> (owner as PositionsFilterFragment).getRootView().findViewById<ConstraintLayout>(R.id.rankList)
          26 -> (owner as ObjectivesFragment).getRootView().findViewById<ProgressBar>(R.id.progressBar)
          27 -> {
            val fragment = (owner as ZenneTecMenuFragment)
            // Without a ready ad, the load-error message is shown for 2000 ms. Otherwise the
            // rewarded button is hidden and its pulse cleared before the free-points reward
            // trigger fires.
            if (!AppServices.getAdsHelper().isReady()) {
              val banner = AppServices.getLoginDialog()
              AppServices.getAdsHelper()
              banner.show(2000L, AdManager.getAdLoadErrorMessage())
            }
            else {
              val view = fragment.rewardedButton
              ViewExt.setInvisible(view, true)
              clearPulse(fragment.rewardedButton)
              AppServices.getAdsHelper().trigger(RewardTrigger.ltmMenuFreePoints)
            }
            Unit
          }
          28 -> {
            val fragment = (owner as PuzzlesFragment)
            // Shows the complete button and hides the skip button by alpha alone; neither
            // visibility nor clickability is changed.
            fragment.completeButton.setAlpha(1.0F)
            (fragment.skipButton as View).setAlpha(0.0F)
            Unit
          }
          else -> (owner as FormationFragment).requireView().findViewById<RecyclerView>(R.id.formationsRecycler)
        }
    }
}
