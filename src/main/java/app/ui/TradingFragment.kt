/*
 * Drives the trading screen, where the current player's cards sit in the left column and the
 * opponent's cards sit in the right column. onCreateView can run many times on one instance. It
 * inflates and wires views only while view is unset, and it resets every card, flag, message row
 * and position only when FragmentNavigator.startNewTrade is true. The per-side ready, confirming
 * and confirmed flags are public fields shared with helper objects bound to this fragment. Queued
 * message ids are sent to the right side, then cleared, when onFragmentShown runs.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.draft.AppServices
import app.storage.Analytics
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.core.Purchasable
import app.extensions.animateHeight
import app.extensions.animateTranslation
import app.extensions.attachRoot
import app.extensions.cancelDelayed
import app.extensions.dismissDialog
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.extensions.loadBadge
import app.extensions.loadingOverlay
import app.extensions.onClick
import app.extensions.onPress
import app.util.runDelayed
import app.extensions.setActive
import app.extensions.setBackEnabled
import app.extensions.setBottomMarginRes
import app.extensions.setBusy
import app.ui5.setCenterX
import app.ui5.setGone
import app.extensions.setScreenTag
import app.extensions.showHeader
import app.state.AppState
import app.model.Location
import app.state.ScreenMetrics
import app.state.Side
import app.online2.FriendsStore
import app.packs.PackOpenerDelayAction
import app.bonus.CurrentPlayer
import app.trading.TradeChat
import app.trading.TradeSync
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.TopBar
import com.jaldavan.madfut.customViews.TradingCard
import com.jaldavan.madfut.realm.Player

/** Pantalla de trading con las cartas de ambos lados. */
class TradingFragment : AnimatedFragment() {
    /**
     * Assigned only on the first onCreateView, and its isInitialized check gates one-time setup.
     * Every lazy view below reads from it, so touching one before inflation throws.
     */
    lateinit var view: View
    private val enemyPlayer: View by lazy { view.findViewById<View>(R.id.enemy_player) }
    private val badgeLeft: ImageView by lazy { view.findViewById<ImageView>(R.id.badge_left) }
    private val badgeRight: ImageView by lazy { view.findViewById<ImageView>(R.id.badge_right) }
    val messageLeft: TextView by lazy { view.findViewById<TextView>(R.id.message_left) }
    val messageRight: TextView by lazy { view.findViewById<TextView>(R.id.message_right) }
    val messageRightStackView: ConstraintLayout by lazy { view.findViewById<ConstraintLayout>(R.id.message_right_stack) }
    private val messageExpandButton: View by lazy { view.findViewById<View>(R.id.message_expand_button) }
    /**
     * Holds the TradingCard children of the left container in layout order, skipping any other
     * child type. Because it is lazy, the list is fixed after first access.
     */
    val leftCards: List<TradingCard> by lazy {
        view.findViewById<ViewGroup>(R.id.left_cards).children.filterIsInstance<TradingCard>().toList()
    }
    val rightCards: List<TradingCard> by lazy {
        view.findViewById<ViewGroup>(R.id.right_cards).children.filterIsInstance<TradingCard>().toList()
    }
    val wishlistButton: ImageView by lazy { view.findViewById<ImageView>(R.id.wishlist_button) }
    private val chatButton: ImageView by lazy { view.findViewById<ImageView>(R.id.chat_button) }
    val confirmButton: View by lazy { view.findViewById<View>(R.id.confirm_button) }
    private val exitSelection: View by lazy { view.findViewById<View>(R.id.exit_selection) }
    private val holdToConfirmLabel: TextView by lazy { view.findViewById<TextView>(R.id.hold_to_confirm_label) }
    val cancelButton: View by lazy { view.findViewById<View>(R.id.cancel_button) }
    val readyLeft: View by lazy { view.findViewById<View>(R.id.ready_left) }
    val readyRight: View by lazy { view.findViewById<View>(R.id.ready_right) }
    private val blockingView: View by lazy { view.findViewById<View>(R.id.blocking_view) }

    var selectedCard: TradingCard? = null
    /**
     * These are per-side trade progress flags. A new trade sets all of them to false, while
     * cancelChanges clears only leftReady.
     */
    var leftReady: Boolean = false
    var leftConfirming: Boolean = false
    var leftConfirmed: Boolean = false
    var rightReady: Boolean = false
    var rightConfirming: Boolean = false
    var rightConfirmed: Boolean = false
    var tradeFinished: Boolean = false
    var outlineAnimating: Boolean = false
    /**
     * Consumed by onFragmentShown, where a message id, sent together with pendingMessageArgument,
     * takes priority over a removal id.
     */
    var pendingMessageId: Int? = null
    var pendingRemovalId: Int? = null
    var pendingMessageArgument: Int? = null
    /**
     * Replaced with a new empty set whenever a new trade starts.
     */
    var processedIds: HashSet<String> = HashSet()
    val refreshTask = TradingRunnable(this, 1)
    /**
     * Scheduled 7000 ms after the message stack expands, and cancelled at the start of every
     * toggle.
     */
    val collapseMessagesTask = TradingRunnable(this, 0)

    companion object {
        @JvmStatic
        fun leaveTrading() {
            AppServices.tradingSession().reset()
            AppServices.tradeOffers().clear()
            if (TradeSync.isRunning) {
                AppServices.tradeSync().stop()
            }
            if (TradeChat.isRunning) {
                AppServices.tradeChat.stop()
            }
            FragmentNavigator.logScreen(3, "TradingMenu")
        }
    }

    /**
     * Steps outside the two guarded blocks run on every call. The method always ends by attaching
     * a new ConfirmTouchListener, posting TradingStartTask and returning the same view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "Trading"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        if (!this::view.isInitialized) {
            AppServices.tradingFragment = this
            PackOpenerDelayAction.tradingOpened = true

            view = inflater.inflate(R.layout._fragment_trading, container, false)
            view.setScreenTag("Trading Fragment")

            attachRoot(view)

            wishlistButton.onPress(0.95f, action = WishlistButtonAction(this, 2))
            chatButton.onPress(0.95f, action = ChatButtonAction(this, 2))
            cancelButton.onPress(0.97f, action = { cancelChanges() })
            messageExpandButton.onClick { toggleMessageStack() }
            messageRight.onClick { toggleMessageStack() }
            messageRightStackView.onClick { toggleMessageStack() }
            readyLeft.alpha = 1.0f
            readyRight.alpha = 1.0f
            val stackChildren = messageRightStackView.children.toList()
            // Text size is 1.7% of screen height in pixels, since unit 0 is
            // TypedValue.COMPLEX_UNIT_PX; for example, a 2000 px tall screen gives 34 px.
            for (textView in listOf(messageLeft, messageRight) + stackChildren) {
                (textView as TextView).setTextSize(0, ScreenMetrics.height() * 0.017f)
            }
        }
        setBackEnabled(true)
        showHeader(title = "Trading")
        AppState.tradingActive = true
        TopBar.refresh(AppServices.topBarState())
        val dialog = AppState.openDialog
        if (dialog != null) {
            dismissDialog(dialog)
        }
        // The overlay is marked busy here and is not cleared anywhere in this method.
        loadingOverlay().setBusy(true)
        if (FragmentNavigator.startNewTrade) {
            // Nuevo intercambio: se reinicia todo el estado de la pantalla
            AppServices.currentPlayer()
            badgeLeft.loadBadge(CurrentPlayer.badge())
            badgeRight.loadBadge(AppState.opponent.badge)
            // Message texts are joined with five spaces into one line. The left side uses the
            // player's selected ids and the right side uses the opponent's ids.
            messageLeft.text = AppServices.messageCatalog()
                .textsFor(AppServices.messageCatalog().selectedIds, Side.left).joinToString("     ")
            messageRight.text = AppServices.messageCatalog()
                .textsFor(AppState.opponent.messageIds, Side.right).joinToString("     ")
            // The expand arrow is hidden when the opponent has no messages, and its rotation
            // returns to the collapsed 0 degrees that toggleMessageStack flips to 180.
            messageExpandButton.setGone(AppState.opponent.messageIds.isEmpty())
            messageExpandButton.rotation = 0.0f
            leftCards.forEach { it.reset() }
            rightCards.forEach { it.reset() }
            processedIds = HashSet()
            leftReady = false
            leftConfirming = false
            leftConfirmed = false
            rightReady = false
            rightConfirming = false
            rightConfirmed = false
            tradeFinished = false
            outlineAnimating = false
            readyLeft.setGone(true)
            readyRight.setGone(true)
            blockingView.setGone(true)
            cancelButton.setGone(true)
            wishlistButton.alpha = 1.0f
            wishlistButton.setActive(true)
            pendingMessageId = null
            pendingRemovalId = null
            confirmButton.fadeIn(0)
            holdToConfirmLabel.fadeIn(0)
            // Both ready banners start off-screen, the left one half a width to the left and the
            // right one at the right edge. For a width of 1080 that gives x values of -540 and
            // 1080, and cancelChanges slides readyLeft back to that same -540.
            readyLeft.x = -ScreenMetrics.width() / 2.0f
            readyRight.x = ScreenMetrics.width().toFloat()
            // A left card width of 0 means layout has not happened yet, so centring is skipped.
            // Otherwise left cards centre at a quarter of the width and right cards at three
            // quarters, which is 270 and 810 on a 1080 px screen.
            if (leftCards[0].width != 0) {
                for (card in leftCards) {
                    card.setCenterX(ScreenMetrics.width() * 0.25f)
                }
                for (card in rightCards) {
                    card.setCenterX(ScreenMetrics.width() * 0.75f)
                }
            }
            leftCards.forEach { it.elevation = 0.0f }
            rightCards.forEach { it.elevation = 0.0f }
            // Fills exactly six stack rows: rows past the message count get null text, and every
            // filled row except the last gets a bottom margin. For example, with 3 messages rows 0
            // and 1 get the margin, while row 2 and rows 3 to 5 get 0.
            val texts = AppServices.messageCatalog().textsFor(AppState.opponent.messageIds, Side.right)
            for (index in 0 until 6) {
                (messageRightStackView.getChildAt(index) as TextView).text = if (index < texts.size) texts[index] else null
                (messageRightStackView.getChildAt(index) as TextView).setBottomMarginRes(if (index < texts.size - 1) 2131168519 else 0)
            }
            // A height of 0 is the collapsed state that toggleMessageStack tests for.
            messageRightStackView.layoutParams.height = 0
            if (PackOpenerDelayAction.showTradeHint) {
                AppServices.homeScreen().tradeBadge.hide()
            }
            FragmentNavigator.logEvent("trading_started_new")
        } else if (outlineAnimating) {
            AppServices.friendsStore().send(FriendsStore.Event.tradingStopAnimatingOutline, null)
        }
        confirmButton.setOnTouchListener(ConfirmTouchListener(this, 0))
        // Handler.post defers TradingStartTask until after this method has returned the view.
        AppState.handler.post(TradingStartTask(this, 0))
        return view
    }

    fun hasPendingChanges(): Boolean {
        // True while either side is marked ready.
        return rightReady || leftReady
    }

    fun cancelChanges() {
        // Withdraws only the local side's ready state and notifies the store with
        // tradingMakeChanges. The wishlist is re-enabled at alpha 1.0 only if some left card is
        // filled, otherwise it is disabled at 0.4. readyLeft then animates out, and
        // ReadyLeftAnimationEnd runs at the end.
        leftReady = false
        AppServices.friendsStore().send(FriendsStore.Event.tradingMakeChanges, null)
        cancelButton.setActive(false)
        cancelButton.fadeOut(200)
        wishlistButton.setActive(leftCards.any { it.isFilled() })
        wishlistButton.fadeIn(200, alpha = if (leftCards.any { it.isFilled() }) 1.0f else 0.4f)
        readyLeft.animateTranslation(0, -ScreenMetrics.width() / 2, 200, onEnd = ReadyLeftAnimationEnd(this, 2))
    }

    fun showLoadingSpinners() {
        rightCards.forEach { it.loading.setGone(true) }
    }

    override fun onFragmentShown() {
        ClickerGuard.reset()
        AppState.setLocation(Location.trading)
        // When both ids are set, only the message is sent, and both ids are cleared either way, so
        // the removal is dropped.
        if (pendingMessageId != null) {
            AppServices.tradeMessenger().sendWithArgument(pendingMessageId!!, Side.right, pendingMessageArgument)
        } else if (pendingRemovalId != null) {
            AppServices.tradeMessenger().send(pendingRemovalId!!, Side.right)
        }
        pendingMessageId = null
        pendingRemovalId = null
    }

    fun toggleMessageStack() {
        cancelDelayed(collapseMessagesTask)
        leftCards.forEach { it.hidePopup() }
        val size = AppState.opponent.messageIds.size
        // Expansion is decided by whether the stack's layout height is 0. The open height is one
        // messageRight row per opponent message, so 3 messages at 40 px give 120. Left-card popups
        // are hidden first, and any pending auto-collapse is cancelled before a new one is
        // scheduled.
        val expand = messageRightStackView.layoutParams.height == 0
        val height = if (expand) messageRight.height * size else 0
        messageRightStackView.animateHeight(messageRightStackView.layoutParams.height, height, 300)
        messageExpandButton.rotation = if (expand) 180.0f else 0.0f
        if (expand) {
            // Se vuelve a plegar pasados unos segundos
            runDelayed(collapseMessagesTask, 7000)
        }
    }

    /**
     * Cards with an empty model are skipped, so each list's size equals the number of filled slots
     * on that side.
     */
    fun getLeftPlayers(): List<Player> = leftCards.filter { !it.card.model.isEmpty() }.map { it.card.player }
    fun getRightPlayers(): List<Player> = rightCards.filter { !it.card.model.isEmpty() }.map { it.card.player }
    /**
     * Collects each right card's reward purchasable, dropping any nulls.
     */
    fun getPurchasables(): ArrayList<Purchasable> = rightCards.mapNotNullTo(ArrayList()) { it.rewardCover.purchasable }

}
