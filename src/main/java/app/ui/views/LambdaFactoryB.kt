/*
 * Turns one captured object and an integer selector into a no-argument action that can be handed
 * around as a plain function. Most selectors cast the object to a specific view or fragment type
 * and look up one child view, or a list of numbered child views, and return it. The rest perform a
 * UI side effect instead and return Unit: hiding the tutorial hand, showing a popup, closing the
 * draft exit view, or removing an overlay. The selector is fixed at construction, so each instance
 * always runs the same branch.
 */
package app.ui.views

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.market.FragmentNavigator
import app.draft2.ZallaLinFragment
import app.heartbeat.HeartbeatState
import app.mainmenu.ConsoleFragment
import app.mainmenu.DailyFragment
import app.mainmenu.FiltersFragment
import app.mainmenu.LoadingFragment
import app.overlay.OverlayView
import app.ui2.DraftExitView
import app.ui4.RewardPickView
import app.ui2.MessageDialogView
import app.ui2.PlayerInfoView
import app.ui2.PopupDialogView
import app.ui2.SimpleDialogView
import app.ui2.TextRowsView
import app.ui3.ViewExtensions
import app.ui3.scaleViewIn
import app.ui3.viewId
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CellJalveToSuperRound
import com.jaldavan.madfut.customViews.MainMenuMessageBar
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SBCBadge
import com.jaldavan.madfut.customViews.SearchBar
import com.jaldavan.madfut.customViews.TeamRatingStars

/**
 * No-argument action that runs one of several bodies, selected by [kind],
 * on the captured [self] object.
 */
internal class LambdaFactoryB(private val self: Any?, private val kind: Int) : () -> Any? {
    /**
     * Each branch casts self to the type it expects, so pairing a kind with an object of another
     * type throws ClassCastException when invoked; any kind without its own branch falls to the
     * last one.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (self as RewardEventView).findViewById<ConstraintLayout>(R.id.rewardEventLayout)
        1 -> {
            val tutorialView = self as TutorialHandView
            val hand = tutorialView.hand
            // Starts a scale animation on the tutorial hand and passes a callback that hides that
            // same hand; the branch returns Unit rather than the animation.
            scaleViewIn(hand, 0.8f, 1.5f, 15, null, null, { ViewExtensions.setInvisible(tutorialView.hand, true) }, 24)
            Unit
        }
        2 -> {
            (self as MainMenuMessageBar).message.alpha = 1.0f
            Unit
        }
        3 -> with(self as CardTrioView) {
            (1..3).map {
                findViewById<CardSmall>("card$it".viewId)
            }
        }
        4 -> (self as MainFrameView).findViewById<View>(R.id.mainFrame)
        5 -> (self as BottomLabelView).findViewById<TextView>(R.id.bottomLabel)
        6 -> (self as SingleCardView).findViewById<CardSmall>(R.id.card0)
        7 -> (self as RewardCoverView).findViewById<RewardCover>(R.id.rewardCover0)
        9 -> (self as ContainerView).findViewById<View>(R.id.container)
        10 -> (self as RatingChemistryBarSmall).findViewById<TextView>(R.id.valueLabel)
        11 -> (self as OpenButtonView).findViewById<ImageView>(R.id.open)
        12 -> (self as SBCBadge).findViewById<ImageView>(R.id.icon)
        13 -> (self as SearchBar).findViewById<ImageView>(R.id.icon)
        14 -> with(self as TeamRatingStars) {
            listOf(
                R.id.star0,
                R.id.star1,
                R.id.star2,
                R.id.star3,
                R.id.star4
            ).map {
                findViewById<ImageView>(it)
            }
        }
        15 -> {
            val draftView = self as DraftExitView
            // Navigation depends on the heartbeat and draft state: with no active heartbeat the
            // named "Draft" fragment opens, with an active heartbeat and a finished draft fragment
            // screen 4 opens, and otherwise nothing is opened.
            if (!HeartbeatState.active) {
                FragmentNavigator.openNamed(6, "Draft")
            } else if (AppServices.getDraftFragment().finished) {
                FragmentNavigator.open(4, null)
            }

            // Removal is queued with post, so the view leaves its parent after the current UI
            // callback finishes rather than during it.
            draftView.post { ViewExtensions.detachFromParent(draftView) }
            Unit
        }
        16 -> {
            (self as PopupDialogView).showDialog()
            Unit
        }
        17 -> with(self as RewardPickView) {
            (1..6).map {
                // Six cells looked up as cell1 through cell6, returned in that order.
                findViewById<CellJalveToSuperRound>("cell$it".viewId)
            }
        }
        18 -> with(self as TextRowsView) {
            (1..10).map {
                // Ten rows looked up as text1 through text10, returned in that order.
                findViewById<ConstraintLayout>("text$it".viewId)
            }
        }
        19 -> (self as PlayerInfoView).findViewById<ScrollView>(R.id.playerInfoRoot)
        20 -> (self as SimpleDialogView).findViewById<View>(R.id.dialogRoot)
        21 -> (self as MessageDialogView).findViewById<TextView>(R.id.messageTextView)
        22 -> {
            val overlay = self as OverlayView
            // The overlay is hidden before it is detached from its parent.
            ViewExtensions.setInvisible(overlay, true)
            ViewExtensions.detachFromParent(overlay)
            Unit
        }
        // Wraps the single captured pair into a one-entry map.
        23 -> mapOf(self as Pair<*, *>)
        24 -> (self as LoadingFragment).rootLayout.findViewById<ProgressBar>(R.id.progressbar2)
        25 -> (self as DailyFragment).rootLayout.findViewById<TextView>(R.id.today_label)
        26 -> (self as ConsoleFragment).view.findViewById<ListView>(R.id.consoleListView)
        27 -> (self as FiltersFragment).rootLayout.findViewById<RecyclerView>(R.id.filtersRecyclerView)
        // Returns the captured object unchanged.
        28 -> self
        else -> (self as ZallaLinFragment).rootLayout.findViewById<RecyclerView>(R.id.ranksRecyclerView)
    }
}
