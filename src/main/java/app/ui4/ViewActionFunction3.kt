package app.ui4

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.constraintlayout.widget.ConstraintLayout
import app.backup.BackupConfirmFragment
import app.squad.PlayerCache
import app.draft.AppServices
import app.draft.LazyValueProvider
import app.duos.InviteSender
import app.events.PlayerEvents
import app.fragments.CollectionsPlayersFragment
import app.fragments.MyCardsFragment
import app.market.FragmentNavigator
import app.screens.NationUsernameFragment
import app.core.players.insertSortedByRating
import app.state.AppState
import app.state.InviteType
import app.model.Location
import app.state.StorageKey
import app.state.Transition
import app.sbc.cancelPosted
import app.ui2.PlayerCardAdapter2
import app.data.wrapInList
import app.ui5.*
import challenge.ActionHandler
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CellSuperRound
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.realm.Player
import kotlin.math.min

/** Runs one of several small view lookups or UI actions, selected by [caseIndex]. */
class ViewActionFunction3Internals(@JvmField val receiver: Any, @JvmField val caseIndex: Int) : () -> Any? {

    /**
     * The result type depends on caseIndex, and receiver must be the type cast in that branch.
     * Index 29 and every unlisted index fall to the last branch.
     */
    override fun invoke(): Any? = when (caseIndex) {
        0 -> (receiver as ChooseDirectionView).findViewById<TextView>(R.id.TextViewCountdownText)
        4 -> (receiver as ZalbeDorRewardsView).findViewById<TextView>(R.id.TextViewZalbeDorRewardsOurNumber)
        5 -> (receiver as TeamComparisonView).findViewById<ImageView>(R.id.AlertViewIcon)
        6 -> (receiver as RewardsPanel).findViewById<View>(R.id.RewardDialogViewNation6)
        7 -> (receiver as PreMatchDialogView).let {
            // The counter is decremented before the check, so a value of 1 ends the countdown on
            // this tick.
            it.second--
            if (it.second <= 0) {
                it.taskCountdown.cancelPosted()
                // removeOnEnd is false, so the dialog stays attached after sliding out.
                slideOut(it, it.dialog, it.backgroundView)
                FragmentNavigator.runDelayed(200, LazyValueProvider(2))
            } else {
                // The drawable name includes the remaining seconds: with 3 left it ends in
                // "_pre_match_dialog_timer_3". A drawable must exist for every count shown.
                it.timerImage.setImageOrResource(ResourceUtils.getDrawableId(it.imageName + "_pre_match_dialog_timer_" + it.second))
                it.startTimerAnimation()
            }
        }
        8 -> (receiver as EvoResultView).let {
            // The button is disabled before any upgrade work starts.
            it.evoButton.setInteractive(false)
            val challenge = AppState.rewardModel
            val evoPlayer = it.player
            val players = mutableListOf<Player>()
            // Read before applyPlayerToConditions runs on evoPlayer further down.
            val wasSpecial = evoPlayer.isPackableSpecial()
            // Stage i adds the summed upgrades of the first i groups, each stat capped at 99
            for (i in 0..3) {
                val player = evoPlayer.copyOrNew()
                player.color = "evo"
                // The "evo" suffix is added only once, even when the source id already has it.
                if (!player.id.contains("evo")) player.id += "evo"
                // Only the final stage gets -7. The earlier stages get -6.
                player.packable = if (i == 3) -7 else -6
                if (challenge.fullChem && i == 3) player.specialChem = "self3"
                if (i >= 1) {
                    // The first value of each group raises the rating and all six face stats
                    // alike.
                    val statsUpgrade = challenge.upgradeGroups.take(i).sumOf { g -> g[0] }
                    val attackUpgrade = challenge.upgradeGroups.take(i).sumOf { g -> g[1] }
                    val controlUpgrade = challenge.upgradeGroups.take(i).sumOf { g -> g[2] }
                    val defenseUpgrade = challenge.upgradeGroups.take(i).sumOf { g -> g[3] }
                    player.rating = min(99, player.rating + statsUpgrade)
                    player.PAC = min(99, player.PAC + statsUpgrade)
                    player.SHO = min(99, player.SHO + statsUpgrade)
                    player.PAS = min(99, player.PAS + statsUpgrade)
                    player.DRI = min(99, player.DRI + statsUpgrade)
                    player.DEF = min(99, player.DEF + statsUpgrade)
                    player.PHY = min(99, player.PHY + statsUpgrade)
                    player.attack = min(99, player.attack + attackUpgrade)
                    player.control = min(99, player.control + controlUpgrade)
                    player.defense = min(99, player.defense + defenseUpgrade)
                }
                // The item id is refreshed after the stats change.
                player.refreshItemId()
                players.add(player)
            }
            challenge.players = players
            // This copies stage 0, the un-upgraded card, so challenge.players keeps its own
            // instance.
            val evoPlayerCopy = players[0].copyOrNew()
            val cardList = wrapInList(evoPlayerCopy)
            PlayerCache.getDispatcher().execute(ActionHandler(cardList, 0))
            // Club, pool and level-group updates are skipped when the player was already packable
            // special.
            if (!wasSpecial) {
                AppServices.prepareClub()
                PlayerEvents.report(cardList, emptyMap())
                insertSortedByRating(PlayerCache.players(), cardList[0])
                cardList.forEach { s -> AppServices.getClub().addPlayer(s) }
                // The current level's group becomes every known id except the new card's itemId.
                AppServices.getClub().groupMap.put(AppState.level, (AppServices.getClub().getKnownIds() - cardList.map { c -> c.itemId }.toSet()).toMutableList())
            }
            challenge.applyPlayerToConditions(evoPlayer)
            AppServices.codesHelper.reset()
            val codes = AppServices.codesHelper.getCodes()
            // Challenge ids are comma-joined per player id: "12" becomes "12,15" on a second
            // evolution.
            if (codes[evoPlayerCopy.id] != null) {
                codes.put(evoPlayerCopy.id, codes[evoPlayerCopy.id] + "," + AppState.rewardModel.challengeId)
            } else {
                codes.put(evoPlayerCopy.id, AppState.rewardModel.challengeId.toString())
            }
            codes.putDefault(StorageKey.evosPath)
            FragmentNavigator.showFragment(6, "Evos")
            it.playAnimation(Transition.fade)
        }
        9 -> (receiver as ImageView).removeFromParent()
        11 -> (receiver as RewardDialogView2).let {
            // Row j starts at 300+300j (300, 600, 900, 1200). The last fade ends at 1200+600=1800,
            // which matches the follow-up posted at 1800.
            val d = 600
            for (j in 0 until 4) {
                val i2 = 300 + 300 * j
                it.rewardAmounts[j].fadeTo(duration = d, startDelay = i2)
                it.rewardNames[j].fadeTo(duration = d, startDelay = i2)
                it.rewardImages[j].fadeTo(duration = d, startDelay = i2)
            }
            FragmentNavigator.runDelayed(1800, DispatchFunction0(it, 13))
        }
        12 -> (receiver as JalveToResultView).findViewById<ImageView>(R.id.imageViewChallengesIcon)
        13 -> (receiver as PurchaseDialogView).findViewById<TextView>(R.id.CountdownBannerViewText)
        14 -> (receiver as VersusCountdownView).findViewById<View>(R.id.cardContainer)
        16 -> (receiver as DraftCupsMenu).animateIn()
        17 -> (receiver as VersusCountdownView).findViewById<TextView>(R.id.DraftMenuChallengeTop)
        19 -> (receiver as RewardsView).findViewById<Guideline>(R.id.info3Percentage)
        20 -> (receiver as ChallengeRewardView).let { (1..2).map { i -> it.findViewById<RewardCover>(ResourceUtils.getViewId("rewardCover$i")) } }
        21 -> (receiver as SuperRoundView).let { (1..6).map { i -> it.findViewById<CellSuperRound>(ResourceUtils.getViewId("cell$i")) } }
        22 -> (receiver as MessageBoxView).let {
            // Messages are fetched only on the first call. The flag is set afterwards either way.
            if (!it.loaded) {
                it.adapter.messages = AppServices.getTradingHelper().getMessages(it.allMessageIds, Location.left)
                it.listView.showAfterRefresh()
            }
            it.loaded = true
        }
        23 -> (receiver as CodeEntryPanel).let {
            // Input is lowercased before both checks and before sending.
            val s = it.editText.text.toString().lowercase()
            // The self-invite check runs before the character check. Either failure hides the
            // keyboard, shows a message for 2000 and leaves the dialog open.
            if (s == AppServices.getUserInfo().username) {
                KeyboardUtils.hideKeyboard(it.editText)
                AppServices.getLoginDialog().show(2000L, "You can't invite yourself.")
            } else if (!isAlphanumeric(s)) {
                KeyboardUtils.hideKeyboard(it.editText)
                AppServices.getLoginDialog().show(2000L, "Only English letters [a-z] and digits [0-9] are allowed.")
            } else {
                // The dialog is dismissed only for input that passes both checks.
                it.dismissDialog()
                AppServices.appConfig.logEvent(InviteType.tradingSendInvite)
                AppServices.prepareTrading()
                InviteSender.send(s)
            }
        }
        24 -> (receiver as VoteView).findViewById<View>(R.id.VoteViewButton1)
        25 -> (receiver as JalmenexSettingsView).findViewById<View>(R.id.dimOverlay)
        // The !! throws if the club has no list under AppState.text. With onlyOwned set, only
        // players for which isUncached() is true are shown.
        26 -> (receiver as CollectionsPlayersFragment).let {
            it.playersAdapter.players = if (it.onlyOwned) AppServices.getClub().getPlayerLists()[AppState.text]!!.filter { p -> p.isUncached() } else AppServices.getClub().getPlayerLists()[AppState.text]!!
            it.recyclerView.fadeInLoadingDefault()
        }
        27 -> (receiver as MyCardsFragment).requireView().findViewById<ConstraintLayout>(R.id.squadChooseMasterView)
    }
}
