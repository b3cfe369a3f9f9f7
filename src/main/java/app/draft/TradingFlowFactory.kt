/*
 * Maps an integer kind to one deferred view, adapter or trading action, run whenever the object is
 * invoked as a () -> Any?. Actions mostly read and change the trading fragment and AppState, then
 * return Unit. The card-swap kind animates the fragment's left and right card lists across the
 * screen and then refreshes the alert dialog.
 */
package app.draft

import app.ui2.CardListAdapter
import app.ui2.MatchEventAdapter
import app.ui2.PlayerRowAdapter
import app.ui4.CodeEntryPanel
import app.ui4.BigCardAnimView
import app.ui4.SuperSubDialogView
import app.backup2.SocialLinkOpener
import com.google.android.gms.ads.AdView
import app.ui2.NationAdapter2
import app.market.FragmentNavigator
import app.trading.TradingMenuFragment
import app.ui5.showBanner
import app.ui3.translateX
import app.ui5.PreferenceStore
import app.state.ScreenMetrics
import app.state.AppState
import app.state.StorageKey

class TradingFlowFactoryInternals : () -> Any? {

    @JvmField
    val index: Int



    constructor(i: Int) {

        this.index = i

    }

    /**
     * The owner is dropped; behaviour depends only on the kind.
     */
    constructor(owner: Any?, i: Int) {

        this.index = i

    }

    override fun invoke(): Any? {

        when (index) {
            0 -> return CodeEntryPanel(AppServices.getMainActivity())
            1 -> return BigCardAnimView(AppServices.getMainActivity())
            2 -> return SuperSubDialogView(AppServices.getMainActivity())
            4 -> {
                // The flag is set and the leave hook runs before the stored store URL is opened.
                AppState.externalLinkOpened = true
                AppServices.onLeaveApp()
                SocialLinkOpener.open(PreferenceStore.getString(StorageKey.downloadNewAppStoreUrl))
                return Unit
            }
            5 -> {
                // The same value is passed to every translateX call below, so all cards get the
                // same setting.
                val step = 1000
                // Running animations are cancelled and elevation is reset on both sides before any
                // new translation starts.
                for(card in AppServices.getTradingFragment().leftCards) {
                    card.cancelAnimations()
                }
                for(card in AppServices.getTradingFragment().rightCards) {
                    card.cancelAnimations()
                }
                for(card in AppServices.getTradingFragment().leftCards) {
                    card.setElevation(1F)
                }
                for(card in AppServices.getTradingFragment().rightCards) {
                    card.setElevation(1F)
                }
                for(card in AppServices.getTradingFragment().leftCards) {
                    // Left cards move from a quarter to three quarters of the screen width, offset
                    // by half the first left card's width. On a 1080-wide screen with a 200-wide
                    // card, that is from 170 to 710.
                    translateX(card, ScreenMetrics.width() * 0.25F - AppServices.getTradingFragment().leftCards[0].width/2F, ScreenMetrics.width() * 0.75F - AppServices.getTradingFragment().leftCards[0].width/2F, step, null, null, null, 120)
                }
                for(card in AppServices.getTradingFragment().rightCards) {
                    // Right cards make the opposite move, from 710 to 170 in the same example,
                    // also offset by the first left card's width. This needs a non-empty left list
                    // whenever there are right cards.
                    translateX(card, ScreenMetrics.width() * 0.75F - AppServices.getTradingFragment().leftCards[0].width/2F, ScreenMetrics.width() * 0.25F - AppServices.getTradingFragment().leftCards[0].width/2F, step, null, null, null, 120)
                }
                // The dialog is refreshed only after every translation has been started.
                AppServices.getAlertDialog().refresh()
                return Unit
            }
            6 -> return Unit
            7 -> return PlayerRowAdapter(null)
            8 -> return I8.x_2.b
            10 -> return MatchEventAdapter()
            11 -> {
                FragmentNavigator.showFragment(6, "LTMMarket")
                return Unit
            }
            12 -> {
                var adView: AdView? = AppState.adView
                // Shows the banner only if an ad view exists.
                if (adView != null) adView.showBanner()
                return Unit
            }
            13 -> return CardListAdapter()
            14 -> {
                // Navigation to the invites screen happens only when trading is available.
                if (TradingMenuFragment.isTradingAvailable()) {
                    FragmentNavigator.showFragment(6, "TradingInvites")
                }
                return Unit
            }
        }
    }
}
