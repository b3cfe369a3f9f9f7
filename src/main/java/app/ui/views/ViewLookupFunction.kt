/*
 * Packs many small deferred operations into one Function0. The kind picks a branch, which casts
 * target to the type that branch expects. Most branches return a child view found by id, or a list
 * of views. The others perform an action and return Unit, so every branch fits the Any? result. If
 * the target does not match the type a kind expects, invoke throws ClassCastException rather than
 * the constructor.
 */
package app.ui.views

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.SBCBadge
import com.jaldavan.madfut.customViews.SearchBar
import config.DeferredLists
import decode.result.DecodeResult
import app.ui4.ChooseFormationDialog
import app.ui2.ChoosePlayerDialog
import app.ui4.GaldeRexGuessDialog
import app.ui4.EmotePanel
import app.ui2.LeagueKnockoutView
import app.ui2.LoadingOverlay
import app.ui4.ChemistryDialogView
import app.ui2.PlayerListDialog
import app.ui2.PromotionsDialogView
import app.ui4.CodeEntryPanel
import app.draft2.ZallaLinFragment
import evos.EvoFragment
import evos.EvoPanelFragment
import app.melrenex.FatalMyClubMenuFragment
import app.telderix.TeldeRixMenuFragment
import filters.FilterFragment
import app.ui.filters.LeagueFilterFragment
import kotlin.jvm.internal.Ref
import app.mainmenu.CollectionsFragment2
import app.fragments.ReportHackersFragment
import app.profile.SignInFragment
import app.ui5.KeyboardUtils
import app.ui3.StringUtils
import app.ui3.detachFromParent
import app.ui3.getSearchBar
import app.ui3.scaleViewDefault

/**
 * Deferred view lookups and small actions; [kind] selects what runs against [target].
 */
class ViewLookupFunctionInternals(val target: Any, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val view = target as QueryCardView
            // This mirrors the QueryCardView.circles lookup and returns the three circles as a
            // List<ConstraintLayout>, in name order.
            setOf("circle1", "circle2", "circle3").map { StringUtils.getViewId(it) }.map { view.findViewById<ConstraintLayout>(it) }
        }
        1 -> {
            val badge = target as SBCBadge
            badge.findViewById<ImageView>(R.id.bg)
        }
        2 -> (target as SearchBar).findViewById<View>(R.id.searchBar)
        3 -> (target as LevelProgressBar).findViewById<TextView>(R.id.levelsBarNumber)
        4 -> (target as ChooseFormationDialog).findViewById<ImageView>(R.id.formationImageView)
        6 -> (target as ChemistryDialogView).findViewById<CardBig>(R.id.confirmationCard)
        7 -> (target as LeagueKnockoutView).findViewById<View>(R.id.nextRoundButton)
        8 -> {
            (target as View).detachFromParent()
            Unit
        }
        9 -> (target as LoadingOverlay).findViewById<View>(R.id.darkOverlay)
        10 -> (target as PlayerListDialog).findViewById<ListView>(R.id.listContainer)
        12 -> (target as GaldeRexGuessDialog).run {
            // Returns ten TextViews in name order, so index 0 holds button1 and index 9 holds
            // button10.
            setOf("button1", "button2", "button3", "button4", "button5", "button6", "button7", "button8", "button9", "button10").map { StringUtils.getViewId(it) }.map { findViewById<TextView>(it) }
        }
        13 -> (target as CodeEntryPanel).run {
            // When the edit text has focus, a call only hides the keyboard. The dialog is hidden
            // on a later call, once the field has lost focus.
            if (editText.isFocused()) KeyboardUtils.hideKeyboard(editText)
            else hideDialog()
            Unit
        }
        14 -> {
            (target as EmotePanel).detachFromParent()
            Unit
        }
        15 -> {
            (target as DeferredLists).run {
                // Runs every queued function and joins their lists in queue order. The queue is
                // emptied only after all of them succeed, so if any function throws, the whole
                // queue stays and runs again on the next call.
                activityQueue.flatMap { it() }.also { activityQueue = emptyList() }
            }
        }
        // Wraps the single result in a one-element list.
        16 -> listOf(target as DecodeResult)
        17 -> (target as CollectionsFragment2).requireRootView().findViewById<ProgressBar>(R.id.my_club_progress)
        19 -> (target as ZallaLinFragment).getRootLayout().findViewById<ProgressBar>(R.id.my_club_progress)
        20 -> (target as SignInFragment).requireRootView().findViewById<TextView>(R.id.fatalErrorTextView)
        21 -> {
            (target as CardSmall).showShimmer()
            Unit
        }
        22 -> (target as EvoFragment).getRootLayout().findViewById<TextView>(R.id.evoDescription)
        23 -> (target as EvoPanelFragment).view.findViewById<ProgressBar>(R.id.my_club_progress)
        24 -> (target as FatalMyClubMenuFragment).requireRootView().findViewById<ProgressBar>(R.id.my_club_progress)
        // Animates the card back to scale 1.0f with an accelerate-decelerate interpolator.
        25 -> {
            scaleViewDefault(target as CardWithPosition, 1.0f, 300, null, AccelerateDecelerateInterpolator(), null, null, 116)
            Unit
        }
        26 -> {
            ((target as Ref.ObjectRef<*>).element as View).detachFromParent()
            Unit
        }
        27 -> (target as TeldeRixMenuFragment).requireRootView().findViewById<TextView>(R.id.fatalErrorTextView)
        // view!! throws NullPointerException if the fragment has no view at the time of the call.
        28 -> (target as LeagueFilterFragment).view!!.findViewById<ProgressBar>(R.id.my_club_progress)
        else -> {
            // Any kind not matched above, including negative values, reaches this branch, which
            // treats target as a FilterFragment and hides the keyboard for its search bar.
            KeyboardUtils.hideKeyboard((target as FilterFragment).getSearchBar().editText)
            Unit
        }
    }
}
