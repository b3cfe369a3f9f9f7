/*
 * Runs small deferred UI steps keyed by an integer case. The steps are: showing or preparing the
 * guess dialog's event, re-enabling match targets, building and saving a player's evolution
 * stages, and several view lookups that return the found view or null. Case 8 does the heavy work.
 * It derives four evo copies, writes the first to the realm, and adds it to the collection unless
 * the player was a packable special. It then records the challenge id under the card's id and
 * opens the Evos screen. Any case not listed looks up a view on a BackupConfirmFragment.
 */
package app.ui4

import android.view.View
import android.widget.TextView
import app.backup.BackupConfirmFragment
import app.core.players.insertSortedByRating
import app.data.wrapInList
import app.draft.AppServices
import app.backup2.LivePlayersManager
import app.market.FragmentNavigator
import app.squad.PlayerCache
import app.state.AppState
import app.state.StorageKey
import app.state.Transition
import challenge.ActionHandler
import com.jaldavan.madfut.realm.Player
import kotlin.math.min
import app.screens.NationUsernameFragment
import app.ui5.*
import com.jaldavan.madfut.R

/** Runs one of several small view lookups or UI actions, selected by [caseIndex]. */
class ViewActionFunction3(@JvmField val receiver: Any, @JvmField val caseIndex: Int) : () -> Any? {

    override fun invoke(): Any? = when (caseIndex) {
        1 -> (receiver as GaldeRexGuessDialog).let {
            // The event is prepared when the session is active and ready, or inactive and pending.
            // In every other state the dialog only animates in. For example, inactive and not
            // pending animates in.
            if (!it.event.session!!.active || !it.event.isEventReady()) {
                if (it.event.session!!.active || !it.event.isEventPending()) it.animateIn() else it.prepareEvent()
            } else {
                it.prepareEvent()
            }
        }
        2 -> (receiver as ChoiceDialogView).findViewById<View>(R.id.cardContainer)
        // forEach returns Unit, so this case yields Unit rather than a view.
        3 -> (receiver as GaldeRexMatchDialog).targets.forEach { it.setInteractive(true) }
        8 -> (receiver as EvoResultView).let {
            // The button is disabled before the build so that a second tap cannot run it again.
            it.evoButton.setInteractive(false)
            val challenge = AppState.rewardModel
            val evoPlayer = it.player
            val players = mutableListOf<Player>()
            // Read from the untouched source player. It later decides whether the new card joins
            // the pack pools and the collection.
            val wasSpecial = evoPlayer.isPackableSpecial()
            // Stage i adds the summed upgrades of the first i groups, each stat capped at 99
            for (i in 0..3) {
                val player = evoPlayer.copyOrNew()
                player.color = "evo"
                // The suffix is added only when "evo" appears nowhere in the id, so ids that
                // already contain it are not extended again.
                if (!player.id.contains("evo")) player.id += "evo"
                // Only stage 3 gets packable -7 and, with full chemistry, the self3 special
                // chemistry. Stages 0 to 2 get -6.
                player.packable = if (i == 3) -7 else -6
                if (challenge.fullChem && i == 3) player.specialChem = "self3"
                if (i >= 1) {
                    // Example: with upgrade groups [2,1,0,1] and [3,0,2,0], stage 2 adds 5 to the
                    // rating and to each of the six face stats, 1 to attack, 2 to control and 1 to
                    // defense. A rating of 97 stops at 99.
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
                player.updateItemId()
                players.add(player)
            }
            challenge.players = players
            // Only a copy of stage 0, which has no upgrades, is written to the realm and added to
            // the collection. The full four-stage list goes to the challenge.
            val evoPlayerCopy = players[0].copyOrNew()
            val cardList = wrapInList(evoPlayerCopy)
            PlayerCache.realm().writeBlocking { ActionHandler(cardList, 0)(this) }
            if (!wasSpecial) {
                LivePlayersManager.addToPackPools(cardList)
                insertSortedByRating(PlayerCache.players(), cardList[0])
                AppServices.collectionStats.addNew(cardList)
                // The new card's colour joins the colours of the current level.
                AppServices.collectionStats.colors = (AppServices.collectionStats.colors union cardList.map { c -> c.color }.toSet()).toHashSet()
            }
            challenge.applyPlayerToConditions(evoPlayer)
            // The evo keeps its stages and resolved conditions across launches.
            AppServices.evosHelper.saveStandard()
            val codes = AppServices.evosHelper.getPaths()
            // The paths map keeps comma-joined challenge ids per card id. For example, "12"
            // becomes "12,15" after a second challenge.
            if (codes[evoPlayerCopy.id] != null) {
                codes.put(evoPlayerCopy.id, codes[evoPlayerCopy.id] + "," + AppState.rewardModel.challengeId)
            } else {
                codes.put(evoPlayerCopy.id, AppState.rewardModel.challengeId.toString())
            }
            PreferenceStore.putDefault(codes, StorageKey.evosPath)
            FragmentNavigator.showFragment(6, "Evos")
            it.playAnimation(Transition.fade)
        }
        10 -> (receiver as PlayMatchView).findViewById<View>(R.id.FragmentPlayGoalsTabDividerView)
        15 -> (receiver as HeaderView).findViewById<TextView>(R.id.ZalbeDorMenuSelectionImage1)
        18 -> (receiver as RewardDialogView3).findViewById<View>(R.id.RewardDialogViewNation6)
        28 -> (receiver as NationUsernameFragment).rootView.findViewById<View>(R.id.loadingIndicator3)
        else -> (receiver as BackupConfirmFragment).requireRootView().findViewById<View>(R.id.viewPinForegroundDisablingPinView)
    }
}
