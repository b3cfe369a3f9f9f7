/*
 * Looks up views, or drives a bit of UI, starting from an untyped target object and choosing the
 * work by a selector fixed at construction. Each branch first casts target to the type that
 * selector needs, so a target of another type throws ClassCastException before any lookup runs.
 * Single lookups return one child view, often typed nullable so an absent id gives null. List
 * branches build numbered resource names and resolve each one by name through
 * ResourceUtils.getViewId. Selector 27 acts on a TradingCard and 28 on a SettingsDialogView. Every
 * other value reaches the fallback, which animates a BonusDialogView and then chains into a
 * MixedViewTask on that same dialog.
 */
package app.draft

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.state.AppState
import app.state.StorageKey
import app.ui4.BonusDialogView
import app.ui4.SettingsDialogView
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.scaleAndFade
import app.ui5.setInvisible
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.TeamRatingStars
import com.jaldavan.madfut.customViews.TradingCard

/**
 * The target's real type is not checked here; only the branch chosen by the selector decides what
 * it must be.
 */
class ViewFinders(private val target: Any, private val selector: Int) : () -> Any? {

    override fun invoke(): Any? = when (selector) {
        0 -> {
            val activity = target as MainActivity
            activity.findViewById<Toolbar>(R.id.toolbar)
        }
        1 -> {
            val h = target as app.ui2.CollectionAdapter2.CollectionViewHolder
            // The lookup type is nullable, so a layout without R.id.text yields null rather than
            // failing at this point.
            h.itemView.findViewById<TextView?>(R.id.text)
        }
        2 -> {
            val h = target as app.ui2.CupMenuAdapter.CupViewHolder
            // Builds rewardImage1, rewardImage2 and rewardImage3 (idx 0..2, plus one) and resolves
            // each name to an id, so the returned list is ordered by the numeric suffix.
            val ids = ArrayList<String>(3)
            repeat(3) { idx -> ids.add("rewardImage" + (idx + 1)) }
            ids.map { idName ->
                h.rootView.findViewById<ImageView>(ResourceUtils.getViewId(idName))
            }.toList()
        }
        3 -> {
            val h = target as app.ui2.EvolutionsAdapter.EvolutionViewHolder
            h.itemView.findViewById<TextView?>(R.id.text)
        }
        4 -> {
            val h = target as app.ui2.EvolutionAdapter.EvoViewHolder
            // Same pattern with four names, requirementConditionLabel1 to
            // requirementConditionLabel4, returned in that order.
            val ids = ArrayList<String>(4)
            repeat(4) { idx -> ids.add("requirementConditionLabel" + (idx + 1)) }
            ids.map { idName ->
                h.root.findViewById<TextView>(ResourceUtils.getViewId(idName))
            }.toList()
        }
        5 -> {
            val h = target as app.ui2.SimMatchAdapter.SimMatchViewHolder
            h.itemView.findViewById<TextView?>(R.id.note)
        }
        6 -> {
            val h = target as app.ui2.CollectionAdapter.CollectionHolder
            h.itemView.findViewById<TextView?>(R.id.count)
        }
        7 -> {
            val h = target as app.ui2.CardAdapter.CardViewHolder
            // The holder is reset first. The toolbar is then hidden only when both the toolbar
            // fragment and its toolbar view are non-null.
            h.reset()
            val frag = AppServices.toolbarFragment
            if (frag != null) {
                val bar = frag.getToolbarView()
                if (bar != null) bar.setInvisible(true)
            }
            AppState.flagSmallS = true
            val badgeHelper = AppServices.specialBadgesHelper
            // The three limited-time card badge keys are passed together in a single selectBadges
            // call.
            badgeHelper.selectBadges(StorageKey.specialBadgeJalveToLTMCards, StorageKey.specialBadgeZenneTecLTMCards, StorageKey.specialBadgeDraftPuzzlesLTMCards)
            Unit
        }
        8 -> {
            val h = target as app.ui2.CardQueryAdapter.CardQueryHolder
            h.animateSelection(true)
            // If the market fragment, its card list or that list's adapter is null, the change
            // notification is skipped without error. Otherwise only the row at the holder's
            // position is rebound.
            AppServices.marketFragment?.recyclerViewCards?.adapter?.notifyItemChanged(h.position)
            AppServices.specialBadgesHelper.selectBadges()
            Unit
        }
        9 -> {
            val h = target as app.ui2.ObjectivesGroupAdapter.ObjectivesGroupViewHolder
            h.itemView.findViewById<CardSmall?>(R.id.cardSmall)
        }
        10 -> {
            val root = target as View
            root.findViewById<ImageView?>(R.id.tournamentPanelBurstShade)
        }
        11 -> {
            val h = target as app.ui2.SbcCellAdapter.SbcCellHolder
            h.view.findViewById<ImageView?>(R.id.daily_store_item_background)
        }
        12 -> {
            val h = target as app.ui2.SavedSquadsAdapter.SavedSquadViewHolder
            h.rootView.findViewById<ImageView?>(R.id.knockoutButtonName)
        }
        13 -> {
            val h = target as app.ui2.PurchasableAdapter.PurchasableHolder
            h.rootView.findViewById<TextView?>(R.id.code)
        }
        14 -> {
            val cell = target as com.jaldavan.madfut.customViews.ChoosePlayerCell
            cell.findViewById<TextView?>(R.id.rewardsLabel3Times)
        }
        15 -> {
            val bar = target as app.ui3.RankProgressView
            bar.findViewById<ImageView?>(2131296513)
        }
        16 -> {
            val style = target as com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
            style.findViewById<ImageView?>(R.id.drag)
        }
        17 -> {
            val bar = target as app.ui3.MatchStatusBar
            bar.findViewById<TextView?>(R.id.messageText)
        }
        18 -> {
            val style = target as com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea
            style.findViewById<ProgressBar?>(R.id.progressBar)
        }
        19 -> {
            val style = target as com.jaldavan.madfut.customViews.FatalPickScreen
            style.findViewById<TextView?>(R.id.next)
        }
        20 -> {
            val style = target as com.jaldavan.madfut.customViews.MelreNexTopArea
            val ids = ArrayList<String>(6)
            // Six names, stageImage1 to stageImage6, are resolved in order. The lookup type is
            // nullable, so an id the layout lacks leaves null in its slot.
            repeat(6) { idx -> ids.add("stageImage" + (idx + 1)) }
            ids.map { idName ->
                style.findViewById<ImageView?>(ResourceUtils.getViewId(idName))
            }.toList()
        }
        21 -> {
            val style = target as com.jaldavan.madfut.customViews.FatalTopBar
            style.findViewById<ImageView?>(R.id.coinImage)
        }
        22 -> {
            val style = target as com.jaldavan.madfut.customViews.LeagueButton
            style.findViewById<TextView?>(2131298778)
        }
        23 -> {
            val bar = target as app.ui3.BadgeBar
            bar.findViewById<ImageView?>(R.id.clickButton)
        }
        24 -> {
            val style = target as app.ui3.RewardCoversRow
            val ids = ArrayList<String>(3)
            // Three names, cover1 to cover3, are resolved as RewardCover views in suffix order.
            repeat(3) { idx -> ids.add("cover" + (idx + 1)) }
            ids.map { idName ->
                style.findViewById<com.jaldavan.madfut.customViews.RewardCover>(ResourceUtils.getViewId(idName))
            }.toList()
        }
        25 -> {
            val style = target as com.jaldavan.madfut.customViews.PotdConditionView
            style.findViewById<TextView?>(R.id.message)
        }
        26 -> {
            val style = target as com.jaldavan.madfut.customViews.RatingChemistryBarSmall
            style.findViewById<TeamRatingStars?>(R.id.teamRatingStars)
        }
        27 -> {
            val card = target as TradingCard
            val clickButton = card.addPackButton
            // Calls the card's own add handler with its add button as the clicked view, the same
            // path a tap on that button would take.
            card.onAddClicked(clickButton)
            Unit
        }
        28 -> {
            val dialog = target as SettingsDialogView
            dialog.animateIn()
            Unit
        }
        else -> {
            // Fallback for every selector outside 0..28, negatives included; the target must be a
            // BonusDialogView.
            val dialog = target as BonusDialogView
            val lottie = dialog.lottie
            // The animation view is made visible before playAnimation, so the animation is not
            // started on a hidden view.
            lottie.setInvisible(false)
            dialog.lottie.playAnimation()
            val title = dialog.title
            // Staged entrance: the title's fade uses the values 300 and 900. The normal button
            // scales from 0.7 to 1.05 over 300 ms after a 900 ms delay.
            fadeTo(title, 300, 900)
            val normalBtn = dialog.normalButton
            scaleAndFade(normalBtn, start = 0.7f, end = 1.05f, duration = 300, startDelay = 900)
            val rewardedBtn = dialog.rewardedButton
            // The rewarded button starts 200 ms after the normal one, at 1100 ms. Only this
            // last-starting animation carries the callback that runs MixedViewTask with selector
            // 28 on the same dialog.
            scaleAndFade(rewardedBtn, start = 0.7f, end = 1.05f, duration = 300, startDelay = 1100, callback = { MixedViewTask<Any?>(dialog, 28)() })
            Unit
        }
    }
}
