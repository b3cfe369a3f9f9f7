/*
 * Shows the complete-trade dialog and keeps its state. showTrade copies each side's players and
 * purchasables from the trading fragment, stores the left side under tradingUnfinishedTrade and
 * presents the dialog. sendHandshake checks the right side, sends both sides as a tradingHandshake
 * message and marks the fragment rightReady. cancelTrade and cancelTradeToPreventHacks both cancel
 * the pending online task, clear the accepted flags and lock the buttons. dismiss hides the dialog
 * but keeps the view attached, so the same instance can be shown again.
 */
package app.ui2

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.actions.CardRevealAction1
import app.trading.DismissAction
import app.actions.DuelAction
import app.actions.ScreenAction
import app.state.AppState
import app.model.RewardKind
import app.state.ScreenMetrics
import app.model.StorageKey
import app.online2.OnlineMessagesHelper.MessageHeader
import app.ui2.BackButtonAction
import app.rewards.Purchasable
import app.rewards.purchasableData
import app.rewards.purchasableId
import app.heartbeat.Flags
import app.ui.ViewFinderFunction
import app.ui3.PrefsStore
import app.ui3.cancelTask
import app.ui3.drawableByName
import app.ui5.fadeOut
import app.ui3.hideDialog
import app.ui5.loadImage
import app.ui3.onPress
import app.ui3.presentDialog
import app.ui5.setInteractive
import app.ui3.setShown
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.realm.Player
import java.io.Serializable

/**
 * The accepted flags, canceled and the four item lists are state shared by showTrade, the
 * handshake and the cancel paths.
 */
class TradeDialog(context: MainActivity) : ConstraintLayout(context, null, 0) {

    var acceptedLeft: Boolean = false
    var acceptedRight: Boolean = false
    var canceled: Boolean = false
    var playersLeft: List<Player> = emptyList()
    var playersRight: List<Player> = emptyList()
    var purchasablesLeft: List<Purchasable> = emptyList()
    var purchasablesRight: List<Purchasable> = emptyList()
    /**
     * Each view is looked up only on first access, so none of them may be read before init has
     * inflated the layout.
     */
    val acceptButton: TextView by lazy { TradeViewFunction(this, 1).invoke() as TextView }
    val background: View by lazy { TradeViewFunction(this, 0).invoke() as View }
    val cancelButton: TextView by lazy { TradeResetFunction(this, 2).invoke() as TextView }
    val dialog: View by lazy { TradeResetFunction(this, 1).invoke() as View }
    val iconLeft: ImageView by lazy { TradeCancelFunction(this, 1).invoke() as ImageView }
    val iconRight: ImageView by lazy { TradeAcceptFunction(this, 1).invoke() as ImageView }
    val spinner: ProgressBar by lazy { TradeCancelFunction(this, 2).invoke() as ProgressBar }
    val titleLabel: TextView by lazy { ViewFinderFunction(this, 11).invoke() as TextView }

    init {
        // The companion flag becomes true as soon as any instance is built.
        instanceCreated = true
        // Inflation must come first because the next line reads dialog, which makes its lazy
        // lookup run.
        LayoutInflater.from(context).inflate(0x7f0c00a0, this)
        val layoutParams = dialog.layoutParams as LayoutParams
        // A bottom margin equal to the screen's bottom inset keeps the dialog clear of that area.
        layoutParams.setMargins(0, 0, 0, ScreenMetrics.bottomInset())
        acceptButton.onPress(0.97f, action = TradeAcceptFunction(this, 2))
        cancelButton.onPress(0.97f, action = TradeCancelFunction(this, 0))
    }



    fun cancelTrade() {
        cancelTask(AppServices.getOnlineMessagesHelper().pendingTask)
        // The canceled flag makes a repeated call only cancel the pending task again; flags and
        // buttons are touched once until showTrade clears it.
        if (!canceled) {
            canceled = true
            acceptButton.setInteractive(false)
            cancelButton.setInteractive(false)
            acceptedLeft = false
            acceptedRight = false
            AppServices.getTradingFragment().cancelRequested = false
            AppServices.getTradingFragment().confirmRequested = false
            AppServices.getTradingFragment().messageSent = false
            AppServices.getTradingFragment().rightReady = false
            // The dialog is reset only after a 1000 ms delay.
            BackButtonAction.postDelayed(1000, TradeResetFunction(this, 0))
        }
    }

    /**
     * Unlike cancelTrade, this has no canceled guard and no delayed reset, and it clears the
     * fragment's requests only when Flags.tradeChecksEnabled is set.
     */
    fun cancelTradeToPreventHacks() {
        Log.i("blah", "cancelTradeToPreventHacks()")
        cancelTask(AppServices.getOnlineMessagesHelper().pendingTask)
        acceptedLeft = false
        acceptedRight = false
        acceptButton.setInteractive(false)
        cancelButton.setInteractive(false)
        if (Flags.tradeChecksEnabled) {
            AppServices.getTradingFragment().cancelRequested = false
            AppServices.getTradingFragment().confirmRequested = false
            AppServices.getTradingFragment().resetTradeState()
        }
    }

    fun dismiss() {
        // The stored unfinished trade is dropped when the right side is not ready, or when
        // messageRightView is set.
        if (!AppServices.getTradingFragment().rightReady || AppServices.getTradingFragment().messageRightView) {
            PrefsStore.remove(StorageKey.tradingUnfinishedTrade)
        }
        // The spinner stays visible while the dialog animates out; removeOnEnd false leaves this
        // view in its parent.
        spinner.setShown(true)
        hideDialog(
            this,
            dialog,
            background,
            removeOnEnd = false,
            completion = DismissAction(16)
        )
    }

    fun sendHandshake() {
        // Only send when the right side has no duplicate purchasables and at most three items in total
        if (purchasablesRight.map { purchasableId(it) }.toSet()
                .size == purchasablesRight.map { purchasableId(it) }.size && playersRight.size + purchasablesRight.size <= 3
        ) {
            // Example: a right side of one player and two purchasables with the same id gives a
            // set of size 1 against a list of size 2, so it fails. A right side of two players and
            // two purchasables totals 4, which exceeds 3, so it also fails.
            val messagesHelper = AppServices.getOnlineMessagesHelper()
            messagesHelper.send(
                MessageHeader.tradingHandshake, mapOf(
                    "a" to
                        playersLeft.map {
                            it.playerId()
                        },
                    "b" to
                        playersRight.map {
                            it.playerId()
                        },
                    "c" to
                        purchasablesLeft.associate {
                            purchasableId(
                                it
                            ) to it.quantity()
                        },
                    "d" to
                        purchasablesRight.associate {
                            purchasableId(
                                it
                            ) to it.quantity()
                        }
                ) as Serializable
            )
            // dismiss reads this flag when it decides whether to keep the stored trade.
            AppServices.getTradingFragment().rightReady = true
        } else {
            cancelTradeToPreventHacks()
        }
    }

    fun showTrade() {
        // completeTradeShown makes repeated calls do nothing until it is cleared elsewhere.
        if (!AppServices.getTradingFragment().completeTradeShown) {
            AppServices.getTradingFragment().completeTradeShown = true
            canceled = false
            // The squad view and the trade-offer dialog are closed before this dialog takes over.
            AppServices.getSquadHelper().close()
            (AppServices.tradeOfferDialogLazy.value as TradeOfferDialog).close()
            val readyLeft = AppServices.getTradingFragment().readyLeft
            fadeOut(
                readyLeft,
                300,
                completion = DuelAction(17)
            )
            val readyRight = AppServices.getTradingFragment().readyRight
            fadeOut(
                readyRight,
                300,
                completion = ScreenAction(17)
            )
            AppState.tradeCompleted = false
            acceptedLeft = false
            acceptedRight = false
            iconLeft.loadImage(drawableByName("dialog_trading_complete_trade_empty"))
            iconRight.loadImage(drawableByName("dialog_trading_complete_trade_empty"))
            acceptButton.setInteractive(true)
            cancelButton.setInteractive(true)
            titleLabel.text = "Complete Trade"
            playersLeft = AppServices.getTradingFragment().leftPlayers
            playersRight = AppServices.getTradingFragment().rightPlayers
            val cards = AppServices.getTradingFragment().leftCards
            // Left purchasables come from the cards' reward covers; cards without a purchasable
            // are skipped.
            purchasablesLeft = cards.mapNotNull { it.rewardCover.purchasable }
            purchasablesRight = AppServices.getTradingFragment().rightPurchasables
            // Only packs, player picks and reward queries are stored, each as purchasableData. A
            // left purchasable of any other kind is left out of the saved record.
            PrefsStore.save(
                mapOf(
                    "packs" to
                        purchasablesLeft.filter {
                            it.type() == RewardKind.pack
                        }.map {
                            purchasableData(it)
                        },
                    "playerPicks" to
                        purchasablesLeft.filter {
                            it.type() == RewardKind.playerPick
                        }.map {
                            purchasableData(it)
                        },
                    "rewardQueries" to
                        purchasablesLeft.filter {
                            it.type() == RewardKind.rewardQuery
                        }.map {
                            purchasableData(it)
                        },
                    "players" to playersLeft.map {
                        it.playerId()
                    }
                ),
                StorageKey.tradingUnfinishedTrade
            )
            presentDialog(60, 0L, null, this, dialog, background, null, CardRevealAction1(20))
        }
    }

    companion object {
        var instanceCreated = false
    }
}
