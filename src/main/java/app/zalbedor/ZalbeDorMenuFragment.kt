/*
 * Builds the ZalbeDor menu screen and refreshes it on every onCreateView. The layout is inflated
 * and its click handlers attached only on the first call. Every view field is a lazy lookup on
 * that one rootView, so none may be read before onCreateView runs. Each call then resets the
 * title, banner and game mode, and redraws the ranks button through updateRanksButton. It also
 * fills the stats texts, picks the half-width or full-width market, and rebinds the three player
 * cards only when their shown data has changed. The play handlers set AppState.flagT and
 * AppState.mode before navigating or queueing, and onDestroyView stops the pulse on the rewarded
 * button.
 */
package app.zalbedor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.backup2.StatTracker
import app.draft.AppServices
import app.market.FragmentNavigator
import app.market.AnimatedFragment
import app.draft.MarketLambda
import app.draft.StartupActions
import app.fragments.LazyViewGetter
import app.fragments.UiActionLambda
import app.fragments.ViewLookupAction
import app.ui4.ViewLookupFunction2
import app.market.ClickerGuard
import app.ltm.LtmRepository
import com.jaldavan.madfut.customViews.LevelBarView
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.animateProgressDefault
import app.ui5.loadDrawableBitmap
import app.ui5.clearPulse
import app.ui5.getDrawableId
import app.ui5.pulse
import app.ui5.setBottomMargin
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui3.setTitle
import app.ui5.toggleActionMode
import app.ui5.showBanner
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.playBarAnimationWithDelay
import com.jaldavan.madfut.realm.Player
import app.storage.Analytics
import app.util.ValueConverter

class ZalbeDorMenuFragment : AnimatedFragment() {

    /**
     * Set on the first onCreateView and kept across later calls; every lazy view field reads from
     * it, so reading one of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    private val playButton: View by lazy { rootView.findViewById(R.id.play_button) }
    private val totalGamesText: TextView by lazy { rootView.findViewById(R.id.total_games_text) }
    private val bestTotalText: TextView by lazy { rootView.findViewById(R.id.best_total_text) }
    private val playInvitesButton: ImageView by lazy { rootView.findViewById(R.id.play_invites_button) }
    val playOverlay: View by lazy { rootView.findViewById(R.id.play_overlay) }
    val playOfflineButton: ImageView by lazy { rootView.findViewById(R.id.play_offline_button) }
    val playRandomButton: ImageView by lazy { rootView.findViewById(R.id.play_random_button) }
    val playInviteFriendButton: ImageView by lazy { rootView.findViewById(R.id.play_invite_friend_button) }
    /**
     * Kept as a Lazy object rather than a delegated property, so code reads the view through
     * value.
     */
    val ranksButton: Lazy<View> = lazy { rootView.findViewById(R.id.ranks_button) }
    private val ranksBackground: ImageView by lazy { rootView.findViewById(R.id.ranks_background) }
    private val ranksBadge: ImageView by lazy { rootView.findViewById(R.id.ranks_badge) }
    private val ranksText: TextView by lazy { rootView.findViewById(R.id.ranks_text) }
    private val ranksProgressBar: ProgressBar by lazy { rootView.findViewById(R.id.ranks_progress_bar) }
    private val ranksClaimRewardsBadge: ImageView by lazy { rootView.findViewById(R.id.ranks_claim_rewards_badge) }
    private val ranksBlockingView: View by lazy { rootView.findViewById(R.id.ranks_blocking_view) }
    private val marketButton: View by lazy { rootView.findViewById(R.id.market_button) }
    private val marketNew: ImageView by lazy { rootView.findViewById(R.id.market_new) }
    /**
     * The three covers in on-screen order; onCreateView fills them by the index of the market
     * items, so this count caps how many items are shown.
     */
    private val rewardCovers: List<RewardCover> by lazy {
        listOf(
            rootView.findViewById(R.id.cover_1),
            rootView.findViewById(R.id.cover_2),
            rootView.findViewById(R.id.cover_3)
        )
    }
    private val marketFullWidthButton: View by lazy {
        rootView.findViewById(
            R.id.market_full_width_button
        )
    }
    private val marketFullWidthNew: ImageView by lazy { rootView.findViewById(R.id.market_full_width_new) }
    /**
     * Counterpart of rewardCovers, filled instead of it when the full-width market is shown.
     */
    private val rewardCoversFullWidth: List<RewardCover> by lazy {
        listOf(
            rootView.findViewById(R.id.cover_1_full_width),
            rootView.findViewById(R.id.cover_2_full_width),
            rootView.findViewById(R.id.cover_3_full_width)
        )
    }
    private val ltmCardsButton: View by lazy { rootView.findViewById(R.id.ltm_cards_button) }
    /**
     * Filled by index from the first three current LTM players.
     */
    private val cardSmalls: List<CardSmall> by lazy {
        listOf(
            rootView.findViewById(R.id.card_1),
            rootView.findViewById(R.id.card_2),
            rootView.findViewById(R.id.card_3)
        )
    }
    val rewardedButton: ImageView by lazy { rootView.findViewById(R.id.rewarded_button) }
    val eventsBanner: Lazy<List<View>> = lazy { ViewLookupAction(this, 8).invoke() as List<View> }


    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Set before logging, so the logged event name is "fragment_ZalbeDorMenu".
        AppState.lastValue = "ZalbeDorMenu"
        Analytics.getInstance().logFragment("fragment_" + AppState.lastValue)
        // The guard limits inflation and listener setup to the first call, so a recreated view
        // reuses the same views and never gets a second set of click handlers; everything after
        // this block runs on each call.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.draft_duos_menu_fragment, viewGroup, false)
            AppServices.zalbeDorMenuFragment = this

            setBottomMargin(rootView)

            with(playButton) { setPressScale(0.99f) { ViewLookupFunction2(this@ZalbeDorMenuFragment, 14).invoke() } }

            playOfflineButton.setPressScale(0.98f) { playOfflineButton() }
            playRandomButton.setPressScale(0.98f) { playRandomButton() }
            playInviteFriendButton.setPressScale(0.98f) { playInviteFriendButton() }
            playInvitesButton.setPressScale(0.98f) { playInvitesButton() }
            ranksButton.value.setPressScale(0.98f) { UiActionLambda(this, 14).invoke() }
            marketButton.setPressScale(0.98f) { MarketLambda(12).invoke() }
            marketFullWidthButton.setPressScale(0.98f) { MarketLambda(12).invoke() }
            ltmCardsButton.setPressScale(0.99f) { StartupActions(action = 10).invoke() }
            rewardedButton.setPressFeedback(0.8f) { LazyViewGetter(this, 10).invoke() }
        }

        toggleActionMode(true)
        setTitle(loadDrawableBitmap("draft_duos_menu_title"), scale = 0.75f)

        LevelBarView.playBarAnimationWithDelay(AppServices.alertDialog)
        AppState.adView?.showBanner()
        // Reapplied on every call, not only when the view is first built.
        AppState.mode = GameMode.zalbeDor

        // Runs on every view creation, so the rank, points and claim state come from a freshly
        // refreshed cache each time the menu is shown.
        updateRanksButton()

        /**
         * Main Buttons
         */
        playInvitesButton.setInvisible(AppServices.onlineInvitesHelper.invites.isEmpty())
        totalGamesText.text = AppUtils.formatWithCommas(AppServices.stats.getStat(StatTracker.StatType.zalbeDorTotalGamesPlayed))
        bestTotalText.text = AppUtils.formatWithCommas(AppServices.stats.getStat(StatTracker.StatType.zalbeDorBestTotal))



        // Both branches hide playOverlay, which playRandomButton shows while queueing, so the
        // overlay is cleared whenever the menu is shown again. At the latest level the ranks
        // button and the half-width market with rewardCovers are shown; otherwise the ranks button
        // is hidden and the full-width market with rewardCoversFullWidth takes its place.
        if (AppState.isLatestLevel()) {
            playOverlay.setInvisible(true)
            ranksButton.value.setInvisible(false)
            marketButton.setInvisible(false)
            marketFullWidthButton.setInvisible(true)
            // The new marker is hidden when the stored flag is false and shown when it is true.
            marketNew.setInvisible(PreferenceStore.getBoolean(6, StorageKey.ltmIsNewMarket).not())

            // take(3) keeps the index within the three covers; with fewer items, the remaining
            // covers are not touched in this pass and keep what they showed before.
            AppServices.ltmHelper.currentMarketItems().take(3).forEachIndexed { index, market ->
                rewardCovers[index].bindPurchasable(market)
            }
        } else {
            playOverlay.setInvisible(true)
            ranksButton.value.setInvisible(true)
            marketButton.setInvisible(true)
            marketFullWidthButton.setInvisible(false)
            marketFullWidthNew.setInvisible(PreferenceStore.getBoolean(6, StorageKey.ltmIsNewMarket).not())

            AppServices.ltmHelper.currentMarketItems().take(3).forEachIndexed { index, market ->
                rewardCoversFullWidth[index].bindPurchasable(market)
            }
        }



        /**
         * LTM Cards
         */
        val oldPlayersIDs = AppServices.ltmHelper.currentPlayers().take(3).map { it.id }
        // Despite its name this list holds the ratings read back from each card's text, with null
        // where the text is null, for comparison with the players' ratings.
        val newPlayersIDs = cardSmalls.map { cardSmall -> cardSmall.rating.text?.let { ValueConverter.toIntOrDefault(0, it) } }
        // Entries can be null, as the safe calls in the comparison below allow.
        val newPlayers = oldPlayersIDs.map { Player.findById(it) }
        // Rebind the cards only when a shown rating or position differs from the players
        if (newPlayers.map { it?.rating } != newPlayersIDs || newPlayers.map { it?.position } != cardSmalls.map { it.position.text })
            // Example: if one card shows rating 85 while its player now has 86, or any position
            // text differs, every found player is set again, not just the changed card.
            newPlayers.forEachIndexed { index, fake -> cardSmalls[index].set(fake) }

        // When a menu reward is available the button is shown and pulses; otherwise it is hidden.
        if (LtmRepository.isMenuRewardedAvailable()) {
            rewardedButton.setInvisible(false)
            rewardedButton.pulse()
        } else {
            rewardedButton.setInvisible(true)
        }


        return rootView
    }

    override fun onDestroyView() {
        // Stops the pulse started in onCreateView before the view is torn down.
        rewardedButton.clearPulse()
        super.onDestroyView()
    }

    override fun onTransitionEnd() {
        // Runs once the transition finishes, so the black screen stays up for the whole
        // transition.
        ClickerGuard.hideBlackScreen()
    }

    /**
     * Refreshes the zalbeDor cache first so the claimable check, rank and points read below are
     * current. When a reward is claimable, the claim background and the rank badge in the claim
     * slot are shown with ranksBlockingView, and the text and progress bar are hidden. Otherwise
     * the rank badge, name and progress toward the next rank are shown and the blocking view is
     * hidden.
     */
    fun updateRanksButton() {
        AppServices.zalbeDor.cache.refresh()

        if (AppServices.zalbeDor.cache.isRewardClaimable()) {
            ranksBackground.setImageOrResource(getDrawableId("draft_duos_menu_ranks_button_claim"))
            ranksBadge.setImageOrResource(0)
            ranksText.text = null
            ranksProgressBar.setInvisible(true)
            ranksClaimRewardsBadge.setImageOrResource(AppServices.zalbeDor.cache.currentRank.getBadgeResId())
            ranksBlockingView.setInvisible(false)
        } else {
            ranksBackground.setImageOrResource(getDrawableId("draft_duos_menu_ranks_button"))
            ranksBadge.setImageOrResource(AppServices.zalbeDor.cache.currentRank.getBadgeResId())
            ranksText.text = AppServices.zalbeDor.cache.currentRank.name
            ranksProgressBar.setInvisible(false)
            ranksClaimRewardsBadge.setImageOrResource(0)
            ranksBlockingView.setInvisible(true)

            with(AppServices.zalbeDor.cache) {
                val rank = currentRank
                // The next rank is looked up at index rank.id - 1 in ranks; when that index is out
                // of range, getOrNull gives null and the bar is drawn full.
                val nextRank = ranks.getOrNull(rank.id - 1)
                if (nextRank != null) {
                    // Progress on a 0 to 1000 scale with integer division: with the rank at 100
                    // points, the next at 300 and 200 current points, (200 - 100) * 1000 / (300 -
                    // 100) = 500, a half bar.
                    val progress =
                        (currentPoints - rank.points.value) * 1000 / (nextRank.points.value - rank.points.value)
                    ranksProgressBar.animateProgressDefault(0, progress, 0)
                } else {
                    ranksProgressBar.animateProgressDefault(0, 1000, 0)
                }
            }
        }
    }


    private fun playOfflineButton() {
        callback {
            // An offline draft draws its own formation and bonuses (ZalbeDorFragment.resetUi); flagT marks an online one.
            AppState.flagT = false
            FragmentNavigator.showFragment(6, "ZalbeDor")
        }
    }

    /**
     * Joins the online queue for a random opponent (the game counts once its rewards come in): the online start
     * DraftMenuActions names this menu's (its loading dialog, with the online refusals, queues).
     */
    private fun playRandomButton() {
        callback {
            // The overlay shown here stays up until the next onCreateView hides it.
            playOverlay.setInvisible(false)
            AppState.mode = GameMode.zalbeDor
            // flagT set to true here is the opposite of the false set by playOfflineButton.
            AppState.flagT = true
            app.draft.DraftMenuActions(this).invoke()
        }
    }

    private fun playInviteFriendButton() {
        callback {
            // The mode is set again before opening the friends screen, while playInvitesButton
            // leaves it as onCreateView set it.
            AppState.mode = GameMode.zalbeDor
            FragmentNavigator.showFragment(6, "TradingFriends")
        }
    }

    private fun playInvitesButton() {
        callback {
            FragmentNavigator.showFragment(6, "TradingInvites")
        }
    }

    /** Runs a play handler. */
    private inline fun callback(action: () -> Unit) = action()
}
