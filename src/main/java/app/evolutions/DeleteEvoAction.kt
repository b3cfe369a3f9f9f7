/*
 * Resets an evolution chain once the user confirms the restart dialog. If the next challenge has a
 * player, that player is written back to the realm. Otherwise the first chain challenge's player
 * is dropped from the level's caches and count maps, blanked from lineups, seasons and squads, and
 * deleted from the realm, and those helpers are saved. Either way every chain challenge gets fresh
 * conditions with zero progress, the leagues map is rewritten from remainingIds and persisted, and
 * the evos are reloaded before navigating away.
 */
package app.evolutions

import app.backup2.ClubSync
import app.squad.PlayerCache
import challenge.SbcChallenge
import app.db.getRequired
import app.draft.AppServices
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.lineup.SeasonProgress
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.removeFromParent
import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.UpdatePolicy
import java.util.ArrayList
import java.util.HashMap

class DeleteEvoAction(
	val evoCard: SbcChallenge?,
	val chainCards: ArrayList<SbcChallenge>,
	val evoId: String,
	val remainingIds: ArrayList<Int>
) : () -> Unit {

	override fun invoke() {
		ClickerGuard.block()
		val player: Player? = evoCard?.player()
		// chainCards must hold at least one challenge, since first() throws on an empty list.
		val chainPlayer = chainCards.first().player()

		val evoIdToDelete = evoId

		if (player != null) {
			// UpdatePolicy.ALL overwrites any stored object with the same primary key instead of
			// failing on the duplicate.
			PlayerCache.realm().writeBlocking { copyToRealm(player, UpdatePolicy.ALL) }
		} else {
			PlayerCache.progressById[AppState.level]?.remove(chainPlayer.uniqueId)
			PlayerCache.players[AppState.level]?.let { list ->
				val index = list.indexOfFirst { it.uniqueId == chainPlayer.uniqueId }
				if (index != -1) list.removeAt(index)
			}
			PlayerCache.evoPlayers[AppState.level]?.let { list ->
				val index = list.indexOfFirst { it.uniqueId == chainPlayer.uniqueId }
				if (index != -1) list.removeAt(index)
			}

			val db = AppServices.databaseHelper
			val createdEvoCount: HashMap<String, Int> = getRequired(AppState.level, db.evoBaseCounts)
			val createdEvoHighestRating: HashMap<Int, Int> = getRequired(AppState.level, db.evoClubCounts)
			val createdEvoHighestReputation: HashMap<Int, Int> = getRequired(AppState.level, db.evoLeagueCounts)
			val createdEvoHighestSkillMoves: HashMap<Int, Int> = getRequired(AppState.level, db.evoNationCounts)

			// Lowers the count for key by one and treats a missing key as 0, so an absent club id
			// ends at -1; the unchecked cast lets one helper serve both String- and Int-keyed
			// maps.
			fun decrement(map: HashMap<*, Int>, key: Any?) {
				@Suppress("UNCHECKED_CAST")
				val m = map as HashMap<Any?, Int>
				m[key] = (m[key] ?: 0) - 1
			}

			decrement(createdEvoCount, chainPlayer.baseId)
			decrement(createdEvoHighestRating, chainPlayer.clubId)
			decrement(createdEvoHighestReputation, chainPlayer.leagueId)
			decrement(createdEvoHighestSkillMoves, chainPlayer.nationId)

			val playerCounts: HashMap<String, ArrayList<Player>> = getRequired(AppState.level, db.playersByBaseId)
			val fullPlayers: HashMap<String, Int> = getRequired(AppState.level, db.baseCounts)
			val clubsCounts: HashMap<Int, Int> = getRequired(AppState.level, db.clubCounts)
			val positionCounts: HashMap<Int, Int> = getRequired(AppState.level, db.leagueCounts)
			val leagueCounts: HashMap<Int, Int> = getRequired(AppState.level, db.nationCounts)

			// Removes by identity, so only this exact Player instance leaves the list, not equal
			// copies.
			playerCounts[chainPlayer.baseId]?.removeAll { it === chainPlayer }
			decrement(fullPlayers, chainPlayer.baseId)
			decrement(clubsCounts, chainPlayer.clubId)
			decrement(positionCounts, chainPlayer.leagueId)
			decrement(leagueCounts, chainPlayer.nationId)

			// Blank out every slot that still holds the deleted card's id
			AppServices.lineupHelper.lineups.forEach { lineup ->
				for (i in lineup.cardIds.indices) {
					if (lineup.cardIds[i] == evoIdToDelete) {
						// Each match is replaced in a fresh copy that is assigned back, so a card
						// id held in several slots blanks every one; the index range stays valid
						// because the copy keeps the same size.
						lineup.cardIds = ArrayList(lineup.cardIds).apply { this[i] = "" }
					}
				}
			}

			AppServices.seasonHelper.seasons.forEach { season ->
				for (i in season.cardIds.indices) {
					if (season.cardIds[i] == evoIdToDelete) {
						season.cardIds = ArrayList(season.cardIds).apply { this[i] = "" }
					}
				}
			}

			AppServices.squadHelper.getSquads().forEach { squad ->
				for (i in squad.cardIds.indices) {
					if (squad.cardIds[i] == evoIdToDelete) {
						squad.cardIds = ArrayList(squad.cardIds).apply { this[i] = "" }
					}
				}
			}

			// findLatest resolves the player inside this write; if it yields null, nothing is
			// deleted.
			PlayerCache.realm().writeBlocking { findLatest(chainPlayer)?.let { delete(it) } }

			AppServices.refreshClub()
			ClubSync.sync()
			AppServices.lineupHelper.save()
			AppServices.seasonHelper.save()
			AppServices.squadHelper.save()
		}

		AppServices.databaseHelper.changedSections[AppState.level]?.add("evo")

		chainCards.forEach { challenge ->
			if (challenge.isCompleted()) {
				AppServices.draftHelper.getEvosWithoutRewards()[challenge.challengeId] = true
			}
			challenge.history = ArrayList()
			challenge.conditions = ArrayList(challenge.initialConditions.mapTo(ArrayList()) { it.freshCopy() }).also { conditions ->
				conditions.forEach { condition ->
					AppServices.draftHelper.getProgressMap()[condition.id] = SeasonProgress(0)
				}
			}
		}

		// An empty list removes the entry; otherwise the ids are stored comma-joined, so [3, 5]
		// becomes "3,5", the format EvoRestartDialog splits.
		if (remainingIds.isEmpty()) {
			AppServices.draftHelper.getLeaguesMap().remove(evoIdToDelete)
		} else {
			AppServices.draftHelper.getLeaguesMap()[evoIdToDelete] = remainingIds.joinToString(",")
		}

		PreferenceStore.setStringValue(AppServices.draftHelper.getLeaguesMap(), StorageKey.evosPath)
		PreferenceStore.setStringValue(AppServices.draftHelper.getEvosWithoutRewards(), StorageKey.evosWithoutRewards)
		AppServices.draftHelper.reloadEvos()
		AppServices.draftHelper.reloadProgress()

		FragmentNavigator.navigateAnimated(7, null)
		AppState.view?.removeFromParent()
	}
}
