/*
 * Runs one of 28 view lookups or UI actions, picked by the integer `arity` and applied to
 * `receiver`, as a no-argument function. Both values are fixed at construction, so each instance
 * always repeats the same branch when invoked. Most branches cast `receiver` to one view, holder
 * or custom-view type and return a child found by id. The others act on shared `AppServices` and
 * `AppState` objects: opening a player dialog, showing a card reveal panel, applying a rating
 * filter to the player picker, hiding a banner or toggling thumbs. These action branches return
 * `Unit`.
 */
package app.draft

import app.ui2.SquadTutorialView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.state.AppState
import app.state.GameMode
import app.state.RewardTrigger
import app.state.PlayerSortField
import app.backup2.BitmapLoader
import app.ui2.CardListAdapter
import app.ui2.ObjectivesGroupAdapter
import app.ui2.FormationAdapter
import app.ui2.SbcCellAdapter
import app.ui2.CupMenuAdapter
import app.ui2.EvolutionsAdapter
import app.ui2.EvolutionAdapter
import app.ui2.SimMatchAdapter
import app.ui2.LeagueAdapter
import app.ui2.CardAdapter
import app.ui3.DotdView
import app.ui3.ImageBadgeView
import app.ui3.MatchStatusBar
import app.ui3.MessageBanner
import app.ui3.RankProgressView
import app.ui3.RatingFilterView
import app.ui3.RewardBadgeView
import app.ui4.BonusDialogView
import app.ui4.PlayerCardDialog
import app.ui4.PlayerCardRevealView
import app.ui4.LazyViewAction
import app.ui5.ResourceUtils
import app.ui5.KeyboardUtils
import app.ui5.setInvisible
import app.ui5.setImageOrResource
import app.ui5.setImageOrResourceSafe
import app.ui5.slideIn
import app.ui5.fadeInLoadingDefault
import app.ranges.IntRange2
import app.util.ValueConverter
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.MelreNexTopArea
import com.jaldavan.madfut.customViews.LeagueButton
import com.jaldavan.madfut.customViews.PotdConditionView
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall
import com.jaldavan.madfut.customViews.TradingCard
import com.jaldavan.madfut.realm.Player

/**
 * View lookups and actions on [receiver]; [arity] selects which one runs.
 */
class ChallengeInternals(val receiver: Any?, val arity: Int) : Function0<Any?> {
    /**
     * The result is either a view from `findViewById` or `Unit`. Each branch casts `receiver` to
     * its own type, so a `receiver` that does not match the `arity` throws `ClassCastException`.
     */
    override fun invoke(): Any? {
        when (this.arity) {
            // Searches from the activity's root layout, not from the whole window.
            0 -> return (this.receiver as MainActivity).getRootLayout().findViewById<TextView>(R.id.footerText)
            1 -> {
                val player = this.receiver as Player
                // When `checksumMatches` is false, no dialog opens and the branch still returns
                // `Unit`.
                if (player.checksumMatches()) {
                    PlayerCardDialog.show(AppServices.getPlayerCardDialog(), player, null, 6)
                }

                return Unit
            }
            2 -> return (this.receiver as CupMenuAdapter.CupViewHolder).rootView.findViewById<TextView>(R.id.cupMessage)
            3 -> return (this.receiver as EvolutionsAdapter.EvolutionViewHolder).rootView.findViewById<ImageView>(R.id.evolutionBackground)
            4 -> return (this.receiver as EvolutionAdapter.EvoViewHolder).root.findViewById<TextView>(R.id.evoMessage)
            5 -> return (this.receiver as SimMatchAdapter.SimMatchViewHolder).rootView.findViewById<TextView>(R.id.expectedScore)
            6 -> return (this.receiver as LeagueAdapter.LeagueHolder).rootView.findViewById<TextView>(R.id.leagueName)
            7 -> return (this.receiver as CardAdapter.CardViewHolder).rootView.findViewById<ImageView>(R.id.tradingCardImage)
            8 -> {
                val holder = this.receiver as CardListAdapter.CardViewHolder
                val editText = AppServices.getMainActivity().getSearchBar().getEditText()
                // The search bar's edit text can be null, and then the keyboard-hiding step is
                // skipped.
                if (editText != null) {
                    KeyboardUtils.hide(editText)
                }

                // Special cards open the reveal panel. Every other card only gets a banner saying
                // it comes from packs.
                if (holder.getCard().player.isSpecialCard()) {
                    // Assumes the shared card panel holds a `PlayerCardRevealView`; any other type
                    // fails the cast here.
                    val revealView = AppServices.cardPanel.value as PlayerCardRevealView
                    val player = holder.getCard().player
                    // The global reveal flag is cleared before the panel is rebound and shown for
                    // the new player.
                    AppState.cardRevealActive = false
                    revealView.player = player
                    revealView.setInvisible(false)
                    // Must run before the outline load below, because that load reads the colour
                    // from `revealView.card.player`, which is set here.
                    CardBig.bindPlayer(revealView.card, player, false, 6)
                    val cardOutline = revealView.cardOutline
                    // The return value is not used; only the static `BitmapLoader.load` call below
                    // produces the outline image.
                    AppServices.getBitmapLoader()
                    cardOutline.setImageOrResourceSafe(BitmapLoader.load(revealView.card.player.color))
                    revealView.tokenCover.setImageOrResource(AppState.currentMarketToken.imageKey())
                    revealView.tokenCover.setInvisible(false)
                    revealView.blackBackgroundCover.setInvisible(true)
                    revealView.dialogBackground.setInvisible(false)
                    revealView.cardPurchased.setInvisible(true)
                    revealView.button.setInvisible(false)
                    revealView.cardOutline.setInvisible(true)
                    revealView.cardOutlineCover.setInvisible(true)
                    revealView.checkmark.setInvisible(true)
                    // `-1.0f` marks a token cover origin that has not been recorded. Only a
                    // recorded origin moves the cover back to that y position, undoing an earlier
                    // displacement.
                    if (revealView.tokenCoverOrigin != -1.0f) {
                        revealView.tokenCover.setY(revealView.tokenCoverOrigin)
                    }

                    revealView.backgroundView.setBackgroundColor(ResourceUtils.parseColorOrDefault("#80000000"))
                    // Animates the dialog and background in, and passes a `LazyViewAction` over
                    // `revealView` built with selector 18.
                    slideIn(60, 0L, revealView, revealView.dialog, revealView.backgroundView, null, null, LazyViewAction(revealView, 18))
                } else {
                    MessageBanner.showMessage(AppServices.getLoginDialog(), "This card is only available in Packs.", 0L, 6)
                }

                return Unit
            }
            9 -> return (this.receiver as ObjectivesGroupAdapter.ObjectivesGroupViewHolder).rootView.findViewById<ProgressBar>(R.id.progressBar)
            10 -> return (this.receiver as View).findViewById<TextView>(R.id.headerTitle)
            11 -> return (this.receiver as SbcCellAdapter.SbcCellHolder).view.findViewById<TextView>(R.id.squadLabel)
            12 -> return (this.receiver as FormationAdapter.FormationViewHolder).rootView.findViewById<ImageView>(R.id.formationImage)
            13 -> return (this.receiver as DotdView).findViewById<ImageView>(R.id.card)
            14 -> return (this.receiver as RankProgressView).findViewById<TextView>(R.id.bonusText)
            15 -> return (this.receiver as GaldeRexKnockoutScreen).let { screen ->
                screen.findViewById<TextView>(R.id.knockoutTitle)
            }
            16 -> return (this.receiver as MatchStatusBar).findViewById<TextView>(R.id.pieceVersusText)
            17 -> return (this.receiver as FatalMyClubSquadTopArea).let { area ->
                area.findViewById<ImageView>(R.id.clearSquadButton)
            }
            18 -> return (this.receiver as FatalPickScreen).let { screen ->
                screen.findViewById<ImageView>(R.id.image)
            }
            19 -> return (this.receiver as MelreNexTopArea).let { area ->
                area.findViewById<ProgressBar>(R.id.progressBar)
            }
            20 -> {
                val filterView = this.receiver as RatingFilterView
                // Each label's text goes through `ValueConverter.toIntOrDefault` with 0 as the
                // first argument. For example, labels "75" and "90" give `IntRange2(75, 90, 1)`,
                // sorted by rating.
                AppServices.getPlayerPicker().setFilter(IntRange2(ValueConverter.toIntOrDefault(0, filterView.rangeRatingLabelLeft.text.toString()), ValueConverter.toIntOrDefault(0, filterView.rangeRatingLabelRight.text.toString()), 1), PlayerSortField.rating)
                // The picker's list is rebuilt from the token model using the picker's selected
                // ids, after the new filter is set. The recycler then fades in, the picker
                // reloads, and the filter view hides last.
                AppServices.getPlayerPicker().adapter.players = AppState.tokenModel.filterPlayers(AppServices.getPlayerPicker().getSelectedIds())
                AppServices.getPlayerPicker().recyclerView.fadeInLoadingDefault()
                AppServices.getPlayerPicker().reload()
                filterView.hide()
                return Unit
            }
            21 -> return (this.receiver as LeagueButton).let { button ->
                button.findViewById<ImageView>(R.id.leagueIcon)
            }
            22 -> return (this.receiver as ImageBadgeView).findViewById<ImageView>(R.id.badgeBackground)
            23 -> return (this.receiver as RewardBadgeView).findViewById<ImageView>(R.id.backgroundImage)
            24 -> return (this.receiver as PotdConditionView).let { view ->
                view.findViewById<ImageView>(R.id.targetCard)
            }
            25 -> return (this.receiver as RatingChemistryBarSmall).let { view ->
                view.findViewById<ProgressBar>(R.id.ratingBar)
            }
            26 -> {
                (this.receiver as MessageBanner).hide(MessageBannerAnimations2(2))
                return Unit
            }
            27 -> return (this.receiver as TradingCard).let { card ->
                card.toggleThumbs()
                Unit
            }
            else -> return (this.receiver as SquadTutorialView).findViewById<View>(R.id.backgroundImage)
        }
    }
}
