/*
 * Builds the trading menu screen. The layout is inflated and the buttons are wired only on the
 * first onCreateView; every call then refreshes the username, badge, message ticker, wishlist
 * preview cards and invite count from the shared helpers. The view fields are lazy delegates that
 * read the lateinit view, so none may be read before onCreateView has assigned it. onExitFinished
 * turns the wishlist mode back into plain trading, may show an interstitial based on stored trade
 * counters, and resets the token sort mode. The static canEnterTrading shows a dialog and returns
 * false when the level is too low or friendly trading is disabled.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.state.RewardTrigger
import app.state.AppState
import app.state.GameMode
import app.model.Location
import app.model.SortMode
import app.model.StorageKey
import app.heartbeat.Flags
import app.sbc.LazySupplier
import app.sbc.ScreenSupplier
import app.sbc.SbcMenuAction
import app.sbc.ValueSupplier
import app.sbc.ValueSupplier2
import app.storage.Analytics
import app.ui.views.MessageDialog
import app.ui3.BannerHelper
import app.ui5.Prefs
import app.ui3.setBottomMargin
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setPressFeedback
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTitle
import app.ui3.toggleSearch
import app.ui3.trackView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.realm.Player

class TradingMenuFragment : AnimatedFragment() {
    /**
     * Each lazy resolves on its first .value access and dereferences view, so it throws if read
     * before the layout is inflated.
     */
    val badge = lazy { view.findViewById<ImageView>(R.id.badge) }
    val messageLabel = lazy { view.findViewById<TextView>(R.id.messageLabel) }
    val messageText = lazy { view.findViewById<TextView>(R.id.messageText) }
    val messageEditButton = lazy { view.findViewById<ImageView>(R.id.editButton) }
    /**
     * Placeholder views for the three wishlist slots. Index i pairs with smallCardPanels[i], and
     * updateSmallCards keeps exactly one of the pair visible.
     */
    val smallCardViews = lazy {
        listOf(
            view.findViewById<View>(R.id.cardSmall1),
            view.findViewById(R.id.cardSmall2),
            view.findViewById(R.id.cardSmall3)
        )
    }
    val smallCardPanels = lazy {
        listOf(
            view.findViewById<CardSmall>(R.id.cardViewSmall1),
            view.findViewById(R.id.cardViewSmall2),
            view.findViewById(R.id.cardViewSmall3)
        )
    }
    val moreCardsLabel = lazy { view.findViewById<TextView>(R.id.moreCardsLabel) }
    val wishlistEditButton = lazy { view.findViewById<ImageView>(R.id.wishlistEditButton) }
    val randomButton = lazy { view.findViewById<View>(R.id.random) }
    val friendsButton = lazy { view.findViewById<View>(R.id.friends) }
    val usernameButton = lazy { view.findViewById<View>(R.id.username) }
    val invitesButton = lazy { view.findViewById<View>(R.id.invites) }
    val confirmButtonLabel = lazy { view.findViewById<TextView>(R.id.confirmImage) }
    /**
     * Assigned once and kept, so later onCreateView calls return the same view tree with its
     * listeners still attached.
     */
    lateinit var view: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "TradingMenu"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")

        // Only this block is one-time setup; everything after it runs again on every onCreateView.
        if (!this::view.isInitialized) {
            AppServices.tradingMenuFragment = this@TradingMenuFragment
            Flags.tradingMenuCreated = true
            view = inflater.inflate(R.layout.trading_menu, container, false)

            view.trackView("TradingMenu Fragment")

            setBottomMargin(view)

            messageEditButton.value.setPressScaleAndAlpha(0.95f, action = SbcMenuAction(this@TradingMenuFragment, 2))

            wishlistEditButton.value.setPressScaleAndAlpha(0.95f, action = CardViewLookup(this@TradingMenuFragment, 2))

            randomButton.value.setPressScaleAndAlpha(0.97f, action = ValueSupplier(this@TradingMenuFragment))

            friendsButton.value.setPressScaleAndAlpha(0.97f, action = ValueSupplier2(this@TradingMenuFragment, 3))

            usernameButton.value.setPressScaleAndAlpha(0.97f, action = LazySupplier(this@TradingMenuFragment))

            invitesButton.value.setPressScaleAndAlpha(0.97f, action = SbcMenuAction(this@TradingMenuFragment, 3))

            badge.value.setPressFeedback(onClick = ScreenSupplier(4))
        }

        toggleSearch(true)
        setTitle(title = "Trading")

        LevelProgressBar.animateXpAndCards(AppServices.getCustomViews())

        AppState.adView?.let { BannerHelper.updateBanner(it) }

        // A tradingWishlist mode is kept on entry; any other mode becomes trading.
        if (AppState.mode != GameMode.tradingWishlist) {
            AppState.mode = GameMode.trading
        }

        // The duplicates helper is refreshed only when the selected message ids include 13.
        if (AppServices.getTradingHelper().messageIds.contains(13)) {
            AppServices.getDuplicatesHelper().refresh()
        }

        badge.value.setImageOrResource(AppServices.getAuthHelper().getBadge())

        messageLabel.value.text = " ${AppServices.getAuthHelper().getUsername()}"

        updateMessageText()

        updateSmallCards()

        // The invites button is hidden when the invite list is empty.
        invitesButton.value.setInvisible(AppServices.getOnlineInvitesHelper().getInvites().isEmpty())

        // The count is capped as text: 12 invites shows "9+", while 9 shows "9".
        confirmButtonLabel.value.text =
                if (AppServices.getOnlineInvitesHelper().getInvites().size > 9) "9+"
                else AppServices.getOnlineInvitesHelper().getInvites().size.toString()

        return view
    }

    /**
     * Shows a placeholder prompt when no message ids are selected. Otherwise the labels formatted
     * for the left side are joined with five spaces. Setting isSelected is what lets a TextView
     * marquee scroll, if the layout enables one.
     */
    fun updateMessageText() {
        val newText =
                if (AppServices.getTradingHelper().messageIds.isEmpty()) "ADD MESSAGES HERE"
                else AppServices.getTradingHelper().formatTradeLabels(
                        AppServices.getTradingHelper().messageIds, Location.left).joinToString("     ")

        messageText.value.text = newText
        messageText.value.isSelected = true
    }

    /**
     * Fills up to three slots from the start of the wishlist. A slot with a player shows its card
     * panel and hides the placeholder, and an empty slot does the reverse.
     */
    fun updateSmallCards() {
        val wishlistSize = AppServices.getTradingHelper().wishlistIds.size
        for (i in 0 until 3) {
            if (i < wishlistSize) {
                smallCardPanels.value[i].set(Player.findById(AppServices.getTradingHelper().wishlistIds[i]))
                smallCardPanels.value[i].setInvisible(false)
                smallCardViews.value[i].setInvisible(true)
            } else {
                smallCardPanels.value[i].setInvisible(true)
                smallCardViews.value[i].setInvisible(false)
            }
        }

        // The label is cleared for three or fewer players; with 5 wishlisted it reads "AND 2
        // MORE".
        moreCardsLabel.value.text = if (wishlistSize <= 3) null else "AND ${wishlistSize - 3} MORE"
    }

    override fun onExitFinished() {
        ClickerGuard.hideOverlay()

        // Leaving in tradingWishlist mode returns the mode to trading and closes the fragment from
        // getZenneTecFragment.
        if (AppState.mode == GameMode.tradingWishlist) {
            AppState.mode = GameMode.trading
            AppServices.getZenneTecFragment().close()
        }

        // Show an interstitial when one is pending or after enough trades, then reset the counters
        if (Flags.adsEnabled && AppServices.getAdsHelper().canShowInterstitial() && (AppServices.getTradingFragment().interstitialPending ||
                        Prefs.getInt(6, StorageKey.tradingInterstitialTradesFriends) >= 2 ||
                        Prefs.getInt(6, StorageKey.tradingInterstitialTradesRandom) >= 2)) {
            // The counters are reset only inside this branch, so with ads disabled or unavailable
            // they keep growing past 2 and the condition stays met on later exits.
            AppServices.getTradingFragment().interstitialPending = false

            Prefs.put(0, StorageKey.tradingInterstitialTradesFriends)
            Prefs.put(0, StorageKey.tradingInterstitialTradesRandom)

            AppServices.getPackTimerHelper().showInterstitial(RewardTrigger.trading, false)
        }

        // Runs on every exit, whether or not an interstitial was shown.
        AppState.tokenModel.setSortMode(SortMode.rating)
    }

    companion object {
        @JvmStatic
        fun canEnterTrading(): Boolean {
            // The checks run in order, level first, so a player below the level requirement never
            // sees the unavailability dialog. Each failure shows one OK-only dialog and returns
            // false.
            val customViews = AppServices.getCustomViews()
            if (customViews.getLevelValue() < customViews.getLevelRequirement()) {
                MessageDialog.show(AppServices.getSquadHelper(),
                        title = "LEVEL ${AppServices.getCustomViews().getLevelRequirement()} REQUIRED",
                        message = "You must be Level ${AppServices.getCustomViews().getLevelRequirement()} or above to access Trading.",
                        negativeButtonText = "OK")

                return false
            }

            // This stored flag blocks entry even when the level check passes.
            if (Prefs.getBoolean(StorageKey.isFriendlyTradingDisabled)) {
                MessageDialog.show(AppServices.getSquadHelper(),
                        title = "TEMPORARILY UNAVAILABLE",
                        message = "Trading with friends is temporarily unavailable. We apologize for the inconvenience.",
                        negativeButtonText = "OK")

                return false
            }

            return true
        }
    }
}
