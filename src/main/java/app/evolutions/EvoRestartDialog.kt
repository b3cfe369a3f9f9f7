/*
 * Shows the restart or delete confirmation for the cached evo challenge. The comma-separated id
 * list stored under the card's uniqueId is split at the current challenge. That challenge and
 * every later id form the chain to delete, and earlier ids stay as remainingIds. Both go to
 * DeleteEvoAction, which runs as the dialog's action.
 */
package app.evolutions

import challenge.SbcChallenge
import app.draft.AppServices
import app.report.combineText
import app.state.AppState
import app.ui3.showDialog
import app.ui5.toColorOrDefault
import android.view.View

class EvoRestartDialog : (View) -> Unit {

	override fun invoke(view: View) {
		val evoId = AppState.cache.card().uniqueId
		val progressCardsCsv = AppServices.draftHelper.getLeaguesMap()[evoId] ?: ""
		val levels = progressCardsCsv
			.split(",")
			.mapNotNull { it.toIntOrNull() }
		// When AppState.cache.id does not appear in levels, the chain holds only the current challenge.
		val currentIndex = levels.indexOf(AppState.cache.id)
		// Example: a stored "3,5,8" with current id 5 gives chain [5, 8] and remainingIds [3], so
		// challenge 3 becomes evoCard.
		val chain = if (currentIndex >= 0) levels.drop(currentIndex) else listOf(AppState.cache.id)
		// Ids with no matching challenge are skipped, so challengeCards can be shorter than chain.
		val challengeCards = chain.mapNotNullTo(ArrayList<SbcChallenge>()) { level ->
			AppServices.draftHelper.getChallenges().firstOrNull { it.challengeId == level }
		}
		val allChainNames = challengeCards.map { it.name }.toMutableList()

		val remainingIds = levels.filterNotTo(ArrayList<Int>()) { chain.contains(it) }
		val nextChallenge = remainingIds.firstOrNull()?.let { nextId ->
			AppServices.draftHelper.getChallenges().firstOrNull { it.challengeId == nextId }
		}

		val (title, description, buttonText) = if (!AppState.cache.isCompleted()) {
			Triple(
				"Restart Evo",
				"You will be able to choose a different EVO card, but you will lose all progress you’ve made so far.",
				"Restart Evo"
			)
		} else {
			val player = AppState.cache.card()
			Triple(
				"Delete and Restart Evo",
				"You will lose this EVO card (${player.displayName} ${AppState.cache.basePlayer().rating}-rated) and will be able to choose a new EVO card to upgrade from scratch. You will not receive rewards again.",
				"Delete Evo"
			)
		}

		// chain is never empty, so this warns only when more than one evo is deleted.
		val chainWarning = if (chain.size != 1) {
			"\n\nDue to Evo chain, these Evos will be deleted:\n${allChainNames.joinToString("\n")}"
		} else {
			""
		}

		AppServices.alertDialog.showDialog(
			title = title,
			description = description.combineText(chainWarning),
			buttonText = buttonText,
			typeKey = 2,
			backButtonText = "GO BACK",
			colors = listOf("#ED230D".toColorOrDefault(), "#ED230D".toColorOrDefault()),
			actionListener = DeleteEvoAction(
				evoCard = nextChallenge,
				chainCards = challengeCards,
				evoId = evoId,
				remainingIds = remainingIds
			)
		)
	}
}
