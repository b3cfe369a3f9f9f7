/*
 * Routes one callback type to many handlers. The constructor's kind picks a branch of invoke, and
 * target is cast to the object that branch acts on. p1 carries the event argument, such as a
 * tapped view, a snapshot, a transaction scope, a player or a swipe direction. Branches that act
 * return Unit, while kinds 4 and 6 return a Boolean so the instance can serve as a predicate. Any
 * kind without its own branch, such as 3, 5 or 9, falls to the last branch and expects a
 * MelreNexFragment target.
 */
package app.ui

import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.draft.AppServices
import app.autoclick.SwipeGestureListener
import app.draft2.DraftFragment
import app.market.SwipeListener
import app.draft3.GaldeRexMatchFragment
import app.galderex.GaldeRexMatchViews
import app.galderex.GaldeRexNavigation
import app.telderix.MelreNexFragment
import app.state.AppState
import app.model.StorageKey
import app.player.utils.playerFromMap
import app.player.utils.sortPlayers
import app.player.utils.toPlayerIds
import app.realm.types.TransactionScope
import app.backup2.DailyLoginController
import app.squad.LivePlayersUpdater
import app.squad.PlayerCache
import app.ui.views.CardPulseEndAction
import app.ui.views.MessageToast
import app.ui.views.PopupView
import app.ui2.SettingsButton
import app.ui2.SettingsDialog
import app.ui5.scaleView
import app.ui3.PrefsStore
import app.ui3.getTagInt
import com.google.firebase.firestore.DocumentSnapshot
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import java.util.HashMap

/** Callback shared by several click, data and storage handlers; [kind] selects which one runs. */
class ActionLambda(
    private val target: Any,
    private val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Every cast is unchecked, so the caller must pair each kind with the matching target and
     * argument types or a ClassCastException is thrown.
     */
    override operator fun invoke(p1: Any?): Any? { return when (kind) {
        0 -> {
            // Tab label tapped: switch the pager to that tab
            val fragment = target as TradingFriendsFragment
            val view = p1 as View
            // The page index comes from the label's view tag. Turning tabAlphaEnabled off stops
            // onPageScrolled from fading the labels while the pager animates to the chosen page;
            // the page listener turns it back on when scrolling goes idle.
            fragment.currentPage = view.getTagInt()
            fragment.tabAlphaEnabled = false
            fragment.updateTabAlphas()
            fragment.viewPager.setCurrentItem(fragment.currentPage, true)
            Unit
        }
        1 -> {
            // Server login time loaded: decide whether the daily login reward is due
            val dailyLoginController = target as DailyLoginController
            val documentSnapshot = p1 as DocumentSnapshot?
            val raw = documentSnapshot?.data?.get("time")
            // A missing snapshot, a missing or non-Long time field, or a value of zero or less
            // ends the handler with nothing changed.
            val l = raw as? Long
            l ?: return Unit
            if (l <= 0) return Unit
            // Seconds become a whole day number by integer division after narrowing to Int, e.g.
            // 172800 / 86400 = 2.
            dailyLoginController.dayIndex = l.toInt() / 86400
            Log.i("blah", "Daily Login time: $l, dayIndex: ${dailyLoginController.dayIndex}, deviceTime: ${AppState.getElapsedSeconds()}")
            val lastViewed = PrefsStore.getInt(6, StorageKey.dailyLoginDayIndex)
            val streakDays = PrefsStore.getInt(6, StorageKey.dailyLoginStreak)
            // The reward is flagged when no streak is stored yet or at least one day has passed
            // since the stored day index, e.g. a stored 19000 and a dayIndex of 19001 differ by 1
            // and set the flag.
            if (streakDays == 0 || dailyLoginController.dayIndex - lastViewed >= 1 || (streakDays >= 7 && dailyLoginController.dayIndex - lastViewed >= 1)) {
                dailyLoginController.refreshPending = true
                // The dialog opens at once only on the main menu with the home fragment not busy;
                // otherwise refreshPending is left set and no dialog opens here.
                if (DailyLoginController.isOnMainMenu() && !AppServices.homeFragment!!.isBusy) {
                    dailyLoginController.showDialog()
                }
            } else if (PrefsStore.getInt(6, StorageKey.sbcGroupNewestId) > 0 && AppState.counter == 1 && DailyLoginController.isOnMainMenu()) {
                (AppServices.settingsButton.value as SettingsButton).bind(AppServices.sbcHelper().groups[0])
            } else if (PrefsStore.getInt(6, StorageKey.objectivesGroupNewestId) > 0 && AppState.counter == 1 && DailyLoginController.isOnMainMenu()) {
                (AppServices.settingsButton.value as SettingsButton).bind(AppServices.getObjectivesHelper().groups[0])
            }
            Unit
        }
        2 -> {
            // Inside a write transaction: apply the stored player for each id
            val playerIds = target as Array<String>
            val transactionScope = p1 as TransactionScope
            for (id in playerIds) {
                // Each id is looked up with a parameterised realm query. Ids with no stored Player
                // are skipped, and each match is deleted through the transaction scope.
                val result = AppState.realm.query(Player::class, "id == $0", id)
                    .find().firstOrNull()
                if (result != null) {
                    transactionScope.delete(result)
                }
            }
            Unit
        }
        4 -> {
            // Matches the player held in the captured reference by id
            val kHeld = target as Ref.ObjectRef<*>
            val player = p1 as Player
            // Matches by id rather than identity, and the reference is read at call time, so it
            // compares against whatever the reference holds then.
            player.id == (kHeld.element as Player).id
        }
        6 -> {
            val cardSmall = target as CardSmall
            val view = p1 as View
            // True for every view except the card's own background view.
            view != cardSmall.backgroundView
        }
        7 -> {
            val popup = target as PopupView
            popup.dismiss()
            Unit
        }
        8 -> {
            val dialog = target as SettingsDialog
            dialog.dismiss()
            Unit
        }
        10 -> {
            val dragFragment = target as DraftFragment
            val swipeDirection = p1 as SwipeListener.SwipeDirection
            dragFragment.onSwipe(swipeDirection)
            Unit
        }
        11 -> {
            val matchFragment = target as GaldeRexMatchFragment
            // After the match has ended the screen is left directly; during play a leave dialog is
            // shown instead.
            if (matchFragment.matchEnded) {
                GaldeRexNavigation.exit(matchFragment)
            } else {
                GaldeRexMatchViews.showLeaveDialog(matchFragment)
            }
            Unit
        }
        else -> {
            // Locked match tapped: show a hint and pulse the cards that can be upgraded
            val melreNexFragment = target as MelreNexFragment
            MessageToast.show(AppServices.getMainActivity(), "Upgrade one of your players to unlock more matches.", 2000L)
            // Only cards whose player is upgradable are pulsed.
            val upgradableCards = melreNexFragment.getCardPositions().map { it.card }.filter {
                val upgradable = it.player.isUpgradable
                upgradable
            }
            for ((index, cardSmall) in upgradableCards.withIndex()) {
                // Every card gets 1.1f and 300, plus 150 times its index in the filtered list (0,
                // 150, 300, ...), and CardPulseEndAction kind 1 is run for that card when the
                // animation's end action fires.
                scaleView(cardSmall, 1.1f, 300, 150 * index, AccelerateDecelerateInterpolator(), null) { CardPulseEndAction(1, cardSmall)() }
            }
            Unit
        }
    } }
}
