/*
 * Dispatches a one-argument callback by kind. Each branch casts the captured target, and p1 where
 * it needs it, to the type that kind expects and then does one action. A target or argument of any
 * other type throws ClassCastException at the cast. Any kind not listed falls through to the else
 * branch, which expects a SquadBuilderFragment target and a swipe direction as p1.
 */
package app.ui

import android.util.Log
import android.view.View
import app.draft.AppServices
import app.squad.CallbackAdapter
import app.callbacks.DispatchFunction1
import app.backup2.RewardResultHandler
import app.bonus.ConfigState
import app.bonus.CurrentPlayer
import app.models.RewardConfig as DraftBonus
import app.squad.ActionCallback
import app.collections.ListUtils
import app.content.LoadedCallback
import app.squad.CallbackRouter
import app.backup2.DailyLoginController
import app.data.DocumentSuccessListener
import app.data.MyCardsHelper
import app.data.PoolRegistry
import app.data.SnapshotSuccessListener
import app.squad.WeekTimer
import app.dotd.DocumentCallback
import app.dotd.DotdManager
import app.draft2.DraftFragment
import app.draft3.DraftCupsFragment as GaldeRexMenuFragment
import app.events.ActionCallback2
import app.events.TaskEventListener
import app.fatal.LoadCallback
import app.fatal.UpdateHandler2
import app.firebase.DocumentFetcher
import app.listeners.SuccessCallback
import app.fragments.BadgesFragment
import market.MarketCatalog
import market.SortKeyComparator
import app.state.AppState
import app.trading.TradingFragment
import app.model.StorageKey
import app.zennetec.ZenneTecFragment
import app.zallalin.ZallaLinManager as ZallaLin
import app.reward.CardQuery
import app.reward.RewardItem
import app.core.squadbuilder.SquadBuilderFragment
import app.tasks.SuccessListener
import app.ui3.UpdateNotice
import app.ui2.PlayerListDialog
import app.ui4.CodeEntryPanel
import app.ui2.VoteDialogView
import app.ui5.KeyboardUtils
import app.ui3.PrefsStore
import app.ui3.Animations
import app.ui3.ViewExtensions
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.market.SwipeListener as SwipeDetector
import app.util.ValueConverter
import coil.Coil
import coil.memory.MemoryCache
import com.google.firebase.firestore.DocumentSnapshot
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy

/**
 * The kinds of ConfigCallback that no caller in the tree constructs (0, 2, 3, 8-13, 15-17 and the
 * old fall-through to the squad builder swipe), split off as the merged dispatchers are; the build
 * leaves this file out. Kinds 3, 13 and 16 return a value, the others Unit.
 */
class ConfigCallbackInternals(val target: Any, val kind: Int) : (Any?) -> Any? {
    /**
     * Each branch's last expression is the result, which is Unit for the action branches.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val me = target as TradingFragment
            me.toggleMessagePanel()
            Unit
        }

        2 -> {
            // UpdatePolicy.ALL makes copyToRealm overwrite an existing object that has the same
            // primary key instead of failing. A MutableRealm is only available inside a write
            // transaction.
            val me = target as ArrayList<Player>
            val realm = p1 as MutableRealm
            me.forEach { realm.copyToRealm(it, UpdatePolicy.ALL) }
            Unit
        }

        3 -> {
            val me = target as E8.f_2
            val i = p1 as Int
            // i must be a valid index into both e and f, or the access throws.
            me.e[i] + ": " + me.f[i].h()
        }

        8 -> {
            val me = target as FatalPickScreen
            me.showBoard()
            Unit
        }

        9 -> {
            val me = target as PlayerListDialog
            me.hide()
            Unit
        }

        10 -> {
            val me = target as CodeEntryPanel
            KeyboardUtils.focus(me.editText)
            Unit
        }

        11 -> {
            val me = target as VoteDialogView
            // A null snapshot, or data that is not a HashMap, leaves votes null and skips the
            // whole update.
            val votes = (p1 as DocumentSnapshot?)?.data as? HashMap<String, Any>

            votes?.also { votes ->
                me.votesA = maxOf(ValueConverter.toInt(0, votes["a"]), 0)
                me.votesB = maxOf(ValueConverter.toInt(0, votes["b"]), 0)
                me.votesC = maxOf(ValueConverter.toInt(0, votes["c"]), 0)
                ViewExtensions.setHidden(me.spinner, true)

                // Counts are always stored and the spinner hidden, but results are shown only once
                // an option was chosen or vote already holds a value.
                if (me.myOption != "" || me.vote.hasValue()) {
                    me.showResults()
                }

                Log.i("blah", "Votes: $votes")
            }
            Unit
        }

        12 -> {
            val me = target as BadgesFragment
            (p1 as View).let {
                // Any running animation is stopped first. The pager then scrolls smoothly to the
                // position tagged on the tapped view, and that position is kept as lastPosition.
                if (me.isAnimating())
                    me.stopAnimation()

                me.lastPosition = ViewExtensions.positionTag(it)
                me.pager.setCurrentItem(me.lastPosition, true)
            }
            Unit
        }

        13 -> {
            val me = target as ActionCallback
            // Returns whatever the callback's invoke returns.
            me.invoke()
        }

        15 -> {
            val me = target as GaldeRexMenuFragment

            // The flag is set before the 200 ms fade starts, so it reads as open while the overlay
            // is still fading in.
            AppState.chooseModeOpened = true
            Animations.fadeIn(me.chooseModeOverlay, 200)
            Unit
        }

        // Hands back the captured instance unchanged
        16 -> target

        17 -> {
            val me = target as ZenneTecFragment
            me.start()
            Unit
        }

        else -> {
            // p1 must be a SwipeDirection, and the fragment decides what that swipe does.
            val me = target as SquadBuilderFragment
            val dir = p1 as SwipeDetector.SwipeDirection
            me.onSwipe(dir)
            Unit
        }
    }
}
