/*
 * Packs many unrelated deferred UI jobs into one callable object. Each ActionThunkInternals holds
 * a target object and an integer, and invoke dispatches on that integer. Some branches look up a
 * child view inside the target, and others run a screen action. Lookup branches return the found
 * view, a list of views, or null, while action branches return Unit, so callers must know which
 * kind of result their index yields. Action branches read and write shared globals in AppState and
 * AppServices, such as the current game mode, the purchase flag and the opponent store. The
 * target's runtime type has to match the index, because every branch casts it without a check.
 */
package app.draft

import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.models.OpponentRecord
import app.cards.CardQuery
import app.state.AppState
import app.state.GameMode
import app.state.RewardType
import app.state.Transition
import app.ui2.ClubLeagueAdapter
import app.ui2.CupMenuAdapter
import app.ui2.LeagueTableAdapter
import app.ui2.EvolutionAdapter
import app.ui2.MyClubSeriesAdapter
import app.ui2.SimSeriesAdapter
import app.ui2.MarketAdapter
import app.ui2.ObjectivesAdapter
import app.ui2.RewardAdapter
import app.ui2.RankListAdapter
import app.ui2.SbcGroupAdapter
import app.ui2.PurchasableAdapter
import app.ui2.ViewSupplier
import app.ui3.MessageBanner
import app.ui3.RatingFilterView
import app.ui3.PackCardLayout
import app.ui3.ConfirmDialog
import app.ui3.RankProgressView
import app.ui3.MatchStatusBar
import app.ui3.RewardView
import app.ui4.PurchaseDialogView
import app.ui4.ActionRunner
import app.ui4.PlayerCardDialog
import app.ui4.RewardsDialogView2
import app.ui5.OkioUtil
import app.ui5.ResourceUtils
import app.ui5.AppUtils
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.removeFromParent
import app.ui5.slideIn
import app.ui5.bounceImageDefault
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.GaldeRexButton
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SearchBar
import com.jaldavan.madfut.customViews.TradingCard
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/** Deferred action; [index] selects which view lookup or UI action runs on [target]. */
class ActionThunkInternals(val target: Any, val index: Int) : Function0<Any?> {
    /**
     * Dispatch is a single when over index. Each branch casts target to the one type it expects,
     * so pairing an index with the wrong target throws ClassCastException. Indices without their
     * own branch, such as 5, 11, 12, 15, 18 or any negative value, all fall through to the final
     * else and are treated as a PlayerCardDialog.
     */
    override fun invoke(): Any? {
        return when (index) {
            // The nullable type argument lets this branch return null when the activity's layout
            // has no flAll view.
            0 -> (target as MainActivity).findViewById<FrameLayout?>(R.id.flAll)
            1 -> (target as ClubLeagueAdapter.ClubLeagueHolder).root.findViewById<ImageView>(R.id.singleSubTrainingBackground)
            2 -> (target as CupMenuAdapter.CupViewHolder).rootView.findViewById<TextView>(R.id.tournamentName)
            3 -> {
                val holder = target as LeagueTableAdapter.LeagueCellHolder

                // With no league table loaded, opening is deferred: showBlackScreen gets a
                // callback that builds ViewSupplier(holder, 1) and invokes it. Otherwise the
                // holder opens the table directly.
                if (AppServices.leagueTable == null) {
                    ClickerGuard.showBlackScreen(null) { ViewSupplier(holder, 1)() }
                } else {
                    holder.openLeagueTable()
                }
                Unit
            }
            4 -> (target as EvolutionAdapter.EvoViewHolder).root.findViewById<TextView>(R.id.ivProfile)
            6 -> {
                val holder = target as SimSeriesAdapter.SimSeriesViewHolder

                // The result keeps this order, so element 0 of the returned list is from
                // prematchHeaderVSImage and element 1 is from prematchHeaderVSImage2.
                val ids = listOf(
                    R.id.prematchHeaderVSImage,
                    R.id.prematchHeaderVSImage2
                )

                val result = mutableListOf<ImageView>()

                for (n in ids) {
                    val iv = holder.root.findViewById<ImageView>(n)

                    result.add(iv)
                }

                result
            }
            7 -> {
                val holder = target as MarketAdapter.MarketViewHolder

                // The dialog comes from a shared holder and is reused for every market row. Each
                // call overwrites every drawable, color and label below, so the previous
                // purchasable's content is fully replaced.
                val dialogView = AppServices.purchaseDialog.value as PurchaseDialogView

                val p = holder.purchasable

                // Any purchase flag left from an earlier attempt is cleared before the dialog is
                // rebound. The new purchasable is stored first because every read below goes
                // through dialogView.purchasable.
                AppState.purchaseInProgress = false
                dialogView.purchasable = p

                // apply UI theme per mode
                when (AppState.mode) {

                    // Each mode branch swaps the same four drawables and sets the price text
                    // color. As Android ARGB ints, -0x1 is opaque white (0xFFFFFFFF) and
                    // -0x1000000 is opaque black (0xFF000000). So jalveTo, zalbeDor and
                    // draftPuzzles get black price text, and the other modes get white.
                    GameMode.melreNex -> {
                        dialogView.dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_fatal_rtg_dialog_buy_background"))
                        dialogView.closeButton.setImageOrResource(ResourceUtils.getDrawableId("ltm_cards_fatal_rtg_close_button"))
                        dialogView.amountBubble.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_fatal_rtg_dialog_buy_amount_bubble"))
                        dialogView.buyButtonBackground.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_fatal_rtg_dialog_buy_button"))
                        dialogView.priceLabel.setTextColor(-0x1)
                    }

                    GameMode.teldeRix -> {
                        dialogView.dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_fatal_sim_dialog_buy_background"))
                        dialogView.closeButton.setImageOrResource(ResourceUtils.getDrawableId("ltm_cards_fatal_sim_close_button"))
                        dialogView.amountBubble.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_fatal_sim_dialog_buy_amount_bubble"))
                        dialogView.buyButtonBackground.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_fatal_sim_dialog_buy_button"))
                        dialogView.priceLabel.setTextColor(-0x1)
                    }

                    GameMode.jalveTo -> {
                        dialogView.dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_higher_lower_dialog_buy_background"))
                        dialogView.closeButton.setImageOrResource(ResourceUtils.getDrawableId("ltm_cards_higher_lower_close_button"))
                        dialogView.amountBubble.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_higher_lower_dialog_buy_amount_bubble"))
                        dialogView.buyButtonBackground.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_higher_lower_dialog_buy_button"))
                        dialogView.priceLabel.setTextColor(-0x1000000)
                    }

                    GameMode.zalbeDor -> {
                        dialogView.dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_draft_duos_dialog_buy_background"))
                        dialogView.closeButton.setImageOrResource(ResourceUtils.getDrawableId("ltm_cards_draft_duos_close_button"))
                        dialogView.amountBubble.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_draft_duos_dialog_buy_amount_bubble"))
                        dialogView.buyButtonBackground.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_draft_duos_dialog_buy_button"))
                        dialogView.priceLabel.setTextColor(-0x1000000)
                    }

                    GameMode.zenneTec -> {
                        dialogView.dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_pack_duos_dialog_buy_background"))
                        dialogView.closeButton.setImageOrResource(ResourceUtils.getDrawableId("ltm_cards_pack_duos_close_button"))
                        dialogView.amountBubble.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_pack_duos_dialog_buy_amount_bubble"))
                        dialogView.buyButtonBackground.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_pack_duos_dialog_buy_button"))
                        dialogView.priceLabel.setTextColor(-0x1)
                    }

                    GameMode.draftPuzzles -> {
                        dialogView.dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_draft_puzzles_dialog_buy_background"))
                        dialogView.closeButton.setImageOrResource(ResourceUtils.getDrawableId("ltm_cards_draft_puzzles_close_button"))
                        dialogView.amountBubble.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_draft_puzzles_dialog_buy_amount_bubble"))
                        dialogView.buyButtonBackground.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_draft_puzzles_dialog_buy_button"))
                        dialogView.priceLabel.setTextColor(-0x1000000)
                    }

                    else -> {
                        // Any mode not listed above falls back to the default market artwork with
                        // white price text.
                        dialogView.dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_dialog_buy_background"))
                        dialogView.closeButton.setImageOrResource(ResourceUtils.getDrawableId("ltm_cards_close_button"))
                        dialogView.amountBubble.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_dialog_buy_amount_bubble"))
                        dialogView.buyButtonBackground.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_dialog_buy_button"))
                        dialogView.priceLabel.setTextColor(-0x1)
                    }
                }

                // bind labels
                dialogView.background.setInteractive(false)

                // A count of -1 marks unlimited stock and is shown as ∞. Any other value,
                // including 0, is printed as its number; for example, a count of 3 shows "3".
                dialogView.amountLabel.text = if (dialogView.purchasable.count == -1) "∞" else {
                    dialogView.purchasable.count.toString()
                }

                // Query rewards take their name and description from the CardQuery methods.
                // Because the casts are safe casts, a purchasable tagged rewardQuery that is not a
                // CardQuery leaves both labels empty, since a TextView shows null text as empty.
                if (dialogView.purchasable.index == RewardType.rewardQuery) {
                    dialogView.name.text = (dialogView.purchasable as? CardQuery)?.getDisplayName(false)
                    dialogView.descriptionLabel.text = (dialogView.purchasable as? CardQuery)?.buildDescription()
                } else {
                    dialogView.name.text = dialogView.purchasable.name
                    dialogView.descriptionLabel.text = dialogView.purchasable.label
                }

                RewardCover.bindPurchasable(dialogView.rewardCover, dialogView.purchasable, 4)

                // The price shown is taken from the purchasable's state value.
                dialogView.priceLabel.text =
                    AppUtils.formatWithCommas(dialogView.purchasable.state)

                // show dialog
                dialogView.buyButton.setInteractive(true)

                // By the time slideIn runs, the background has been made non-interactive and the
                // buy button interactive. ActionRunner(dialogView, 15) is passed as the final
                // argument.
                slideIn(60, 0L, dialogView, dialogView.dialog, dialogView.background, null,
                    null, ActionRunner(dialogView, 15))
                Unit
            }
            8 -> (target as ObjectivesAdapter.ObjectiveViewHolder).rootView.findViewById<TextView>(R.id.tvInstructionsArea)
            9 -> {
                val holder = target as RewardAdapter.RewardViewHolder
                val item = holder.dotd
                // Completed entries do nothing. For an open entry, the holder's dotd is stored as
                // currentPastDotd before applyMode switches to GameMode.draft, so the value is
                // already set when the mode change runs.
                if (!item.isCompleted()) {
                    AppState.currentPastDotd = holder.dotd
                    ClickerGuard.applyMode(GameMode.draft, false, false, 10)
                }
                Unit
            }

            // The safe cast returns null instead of throwing, both when rankTitleText is missing
            // and when it is not a TextView.
            10 -> (target as RankListAdapter.RankViewHolder).itemView.findViewById<View>(R.id.rankTitleText) as? TextView
            13 -> {
                // Saving comes first, so the store already holds the record when the adapters are
                // notified below.
                val rec = target as OpponentRecord

                // 1. Save into store
                AppServices.getOpponentStore().save(rec)

                // 2. Refresh fragment lists
                AppServices.opponentsFragment?.let { fragment ->
                    fragment.recentAdapter?.notifyDataSetChanged()
                    fragment.favoritesAdapter?.notifyDataSetChanged()
                }

                // 3. Clear selection
                AppServices.opponentsFragment?.clearSelection(true)

                Unit
            }
            // maskLayout is read again on each line, so when it is null this branch does nothing.
            // When it is present, it is detached from its parent and then its bitmap and callback
            // references are dropped.
            14 -> (target as CardSmall).let {
                it.maskLayout?.let { layout -> layout.removeFromParent() }

                // Drop the mask references
                it.maskLayout?.maskBitmap = null
                it.maskLayout?.maskCallback = null
                Unit
            }
            16 -> (target as RankProgressView).findViewById<ImageView>(R.id.rankCardIcon)
            17 -> (target as GaldeRexButton).let {

                it.findViewById<TextView>(R.id.buttonTimeAndDate)

            }

            19 -> (target as FatalPickScreen).let {

                it.findViewById<View>(R.id.ivCardSelectionHeader)

            }

            20 -> (target as TeldeRixDuelScreen).let {

                it.findViewById<TextView>(R.id.leftOpponentCardTextLayout)

            }
            21 -> (target as TeldeRixSquadTopArea).let {

                it.findViewById<ImageView>(R.id.ivLogo)
            }
            22 -> (target as RatingFilterView).findViewById<View>(R.id.singleSubTrainingCheck)
            23 -> (target as RewardView).findViewById<RewardCover>(R.id.rewardCover)
            24 -> (target as ZenneTecBingoConditionDisplay).let {

                it.findViewById<ImageView>(R.id.iconLeading)
            }
            25 -> (target as ConfirmDialog).findViewById<View>(R.id.btnConfirm)
            26 -> (target as SearchBar).let {

                it.findViewById<ImageView>(R.id.actionButton)
            }
            27 -> (target as TradingCard).let {

                it.findViewById<ImageView>(R.id.cardFrame)
            }
            else -> {
                // Every index not matched above reaches this branch. The whole action is gated by
                // AppState.flagW; when that flag is false, only the connection message banner is
                // shown.
                val holder = target as PlayerCardDialog

                if (AppState.flagW) {
                    // With an active session, fromPackOpener is set only when lastValue is exactly
                    // "PackOpener". It is set before play(GameMode.likeDislike), so it is already
                    // in place when play runs. The dialog content is then hidden with a fade.
                    if (AppServices.getSession().isActive) {

                        if (AppState.lastValue == "PackOpener") {
                            AppState.fromPackOpener = true
                        }

                        AppServices.getSession().play(GameMode.likeDislike)

                        holder.hideContent(Transition.fade)

                    } else {
                        // Without an active session, the like button is disabled first. The label
                        // then shows the first element of the wallet query for this player,
                        // converted with toInt, which drops any fraction if that value is
                        // floating-point.
                        holder.likeButton.setInteractive(false)

                        val liked = AppServices.getWallet().query(holder.player.playerId).first
                        holder.likeButtonLabel.text = AppUtils.formatWithCommas(liked.toInt())

                        // Apply player color filter
                        holder.explosion.setColorFilter(AppServices.getCardColors().colorFor(holder.player.playerColor))

                        // Trigger bounce animation
                        holder.explosion.bounceImageDefault(0.5f, 3f)
                    }

                } else {
                    MessageBanner.show(AppServices.getActivity(), "Please check your internet connection.", 2000L, 2)
                }

                // Every action branch ends in Unit, so invoke returns Unit here rather than the
                // value of the last call made.
                Unit
            }
        }
    }
}
