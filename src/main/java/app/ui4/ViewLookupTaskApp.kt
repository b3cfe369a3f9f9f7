package app.ui4

import app.ui5.setImageOrResource
import app.ui5.ResourceUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.backup2.SocialLinkOpener
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.fragments.MyCardsFragment
import app.fragments.PlayerPickFragment
import app.fragments.StoreFragment
import app.draft2.LeagueTableFragment
import app.draft3.DraftCupsFragment
import app.zalbedor.ZalbeDorFragment
import app.backup.BackupConfirmFragment
import app.screens.NationUsernameFragment
import app.market.FragmentNavigator
import app.state.AppState
import app.state.Transition
import app.ui3.MessageBanner
import app.ui5.fadeTo
import app.ui5.removeFromParent
import app.ui5.setInteractive
import com.jaldavan.madfut.R

/**
 * Deferred view lookup or UI action on [receiver]; [kind] selects which.
 */
class ViewLookupTask(
    val receiver: Any,
    val kind: Int,
) : () -> Any? {
    /**
     * Lookup kinds return the found view and action kinds return Unit. Any kind above 28 falls
     * through to ZalbeDorFragment.
     */
    override fun invoke(): Any? = when (kind) {
        5 -> (receiver as PlayMatchView).findViewById<TextView>(R.id.loading_dots)
        // Rewinds the animation to its start.
        11 -> (receiver as OnlineLoadingDialog).run { lottie.cancelAnimation(); lottie.progress = 0f; Unit }
        21 -> { (receiver as ConnectingOverlay).removeFromParent(); Unit }
        18 -> (receiver as TradeDialog).run {
            // This side accepts while the trade is unfinished and connected. The other side is
            // told; once it has accepted too, the offer (handshake) goes out, and the trade
            // completes when both handshakes are in.
            if (!AppServices.tradingFragment.readyLeftSet && AppState.tradingActive) {
                acceptedLeft = true
                acceptButton.setInteractive(false)
                AppServices.duosListener.send(DuosMessageListener.MessageHeader.tradingCompleteTradeAccept, null)
                iconLeft.setImageOrResource(ResourceUtils.getDrawableId("dialog_trading_complete_trade_accept"))
                if (acceptedRight) {
                    cancelButton.setInteractive(false)
                    sendTradeOffer()
                    if (AppServices.tradingFragment.rightLocked) AppServices.duosListener.hideSpinnerAfterDelay()
                }
            }
            Unit
        }
        23 -> (receiver as PlayerPickFragment).run {
            // The title shows the current pick counter.
            (playerSlotsTitle as TextView).text = AppState.currentPlayerPick.counter.get().toString()
            getOpenMoreButton().fadeTo(200)
            // The exit button becomes tappable only after its fade finishes.
            getExitButton().fadeTo(200, onEnd = { getExitButton().setInteractive(true) })
            Unit
        }
        24 -> (receiver as StoreFragment).rootView.findViewById<ImageView>(R.id.storeCoinsBackground)
        25 -> (receiver as NationUsernameFragment).rootView.findViewById<ImageView>(R.id.nationBackground)
        26 -> (receiver as BackupConfirmFragment).rootView.findViewById<TextView>(R.id.confirm)
        28 -> (receiver as DraftCupsFragment).rootView.findViewById<ConstraintLayout>(R.id.coinArea)
        else -> Unit
    }
}
