/*
 * Drives the confirmation dialog of a two-sided trade, shown over the screen as a
 * ConstraintLayout. showCompleteTrade copies both sides' players and purchasables from the trading
 * fragment, saves the left side's offer under tradingUnfinishedTrade and slides the dialog in.
 * sendTradeOffer checks the right side and sends a tradingHandshake through the duos listener, and
 * dismiss slides the dialog out, dropping the saved offer unless it is still pending. cancelTrade
 * and reset both stop the listener's timeout timer and clear the accept flags; reset also unlocks
 * both sides and leaves the screen after a second. Most trade state lives on the shared trading
 * fragment, not in this view.
 */
package app.ui4

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.market.FragmentNavigator
import app.market.StateHolder
import app.market.ListingUtils
import app.util.runDelayed
import app.state.AppState
import app.state.RewardType
import app.state.ScreenMetrics
import app.state.StorageKey
import app.sbc.cancelPosted
import app.trading.TradingFragment
import app.ui5.ResourceUtils
import app.ui5.OkioUtil
import app.ui5.PreferenceStore
import app.ui5.fadeAlpha
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.slideIn
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player
import java.io.Serializable

/**
 * The lazy view fields are resolved on first use, and init only uses them after inflating the
 * layout into this view; used any earlier, they would not find their views.
 */
class TradeDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val backgroundView by lazy { findViewById<View>(R.id.backgroundView) }
    val dialog by lazy { findViewById<View>(R.id.dialog) }
    val iconLeft by lazy { findViewById<ImageView>(R.id.imageFirPlaceholder) }
    val iconRight by lazy { findViewById<ImageView>(R.id.imageSecPlaceholder) }
    val titleLabel by lazy { findViewById<TextView>(R.id.labelTitle) }
    val acceptButton by lazy { findViewById<TextView>(R.id.buttonAccept) }
    val cancelButton by lazy { findViewById<TextView>(R.id.buttonReject) }
    val spinner by lazy { findViewById<ProgressBar>(R.id.matchmakingRedSpinner) }
    /**
     * These are copies taken from the trading fragment by showCompleteTrade, and sendTradeOffer
     * reads them, so they hold what both sides had when the dialog opened.
     */
    var playersLeft = listOf<Player>()
    var playersRight = listOf<Player>()
    var purchasablesLeft = listOf<StateHolder>()
    var purchasablesRight = listOf<StateHolder>()
    var acceptedLeft = false
    var acceptedRight = false
    /**
     * reset sets this so its teardown runs only once per trade; showCompleteTrade clears it for
     * the next trade.
     */
    var canceled = false

    companion object {
        /**
         * init sets this to true each time a dialog is built, and nothing in this class sets it
         * back.
         */
        var instanceActive = false
    }

    init {
        instanceActive = true
        LayoutInflater.from(activity).inflate(R.layout.dialog_trading_complete_trade, this)
        (dialog.layoutParams as LayoutParams).setMargins(0, 0, 0, ScreenMetrics.getRowCount())
        acceptButton.setPressScale(0.97f) {
            // Until the left side has accepted, a tap only runs ViewLookupTask with 18 and stops
            // there.
            if (!acceptedLeft) { ViewLookupTask(this, 18).invoke(); return@setPressScale }
            when {
                // Once the left side has accepted, a tap disables the cancel button.
                acceptedLeft -> cancelButton.isEnabled = false
                !acceptedLeft && !acceptedRight -> return@setPressScale
                else -> sendTradeOffer()
            }
        }
        cancelButton.setPressScale(0.97f) {
            cancelTrade()
        }
    }

    fun showCompleteTrade() {
        // readyRightSet works as a latch: it is set here and never cleared in this class, so every
        // later call returns at once.
        if (AppServices.getTradingFragment().readyRightSet) return
        AppServices.getTradingFragment().readyRightSet = true
        canceled = false
        AppServices.getMatchmakerHelper().reset()
        (AppServices.introDialogLazy.value as IntroDialog).hide()
        AppServices.getTradingFragment().readyLeft.fadeAlpha(300) { }
        AppServices.getTradingFragment().readyRight.fadeAlpha(300) { }
        AppState.flagSmallS = false
        acceptedLeft = false
        acceptedRight = false
        iconLeft.setImageOrResource(ResourceUtils.getDrawableId("dialog_trading_complete_trade_empty"))
        iconRight.setImageOrResource(ResourceUtils.getDrawableId("dialog_trading_complete_trade_empty"))
        acceptButton.setInteractive(true)
        cancelButton.setInteractive(true)
        titleLabel.text = "Complete Trade"
        playersLeft = AppServices.getTradingFragment().leftPlayers
        playersRight = AppServices.getTradingFragment().rightPlayers
        // mapNotNull skips left cards whose reward cover has no purchasable.
        purchasablesLeft = AppServices.getTradingFragment().leftCards.mapNotNull { it.rewardCover.purchasable }
        purchasablesRight = AppServices.getTradingFragment().rightPurchasables
        // Only the pack, playerPick and rewardQuery configs are saved, so a left purchasable with
        // any other config is left out of the stored offer.
        val packs = purchasablesLeft.filter { it.config == RewardType.pack }.map { ListingUtils.toMap(it) }
        val playerPicks = purchasablesLeft.filter { it.config == RewardType.playerPick }.map { ListingUtils.toMap(it) }
        val rewardQueries = purchasablesLeft.filter { it.config == RewardType.rewardQuery }.map { ListingUtils.toMap(it) }

        // Remember the offered items so an interrupted trade can be recovered
        PreferenceStore.putDefault(
            mapOf(
                "packs" to packs,
                "playerPicks" to playerPicks,
                "rewardQueries" to rewardQueries,
                "players" to playersLeft.map { it.id }
            ), StorageKey.tradingUnfinishedTrade
        )
        slideIn(this, dialog, backgroundView) {
        }
    }

    fun cancelTrade() {
        Log.i("blah", "cancelTradeToPreventHacks()")
        // The timer is stopped first, so a pending timeout cannot fire after the trade is dropped.
        AppServices.getDuosListener().timeoutTimer.cancelPosted()
        acceptedLeft = false
        acceptedRight = false
        acceptButton.setInteractive(false)
        cancelButton.setInteractive(false)
        // The fragment flags are cleared and the session reset only when OkioUtil.stateS is set;
        // otherwise only the dialog's own state changes, and the dialog stays on screen.
        if (OkioUtil.stateS) {
            AppServices.getTradingFragment().cancelling = false
            AppServices.getTradingFragment().confirmed = false
            TradingFragment.resetTradingSession()
        }
    }

    fun sendTradeOffer() {
        // Duplicate items on the right side or more than three items abort the trade
        if (purchasablesRight.map { ListingUtils.cacheKey(it) }.toSet().size == purchasablesRight.map {
                ListingUtils.cacheKey(it)
            }.size &&
            playersRight.size + purchasablesRight.size <= 3
        ) {
            AppServices.getDuosListener().send(
                DuosMessageListener.MessageHeader.tradingHandshake, mapOf(
                    "a" to playersLeft.map { it.id },
                    "b" to playersRight.map { it.id },
                    "c" to purchasablesLeft.associate { ListingUtils.cacheKey(it) to it.count },
                    "d" to purchasablesRight.associate {
                        ListingUtils.cacheKey(it) to it.count
                    }
                ) as Serializable
            )
            // leftLocked marks the offer as sent, and dismiss reads it to decide whether the saved
            // offer is kept.
            AppServices.getTradingFragment().leftLocked = true
            return
        }
        cancelTrade()
    }

    fun dismiss() {
        // The saved offer is kept only while it is locked and readyLeftSet is false. If it is
        // locked and readyLeftSet is true, or it was never locked, the offer is removed.
        if (!AppServices.getTradingFragment().leftLocked || AppServices.getTradingFragment().readyLeftSet) {
            PreferenceStore.remove2(StorageKey.tradingUnfinishedTrade)
        }
        spinner.setInvisible(true)
        slideOut(this, dialog, backgroundView) {
        }
    }

    fun reset() {
        // The timer is stopped before the guard, so a repeated call still cancels it even though
        // the rest is skipped.
        AppServices.getDuosListener().timeoutTimer.cancelPosted()
        if (canceled) return
        canceled = true
        acceptButton.setInteractive(false)
        cancelButton.setInteractive(false)
        acceptedLeft = false
        acceptedRight = false
        AppServices.getTradingFragment().cancelling = false
        AppServices.getTradingFragment().confirmed = false
        AppServices.getTradingFragment().rightLocked = false
        AppServices.getTradingFragment().leftLocked = false
        // Navigation happens one second later, after all the fragment flags have been cleared.
        runDelayed(1000) { FragmentNavigator.navigateAnimated(5, null) }
    }

    /** Once the trade has gone through: the buttons stop taking taps and the spinner runs. */
    fun showWaitingForTrade() {
        acceptButton.setInteractive(false)
        cancelButton.setInteractive(false)
        // dismiss hides the spinner again.
        spinner.setInvisible(false)
    }
}
