package app.ui2

import android.content.Intent
import app.backup2.TradeMessages
import app.draft.AppServices
import app.ltm.LtmRepository
import app.market.FragmentNavigator
import app.promotions.PromotionItem
import app.state.AppState
import app.state.StorageKey
import app.telderix.FatalMatchFragment
import app.ui3.StringUtils
import app.ui4.GaldeRexOneOnOneDialog
import app.ui5.PreferenceStore
import com.jaldavan.madfut.MainActivity

// Names the app/ui2 adapters and views call that no file declared, written from their callers.

/**
 * The one-on-one pick's step 2500 ms after the tap (kind 29): the right card, faded in by then,
 * shimmers as the left one does once its fade ends.
 */
class DelayedViewAction(val dialog: GaldeRexOneOnOneDialog, val kind: Int) : () -> Unit {
    override fun invoke() {
        dialog.cardRight.showShimmer()
    }
}

/** Whether list cards can be picked into a squad: the picking switch the choose-player cells check. */
val LtmRepository.squadPickerEnabled: Boolean get() = AppState.pickingEnabled

/**
 * An "all_" tile opens the team list of its quality group: the base and rare colours of the group,
 * or every special colour (TeamListActivity matches the group as the card filter does).
 */
fun CollectionAdapter.CollectionHolder.navigateToQualitySelection(group: String) {
    val context = root.context
    val intent = Intent(context, TeamListActivity::class.java)
    intent.putExtra(MainActivity.EXTRA_TEAM_TYPE, "collection")
    intent.putExtra(TeamListActivity.EXTRA_COLOR_ID, group)
    context.startActivity(intent)
}

/** A promotion's id: its update number, the number of the document it was loaded from. */
val PromotionItem.id: Int get() = updateNumber

/** Sorts the list in place by the key the function gives each item (false before true for a test). */
fun <T> MutableList<T>.sortUsing(key: (Any?) -> Any?) = sortWith(compareBy { key(it) as Comparable<*>? })

/** The fatal screen's action bar menu is built again, as toggleActionMode does before the search comes back. */
fun FatalMatchFragment.refresh() = AppServices.mainActivity.supportActionBar?.invalidateOptionsMenu()

/** The text forms the sim match rows label their goal types by. */
val gensHelper: StringUtils get() = StringUtils

/** The first [length] characters of a label, e.g. 3 of "DEFEND" gives "DEF". */
fun StringUtils.formatLabel(length: Int, text: String): String = text.take(length)

/** The screens a list row opens by name: ACHIEVEMENTS, the stats screen with the records the special badges count. */
enum class Route(val tag: String) {
    ACHIEVEMENTS("Stats"),
}

fun goTo(route: Route) = FragmentNavigator.showFragment(6, route.tag)

/** Writes the current year's trade message ids and wishlist ids to the preferences. */
fun TradeMessages.save() {
    PreferenceStore.put(getMessageIds(), StorageKey.tradingMessageIds)
    PreferenceStore.put(getWishlistIds(), StorageKey.tradingWishlistIds)
}

/**
 * Hands the objective pressed in the objectives list on as the current objective, the one the
 * puzzles, SBC list and draft screens read (AppState.currentObjective).
 */
class EitherController {
    fun objectiveChanged(objective: app.challenge.Challenge) {
        AppState.currentObjective = objective
    }

    companion object {
        val instance = EitherController()
    }
}
