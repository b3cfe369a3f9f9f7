/*
 * Routes many unrelated UI and data callbacks through one function object. The kind value selects
 * the branch, target is the object acted on, and arg is the value passed to invoke. Most branches
 * cast target and arg to the types they expect and return Unit. Kind 0 returns null, kind 4
 * returns a label string, and kind 5 returns whatever I6.a_2.D returns. Any kind without its own
 * branch, including 6 and 7, falls through to the puzzles-tooltip branch. A target or arg of the
 * wrong type throws ClassCastException at its cast.
 */
package app.heartbeat

import android.util.Log
import android.view.View
import app.draft.AppServices
import app.adapters.ChooseDialogAnimator
import app.adapters.PurchasableAdapter
import app.adapters.TokenAdapter
import app.market.SwipeListener.SwipeDirection
import app.autoclick.XorMaskedInt
import app.bonus.ConfigState
import app.challenge3.TeamNames
import app.chat.zennetec.ZenneTecState
import app.chat.zennetec.PackRatingOdds
import app.telderix.TeldeRixSquadFragment
import app.mainmenu.StoreFragment
import app.state.AppState
import app.model.StorageKey
import app.puzzles.PuzzlesFragment
import app.sbc.SbcFragment
import app.squad.CallbackRouter
import app.squad.PlayerRepository
import app.ui.ConfigCallback
import app.trading.TradingFragment
import app.ui.views.MessageToast
import app.ui.views.NotificationBar
import app.ui2.InviteDialog
import app.ui2.PlayerChemistryDialog
import app.ui2.RedeemCodeView
import app.ui5.KeyboardUtils
import app.ui3.PrefsStore
import app.ui3.ViewExtensions
import app.util.NumberCompare
import app.work.StringBuilders
import com.jaldavan.madfut.realm.Player

class ViewActionFunctionInternals(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val controller = target as HeartBeatController
            val preferences = arg as e0.a_2
            // keptCount counts set-valued entries that contain today's formatted date; entries
            // that are not sets are ignored and never counted.
            val countKey = HeartBeatController.fireCountKey
            var keptCount = 0L

            // Each stored set keeps only the entry for the current date; emptied sets are removed
            preferences.a().entries.forEach { (key, value) ->
                if (value is Set<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val setKey = key as e0.e_2.a_2<Set<String>>
                    // The date string is recomputed from the current clock for each entry.
                    val dateText = controller.formatDate(System.currentTimeMillis())
                    if (value.contains(dateText)) {
                        preferences.e(setKey, setOf(dateText))
                        keptCount++
                    } else {
                        preferences.d(setKey)
                    }
                }
            }
            // Example: three set entries, two of which contain today's date, give keptCount 2, so
            // e is called with the count key and 2. If none match, d is called with the count key
            // instead.
            if (keptCount == 0L) {
                preferences.d(countKey)
            } else {
                preferences.e(countKey, keptCount)
            }
            null
        }
        1 -> {
            val fragment = target as SbcFragment
            val direction = arg as SwipeDirection
            // Only an upward swipe hides the conditions; other directions are ignored.
            if (direction == SwipeDirection.up) fragment.hideConditions()
            Unit
        }
        2 -> {
            val fragment = target as TradingFragment
            // arg is not used here.
            fragment.toggleMessageStack()
            Unit
        }
        3 -> {
            val repository = target as PlayerRepository
            val realm = arg as r6.e_2
            // Each player from the repository is passed to realm.z together with r6.g_2.ALL, in
            // list order.
            repository.players.forEach { player -> realm.z(player, r6.g_2.ALL) }
            Unit
        }
        4 -> {
            val descriptor = target as G8.S_2
            // The result is a label of the form "<e[index]>: <m(index).h()>".
            val index = arg as Int
            "${descriptor.e[index]}: ${descriptor.m(index).h()}"
        }
        5 -> I6.a_2.D(target as I6.a_2, arg)
        8 -> {
            val state = target as ZenneTecState
            // A null document, or data that is not a HashMap, leaves pointsConfig and storage
            // untouched.
            val document = arg as com.google.firebase.firestore.h_2?
            val data = document?.c() as? HashMap<String, Any?>
            if (data != null) {
                Log.i("blah", "New pack duos points helper: $data")
                val odds = PackRatingOdds()
                NumberCompare.asNumber(data["multiplier"])
                @Suppress("UNCHECKED_CAST")
                odds.highRatingWeights = (data["ratingPts"] as Map<String, Number>).entries
                    .associateBy({ NumberCompare.asInt(0, it.key) }, { XorMaskedInt(it.value.toInt()) })
                @Suppress("UNCHECKED_CAST")
                odds.midRatingWeights = (data["leaguesPts"] as Map<String, Number>).entries
                    .associateBy({ NumberCompare.asInt(0, it.key) }, { XorMaskedInt(it.value.toInt()) })
                @Suppress("UNCHECKED_CAST")
                odds.lowRatingWeights = (data["bingosPts"] as Map<String, Number>).entries
                    .associateBy({ NumberCompare.asInt(0, it.key) }, { XorMaskedInt(it.value.toInt()) })
                // Chemistry multipliers are kept as plain doubles and are not masked.
                @Suppress("UNCHECKED_CAST")
                odds.ratingMultipliers = (data["chemistryMultiplier"] as Map<String, Number>).entries
                    .associateBy({ NumberCompare.asInt(0, it.key) }, { it.value.toDouble() })
                @Suppress("UNCHECKED_CAST")
                odds.nationAndColorFilters = data["bonusConditionNationsColors"] as List<String>
                @Suppress("UNCHECKED_CAST")
                odds.nationFilters = data["bonusConditionsNation"] as List<String>
                @Suppress("UNCHECKED_CAST")
                odds.leagueFilters = data["bonusConditionsLeague"] as List<String>
                @Suppress("UNCHECKED_CAST")
                odds.clubFilters = data["bonusConditionsClub"] as List<String>
                @Suppress("UNCHECKED_CAST")
                odds.colorFilters = data["bonusConditionsColor"] as List<String>
                @Suppress("UNCHECKED_CAST")
                odds.ratingFilters = data["bingoConditionsList"] as List<String>
                // The in-memory config is replaced before anything is persisted.
                state.pointsConfig = odds
                // The persisted map unwraps each XorMaskedInt through value(), so the stored
                // weights are plain numbers.
                PrefsStore.set(
                    mapOf(
                        "multiplier" to 0.75,
                        "ratingPts" to odds.highRatingWeights.mapValues { it.value.value() },
                        "leaguesPts" to odds.midRatingWeights.mapValues { it.value.value() },
                        "bingosPts" to odds.lowRatingWeights.mapValues { it.value.value() },
                        "chemistryMultiplier" to odds.ratingMultipliers,
                        "bonusConditionNationsColors" to odds.nationAndColorFilters,
                        "bonusConditionsNation" to odds.nationFilters,
                        "bonusConditionsLeague" to odds.leagueFilters,
                        "bonusConditionsClub" to odds.clubFilters,
                        "bonusConditionsColor" to odds.colorFilters,
                        "bingoConditionsList" to odds.ratingFilters
                    ),
                    StorageKey.zenneTecPointsHelper
                )
                // The update number and the change notification follow the config write, in that
                // order.
                PrefsStore.set(state.updateNumber, StorageKey.zenneTecPointsHelperUpdateNumber)
                AppServices.changeNotifier().notifyChanged("zenneTecPointsHelper")
            }
            Unit
        }
        9 -> {
            val holder = target as ChooseDialogAnimator.RatingViewHolder
            // The holder refreshes only while an active state with a non-null payload exists.
            if (AppServices.activeState?.payload != null) {
                holder.refresh()
            }
            Unit
        }
        10 -> {
            val bar = target as NotificationBar
            bar.dismiss()
            Unit
        }
        11 -> {
            val redeemView = target as RedeemCodeView
            // Moves keyboard focus to the redeem view's text field; arg is unused.
            KeyboardUtils.focusInput(redeemView.editText)
            Unit
        }
        12 -> {
            val dialog = target as PlayerChemistryDialog
            dialog.hidePopup()
            Unit
        }
        13 -> {
            val dialog = target as InviteDialog
            KeyboardUtils.focusInput(dialog.editText)
            Unit
        }
        14 -> {
            val store = target as StoreFragment
            val view = arg as View
            // The page index comes from the tapped view. Both adapters are reset before the pager
            // moves, with smooth scrolling, to that page.
            store.currentPage = ViewExtensions.pageIndex(view)
            PurchasableAdapter.current?.reset(true)
            TokenAdapter.current?.reset(true)
            store.tabPager.value.setCurrentItem(store.currentPage, true)
            Unit
        }
        15 -> {
            val fragment = target as TeldeRixSquadFragment
            val direction = arg as SwipeDirection
            fragment.onSwipe(direction)
            Unit
        }
        else -> {
            val fragment = target as PuzzlesFragment
            // With pointsPerCard 50, for example, the message reads "Receive 50 points for each
            // <team name> card."
            val builder = StringBuilder("Receive ").append(AppState.currentPuzzle.pointsPerCard.value())
                .append(" points for each ")
            // The team name is looked up by "<category>_<key>" of the current puzzle's bonus
            // condition; a missing entry throws NullPointerException through !!.
            val teamName = TeamNames.namesById["${AppState.currentPuzzle.bonusCondition.category}_${AppState.currentPuzzle.bonusCondition.key}"]!!
            MessageToast.show(
                AppServices.appPreferences(),
                StringBuilders.concat(builder, teamName, " card."),
                3000L,
                2
            )
            // After the toast, the tooltip is hidden if present and the
            // fingerPuzzlesBonusCondition flag is stored as true.
            fragment.tooltip?.hide()
            PrefsStore.set(true, StorageKey.fingerPuzzlesBonusCondition)
            Unit
        }
    }
}
