/*
 * Serves as the trading hub: buttons lead to random, friends, username and invite trading, the
 * wishlist and message editors, and the badges screen. Setup runs once; every onCreateView then
 * refreshes the username, the scrolling message line, the three wishlist card slots and the
 * invites counter. onCreateView keeps GameMode.tradingWishlist when returning from the wishlist
 * editor, so onTransitionEnd can detect it, switch back to trading and refresh the card helper.
 * onTransitionEnd also decides whether an interstitial is shown. isTradingAvailable sits in the
 * companion so other code can check the level and the friends-disabled flag without an instance.
 */
package app.trading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.draft.LazyAppFactory
import app.draft.MarketFlowFactory
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.sbc.SbcMenuAction
import app.ui4.AdTransitionView
import app.state.AppState
import app.model.SortMode as DateMode
import app.state.GameMode
import app.state.RewardTrigger
import app.model.Location
import app.state.StorageKey
import app.ui.views.MessageDialog
import app.heartbeat.Flags
import app.ui5.PreferenceStore
import app.ui5.setActionMode
import app.ui5.setBottomMargin
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui3.setTitle
import app.ui5.toggleBanner
import app.ui5.trackImpression
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.realm.Player

class TradingMenuFragment : AnimatedFragment() {

    lateinit var rootView: View
    fun requireRootView(): View = rootView
    private val badge              by lazy{ rootView.findViewById<ImageView>(R.id.badgeView) }
    private val balanceText        by lazy{ rootView.findViewById<TextView>(R.id.balanceText)}
    private val messagesText       by lazy{ rootView.findViewById<TextView>(R.id.messagesText)}
    private val messageEditButton  by lazy{ rootView.findViewById<ImageView>(R.id.messageEditButton) }
    /**
     * Parallel to cardSlots: updateCardSlots uses index i for the same slot in both lists.
     */
    private val emptySlots         by lazy{ listOf<View>(rootView.findViewById(R.id.emptySlot1), rootView.findViewById(R.id.emptySlot2), rootView.findViewById(R.id.emptySlot3))}
    private val cardSlots          by lazy{ listOf<CardSmall>(rootView.findViewById(R.id.cardSlot1), rootView.findViewById(R.id.cardSlot2), rootView.findViewById(R.id.cardSlot3))}
    private val moreText           by lazy{ rootView.findViewById<TextView>(R.id.moreText)}
    private val wishlistEditButton by lazy{ rootView.findViewById<ImageView>(R.id.wishlistEditButton) }
    private val randomButton       by lazy{ rootView.findViewById<View>(R.id.randomButton) }
    private val friendsButton      by lazy{ rootView.findViewById<View>(R.id.friendsButton) }
    private val usernameButton     by lazy{ rootView.findViewById<View>(R.id.usernameButton) }
    private val invitesButton      by lazy{ rootView.findViewById<View>(R.id.invitesButton) }
    private val invitesCountText   by lazy{ rootView.findViewById<TextView>(R.id.invitesCountText) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        AppState.lastValue = "TradingMenu"
        FirebaseCrashlytics.getInstance().log("fragment_" + AppState.lastValue)

        // Setup, including Flags.tradingMenuCreated, runs only on first creation. The view is
        // reused afterwards.
        if(!this::rootView.isInitialized) {
            AppServices.tradingMenuF = this
            Flags.tradingMenuCreated = true
            rootView = inflater.inflate(R.layout.fragment_trading_menu, container, false)
            rootView.trackImpression("TradingMenu Fragment")
            setBottomMargin(rootView)
            messageEditButton.setPressScale(0.95f, onRelease = SbcMenuAction(2))
            wishlistEditButton.setPressScale(0.95f) {
                // The mode is set before navigating, so MyCards opens for wishlist editing. This
                // menu later detects the mode and resets it.
                AppState.mode = GameMode.tradingWishlist
                FragmentNavigator.showFragment(6, "MyCards") }
            // Random and friends trading are gated by level and by their disabled flags.
            randomButton.setPressScale(0.97f, onRelease = LazyAppFactory(15))
            // Only friends trading here is checked by isTradingAvailable. A failed check shows its
            // dialog and the menu stays put.
            friendsButton.setPressScale(0.97f) { if(isTradingAvailable()) FragmentNavigator.showFragment(6, "TradingFriends") }
            usernameButton.setPressScale(0.97f, onRelease = MarketFlowFactory(15))
            invitesButton.setPressScale(0.97f) { FragmentNavigator.showFragment(6, "TradingInvites") }
            badge.setPressFeedback { FragmentNavigator.showFragment(6, "Badges") }
        }

        setActionMode(true)
        setTitle(listTitle = "Trading")
        LevelBarView.playBarAnimationWithDelay(AppServices.alertDialog)
        AppState.adView?.toggleBanner()

        // Every mode other than tradingWishlist is forced to trading. tradingWishlist is left for
        // onTransitionEnd to handle.
        if(AppState.mode != GameMode.tradingWishlist) AppState.mode = GameMode.trading
        if(AppServices.AMH.messageIds.contains(13)) AppServices.duplicatesHelper.refresh()
        badge.setImageOrResource(AppServices.userInfo.getBadgeResource())
        balanceText.text = " " + AppServices.userInfo.username
        updateMessagesText()
        updateCardSlots()
        invitesButton.setInvisible(AppServices.LMC.invites().isEmpty())
        // The count is capped at two characters: 12 invites show "9+", while 9 invites show "9".
        invitesCountText.text = if(AppServices.LMC.invites().size > 9) "9+" else AppServices.LMC.invites().size.toString()

        return rootView
    }

    /**
     * Runs after the enter transition. The black screen is hidden first, whether or not an ad
     * follows.
     */
    override fun onTransitionEnd() {
        ClickerGuard.hideBlackScreen()

        if (AppState.mode == GameMode.tradingWishlist) {
            AppState.mode = GameMode.trading
            AppServices.myCardsHelper.refresh()
        }

        // Unless forced, an interstitial needs at least 2 counted trades in either counter.
        // Otherwise only the sort goes back to rating. When it is shown, both counters and the
        // force flag are reset.
        if(Flags.adsEnabled && AppServices.mainActivity.canShowInterstitial()) {
            // the interstitial waits for enough trades unless it was forced
            if(!AppServices.tradingFragment.interstitialPending
                && PreferenceStore.getInt(StorageKey.tradingInterstitialTradesFriends, null, 6) < 2
                && PreferenceStore.getInt(StorageKey.tradingInterstitialTradesRandom, null, 6) < 2) {
                AppState.tokenModel.sortType = DateMode.rating
                return
            }

            AppServices.tradingFragment.interstitialPending = false
            PreferenceStore.put(0, StorageKey.tradingInterstitialTradesFriends)
            PreferenceStore.put(0, StorageKey.tradingInterstitialTradesRandom)
            AppServices.adTransitionView.showLoading(RewardTrigger.trading, false)
        }

        // Every path through this method ends with the sort set to rating: the early return sets
        // it too.
        AppState.tokenModel.sortType = DateMode.rating
    }

    /** Called as the message box closes: the menu's message line shows the chosen messages. */
    fun hide() = updateMessagesText()

    /**
     * With no chosen messages the line shows a placeholder. Otherwise the built messages are
     * joined with five spaces. isSelected is set so that, if the TextView uses marquee
     * ellipsizing, it can scroll.
     */
    fun updateMessagesText() {
        val messagesStr = if(AppServices.AMH.messageIds.isEmpty()) "ADD MESSAGES HERE" else AppServices.AMH.buildMessages(AppServices.AMH.messageIds, Location.left).joinToString("     ")
        messagesText.text = messagesStr
        messagesText.isSelected = true
    }

    /**
     * The first three wishlist ids fill the slots in order, and unused slots show their empty
     * placeholder. With 5 ids, three cards show and moreText reads "AND 2 MORE". With 1 id, slot 0
     * shows a card, slots 1 and 2 are empty, and moreText is null.
     */
    fun updateCardSlots() {
        (0..2).forEach {
            if(it < AppServices.AMH.wishlistIds.size) {
                cardSlots[it].set(Player.findById(AppServices.AMH.wishlistIds[it]))
                cardSlots[it].setInvisible(false)
                emptySlots[it].setInvisible(true)
            } else {
                cardSlots[it].setInvisible(true)
                emptySlots[it].setInvisible(false)
            }
        }
        moreText.text = if(AppServices.AMH.wishlistIds.size <= 3) null else "AND ${AppServices.AMH.wishlistIds.size - 3} MORE"
    }

    companion object {
        /**
         * The level requirement is checked before the friends-disabled flag, so a player below the
         * level sees only the level dialog. Each failing check shows a dialog before returning
         * false.
         */
        fun isTradingAvailable(): Boolean {
            if(AppServices.alertDialog.levelValue < AppServices.alertDialog.levelRequirement) {
                MessageDialog.show(AppServices.squadHelper, "LEVEL ${AppServices.alertDialog.levelRequirement} REQUIRED", "You must be Level ${AppServices.alertDialog.levelRequirement} or above to access Trading.", "OK", 1)
                return false
            } else if(PreferenceStore.getBoolean(6, StorageKey.isFriendlyTradingDisabled)) {
                MessageDialog.show(AppServices.squadHelper, "TEMPORARILY UNAVAILABLE", "Trading with friends is temporarily unavailable. We apologize for the inconvenience.", "OK", 1)
                return false
            }

            return true
        }
    }
}
