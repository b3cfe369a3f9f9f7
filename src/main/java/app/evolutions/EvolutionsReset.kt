package app.evolutions

import android.view.View
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.removeMenuProvider
import com.jaldavan.madfut.MainActivity

/**
 * Restarts the evolution the Evos screen shows (AppState.rewardModel): its points go back to 0, the
 * card chosen for it is let go and its id leaves the evolution paths, so another card can be picked.
 * A completed evolution is marked as rewarded, so its rewards are not granted again. The changes
 * are stored, [onDone] reloads the screen's list, and the screen goes back to the evos menu.
 */
fun resetEvolution(view: View?, fragment: EvolutionsFragment, onDone: () -> Unit) {
    val evo = AppState.rewardModel
    val evos = AppServices.evosHelper
    if (evo.isComplete()) evos.withoutRewards.getOrPut(AppState.level) { hashMapOf() }[evo.challengeId] = true
    evo.conditions.forEach { evos.getPoints().remove(it.id) }
    evo.players = emptyList()
    val paths = evos.getPaths()
    paths.entries.toList().forEach { (playerId, csv) ->
        val ids = csv.split(",").filter { it != evo.challengeId.toString() }
        if (ids.isEmpty()) paths.remove(playerId) else paths[playerId] = ids.joinToString(",")
    }
    evos.saveStandard()
    evos.savePoints()
    PreferenceStore.put(paths, StorageKey.evosPath)
    PreferenceStore.put(evos.getWithoutRewards(), StorageKey.evosWithoutRewards)
    fragment.removeMenuProvider()
    onDone()
    FragmentNavigator.navigateAnimated(7, null)
}

/** Where a slide lands, counted from the screen shown now (one step back, this one, one forward). */
enum class Position { CURRENT_MINUS_1, CURRENT, CURRENT_PLUS_1 }

/**
 * Slides in the named section of the evolution shown: "Rewards" opens the rewards panel with the
 * evolution's rewards over the screen ([position]: the screen it slides over, counted from the one
 * shown; the panel always lies over the screen shown now).
 */
fun MainActivity.changePositionSlide(section: String, position: Position) {
    // The panel shows four rewards, so an evolution with fewer has no rewards section to show.
    if (section != "Rewards" || AppState.rewardModel.rewards.size < 4) return
    AppServices.rewardsDialogView.showRewards(AppState.rewardModel.rewards, GameMode.none)
}
