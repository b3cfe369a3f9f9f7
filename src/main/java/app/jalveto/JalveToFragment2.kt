/*
 * Builds the Higher or Lower menu screen. The layout is inflated and its buttons are wired only
 * once, because the root view is kept and returned again on later creations. Every onCreateView
 * still refreshes the title, XP bar, banner, streak stats, market badge, market covers, player
 * cards and rewarded button. All view fields are lazy lookups on rootView, so rootView must be set
 * before any of them is read. onDestroyView stops the rewarded button's pulse, and onTransitionEnd
 * hides the black screen.
 */
package app.jalveto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.storage.Analytics
import app.backup2.StatTracker
import app.draft.AppServices
import app.draft.DeferredAction
import app.draft.MarketLambda
import app.draft.StartupActions
import app.draft2.ViewSupplier
import app.zalbedor.ViewResolver2
import app.fragments.ViewFinder2
import app.fragments.ViewLookupAction
import app.util.LogUtils
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.screens.LazyLookup
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.util.ValueConverter
import app.ui4.ViewLookupLambda
import app.ui5.clearPulse
import app.ui5.formatWithCommas
import app.ltm.LtmRepository
import app.ui5.PreferenceStore
import app.ui5.CoroutineHelpers.roundToDecimals
import app.ui5.loadDrawableBitmap
import app.ui5.pulse
import app.ui5.setBottomMargin
import app.ui3.setTitle
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.showBanner
import app.ui5.toggleActionMode
import app.ui5.trackImpression
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.realm.Player
import com.jaldavan.madfut.R

class JalveToFragment2 : AnimatedFragment() {
    /**
     * Set on the first onCreateView and reused afterwards; every lazy view field below depends on
     * it.
     */
    lateinit var rootView: View
    val playButton = lazy { rootView.findViewById<View>(R.id.play_button) }
    val bestStreakText = lazy(ViewSupplier(this, 14))
    val averageStreakText = lazy(ViewLookupAction(this, 19))
    val marketButton = lazy { rootView.findViewById<View>(R.id.market_button) }

    val marketNew = lazy(ViewFinder2<ImageView>(this, 22))
    /**
     * The three market covers in layout order; onCreateView fills them by index from the first
     * three market items.
     */
    val cardRewardCovers = lazy { listOf(R.id.cover_1, R.id.cover_2, R.id.cover_3).map { rootView.findViewById<RewardCover>(it) } }
    val ltmCardsButton = lazy { rootView.findViewById<View>(R.id.ltm_cards_button) }
    /**
     * Read as a list of CardSmall whose indexes line up with the current players.
     */
    val cardSlots = lazy(ViewLookupLambda(this, 26))
    val rewardedButtonLazy = lazy(ViewResolver2(this, 14))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set before logging because the log call reads AppState.lastValue and logs it with the
        // fragment_ prefix.
        AppState.lastValue = "JalveToMenu"
        val analyticsTracker = Analytics.getInstance()
        LogUtils.logWithPrefix(StringBuilder("fragment_"), AppState.lastValue, analyticsTracker)

        // Inflation and button wiring happen only the first time, so a reused view does not get
        // its press handlers attached twice.
        if (!this::rootView.isInitialized) {
            this.rootView = inflater.inflate(R.layout.jalve_to_fragment2, container, false)
            AppServices.jalveToMenuFragment = this
            this.rootView.trackImpression("JalveToMenu Fragment")
            setBottomMargin(this.rootView)

            val playButtonView = this.playButton.value as View
            // The onRelease actions run when the press on each button ends.
            playButtonView.setPressScale(0.99f, onRelease = DeferredAction(10))

            val marketButton = this.marketButton.value as View
            marketButton.setPressScale(0.99f, onRelease = MarketLambda(12))

            val ltmCardsButton = this.ltmCardsButton.value as View
            ltmCardsButton.setPressScale(0.99f) { StartupActions(action = 10)() }

            this.getRewardedButton().setPressFeedback(0.8f) { LazyLookup(this, 18)() }
        }

        // Title, XP bar and banner are refreshed on every creation, not only the first.
        toggleActionMode(true)
        setTitle(loadDrawableBitmap("specialbadgehigherlowerstreak"), "Higher or Lower", 0.45f)
        LevelProgressBar.animateXpAndCards(AppServices.getCustomViews())

        val bannerAdView = AppState.adView
        if (bannerAdView != null) {
            bannerAdView.showBanner()
        }

        val bestStreak = AppServices.getStats().getStat(StatTracker.StatType.jalveToBestStreak)
        (this.bestStreakText.value as TextView).setText(formatWithCommas(bestStreak))

        val averageStreakTextView = this.averageStreakText.value as TextView
        val statTracker = AppServices.getStats()
        val gamesPlayed = StatTracker.StatType.jalveToGamesPlayed

        // With no games played the average shows 0.0 instead of dividing by zero.
        val formattedAverage = if (statTracker.getStat(gamesPlayed) == 0) {
            "0.0"
        } else {
            val totalStreak = AppServices.getStats().getStat(StatTracker.StatType.jalveToTotalStreak)
            // Example: a total streak of 37 over 10 games gives 3.7; 10 over 3 gives 3.333…, kept
            // to one decimal as 3.3.
            roundToDecimals(totalStreak.toFloat() / AppServices.getStats().getStat(gamesPlayed), 1).toString()
        }
        averageStreakTextView.setText(formattedAverage)

        val marketNewImageView = this.marketNew.value as ImageView
        val isNewMarket = PreferenceStore.getBoolean(6, StorageKey.ltmIsNewMarket)
        // The new-market badge stays hidden unless the stored ltmIsNewMarket flag is true.
        marketNewImageView.setInvisible(!isNewMarket)

        // At most three items are bound; with fewer items, the remaining covers keep whatever they
        // showed before.
        for ((index, purchasable) in AppServices.ltmHelper.currentMarketItems().take(3).withIndex()) {
            val rewardCover = (this.cardRewardCovers.value as List<*>)[index] as RewardCover
            rewardCover.bindPurchasable(purchasable)
        }

        // Players are looked up again by id, so a missing record leaves null in its slot rather
        // than shortening the list.
        val players = AppServices.ltmHelper.currentPlayers().take(3)
        val playerIds = players.map { it.id }
        val storedPlayers = playerIds.map { Player.findById(it) }

        val cardsRewardsLtm = this.cardSlots.value as List<*>
        // Each card's shown rating text is parsed back to an Int with 0 as the default, or stays
        // null when the text is null.
        val mapped = cardsRewardsLtm.map { card ->
            (card as CardSmall).getRating().text?.let { ValueConverter.parseIntOrDefault(0, it) }
        }

        // If there are fewer players than card slots, the lists differ in size, so the comparison
        // below fails and the cards are rebound every time.
        val ratingList = storedPlayers.map { it?.rating }

        // Only rebind the cards when their shown rating or position no longer matches the players.
        if (mapped != ratingList ||
            cardsRewardsLtm.map { (it as CardSmall).getPosition().text } != storedPlayers.map { it?.position }
        ) {
            // Only as many slots as there are stored players are set; a null player is passed to
            // set as it is.
            for ((index, player) in storedPlayers.withIndex()) {
                ((this.cardSlots.value as List<*>)[index] as CardSmall).set(player)
            }
        }

        AppServices.ltmHelper
        // An available rewarded offer shows the button and starts a pulse that onDestroyView later
        // clears.
        if (LtmRepository.isMenuRewardedAvailable()) {
            this.getRewardedButton().setInvisible(false)
            pulse(this.getRewardedButton(), 0.0f, 0L)
        } else {
            this.getRewardedButton().setInvisible(true)
        }

        // Applied on every creation, including when the kept view is returned.
        AppState.mode = GameMode.jalveTo
        return this.rootView
    }

    override fun onDestroyView() {
        // Stops the pulse started in onCreateView before the view is torn down.
        clearPulse(this.getRewardedButton())
        super.onDestroyView()
    }

    override fun onTransitionEnd() {
        ClickerGuard.hideBlackScreen()
    }

    /**
     * The first call resolves the lazy view, so rootView must already be set.
     */
    fun getRewardedButton(): ImageView {
        return this.rewardedButtonLazy.value as ImageView
    }
}
