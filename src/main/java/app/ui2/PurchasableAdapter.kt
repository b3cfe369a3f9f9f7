/*
 * Runs a RecyclerView store list of purchasable items (card packs, player picks and reward
 * queries), optionally led by one header row. onBindViewHolder fills each PurchasableHolder with a
 * price, count, expiry and name, using coin pricing or, when savedMode is set, the user's saved
 * stock. confirmPurchase checks coins, stores the item in the companion's pendingPurchasable and
 * pendingSaved, then hands off to the pack opener or player pick screen.
 * PurchaseResolver.resolvePendingPurchase later settles that pending item. prepareOpening records
 * the row being opened in openingPosition and openingHolder, and setSelectedState clears them.
 */
package app.ui2

import android.graphics.drawable.TransitionDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.draft.DispatchCallback
import app.draft.ZalbeDorActions
import app.draft.DraftFlowFactory
import app.draft.StatsDispatcher
import app.draft.ViewFinder
import app.draft.ViewFinders
import app.draft.ViewLookupAltTask
import app.draft.ViewLookupTask
import app.draft.ViewLookups
import app.draft.ActionThunk
import app.cards.CardQuery
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.market.HoldTouchListener
import app.market.ListingUtils
import app.market.ObfuscatedInt
import app.market.StateHolder
import app.pack.Pack
import app.state.AppState
import app.state.PackSource
import app.state.RewardType
import app.state.ScreenMetrics
import app.ui.callbacks.ViewActionResolver
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations
import app.ui5.animateTintColor
import app.ui5.fadeAlpha
import app.ui5.fadeInAnimated
import app.ui5.fadeTo
import app.ui3.ImageViewHelper
import app.heartbeat.Flags
import app.ui5.overshootScale
import app.ui5.scaleWithDefaults
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setScale
import app.ui5.setSize
import app.ui5.setTouchActions
import app.ui5.setTransitionDrawable
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.RewardCover
import pack.CardPack
import pack.PackManager
import java.util.Locale

class PurchasableAdapter(
    val savedMode: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reads the companion's pending state, so confirmPurchase must have run first. It returns at
     * once when nothing is pending, and it clears the pending item at the end, so a second call
     * does nothing.
     */
    object PurchaseResolver {
        // Settles the pending purchase: updates the remaining count and charges coins if needed.
        fun resolvePendingPurchase() {
            val pending = pendingPurchasable ?: return
            val saved = pendingSaved

            // The current reward query is finished only when the purchase is a reward query, the
            // plan type is rewardQuery and lastValue is "PackOpener".
            if (pending.config == RewardType.rewardQuery
                && AppState.planType == PackSource.rewardQuery
                && AppState.lastValue == "PackOpener"
            ) {
                AppState.currentRewardQuery.finish()
            }

            // In saved mode a pack's count drops by the quantity that confirmPurchase put in
            // repository.value, and any other item drops by 1. For example, count 5 with quantity
            // 3 leaves 2. No coins are charged.
            if (saved) {
                if (pending.config == RewardType.pack) {
                    pending.count = (pending.count - AppServices.getPackManager().repository.value
                    )
                } else {
                    pending.count = (pending.count - 1)
                }
                AppServices.getPackManager().commitSavedPurchase()
            } else {
                // A count of -1 is never decremented. prepareOpening also treats -1 like a count
                // above 1.
                if (pending.count != -1) {
                    pending.count = (pending.count - AppServices.getPackManager().repository.value
                    )
                }
                if (!ListingUtils.isPlaceholder(pending)) {
                    // Charges unit price times quantity, clamped at 0 and negated. For example,
                    // state 1500 with quantity 2 removes 3000 coins, and a negative state charges
                    // nothing. Placeholder (ad) items are never charged.
                    LevelBarView.addCoins(
                        AppServices.getAlertDialog(),
                        -Math.max(pending.state * AppServices.getPackManager().repository.value, 0)
                    )
                }
                AppServices.getPackManager().commitPurchase()
            }
            pendingPurchasable = null
        }
    }

    /**
     * Read once when the adapter is built; every row's size is derived from it.
     */
    val cardWidth: Int = ScreenMetrics.getViewWidth()

    var purchasables: List<StateHolder> = emptyList()
    /**
     * Expected to be 0 or 1. Only the value 1 makes position 0 a header, both in getItemViewType
     * and in binding.
     */
    var headerCount = 0

    override fun getItemCount(): Int = purchasables.size + headerCount

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && headerCount == 1) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val width = cardWidth

        return if (viewType == 0) {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.cell_store_header, parent, false)
            // Header rows keep a 1091:300 ratio, so a width of 1091 gives a height of 300. Store
            // rows below keep 1125:517, so a width of 1125 gives 517.
            layout.setSize(width, width * 300.0f / 1091.0f)
            PurchasableHolder(layout, isHeader = true)
        } else {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.cell_store, parent, false)
            layout.setSize(width, width * 517.0f / 1125.0f)
            PurchasableHolder(layout, isHeader = false)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val packHolder = holder as PurchasableHolder
        val background by packHolder.backgroundImage
        val nameLabel by packHolder.nameLabel
        val itemView = packHolder.rootView

        // The view tag marks a header with 1 and a store row with 0. Headers get nothing else
        // bound.
        if (position == 0 && headerCount == 1) {
            itemView.tag = 1
            return
        }

        itemView.tag = 0

        // Kept so that prepareOpening can publish it as openingPosition.
        packHolder.boundPosition = position

        // Subtracting headerCount turns the adapter position into a list index; with a header,
        // position 1 reads purchasables[0].
        val purchasable = purchasables[position - headerCount]

        val savedMode = savedMode

        packHolder.purchasable = purchasable
        // Only the cast matching the item's class is non-null. The config branch below reads the
        // matching field.
        packHolder.packPurchasable = (purchasable as? CardPack)
        packHolder.playerPickPurchasable = (purchasable as? Pack)
        packHolder.rewardPurchasable = (purchasable as? CardQuery)

        (packHolder.rewardCover.value as RewardCover).bindPurchasable(purchasable)

        (packHolder.priceButtonBackground.value as ImageView).setImageOrResource(
            ResourceUtils.getDrawableByName(if (savedMode) "store_button_saved" else "store_button_buy")
        )

        (packHolder.priceIcon.value as ImageView).setImageOrResource(
            ResourceUtils.getDrawableByName(
                when {
                    // The placeholder test comes first, so an ad row shows the play icon even in
                    // saved mode.
                    ListingUtils.isPlaceholder(purchasable) -> "store_button_rewarded_ic_play"
                    savedMode -> "store_ic_card"
                    else -> "ic_coins"
                }
            )
        )

        (packHolder.priceValueLabel.value as TextView).text =
            when {
                ListingUtils.isPlaceholder(purchasable) -> "Watch Ad"
                // Saved mode shows the owned count. Otherwise the coin price is clamped at 0
                // before formatting, so a negative state shows as 0.
                savedMode -> purchasable.count.toString()
                else -> AppUtils.formatWithCommas(Math.max(purchasable.state, 0))
            }

        val availableIcon = packHolder.numAvailableIcon.value as ImageView
        // The available count is hidden in saved mode or when the count is 0 or below, which
        // includes -1.
        availableIcon.setInvisible(savedMode || purchasable.count <= 0)

        val availableLabel = packHolder.numAvailableLabel.value as TextView
        availableLabel.text =
            if (savedMode || purchasable.count <= 0) {
                null
            } else {
                purchasable.count.toString()
            }

        val timerIcon = packHolder.timerIcon.value as ImageView
        timerIcon.setInvisible(savedMode)

        val timerLabel = packHolder.timerLabel.value as TextView
        timerLabel.text =
            when {
                savedMode -> null
                // An index of -1 reads "NEVER EXPIRES". Other values go through
                // TextHelper.formatLabel with 5 and "REMAINING", and Locale.ROOT keeps the
                // uppercasing the same on every device locale.
                purchasable.index == -1 -> "NEVER EXPIRES"
                else -> TextHelper.formatLabel(
                    purchasable.index,
                    5,
                    "REMAINING"
                ).uppercase(Locale.ROOT)
            }

        // Resetting to 1 on every bind keeps a recycled holder from carrying another row's
        // quantity.
        packHolder.quantitySelector.set(1)

        // Placeholder rows start from the free background layer, other rows from the unselected
        // one. setSelectedState later reverses or resets this transition.
        if (ListingUtils.isPlaceholder(purchasable)) {
            (background as ImageView).setTransitionDrawable(
                TransitionDrawable(
                    arrayOf(
                        AppUtils.getDrawableCompat(R.drawable.store_selected_free_background_color),
                        AppUtils.getDrawableCompat(R.drawable.store_placeholder_default_background_color)
                    )
                )
            )
        } else {
            (background as ImageView).setTransitionDrawable(
                TransitionDrawable(
                    arrayOf(
                        AppUtils.getDrawableCompat(R.drawable.store_unselected_background_color),
                        AppUtils.getDrawableCompat(R.drawable.store_placeholder_default_background_color)
                    )
                )
            )
        }

        when (purchasable.config) {
            RewardType.pack -> {
                (nameLabel as TextView).text = packHolder.packPurchasable?.name
                packHolder.getDescriptionLabel().text = packHolder.packPurchasable?.description
            }

            RewardType.playerPick -> {
                (nameLabel as TextView).text = packHolder.playerPickPurchasable?.name
                packHolder.getDescriptionLabel().text = packHolder.playerPickPurchasable?.description
            }

            // Token rows set no name or description here.
            RewardType.token -> Unit

            RewardType.rewardQuery -> {
                (nameLabel as TextView).text =
                    packHolder.rewardPurchasable?.getDisplayName(false)
                packHolder.getDescriptionLabel().text =
                    packHolder.rewardPurchasable?.buildDescription()
            }
        }
    }

    inner class PurchasableHolder(
        @JvmField
        val rootView: View,
        isHeader: Boolean
    ) : RecyclerView.ViewHolder(rootView) {
        /**
         * Assigned in onBindViewHolder for store rows only. Header holders never get it, so only
         * store rows may run prepareOpening or confirmPurchase.
         */
        lateinit var purchasable: StateHolder
        /** The adapter this row belongs to (its saved mode decides the price label). */
        val adapter: PurchasableAdapter get() = this@PurchasableAdapter
        var packPurchasable: CardPack? = null
        var playerPickPurchasable: Pack? = null
        var rewardPurchasable: CardQuery? = null
        /**
         * Holds the chosen quantity. The plus button raises it, binding and prepareOpening reset
         * it to 1, and confirmPurchase copies it into repository.value for packs.
         */
        val quantitySelector = ObfuscatedInt()
        @JvmField
        var boundPosition = -1

        /**
         * Each view is found once on first use and then cached for the holder's life.
         */
        val backgroundImage = lazy { rootView.findViewById<ImageView>(R.id.backgroundImage) }
        val nameLabel = lazy(ViewFinderAction(this, 9))
        private val descriptionLabel = lazy(ActionThunk(this, 12))
        val timerIcon = lazy(ViewLookupTask(this, 13))
        val timerLabel = lazy(ViewLookupAltTask(this, 13))
        val priceButton = lazy(ViewFinder(this, 13))
        val priceButtonBackground = lazy(ViewFinder2(this, 12))
        val priceIcon = lazy(DeferredViewLookup(this, 12))
        val priceValueLabel = lazy { rootView.findViewById<TextView>(R.id.priceValueLabel) }
        val numAvailableIcon = lazy { rootView.findViewById<ImageView>(R.id.numAvailableIcon) }
        val numAvailableLabel = lazy(DispatchCallback(this, 13))
        val rewardCover = lazy(ScreenActionFunction(this, 9))
        private val openButton = lazy(ViewLookupAction2(this, 12))
        val openLabel = lazy { rootView.findViewById<TextView>(R.id.openLabel) }
        val openIcon = lazy(ViewLookupAction3(this, 10))
        val priceLabel = lazy(ViewFinders(this, 13))
        private val minusButton = lazy(ViewLookups(this, 12))
        private val plusButton = lazy { rootView.findViewById<View>(R.id.plusButton) }

        init {
            lazy(StatsDispatcher(2))

            // Header rows only get a press scale. Store rows also wire the open button to
            // confirmPurchase, and the minus and plus buttons through setTouchActions with
            // ZalbeDorActions(3); plus adds one to quantitySelector.
            if (isHeader) {
                rootView.setPressScale(0.99f, onRelease = ViewResolver(this@PurchasableAdapter, 10))
            } else {
                val self = this
                rootView.setPressScale(0.99f) { app.ui2.ViewFinder(self, 11).invoke() }
                self.getOpenButton().setPressScale(0.95f) { self.confirmPurchase() }
                self.getMinusButton().setTouchActions(ZalbeDorActions(3), ViewBinder(self, 11))
                self.getPlusButton().setTouchActions(ZalbeDorActions(3)) { self.quantitySelector.set(self.quantitySelector.value + 1) }
            }
        }

        fun getOpenButton(): View = openButton.value as View
        fun getMinusButton(): View = minusButton.value as View
        fun getPlusButton(): View = plusButton.value as View
        fun getDescriptionLabel(): TextView = descriptionLabel.value as TextView

        /**
         * Marks this holder as the row being opened, locks all three buttons, resets the quantity
         * and animates the row into its open look.
         */
        fun prepareOpening() {
            val savedMode = this@PurchasableAdapter.savedMode

            openingPosition = boundPosition
            openingHolder = this

            // Buttons are locked first. The minus button is re-enabled only when its pop-in
            // finishes, and only in the multi-quantity case below.
            getOpenButton().setInteractive(false)
            getMinusButton().setInteractive(false)
            getPlusButton().setInteractive(false)

            quantitySelector.set(1)

            (backgroundImage.value as ImageView).fadeInAnimated(200L)

            TextViewAnimations.animateTextColor(getDescriptionLabel(), -1, 200)
            animateTintColor(timerIcon.value as ImageView, 0, -1, 200)

            getOpenButton().overshootScale(0.5f, 200, 0f, onComplete = app.ui.callbacks.ViewResolver(this, 13))

            (priceButton.value as View).fadeAlpha(200, 0f)

            val iconName = when {
                ListingUtils.isPlaceholder(purchasable) -> "store_button_rewarded_ic_play"
                savedMode -> "store_ic_card"
                else -> "ic_coins"
            }

            (openIcon.value as ImageView).setImageOrResource(ResourceUtils.getDrawableByName(iconName))

            // Quantity steppers appear only for packs, either in saved mode with more than one
            // owned, or for a coin item with a count above 1 or of -1. For example, a saved count
            // of 1 gives no steppers and the label "Open".
            val canOpenWithCount = savedMode && purchasable.count > 1
            val canOpenPlaceholder =
                !savedMode && !ListingUtils.isPlaceholder(purchasable) &&
                    (purchasable.count > 1 || purchasable.count == -1)

            if (packPurchasable != null && (canOpenWithCount || canOpenPlaceholder)) {
                getMinusButton().overshootScale(0.5f, 200, 0f, onComplete = { getMinusButton().setInteractive(true) })
                getPlusButton().overshootScale(0.5f, 200, 0f, onComplete = ViewActionResolver(this, 13))
            }

            (priceLabel.value as TextView).text = when {
                ListingUtils.isPlaceholder(purchasable) -> "Watch Ad"
                savedMode -> purchasable.count.toString()
                else -> AppUtils.formatWithCommas(Math.max(purchasable.state, 0))
            }

            (openLabel.value as TextView).text =
                if (canOpenWithCount || canOpenPlaceholder) "Open 1" else "Open"
        }

        /**
         * Starts a purchase of this row's item. The open button stays locked unless the coin check
         * fails.
         */
        fun confirmPurchase() {
            val savedMode = this@PurchasableAdapter.savedMode
            getOpenButton().setInteractive(false)

            // A store item is paid in coins, unit price × quantity as resolvePendingPurchase charges
            // it. Without enough coins nothing is bought: the price flashes red, "Not enough coins."
            // shows and the open button comes back.
            if (!savedMode && !ListingUtils.isPlaceholder(purchasable)) {
                // Only packs multiply by the chosen quantity. For example, state 500 with quantity
                // 3 needs 1500, so 1200 coins is rejected.
                val quantity = if (purchasable.config == RewardType.pack) quantitySelector.value else 1
                if (app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins) < Math.max(purchasable.state * quantity, 0)) {
                    val label = priceLabel.value as TextView
                    TextViewAnimations.animateTextColor(label, AppUtils.getColorCompat(R.color.red), 300) {
                        TextViewAnimations.animateTextColor(label, -1, 300)
                    }
                    AppServices.messageToast.show("Not enough coins.")
                    getOpenButton().setInteractive(true)
                    return
                }
            }

            // The pending item is stored before navigating so that resolvePendingPurchase can
            // settle it afterwards.
            pendingPurchasable = purchasable
            pendingSaved = savedMode

            when (purchasable.config) {
                RewardType.pack -> {
                    // repository.value carries the chosen quantity through to
                    // resolvePendingPurchase, which uses it for both the count and the coin
                    // charge.
                    AppServices.getPackManager()
                        .repository
                        .value = quantitySelector.value

                    // The pack's isDirty flag is set to the saved mode; the player pick's dirty
                    // flag below gets the same value.
                    packPurchasable?.isDirty = savedMode

                    AppState.planType = PackSource.store
                    AppState.dotdModel = packPurchasable!!

                    AppServices.getPackManager()
                    PackManager.logOrShowError()
                }

                RewardType.playerPick -> {
                    playerPickPurchasable?.dirty = savedMode
                    AppState.currentPlayerPick = playerPickPurchasable!!
                    val navigator = FragmentNavigator
                    // Flags.playerPickReady decides between showing the PlayerPick fragment
                    // directly and going through ClickerGuard's black screen with
                    // DraftFlowFactory(4).
                    if (Flags.playerPickReady) {
                        navigator.showFragment(6, "PlayerPick")
                    } else {
                        ClickerGuard.showBlackScreen(null) { DraftFlowFactory(4).invoke() }
                    }
                }

                RewardType.rewardQuery -> {
                    AppState.planType = PackSource.rewardQuery
                    AppState.currentRewardQuery = rewardPurchasable!!

                    AppServices.getPackManager()
                    PackManager.logOrShowError()
                }

                // A token is left pending with no navigation.
                RewardType.token -> Unit
            }
        }

        /**
         * Locks all three buttons and stops any hold timers kept as view tags on minus and plus.
         * It then either animates the row (true) or snaps it at once (false) into a state with
         * hidden buttons and a visible price, and finally clears the opening markers.
         */
        fun setSelectedState(selected: Boolean) {
            val duration = 200

            getOpenButton().setInteractive(false)
            getMinusButton().setInteractive(false)
            getPlusButton().setInteractive(false)

            (getMinusButton().getTag(2131298852) as? HoldTouchListener)?.cancelTimer()
            (getPlusButton().getTag(2131298852) as? HoldTouchListener)?.cancelTimer()

            getPlusButton().cancelLongPress()

            val timerIcon by this.timerIcon
            val backgroundImage by this.backgroundImage
            val descriptionLabel = this.descriptionLabel
            val priceButton by this.priceButton

            // With true, the buttons scale to 1, the background transition runs in reverse and the
            // buttons fade out over 200 ms while the price button fades.
            if (selected) {
                scaleWithDefaults(getOpenButton(), 1.0f, 70)
                scaleWithDefaults(getMinusButton(), 1.0f, 70)
                scaleWithDefaults(getPlusButton(), 1.0f, 70)

                ImageViewHelper.getTransitionDrawable(backgroundImage as ImageView)
                    .reverseTransition(duration)

                TextViewAnimations.animateTextColor(descriptionLabel.value as TextView,
                    ResourceUtils.parseColorOrDefault("#A9A9A9"),
                    duration
                )
                animateTintColor(timerIcon as ImageView,
                    0,
                    ResourceUtils.parseColorOrDefault("#A9A9A9"),
                    duration
                )

                getOpenButton().fadeAlpha(duration, 0f)
                getMinusButton().fadeAlpha(duration, 0f)
                getPlusButton().fadeAlpha(duration, 0f)

                (priceButton as View).fadeTo(duration, 0f)
            } else {
                // With false, the same end state is set without animation: the transition resets,
                // the buttons are hidden at alpha 0 and the price button is shown at alpha 1.
                getOpenButton().setScale(1.0f)
                getMinusButton().setScale(1.0f)
                getPlusButton().setScale(1.0f)

                ImageViewHelper.getTransitionDrawable(backgroundImage as ImageView)
                    .resetTransition()

                (descriptionLabel.value as TextView)
                    .setTextColor(ResourceUtils.parseColorOrDefault("#A9A9A9"))

                (timerIcon as ImageView)
                    .setColorFilter(ResourceUtils.parseColorOrDefault("#A9A9A9"))

                getOpenButton().alpha = 0f
                getOpenButton().setInvisible(true)

                getMinusButton().alpha = 0f
                getMinusButton().setInvisible(true)

                getPlusButton().alpha = 0f
                getPlusButton().setInvisible(true)

                (priceButton as View).alpha = 1f
                (priceButton as View).setInvisible(false)
            }

            // Cleared in both branches, so no row counts as opening afterwards.
            openingPosition = null
            openingHolder = null
        }
    }

    /**
     * Shared by every adapter instance, so the app tracks only one pending purchase and one
     * opening row at a time.
     */
    companion object {
        var pendingSaved: Boolean = false

        @JvmField
        var openingPosition: Int? = null
        @JvmField
        var openingHolder: PurchasableHolder? = null

        var pendingPurchasable: StateHolder? = null
    }
}
