/*
 * Runs one of 28 view lookups or UI actions, picked by `arity` and applied to `_this`, as a
 * no-argument function. Arity values 0 to 26 and 28 have their own branches. Any other value, 27
 * included, takes the final branch, which refreshes a `PlayerCardDialog`. Lookups cast `_this` and
 * return a child view or a list of cells. The action branches act on the trading fragment,
 * navigation, tracking and button interactivity through `AppServices`, and return `Unit`.
 */
package app.draft

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.duos.DuosMessageListener
import app.ui2.CupMenuAdapter
import app.ui2.EvolutionAdapter
import app.ui2.EvolutionsAdapter
import app.ui2.FormationAdapter
import app.ui2.LeagueAdapter
import app.ui2.ObjectivesGroupAdapter
import app.ui2.PurchasableAdapter
import app.ui2.SbcCellAdapter
import app.ui2.SimMatchAdapter
import app.ui2.CardAdapter
import app.ui3.BadgeView
import app.ui3.DotdView
import app.ui3.MatchStatusBar
import app.ui3.MessageBanner
import app.ui3.RankProgressView
import app.ui3.RatingFilterView
import app.ui3.RewardCoverView
import app.ui4.BonusDialogView
import app.ui4.PlayerCardDialog
import app.ui4.SettingsDialogView
import app.ui5.ResourceUtils
import app.ui5.AppUtils
import app.ui5.KeyboardUtils
import app.ui5.setInteractive
import app.ui5.pulse
import app.market.FragmentNavigator
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.MelreNexTopArea
import com.jaldavan.madfut.customViews.LeagueButton
import com.jaldavan.madfut.customViews.PotdConditionView
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.TradingCard
import com.jaldavan.madfut.realm.Player

/**
 * View lookups and actions on [_this]; [arity] selects which one runs.
 */
public class Inflater2Internals(val _this: Any?, val arity: Int) : Function0<Any?> {
    /**
     * An expression-bodied `when`, so each branch's last value is the result: a view, a `List` of
     * cells or `Unit`. A `_this` of the wrong type for the selector throws `ClassCastException`.
     */
    override fun invoke(): Any? =
        when (this.arity) {
            0 -> (this._this as MainActivity).getRootLayout().findViewById<ImageView>(R.id.footerLogo)
            1 -> (this._this as CupMenuAdapter.CupViewHolder).rootView.findViewById<ImageView>(R.id.cupBackground)
            2 -> (this._this as EvolutionsAdapter.EvolutionViewHolder).rootView.findViewById<View>(R.id.progressBar)
            3 -> (this._this as EvolutionAdapter.EvoViewHolder).root.findViewById<TextView>(R.id.evolutionTitle)
            4 -> (this._this as SimMatchAdapter.SimMatchViewHolder).rootView.findViewById<ImageView>(R.id.background)
            5 -> (this._this as LeagueAdapter.LeagueHolder).rootView.findViewById<ImageView>(R.id.leagueBackground)
            6 -> (this._this as CardAdapter.CardViewHolder).rootView.findViewById<View>(R.id.tradingCard)
            7 -> {
                val player = this._this as Player
                // The keyboard is hidden only when the search bar has an edit text.
                AppServices.getMainActivity().getSearchBar().getEditText()?.let { editText ->
                    KeyboardUtils.hide(editText)
                }

                // This branch has three outcomes. An ineligible card shows a banner and does not
                // navigate. An empty trade navigates to destination 7 without storing the card.
                // Otherwise the card is stored first and the same navigation follows.
                if (!player.isOwnedAndEligible()) {
                    MessageBanner.showMessage(AppServices.getLoginDialog(), "This card can't be traded.", 0L, 6)
                } else if (AppServices.getTradingFragment().isTradeEmpty()) {
                    FragmentNavigator.navigateAnimated(7, null)
                } else {
                    // Clears the pending confirmation before the new card is placed into
                    // `currentCard`.
                    AppServices.getTradingFragment().pendingConfirm = false
                    // `currentCard` is nullable, so when it is absent the player is not stored,
                    // but navigation still happens.
                    AppServices.getTradingFragment().currentCard?.set(player)
                    FragmentNavigator.navigateAnimated(7, null)
                }
                Unit
            }
            8 -> (this._this as ObjectivesGroupAdapter.ObjectivesGroupViewHolder).rootView.findViewById<TextView>(R.id.groupName)
            9 -> (this._this as View).findViewById<TextView>(R.id.headerText)
            10 -> (this._this as SbcCellAdapter.SbcCellHolder).view.findViewById<TextView>(R.id.squadCount)
            11 -> (this._this as FormationAdapter.FormationViewHolder).rootView.findViewById<ImageView>(R.id.formationPitch)
            12 -> (this._this as PurchasableAdapter.PurchasableHolder).rootView.findViewById<View>(R.id.purchaseProgress)
            13 -> (this._this as DotdView).findViewById<TextView>(R.id.ratingText)
            14 -> (this._this as RankProgressView).findViewById<View>(R.id.ratingProgress)
            15 -> (this._this as GaldeRexKnockoutScreen).let { screen ->
                (0..13).map { screen.findViewById<GaldeRexKnockoutCell>(ResourceUtils.getViewId("cell${it + 1}")) }
            }
            16 -> (this._this as MatchStatusBar).findViewById<View>(R.id.matchLine)
            17 -> (this._this as FatalMyClubSquadTopArea).let { area ->
                area.findViewById<TextView>(R.id.chemistrySize)
            }
            18 -> (this._this as FatalPickScreen).let { screen ->
                screen.findViewById<TextView>(R.id.title)
            }
            19 -> (this._this as MelreNexTopArea).let { area ->
                area.findViewById<TextView>(R.id.seasonTitle)
            }
            20 -> {
                (this._this as RatingFilterView).setInteractive(true)
                Unit
            }
            21 -> (this._this as LeagueButton).let { button ->
                button.findViewById<ImageView>(R.id.leagueImage)
            }
            22 -> (this._this as BadgeView).findViewById<CardSmall>(R.id.badgeCard)
            23 -> (this._this as RewardCoverView).findViewById<RewardCover>(R.id.rewardCover)
            24 -> (this._this as PotdConditionView).let { view ->
                val label = view.descriptionLabel
                // The layout params are read, changed and then assigned back, so the label's new
                // width takes effect.
                val layoutParams = view.descriptionLabel.layoutParams
                // Width is 4.16 times the container's width, truncated by `toInt`. For example, a
                // width of 100 px gives 416 px.
                layoutParams.width = (view.width * 4.16f).toInt()
                label.layoutParams = layoutParams
                // Sets the label's y to the container's height plus 3 dp converted to pixels.
                view.descriptionLabel.y = view.height + AppUtils.dpToPx(3)
                Unit
            }
            25 -> (this._this as RatingChemistryBarSmall).let { view ->
                view.findViewById<TextView>(R.id.ratingLabel)
            }
            26 -> (this._this as TradingCard).let { card ->
                if (!AppServices.getTradingFragment().isTradeEmpty()) {
                    AppServices.getTradingFragment().wishlistActive = false
                    AppServices.getTradingFragment().wishlistButton.setAlpha(1f)
                    AppServices.getTradingFragment().wishlistButton.setInteractive(true)
                    // The tracked message carries the `tradingDeletedOutline` header and the
                    // card's tag as text. It is sent before the card is cleared.
                    AppServices.getTrackerService().track(DuosMessageListener.MessageHeader.tradingDeletedOutline, card.getTag().toString())
                    card.clearCard()
                }
                Unit
            }
            28 -> (this._this as BonusDialogView).let { view ->
                view.normalButton.setInteractive(true)
                view.rewardedButton.setInteractive(true)
                // Both buttons are enabled first, then the rewarded button is pulsed.
                pulse(view.rewardedButton)
                Unit
            }
            else -> {
                // Also reached for arity 27, since no branch handles that value.
                PlayerCardDialog.refresh(this._this as PlayerCardDialog)
                Unit
            }
        }
}
