/*
 * Shows store items as a RecyclerView list, optionally led by one header row, and lets the user
 * put one row at a time into an open state with an open button and a quantity stepper.
 * onBindViewHolder fills each row from a CardStatsInfo and picks price, icon and timer text from
 * savedMode and from whether the item is a rewarded ad. beginOpen and animateControls pass the
 * single open row through the companion's openingHolder and openingPosition, so opening one row
 * collapses the one opened before it. launchOpen stores the item and mode in the companion and
 * routes by item kind. claim acts only on that stored item: it lowers the count, charges coins in
 * shop mode and saves the list.
 */
package app.adapters

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.ui3.DelayedAction
import app.actions.ScreenAction
import app.actions.ScreenFactory
import app.market.ClickerGuard
import app.autoclick.CardStatsInfo
import app.market.FragmentNavigator
import app.autoclick.LongPressTouchListener
import app.autoclick.MarketItemHelper
import app.autoclick.XorMaskedInt
import app.callbacks.HeaderClickAction
import app.heartbeat.Flags
import app.state.AppState
import app.state.PackSource
import app.model.RewardKind
import app.state.ScreenMetrics
import app.pack.Pack
import app.pack.PackOpener
import app.pick.PlayerPick
import app.reward.CardQuery
import app.ui3.AnimationsKt
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.TextViewUtils
import app.ui3.ViewExtensions
import app.work.StringBuilders
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.RewardCover
import app.util.RandomUtils
import java.util.Locale
import kotlin.math.max

/**
 * savedMode switches the whole adapter between two modes: rows priced by their score and saved
 * with saveSavedItems, or rows priced in coins from level and saved with saveTodayItems.
 */
class PurchasableAdapter(private val savedMode: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Current items to display
    private var items: List<CardStatsInfo> = emptyList()
    // 1 if header present, 0 otherwise
    private var headerCount: Int = 0

    /**
     * Read once when the adapter is built, so both row kinds use the same width for the adapter's
     * whole life.
     */
    private val itemWidth = ScreenMetrics.cellWidth()

    /**
     * Position 0 is the header only when headerCount is 1; with no header, every position,
     * including 0, is a list row.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == 0 && headerCount == 1) 0 else 1  // 0=hero header, 1=list row

    /**
     * Four items plus a header give five positions.
     */
    override fun getItemCount(): Int = items.size + headerCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val width = itemWidth
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.purchasable_item_header, parent, false)
            // Keeps the header artwork's aspect ratio: a cell 1091 pixels wide gets a header 300
            // pixels tall.
            ViewExtensions.setSize(view, width, width * 300f / 1091f)
            PurchasableViewHolder(view, true)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.purchasable_item, parent, false)
            // List rows keep a 1125:517 ratio, so a 1125-pixel cell gets a row 517 pixels tall.
            ViewExtensions.setSize(view, width, width * 517f / 1125f)
            PurchasableViewHolder(view, false)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as PurchasableViewHolder

        // The header has no model behind it, so it returns before any item fields are touched; tag
        // 1 marks it apart from list rows, which get tag 0.
        if (position == 0 && headerCount == 1) {
            // Header: just tag as header, no content
            vh.itemView.tag = 1
            return
        }
        vh.itemView.tag = 0
        // Stored so beginOpen can publish which adapter position is currently open.
        vh.boundPosition = position

        // Subtracting headerCount maps adapter positions to item indexes: with a header, position
        // 1 reads items[0].
        val item = items[position - headerCount]
        vh.purchasable = item
        // Each cast that does not match the item's type yields null, which also clears values left
        // over when the holder is recycled.
        vh.packItem = item as? Pack
        vh.playerPickItem = item as? PlayerPick
        vh.rewardItem = item as? CardQuery

        // Draws the item's cover artwork into rewardCover.
        RewardCover.bindPurchasable(vh.rewardCover, item, 12)

        ImageViewHelper.setImageOrResource(vh.priceButtonBackground, StringUtils.getDrawableId(if (savedMode) "store_button_saved" else "store_button_buy"))

        // A rewarded ad takes precedence, so it shows the play icon even in saved mode.
        ImageViewHelper.setImageOrResource(vh.priceIcon, StringUtils.getDrawableId(if (MarketItemHelper.isRewardedAd(item)) "store_button_rewarded_ic_play" else if (savedMode) "store_ic_card" else "ic_coins"))

        // In shop mode, a negative level is shown as a price of 0.
        vh.priceText.text = if (MarketItemHelper.isRewardedAd(item)) "Watch Ad" else if (savedMode) item.score.toString() else RandomUtils.formatNumber(item.level.coerceAtLeast(0))

        // The availability badge appears only in shop mode with a positive score; a score of 0 or
        // -1 hides it, and the text is set to null so a recycled row shows no old count.
        ViewExtensions.setInvisible(vh.numAvailableIcon, savedMode || item.score <= 0)
        vh.numAvailableText.text = if (savedMode || item.score <= 0) null else item.score.toString()

        // Timer icon hidden in saved mode
        ViewExtensions.setInvisible(vh.timerIcon, savedMode)
        // Time-remaining text (hidden in saved mode; "NEVER EXPIRES" when rank == -1)
        vh.timerText.text = if (savedMode) {
            // Saved items show no remaining time.
            null
        } else if (item.rank == -1) {
            "NEVER EXPIRES"
        } else {
            // A rank of -1 shows the fixed text instead; any other value goes through
            // formatRemaining and is upper-cased with Locale.ROOT, so the result does not depend
            // on the device locale.
            StringBuilders.formatRemaining(item.rank, 5, "REMAINING").uppercase(Locale.ROOT)
        }

        // Each bind restarts the open count at 1, so a recycled holder never carries over a count.
        vh.pressCounter.set(1)

        // Background: ad-specific transition drawable or default pack/reward background
        if (MarketItemHelper.isRewardedAd(item)) {
            // The two-layer drawable shows its first layer while closed; beginOpen runs it forward
            // to the second layer and animateControls reverses or resets it.
            ImageViewHelper.setTransitionDrawable(vh.backgroundImage, TransitionDrawable(arrayOf<Drawable>(RandomUtils.getDrawable(R.drawable.ad_background_ph_1), RandomUtils.getDrawable(R.drawable.ad_background_ph_2))))
        } else {
            ImageViewHelper.setTransitionDrawable(vh.backgroundImage, TransitionDrawable(arrayOf<Drawable>(RandomUtils.getDrawable(R.drawable.starter_pack_background_details), RandomUtils.getDrawable(R.drawable.ad_background_ph_2))))
        }

        // Bind the title + description label by purchasable subtype

        when (item.stats) {
            // Labels come from the subtype field set above; when that cast failed, the field is
            // null and the label is cleared.
            RewardKind.pack -> {
                vh.titleLabel.text = vh.packItem?.title
                vh.descriptionLabel.text = vh.packItem?.description
            }
            RewardKind.playerPick -> {
                vh.titleLabel.text = vh.playerPickItem?.title
                vh.descriptionLabel.text = vh.playerPickItem?.description
            }
            RewardKind.rewardQuery -> {
                vh.titleLabel.text = vh.rewardItem?.getDisplayName(false)
                vh.descriptionLabel.text = vh.rewardItem?.describe
            }
            // Token items leave the title and description as they are.
            RewardKind.token -> Unit
        }

    }

    /**
     * Binds one store row and runs the show/hide choreography of its open controls.
     */

    inner class PurchasableViewHolder(itemView: View, isHeader: Boolean) : RecyclerView.ViewHolder(itemView) {

        // ---- model ----
        lateinit var purchasable: CardStatsInfo
        /**
         * These three fields are reassigned on every bind from the casts in onBindViewHolder.
         */
        var packItem: Pack? = null
        var playerPickItem: PlayerPick? = null
        var rewardItem: CardQuery? = null
        /**
         * Stays -1 until the first list-row bind; header holders never change it.
         */
        var boundPosition = -1

        // ---- widget lookups ----
        val backgroundImage by lazy { itemView.findViewById<ImageView>(R.id.background_ph) }
        val titleLabel by lazy { itemView.findViewById<TextView>(R.id.purchasableTitle) }
        val descriptionLabel by lazy { itemView.findViewById<TextView>(R.id.purchasableDescription) }
        val openButton by lazy { itemView.findViewById<View>(R.id.open_button) }
        val timerIcon by lazy { itemView.findViewById<ImageView>(R.id.timerIcon) }
        val timerText by lazy { itemView.findViewById<TextView>(R.id.timerText) }
        val priceButton by lazy { itemView.findViewById<View>(R.id.priceButton) }
        val priceButtonBackground by lazy { itemView.findViewById<ImageView>(R.id.priceButtonBackground) }
        val priceIcon by lazy { itemView.findViewById<ImageView>(R.id.priceIcon) }
        val priceText by lazy { itemView.findViewById<TextView>(R.id.priceText) }
        val numAvailableIcon by lazy { itemView.findViewById<ImageView>(R.id.numaAvailableIcon) }
        val numAvailableText by lazy { itemView.findViewById<TextView>(R.id.numAvailableText) }
        val rewardCover by lazy { itemView.findViewById<RewardCover>(R.id.rewardCover) }
        private val openLabel by lazy { itemView.findViewById<TextView>(R.id.openLabel) }
        private val openIcon by lazy { itemView.findViewById<ImageView>(R.id.openIcon) }
        private val costLabel by lazy { itemView.findViewById<TextView>(R.id.costLabel) }
        val minusButton by lazy { itemView.findViewById<View>(R.id.minusButton) }
        val plusButton by lazy { itemView.findViewById<View>(R.id.plusButton) }

        // open quantity stepper
        val pressCounter = XorMaskedInt()

        /**
         * Touching the lazy widget properties here makes the lookups run at construction for list
         * rows; header rows only get HeaderClickAction.
         */
        init {
            lazy(ScreenFactory(6))
            if (isHeader) {
                ViewExtensions.setPressScaleAndAlpha(this.itemView, 0.99f, null, null, HeaderClickAction(this@PurchasableAdapter, 26), 30)
            } else {
                // tap on the row shows the open controls
                ViewExtensions.setPressScaleAndAlpha(this.itemView, 0.99f, null, null, { beginOpen() }, 30)
                // the open button launches the open
                ViewExtensions.setPressScaleAndAlpha(this.openButton, 0.95f, null, null, { launchOpen() }, 28)
                // − / + step the number to open
                ViewExtensions.setPressTwoCallbacks(this.minusButton, DelayedAction(23)) { decrement() }
                // Both stepper buttons go through setPressTwoCallbacks with a DelayedAction,
                // unlike the open button.
                ViewExtensions.setPressTwoCallbacks(this.plusButton, DelayedAction(23)) { increment() }
            }
        }

        // ---- actions ----

        /** Switches the row into its open state: reveals the open controls and hides the price. */
        fun beginOpen() {
            // inStore is just savedMode under another name; later checks read it.
            val inStore = savedMode
            // Collapses the row that was open before, with animation; a second tap on the same row
            // does not collapse it. This holder then becomes the shared open holder.
            openingHolder?.takeIf { it !== this }?.animateControls(true)
            openingPosition = boundPosition
            openingHolder = this
            // All three controls stay untouchable until their pop-in finishes, and the completion
            // callbacks turn them back on, so taps during the animation are ignored.
            ViewExtensions.setTouchEnabled(openButton, false)
            ViewExtensions.setTouchEnabled(minusButton, false)
            ViewExtensions.setTouchEnabled(plusButton, false)
            // Each open starts counting from 1, matching the "Open 1" label.
            pressCounter.set(1)

            ImageViewHelper.startTransition2(backgroundImage, 200L)      // bg transition forward
            TextViewUtils.setTextColorAnimated(descriptionLabel, Color.WHITE, 200, null, null, 12)
            ImageViewHelper.animateTintColor(timerIcon, Color.TRANSPARENT, Color.WHITE, 200, null, 25)
            AnimationsKt.popIn(openButton, 0.5f, 200, null, 0.0f, { ViewExtensions.setTouchEnabled(openButton, true) }, 124)
            AnimationsKt.fadeTo(priceButton, 200, null, null, 0.0f, false, null, 94)

            ImageViewHelper.setImageOrResource(
                openIcon,
                StringUtils.getDrawableId(
                    if (MarketItemHelper.isRewardedAd(purchasable)) "store_button_rewarded_ic_play"
                    else if (inStore) "store_ic_card" else "ic_coins"
                )
            )

            // The stepper is offered only for packs with more than one available. In saved mode,
            // that needs a score above 1. In shop mode, the item must not be an ad and its score
            // must be above 1 or be -1, which increment treats as uncapped. For example, a shop
            // pack with score 3 shows the stepper and "Open 1", while score 1 shows just "Open".
            val has2PlusSaved = inStore && purchasable.score > 1
            val has2PlusShop = !inStore && !MarketItemHelper.isRewardedAd(purchasable) && (purchasable.score > 1 || purchasable.score == -1)
            if (packItem != null && (has2PlusSaved || has2PlusShop)) {
                AnimationsKt.popIn(minusButton, 0.5f, 200, null, 0.0f, { ViewExtensions.setTouchEnabled(minusButton, true) }, 124)
                AnimationsKt.popIn(plusButton, 0.5f, 200, null, 0.0f, { ViewExtensions.setTouchEnabled(plusButton, true) }, 124)
            }

            // Uses the same price rules as priceText in onBindViewHolder.
            costLabel.text = if (MarketItemHelper.isRewardedAd(purchasable)) "Watch Ad" else if (inStore) purchasable.score.toString() else RandomUtils.formatNumber(purchasable.level.coerceAtLeast(0))
            openLabel.text = if (has2PlusSaved || has2PlusShop) "Open 1" else "Open"
        }

        /** Tears the open state back down and resets state. */
        fun animateControls(resetAnim: Boolean) {
            // The controls scale back over 70 ms, faster than the 200 ms colour and fade
            // animations.
            val d = 70
            // Touch is turned off first, and the long-press timers are cancelled, so no tap or
            // repeating step lands while the controls hide.
            ViewExtensions.setTouchEnabled(openButton, false)
            ViewExtensions.setTouchEnabled(minusButton, false)
            ViewExtensions.setTouchEnabled(plusButton, false)
            (minusButton.getTag(R.id.card_lp) as? LongPressTouchListener)?.cancelTimer()
            (plusButton.getTag(R.id.card_lp) as? LongPressTouchListener)?.cancelTimer()
            plusButton.cancelLongPress()
            // True animates back to the closed look; false sets the same closed end state at once.
            if (resetAnim) {
                AnimationsKt.scaleViewDefault(openButton, 1f, d, null, null, null, null, 124)
                AnimationsKt.scaleViewDefault(minusButton, 1f, d, null, null, null, null, 124)
                AnimationsKt.scaleViewDefault(plusButton, 1f, d, null, null, null, null, 124)
                ImageViewHelper.getTransitionDrawable(backgroundImage).reverseTransition(200)
                TextViewUtils.setTextColorAnimated(descriptionLabel, Color.parseColor("#A9A9A9"), 200, null, null, 12)
                ImageViewHelper.animateTintColor(timerIcon, Color.TRANSPARENT, Color.parseColor("#A9A9A9"), 200, null, 25)
                AnimationsKt.fadeTo(openButton, 200, null, null, 0.0f, false, null, 94)
                AnimationsKt.fadeTo(minusButton, 200, null, null, 0.0f, false, null, 94)
                AnimationsKt.fadeTo(plusButton, 200, null, null, 0.0f, false, null, 94)
                AnimationsKt.fadeAlpha(priceButton, 200, null, null, 0.0f, false, false, null, 126)
            } else {
                ViewExtensions.setScale(openButton, 1f)
                ViewExtensions.setScale(minusButton, 1f)
                ViewExtensions.setScale(plusButton, 1f)
                ImageViewHelper.getTransitionDrawable(backgroundImage).resetTransition()
                descriptionLabel.setTextColor(Color.parseColor("#A9A9A9"))
                timerIcon.setColorFilter(Color.parseColor("#A9A9A9"))
                openButton.alpha = 0f
                ViewExtensions.setInvisible(openButton, true)
                minusButton.alpha = 0f
                ViewExtensions.setInvisible(minusButton, true)
                plusButton.alpha = 0f
                ViewExtensions.setInvisible(plusButton, true)
                priceButton.alpha = 1f
                ViewExtensions.setInvisible(priceButton, false)
            }
            // Clears the shared open slots whichever holder they pointed to.
            openingPosition = null
            openingHolder = null
        }

        /**
         * Opens the bound item: routes to the pack opener, the player pick screen or the
         * reward query, based on the item's kind.
         */
        fun launchOpen() {
            // Blocks a second launch from repeated taps; nothing in this method turns touch back
            // on.
            ViewExtensions.setTouchEnabled(openButton, false)
            // Kept in the companion so claim can settle this item after the open screen finishes,
            // even if this holder is recycled.
            pendingPurchasable = purchasable
            pendingSavedMode = savedMode
            when (purchasable.stats) {
                RewardKind.pack -> {
                    // Passes the stepper count through the scheduler; claim reads it back to work
                    // out the remaining count and the coin charge.
                    AppServices.packsHelper.scheduler.set(pressCounter.get())
                    packItem?.apply { this.saved = pendingSavedMode }
                    AppState.planType = PackSource.store
                    // The non-null assertion relies on a pack-kind item being bound as a Pack; the
                    // reward-query and player-pick branches make the same assumption about their
                    // types.
                    AppState.tradeStore = packItem!!
                    AppServices.packsHelper
                    PackOpener.reportIssue()
                }
                RewardKind.rewardQuery -> {
                    AppState.planType = PackSource.rewardQuery
                    AppState.currentRewardQuery = rewardItem!!
                    AppServices.packsHelper
                    PackOpener.reportIssue()
                }
                RewardKind.playerPick -> {
                    AppState.currentPlayerPick = playerPickItem!!
                    // Flags.heartbeatActive decides whether the player pick opens through the
                    // fragment navigator or through the clicker overlay.
                    if (Flags.heartbeatActive) FragmentNavigator.showFragment(6, "PlayerPick")
                    else ClickerGuard.showOverlay(ScreenAction(9))
                }
                RewardKind.token -> Unit
            }
        }

        /**
         * Never goes below 1; the label is rewritten even when the count stays the same.
         */
        fun decrement() {
            val p = pressCounter
            val n = p.get()
            p.set((n - 1).coerceAtLeast(1))
            openLabel.text = "Open " + p.get()
        }

        /**
         * Capped at score unless score is -1. With score 3, presses go 1→2→3 and then stay at 3.
         */
        fun increment() {
            val p = pressCounter
            val n = p.get()
            if (purchasable.score == -1 || n < purchasable.score) {
                p.set(n + 1)
            }
            openLabel.text = "Open " + p.get()
        }
    }

    /**
     * As a companion, these slots are shared by every holder of every adapter instance, so only
     * one row app-wide is tracked as open or pending.
     */
    companion object Claimer {
        var openingPosition: Int? = null
        var openingHolder: PurchasableViewHolder? = null
        var pendingPurchasable: CardStatsInfo? = null
        var pendingSavedMode = false

        fun claim() {
            // With nothing pending, it does nothing, so a repeated call is harmless.
            val p = pendingPurchasable ?: return
            val inStore = pendingSavedMode
            // The selected player in the current reward query is refreshed only for a reward-query
            // item whose plan is still rewardQuery and whose last recorded value is "PackOpener".
            if (p.stats == RewardKind.rewardQuery && AppState.planType == PackSource.rewardQuery && AppState.lastValue == "PackOpener") {
                AppState.currentRewardQuery.updateSelectedPlayer()
            }
            // In saved mode, index becomes score minus the number opened. A pack uses the
            // scheduler's count and anything else counts as 1: score 5 with two packs opened gives
            // 3.
            if (inStore) {
                if (p.stats == RewardKind.pack) {
                    val q = AppServices.packsHelper.scheduler.get()
                    p.index = p.score - q
                } else {
                    p.index = p.score - 1
                }
                AppServices.packsHelper.saveSavedItems()
            } else {
                // In shop mode, a score of -1 leaves index untouched, so unlimited items never
                // count down.
                if (p.score != -1) {
                    val q = if (p.stats == RewardKind.pack) AppServices.packsHelper.scheduler.get() else 1
                    p.index = p.score - q
                }
                // Rewarded ads are never charged coins.
                if (!MarketItemHelper.isRewardedAd(p)) {
                    val n = p.level
                    val q = if (p.stats == RewardKind.pack) AppServices.packsHelper.scheduler.get() else 1
                    // The charge is the count opened (the scheduler's for a pack, else one) times
                    // the unit price, never below zero, e.g. level 1500 and count 3 subtracts 4500 coins.
                    LevelProgressBar.addCoins(AppServices.customViews, -(max(q * n, 0)), null, 6)
                }
                // Shop changes go to the today list, and saved-mode changes go to the saved list.
                AppServices.packsHelper.saveTodayItems()
            }
            // Cleared last, so each launch is settled only once.
            pendingPurchasable = null
        }
    }

}
