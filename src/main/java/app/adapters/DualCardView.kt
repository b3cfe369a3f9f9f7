/*
 * Acts as a zero-argument function tied to one SlotCardHolder, and its index picks one of two
 * jobs. Index 0 looks up an ImageView inside the holder's view. Any other index opens the reward
 * purchase dialog from AppServices.rewardPurchaseDialog for the holder's purchasable. That path
 * stores the purchasable in the dialog, reskins four dialog images and the price colour for the
 * current AppState.mode, and fills the amount, name, description, cover and price from the stored
 * purchasable. It then slides the dialog in, and each call overwrites every dialog field it sets.
 */
package app.adapters

import android.graphics.Color
import android.widget.ImageView
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.model.RewardKind
import app.reward.CardQuery
import app.ui2.ZenneTecLazyView
import app.ui4.PurchaseDialogView as RewardPurchaseDialog
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.ViewExtensions
import app.ui3.showWithSlide
import app.util.RandomUtils
import com.jaldavan.madfut.R

/**
 * The index is fixed at construction, so one instance always performs the same one of the two jobs
 * each time it is invoked.
 */
internal class DualCardView(private val holder: SlotCardHolder, private val index: Int) : () -> Any? {
    override fun invoke(): Any {
        when (index) {
            // Index 0 returns the view found by R.id.ImageView in the holder's root view and
            // touches no dialog or state.
            0 -> return holder.view.findViewById<ImageView>(R.id.ImageView)
            else -> {
                val rewardPurchaseDialog: RewardPurchaseDialog = AppServices.rewardPurchaseDialog.value
                val purchasable = holder.purchasable
                // The purchase flag is cleared before the dialog is filled, so the dialog starts
                // with no purchase marked as running.
                AppState.purchaseInProgress = false
                // Everything below reads the purchasable back through
                // rewardPurchaseDialog.purchasable, so this assignment must come before those
                // reads.
                rewardPurchaseDialog.purchasable = purchasable
                // Only the four images and the price colour change with the mode. The price text
                // is black for draftPuzzles and jalveTo and white for every other mode, including
                // the default skin in the else branch.
                when (AppState.mode) {
                    GameMode.draftPuzzles -> {
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.dialogBackground, StringUtils.getDrawableId("ltm_market_draft_puzzles_dialog_buy_background"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.closeButton, StringUtils.getDrawableId("ltm_cards_draft_puzzles_close_button"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.amountBubble, StringUtils.getDrawableId("ltm_market_draft_puzzles_dialog_buy_amount_bubble"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.buyButtonBackground, StringUtils.getDrawableId("ltm_market_draft_puzzles_dialog_buy_button"))
                        rewardPurchaseDialog.priceLabel.setTextColor(Color.BLACK)
                    }
                    GameMode.teldeRix -> {
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.dialogBackground, StringUtils.getDrawableId("ltm_market_fatal_sim_dialog_buy_background"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.closeButton, StringUtils.getDrawableId("ltm_cards_fatal_sim_close_button"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.amountBubble, StringUtils.getDrawableId("ltm_market_fatal_sim_dialog_buy_amount_bubble"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.buyButtonBackground, StringUtils.getDrawableId("ltm_market_fatal_sim_dialog_buy_button"))
                        rewardPurchaseDialog.priceLabel.setTextColor(Color.WHITE)
                    }
                    GameMode.melreNex -> {
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.dialogBackground, StringUtils.getDrawableId("ltm_market_fatal_rtg_dialog_buy_background"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.closeButton, StringUtils.getDrawableId("ltm_cards_fatal_rtg_close_button"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.amountBubble, StringUtils.getDrawableId("ltm_market_fatal_rtg_dialog_buy_amount_bubble"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.buyButtonBackground, StringUtils.getDrawableId("ltm_market_fatal_rtg_dialog_buy_button"))
                        rewardPurchaseDialog.priceLabel.setTextColor(Color.WHITE)
                    }
                    GameMode.jalveTo -> {
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.dialogBackground, StringUtils.getDrawableId("ltm_market_higher_lower_dialog_buy_background"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.closeButton, StringUtils.getDrawableId("ltm_cards_higher_lower_close_button"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.amountBubble, StringUtils.getDrawableId("ltm_market_higher_lower_dialog_buy_amount_bubble"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.buyButtonBackground, StringUtils.getDrawableId("ltm_market_higher_lower_dialog_buy_button"))
                        rewardPurchaseDialog.priceLabel.setTextColor(Color.BLACK)
                    }
                    GameMode.zenneTec -> {
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.dialogBackground, StringUtils.getDrawableId("ltm_market_pack_duos_dialog_buy_background"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.closeButton, StringUtils.getDrawableId("ltm_cards_pack_duos_close_button"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.amountBubble, StringUtils.getDrawableId("ltm_market_pack_duos_dialog_buy_amount_bubble"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.buyButtonBackground, StringUtils.getDrawableId("ltm_market_pack_duos_dialog_buy_button"))
                        rewardPurchaseDialog.priceLabel.setTextColor(Color.WHITE)
                    }
                    else -> {
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.dialogBackground, StringUtils.getDrawableId("ltm_market_dialog_buy_background"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.closeButton, StringUtils.getDrawableId("ltm_cards_close_button"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.amountBubble, StringUtils.getDrawableId("ltm_market_dialog_buy_amount_bubble"))
                        ImageViewHelper.setImageOrResource(rewardPurchaseDialog.buyButtonBackground, StringUtils.getDrawableId("ltm_market_dialog_buy_button"))
                        rewardPurchaseDialog.priceLabel.setTextColor(Color.WHITE)
                    }
                }
                // The backdrop stops taking touches, while the buy button is enabled further down.
                // Both are set on every call rather than assumed from the last time the dialog was
                // shown.
                ViewExtensions.setTouchEnabled(rewardPurchaseDialog.backgroundView, false)
                // A score of -1 is shown as the infinity sign. Any other value, including 0 or
                // other negatives, is printed as its number, so 5 becomes "5".
                rewardPurchaseDialog.amountLabel.setText(when (rewardPurchaseDialog.purchasable.getScore()) {
                    -1 -> "∞"
                    else -> rewardPurchaseDialog.purchasable.getScore().toString()
                })
                // getStats decides where the name and description come from. rewardQuery entries
                // are read as a CardQuery, and all others use their own getName and getLabel.
                when (rewardPurchaseDialog.purchasable.getStats()) {
                    RewardKind.rewardQuery -> {
                        // The as? cast gives null when the purchasable is not a CardQuery, and the
                        // name and description then receive null text instead of an exception
                        // being thrown.
                        rewardPurchaseDialog.name.setText((rewardPurchaseDialog.purchasable as? CardQuery)?.getDisplayName(false))
                        rewardPurchaseDialog.descriptionLabel.setText((rewardPurchaseDialog.purchasable as? CardQuery)?.describe())
                    }
                    else -> {
                        rewardPurchaseDialog.name.setText(rewardPurchaseDialog.purchasable.getName())
                        rewardPurchaseDialog.descriptionLabel.setText(rewardPurchaseDialog.purchasable.getLabel())
                    }
                }
                // The cover is bound to the same purchasable as the texts above, so its artwork
                // and the labels describe one item.
                rewardPurchaseDialog.rewardCover.bindPurchasable(rewardPurchaseDialog.purchasable)
                // The price is taken from getLevel and passed through RandomUtils.formatNumber
                // before it is shown.
                rewardPurchaseDialog.priceLabel.setText(RandomUtils.formatNumber(rewardPurchaseDialog.purchasable.getLevel()))
                ViewExtensions.setTouchEnabled(rewardPurchaseDialog.buyButton, true)
                // ZenneTecLazyView(rewardPurchaseDialog, 1) runs when the slide ends.
                showWithSlide(rewardPurchaseDialog, rewardPurchaseDialog.dialog, rewardPurchaseDialog.backgroundView, onEnd = ZenneTecLazyView(rewardPurchaseDialog, 1))
                // The dialog branch has no value to give back, so it returns Unit to satisfy the
                // Any return type.
                return Unit
            }
        }
    }
}
