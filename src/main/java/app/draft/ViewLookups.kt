/*
 * Resolves child views of a target object, or runs short UI actions on it, with the branch picked
 * by the selector. Some branches write shared state before they navigate. Selector 1 copies the
 * holder's color into AppState.text ahead of showing the collections players screen. Selector 27
 * locks selection on the trading fragment and records the tapped card before opening the card
 * list. Branches that return views hand back either one nullable child view or a list of views
 * resolved from numbered resource names.
 */
package app.draft

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.draft2.ActionRouter
import app.fragments.ViewLookup
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.squad.SquadRepository
import app.state.AppState
import app.state.GameMode
import app.state.PlayerSortField
import app.ui4.BonusDialogView
import app.ui4.PlayerCardDialog
import app.ui5.ResourceUtils
import app.ui5.setInteractive
import app.duos.DuosMessageListener
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LeagueButton
import com.jaldavan.madfut.customViews.TradingCard

/**
 * Selector-keyed lookup, like ViewFinders. The cast in each branch fixes the required target type,
 * and a mismatch throws ClassCastException. The kinds that built code constructs (6, 10, 12, 16,
 * 21, 22, 28) stand in ViewLookupsApp.kt.
 */
class ViewLookupsInternals(private val target: Any, private val selector: Int) : () -> Any? {

    /**
     * There are no branches for 6, 10, 12, 16, 21, 22 or 28. Those selectors, like any
     * out-of-range value, fall to the last branch and need a PlayerCardDialog target.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> {
            val activity = target as MainActivity
            // Searches under getContentRoot() instead of calling findViewById on the activity
            // itself.
            activity.getContentRoot().findViewById<ViewGroup>(R.id.root)
        }
        1 -> {
            val h = target as app.ui2.CollectionAdapter2.CollectionViewHolder
            val color = h.color
            // AppState.text is written before showFragment runs, so the value is already set when
            // the CollectionsPlayers screen is requested.
            AppState.text = color
            FragmentNavigator.showFragment(6, "CollectionsPlayers")
            Unit
        }
        2 -> {
            val h = target as app.ui2.CupMenuAdapter.CupViewHolder
            // Four names, rewardAmount1 to rewardAmount4, are resolved in order. The result of map
            // is returned as is, which is already a List.
            val ids = ArrayList<String>(4)
            repeat(4) { idx: Int -> ids.add("rewardAmount" + (idx + 1)) }
            ids.map { idName: String ->
                h.rootView.findViewById<TextView>(ResourceUtils.getViewId(idName))
            }
        }
        3 -> {
            val h = target as app.ui2.EvolutionsAdapter.EvolutionViewHolder
            val root = h.itemView
            root.findViewById<TextView?>(R.id.evoId)
        }
        4 -> {
            val h = target as app.ui2.EvolutionAdapter.EvoViewHolder
            h.root.findViewById<TextView?>(R.id.requirementCurrentLabel)
        }
        5 -> {
            val h = target as app.ui2.SimMatchAdapter.SimMatchViewHolder
            val root = h.itemView
            root.findViewById<ImageView?>(R.id.imgLogo)
        }
        7 -> {
            val h = target as app.ui2.CardAdapter.CardViewHolder
            val root = h.rootView
            root.findViewById<ImageView?>(R.id.color)
        }
        8 -> {
            val h = target as app.ui2.ObjectivesGroupAdapter.ObjectivesGroupViewHolder
            val root = h.itemView
            root.findViewById<TextView?>(R.id.text)
        }
        9 -> {
            val root = target as View
            root.findViewById<TextView?>(2131298020)
        }
        11 -> {
            val h = target as app.ui2.FormationAdapter.FormationViewHolder
            val root = h.rootView
            root.findViewById<ImageView?>(R.id.border)
        }
        13 -> {
            val cell = target as com.jaldavan.madfut.customViews.ChoosePlayerCell
            cell.findViewById<TextView?>(R.id.name)
        }
        14 -> {
            val view = target as app.ui3.DotdView
            view.findViewById<ImageView?>(R.id.border)
        }
        15 -> {
            val style = target as com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
            style.findViewById<ImageView?>(R.id.edit)
        }
        17 -> {
            val style = target as com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea
            style.findViewById<ProgressBar?>(R.id.homeProgressBar)
        }
        18 -> {
            val style = target as com.jaldavan.madfut.customViews.FatalPickScreen
            style.findViewById<TextView?>(R.id.points)
        }
        19 -> {
            val style = target as com.jaldavan.madfut.customViews.MelreNexTopArea
            style.findViewById<ImageView?>(2131297291)
        }
        20 -> {
            val style = target as com.jaldavan.madfut.customViews.FatalTopBar
            style.findViewById<View>(R.id.title)
        }
        23 -> {
            val style = target as app.ui3.SbcBadgesRow
            val ids = ArrayList<String>(3)
            // Three names, cover1 to cover3, are resolved as SBCBadge views in suffix order.
            repeat(3) { idx: Int -> ids.add("cover" + (idx + 1)) }
            ids.map { idName: String ->
                style.findViewById<com.jaldavan.madfut.customViews.SBCBadge>(ResourceUtils.getViewId(idName))
            }
        }
        24 -> {
            val style = target as com.jaldavan.madfut.customViews.PotdConditionView
            style.findViewById<TextView?>(R.id.description)
        }
        25 -> {
            val style = target as com.jaldavan.madfut.customViews.RatingChemistryBarSmall
            style.findViewById<TextView?>(R.id.chemistryText)
        }
        26 -> {
            val toast = target as app.ui3.MessageBanner
            toast.findViewById<TextView?>(R.id.tv)
        }
        27 -> {
            val card = target as TradingCard
            val isAnimating = AppServices.tradingFragment.isAnimating()
            // While the trading fragment is animating, the tap does nothing and the branch still
            // returns Unit.
            if (!isAnimating) {
                (AppServices.tradingFragment.focusTargetLazy.value as View).requestFocus()
                // Order of steps: move focus, switch off selection, record the card, send the
                // outline message carrying the card's tag as text, then open MyCards.
                AppServices.tradingFragment.selectionEnabled = false
                AppServices.tradingFragment.selectedCard = card
                AppServices.messageHelper.send(DuosMessageListener.MessageHeader.tradingStartAnimatingOutline, card.getTag().toString())
                FragmentNavigator.showFragment(4, "MyCards")
            }
            Unit
        }
        else -> {
            val dialog = target as PlayerCardDialog
            dialog.dismissDialog()
            Unit
        }
    }
}
