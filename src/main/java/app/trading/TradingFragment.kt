/*
 * Runs the trading screen, with the local cards in a left column, the opponent's cards in a right
 * column, ready labels, confirm, cancel and wishlist buttons, and an expandable stack of the
 * opponent's messages. onCreateView inflates and wires the views only once, guarded by whether
 * rootView is set. On every call it reapplies the toolbar, banner and search-bar state. When
 * FragmentNavigator.transitionPending is set, it also clears every card and trade flag for a new
 * session. Other code drives the trade through the public flags and views, and onTransitionEnd
 * replays a message or emote that was queued while the screen was entering.
 */
package app.trading

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.fragments.ViewLookupAction
import app.draft2.ViewSupplier
import app.ui3.MultiTaskRunnable2
import app.util.LogUtils
import app.duos.DuosMessageListener
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.market.StateHolder
import app.zalbedor.ViewResolver2
import app.ui4.EmotePanel
import app.ui4.PlayerPickerView
import app.ui3.HandlerUtils
import app.storage.Analytics
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.model.Location
import app.state.Side
import app.ui.TaskRunnable
import app.heartbeat.Flags
import app.ui.UiFlags
import app.ui.animateHeight
import app.ui5.fadeOut
import app.ui5.fadeTo
import app.ui3.getSearchBar
import app.ui3.setBackgroundResourceSafe
import app.ui5.setBottomMargin
import app.ui5.setCenterX
import app.ui5.setClickAction
import app.ui5.setGone
import app.ui3.setHidden
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setPressScale
import app.ui5.setTitleContent
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import app.ui5.trackImpression
import app.ui5.translateX
import com.google.android.gms.ads.AdView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.TradingCard
import com.jaldavan.madfut.realm.Player

class TradingFragment : AnimatedFragment() {

    /**
     * Assigned only on the first onCreateView; later calls reuse the same view tree, so the lazy
     * lookups below stay bound to it.
     */
    lateinit var rootView: View
    var tradingCard: TradingCard? = null
    /** Set while the user picks a card for the wishlist rather than for the trade. */
    var pickingWishlist = false

    /**
     * These trade-progress flags are all reset together at the start of a new session in
     * onCreateView; reload clears only cancelling.
     */
    var cancelling = false
    var confirmed = false
    var readyLeftSet = false
    var readyRightSet = false
    var leftLocked = false
    var rightLocked = false
    var blocking = false
    var animating = false
    /**
     * Queued while the entry transition runs; onTransitionEnd checks pendingLeftIndex first, so if
     * both are set only the message plays, and then both are cleared (pendingSide is not).
     */
    var pendingLeftIndex: Int? = null
    var pendingRightIndex: Int? = null
    var pendingSide: Int? = null
    /** Read and cleared by the trading menu: shows the interstitial before enough trades. */
    var interstitialPending = false

    /**
     * These lazy lookups resolve against rootView, so reading any of them before onCreateView
     * assigns it throws UninitializedPropertyAccessException.
     */
    private val tradingLayout: View by lazy { rootView.findViewById<View>(R.id.tradingLayout) }
    private val badgeLeft: ImageView by lazy { rootView.findViewById<ImageView>(R.id.tradingLeftPlayerBadge) }
    private val badgeRight: ImageView by lazy { rootView.findViewById<ImageView>(R.id.tradingRightPlayerBadge) }
    val messageLeft: TextView by lazy { rootView.findViewById<TextView>(R.id.tradingTextViewLeft) }
    val messageRight: TextView by lazy { rootView.findViewById<TextView>(R.id.tradingTextViewRight) }
    val messageRightStackView: ConstraintLayout by lazy { rootView.findViewById<ConstraintLayout>(R.id.tradingRightStackView) }
    private val messageExpandButton: View by lazy { rootView.findViewById<View>(R.id.tradingMessageExpandButton) }
    /**
     * Wraps every child of the column layout, cast to TradingCard, so any other child type throws
     * ClassCastException; built once, so children added later are not included.
     */
    val leftCards: List<TradingCard> by lazy {
        val layout = rootView.findViewById<ViewGroup>(R.id.tradingLeftListLayout)
        List(layout.childCount) { layout.getChildAt(it) as TradingCard }
    }
    val rightCards: List<TradingCard> by lazy {
        val layout = rootView.findViewById<ViewGroup>(R.id.tradingRightListLayout)
        List(layout.childCount) { layout.getChildAt(it) as TradingCard }
    }
    /** The local side's cards, the ones offered in the trade (the wishlist picker and the ready step act on them). */
    val tradingCards: List<TradingCard> get() = leftCards
    val wishlistButton: ImageView by lazy { rootView.findViewById<ImageView>(R.id.wishlistImageButton) }
    private val chatButton: ImageView by lazy { rootView.findViewById<ImageView>(R.id.tradeButtonChatImageButton) }
    val confirmButton: View by lazy { rootView.findViewById<View>(R.id.tradingButtonView) }
    private val tradeButton: View by lazy { rootView.findViewById<View>(R.id.Trade) }
    val holdToConfirmLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.hold_to_confirm_label) }
    val cancelButton: View by lazy { rootView.findViewById<View>(R.id.tradeButtonRemoveImageButton) }
    val readyLeft: View by lazy { rootView.findViewById<View>(R.id.tradingReadyLeftTextView) }
    val readyRight: View by lazy { rootView.findViewById<View>(R.id.tradingReadyRightTextView) }
    val blockingView: View by lazy { rootView.findViewById<View>(R.id.tradingBlockingView) }

    /**
     * Replaced by a new empty set at each new session rather than cleared in place.
     */
    var selectedIds: HashSet<String> = hashSetOf()
    val onBackListener = MultiTaskRunnable2(this, 3)
    val confirmButtonMiddleLayer: View by lazy { rootView.findViewById<View>(R.id.tradingConfirmButtonMiddleLayer) }
    /**
     * Toggles only when the stack has a nonzero height, so a delayed run on an already folded
     * stack does nothing.
     */
    val hideMessagesTask = Runnable { if (messageRightStackView.layoutParams.height != 0) toggleMessagePanel() }

    /**
     * Skips cards whose player hasNoId (empty slots) and keeps column order; recomputed on every
     * read.
     */
    val leftPlayers: List<Player>
        get() = leftCards.filter { !it.card.player.hasNoId() }.map { it.card.player }

    val rightPlayers: List<Player>
        get() = rightCards.filter { !it.card.player.hasNoId() }.map { it.card.player }

    /**
     * Collects the non-null rewardCover.purchasable of each opponent card in column order, into a
     * fresh list on every read.
     */
    val rightPurchasables: ArrayList<StateHolder>
        get() {
            val items = ArrayList<StateHolder>()
            for (card in rightCards) {
                val purchasable = card.rewardCover.purchasable
                if (purchasable != null) {
                    items.add(purchasable)
                }
            }
            return items
        }

    fun requireRootView() = rootView

    /**
     * Once both sides are ready (this side's hold-to-confirm sets cancelling, the other side's
     * ready message sets confirmed), the complete-trade dialog opens; whichever comes last opens it.
     */
    fun showCompleteTradeOnceBothReady() {
        if (cancelling && confirmed) AppServices.tradeDialog().showCompleteTrade()
    }

    /**
     * True once the opponent's ready flag is set or once this side has started confirming.
     */
    fun isTradeActive() = readyRightSet || cancelling

    /**
     * Undoes this side's ready step: tells the partner about the change, hides the cancel button,
     * re-enables the wishlist button only if some left card isAvailable (alpha 0.4 otherwise), and
     * slides readyLeft from 0 to minus half the width; at width 1080 it ends at -540.
     */
    fun reload() {
        cancelling = false
        AppServices.duosListener.send(DuosMessageListener.MessageHeader.tradingMakeChanges, null)
        cancelButton.setInteractive(false)
        cancelButton.fadeOut(200)
        wishlistButton.setInteractive(leftCards.any { it.isAvailable })
        wishlistButton.fadeTo(
            200,
            null, null, if (leftCards.any { it.isAvailable }) 1f else 0.4f, false, true, null, 118
        )
        readyLeft.translateX(
            0, -ScreenMetrics.getViewWidth() / 2,
            200, onEnd = { cancelling = false }
        )
    }

    /**
     * Hides the loading view on each opponent card.
     */
    fun getSelectionTitle() {
        for (card in rightCards) {
            card.loading.setGone(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Records the screen name and logs it, prefixed with "fragment_", through Analytics.
        AppState.lastValue = "Trading"
        LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, Analytics.getInstance())
        // One-time wiring; a re-created view for the same fragment skips it.
        if (!::rootView.isInitialized) {
            AppServices.tradingFragment = this
            UiFlags.tradingOpened = true
            // The online messages helper takes trading messages only once this screen exists.
            Flags.tradingOnline = true
            rootView = inflater.inflate(R.layout.trading_fragment, container, false)
            requireRootView().trackImpression("Trading Fragment")
            setBottomMargin(requireRootView())
            wishlistButton.setPressScale(0.95f) { ViewResolver2(this, 20).invoke() }
            chatButton.setPressScale(0.95f, onRelease = ViewSupplier(this, 21))
            cancelButton.setPressScale(0.97f, onRelease = ViewLookupAction(this, 26))
            messageExpandButton.setClickAction { toggleMessagePanel() }
            messageRight.setClickAction { toggleMessagePanel() }
            messageRightStackView.setClickAction { toggleMessagePanel() }
            readyLeft.alpha = 1f
            readyRight.alpha = 1f
            // Text size is 1.7% of the view height in pixels, so a height of 2000 gives 34px; each
            // stack child is cast to TextView.
            for (textView in listOf(messageLeft, messageRight) + messageRightStackView.children.toList()) {
                (textView as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.getViewHeight() * 0.017f)
            }
        }
        // Runs on every creation, including returns to an ongoing trade.
        toggleActionMode(true)
        setTitleContent(text = "Trading")
        AppState.tradingActive = true
        LevelBarView.playBarAnimationWithDelay(AppServices.alertDialog)
        val adView: AdView? = AppState.adView
        if (adView != null) {
            adView.toggleBanner()
        }
        getSearchBar().setHidden(true)
        // A new session: show both badges and messages, then reset every card, flag and control.
        if (FragmentNavigator.transitionPending) {
            badgeLeft.setImageOrResource(AppServices.userInfo.getBadgeResource())
            badgeRight.setImageOrResource(AppState.opponent.badge)
            // All of the user's messages are joined into one line, separated by five spaces.
            messageLeft.text = AppServices.tradeMessages.buildMessages(AppServices.tradeMessages.messageIds, Location.left).joinToString(separator = "     ")
            messageRight.text = AppServices.tradeMessages.buildMessages(AppState.opponent.messageIds, Location.right).joinToString(separator = "     ")
            // The expand arrow is hidden when the opponent has no messages, since the stack would
            // open to height 0.
            messageExpandButton.setGone(AppState.opponent.messageIds.isEmpty())
            messageExpandButton.rotation = 0f
            for (card in leftCards) {
                card.clearCard()
            }
            for (card in rightCards) {
                card.clearCard()
            }
            selectedIds = hashSetOf()
            cancelling = false
            confirmed = false
            readyLeftSet = false
            readyRightSet = false
            leftLocked = false
            rightLocked = false
            blocking = false
            animating = false
            readyLeft.setGone(true)
            readyRight.setGone(true)
            blockingView.setGone(true)
            cancelButton.setGone(true)
            wishlistButton.alpha = 1f
            wishlistButton.setInteractive(true)
            pendingLeftIndex = null
            pendingRightIndex = null
            confirmButton.fadeTo(0)
            holdToConfirmLabel.fadeTo(0)
            // Parks both ready labels just off screen so they can slide in later; at width 1080,
            // readyLeft sits at x -540 and readyRight at 1080.
            readyLeft.x = -(ScreenMetrics.getViewWidth() / 2.0f)
            readyRight.x = ScreenMetrics.getViewWidth().toFloat()
            // A width of 0 means the cards are not laid out yet, so centring is skipped; otherwise
            // left cards centre at a quarter of the width and right cards at three quarters (270
            // and 810 for 1080).
            if (leftCards[0].width != 0) {
                for (card in leftCards) {
                    card.setCenterX(ScreenMetrics.getViewWidth() * 0.25f)
                }
                for (card in rightCards) {
                    card.setCenterX(ScreenMetrics.getViewWidth() * 0.75f)
                }
            }
            for (card in leftCards) {
                card.elevation = 0f
            }
            for (card in rightCards) {
                card.elevation = 0f
            }
            // Fill the six rows of the expanded message stack; every row but the last filled one gets a divider
            val messages = AppServices.tradeMessages.buildMessages(AppState.opponent.messageIds, Location.right)
            // getOrNull leaves rows past the message count with null text; with 3 messages, rows 0
            // and 1 get the background and row 2 gets 0.
            for (rowIndex in 0..5) {
                (messageRightStackView.getChildAt(rowIndex) as TextView).text = messages.getOrNull(rowIndex)
                (messageRightStackView.getChildAt(rowIndex) as TextView).setBackgroundResourceSafe(if (rowIndex < messages.size - 1) 2131168924 else 0)
            }
            // Starts folded; toggleMessagePanel reads height 0 as closed.
            messageRightStackView.layoutParams.height = 0
            if (UiFlags.notificationsEnabled) {
                AppServices.homeFragment.notificationsClicks.reset()
            }
            FragmentNavigator.logEvent("trading_started_new")
        } else if (animating) {
            AppServices.duosListener.send(DuosMessageListener.MessageHeader.tradingStopAnimatingOutline, null)
        }
        // The confirm touch listener is attached again on every creation.
        confirmButton.setOnTouchListener(app.ui.ButtonTouchListener(this, 0))
        // Posted to the handler so it runs after this method has returned the view.
        AppState.handler.post(TaskRunnable(this, 0))
        return requireRootView()
    }

    /**
     * Lifts the black screen, switches the game mode to trading, then plays whichever queued item
     * exists.
     */
    override fun onTransitionEnd() {
        ClickerGuard.hideBlackScreen()
        AppState.mode = GameMode.trading
        if (pendingLeftIndex != null) {
            AppServices.tradeEmotes.showMessage(pendingLeftIndex!!, Location.right, pendingSide)
        } else if (pendingRightIndex != null) {
            AppServices.tradeEmotes.showEmote(pendingRightIndex!!, Location.right)
        }
        pendingLeftIndex = null
        pendingRightIndex = null
    }

    /** The opponent's message stack (height 0 while collapsed), read by GaldeRexAction(4). */
    fun getPanelView(): View = messageRightStackView
    /** Folds an expanded message stack; toggleMessagePanel collapses the stack when it is open. */
    fun collapsePanel() = toggleMessagePanel()

    fun toggleMessagePanel() {
        // Removing the pending auto-hide first keeps an old timer from folding a stack that was
        // just reopened.
        val task = this.hideMessagesTask
        HandlerUtils.removeCallbacks(task)
        for (card in leftCards) {
            // Every toggle also fades out the add buttons on each local card.
            card.fadeOutAddButtons()
        }
        val messageCount = AppState.opponent.messageIds.size
        // True when the stack is currently folded, so this call opens it.
        val expanded = messageRightStackView.layoutParams.height == 0
        // Open height is one message row per opponent message, so 40px rows and 3 messages give
        // 120; with no messages the target stays 0.
        val targetHeight = if (expanded) messageRight.height * messageCount else 0
        messageRightStackView.animateHeight(messageRightStackView.layoutParams.height, targetHeight, 300)
        // The arrow points the other way while the stack is open.
        messageExpandButton.rotation = if (expanded) 180.0f else 0f
        if (expanded) {
            // An opened stack folds itself after 7000 ms through hideMessagesTask.
            HandlerUtils.postDelayed(task, 7000)
        }
    }

    companion object {
        @JvmStatic
        fun resetTradingSession() {
            AppServices.packOpenerResult.reset()
            AppServices.onlineMatchmakerHelper.leaveRoom()
            if (PlayerPickerView.active) {
                AppServices.playerPicker.dismiss()
            }
            if (EmotePanel.active) {
                AppServices.emotePanel.hide()
            }
            FragmentNavigator.navigateAnimated(3, "TradingMenu")
        }
    }

    /** The ready labels a completed trade fades out; their alpha is restored once the fade ends. */
    fun leftPanel(): View = readyLeft
    /**
     * The counterpart of leftPanel, for the opponent's ready label.
     */
    fun rightPanel(): View = readyRight
}
