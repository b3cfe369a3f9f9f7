/*
 * Dispatches by index. Index 0 turns the dialog's player into four evolution stages stored on the
 * current reward challenge, then registers stage 0, records the evolution and opens the Evos
 * screen. Indexes 1 to 3 look up views of the owner, and any other index hides the dialog with a
 * slide. Index 0 builds every stage first, then writes to the draft state, caches and evo counts,
 * and only then persists and navigates.
 */
package app.ui2

import android.view.View
import android.widget.TextView
import app.market.FragmentNavigator
import app.draft.AppServices
import app.challenge.Challenge
import app.draft.DraftStateHolder
import app.heartbeat.ViewActionFunction
import app.model.AnimationType
import app.state.AppState
import app.model.StorageKey
import app.player.utils.insertSortedByRating
import app.sort.ListSorter
import app.ui3.PrefsStore
import app.ui3.setTouchEnabled
import app.squad.PlayerCache
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

class EvoAction(private val owner: PlayerActionView, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> { val receiver: PlayerActionView = owner
            // Disables the evo button before any work, so the same control is not used again while
            // this run is in progress.
            receiver.evoButton.setTouchEnabled(false)
            var evoChallenge: Challenge = AppState.rewardModel
            val originalPlayer: Player = receiver.player
            val newPlayers: ArrayList<Player>  = ArrayList<Player>()
            val isSpecial = originalPlayer.isSpecialPack()
            // Stage j gets boosts summed from the first j point groups. With groups [1,2,3,4] and
            // [2,1,0,3], stage 2 gets 1+2=3 from the first column, so a rating of 85 becomes 88.
            // Every value is capped at 99, and stage 0 stays an unboosted copy.
            for (j in 0 until 4) {
                val evolvedPlayer = originalPlayer.toPlayer()
                evolvedPlayer.setColor("evo")
                // The suffix is added only when missing, so an id that already holds it does not
                // get it twice.
                if (!evolvedPlayer.id.contains("evo", false)) {
                    evolvedPlayer.setId(evolvedPlayer.id + "evo")
                }
                // Only the last stage (j == 3) is marked -7, and the three earlier stages get -6.
                evolvedPlayer.setPackable(if (j == 3) -7 else -6)
                if (j >= 1) {
                    val pacBoost = evoChallenge.getPointGroups().take(j).sumOf { (it as List<Int>)[0] }
                    val shoBoost = evoChallenge.getPointGroups().take(j).sumOf { (it as List<Int>)[1] }
                    val pasBoost = evoChallenge.getPointGroups().take(j).sumOf { (it as List<Int>)[2] }
                    val defBoost = evoChallenge.getPointGroups().take(j).sumOf { (it as List<Int>)[3] }
                    evolvedPlayer.setRating(minOf(99, evolvedPlayer.rating + pacBoost))
                    evolvedPlayer.setPac(minOf(99, evolvedPlayer.PAC + pacBoost))
                    evolvedPlayer.setSho(minOf(99, evolvedPlayer.SHO + pacBoost))
                    evolvedPlayer.setPas(minOf(99, evolvedPlayer.PAS + pacBoost))
                    evolvedPlayer.setDri(minOf(99, evolvedPlayer.DRI + pacBoost))
                    evolvedPlayer.setDef(minOf(99, evolvedPlayer.DEF + pacBoost))
                    evolvedPlayer.setPhy(minOf(99, evolvedPlayer.PHY + pacBoost))
                    evolvedPlayer.setAttack(minOf(99, evolvedPlayer.attack + shoBoost))
                    evolvedPlayer.setControl(minOf(99, evolvedPlayer.control + pasBoost))
                    evolvedPlayer.setDefense(minOf(99, evolvedPlayer.defense + defBoost))
                }
                evolvedPlayer.recalcRating()
                newPlayers.add(evolvedPlayer)
            }
            evoChallenge.players = newPlayers
            // Only a copy of stage 0, the unboosted card, is dispatched and added to the caches.
            val playerList = listOf(newPlayers[0].toPlayer())
            val state = AppState.realm as DraftStateHolder
            state.dispatch(ViewActionFunction(playerList, 6))
            // Special-pack players skip the card cache, the index and the seen-name update.
            if (!isSpecial) {
                AppServices.getMyCardsHelper()
                ListSorter.sortWith(playerList, emptyList())
                insertSortedByRating(PlayerCache.allPlayers, playerList[0])
                AppServices.getGaldeRex().indexPlayers(playerList)
                val galdeRexHelper = AppServices.getGaldeRex()
                val set = AppServices.getGaldeRex().seenNames
                val arrayList = playerList.map { it.color }
                galdeRexHelper.seenNames = (set + arrayList.toSet()).toHashSet()
            }
            evoChallenge.updateConditions(originalPlayer)
            AppServices.getEvosHelper().refresh()
            // evoCounts maps a player id to a comma-joined list of reward ids. An entry "12"
            // becomes "12,15" after reward 15, and a missing entry starts as the reward id alone.
            // The whole map is then saved under evosPath.
            if (AppServices.getEvosHelper().evoCounts.get(playerList[0].getId()) != null) {
                AppServices.getEvosHelper().evoCounts.put(playerList[0].getId(), AppServices.getEvosHelper().evoCounts.get(playerList[0].getId())!! + "," + AppState.rewardModel.id)
            } else {
                AppServices.getEvosHelper().evoCounts.put(playerList[0].getId(), AppState.rewardModel.id.toString())
            }
            PrefsStore.put(AppServices.getEvosHelper().evoCounts, StorageKey.evosPath)
            FragmentNavigator.showFragment(6, "Evos")
            receiver.hideDialog(AnimationType.fade)
        }
        1 -> owner.findViewById<View>(R.id.player_action_evo)
        2 -> owner.findViewById<TextView>(R.id.player_action_text)
        3 -> owner.findViewById<View>(R.id.player_action_del_button)
        else -> { owner.hideDialog(AnimationType.slide) }
    }
}
