/*
 * Builds the Higher or Lower menu screen. The layout is inflated once and kept, and press handlers
 * are bound only then. Every onCreateView call refreshes the title, banner, streak stats, market
 * badge and covers, featured player cards and the free-reward button. Views come from lazy
 * properties backed by selector lambdas, and the rewarded button's pulse started here is stopped
 * in onPause.
 */
package app.jalveto

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.autoclick.CardStatsInfo
import app.backup.MenuCallback
import app.ltm.LtmPoints
import app.mainmenu.SwitchFunctionA
import app.mainmenu.SwitchFunctionB
import app.state.AppState
import app.state.GameMode
import app.model.StorageKey
import app.util.NumberCompare
import app.backup2.StatTracker
import app.storage.Analytics
import app.ui3.BannerHelper
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.ViewExtensions
import app.ui3.pulseViewDefault
import app.ui3.setBottomMargin
import app.ui3.setTitle
import app.ui3.stopPulse
import app.ui3.toggleSearch
import app.util.RandomUtils
import com.google.protobuf.n0_2
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.realm.Player

class JalveToMenuFragment : AnimatedFragment() {
    /**
     * Kept across onCreateView calls, so the inflated layout and its listeners are reused.
     */
    private var rootView: View? = null
    /**
     * Each lazy runs its selector lambda once, on first read, and caches the view or view list.
     */
    private val playButton: Lazy<Any?> = lazy(JalveToViewLambda(this, 1))
    private val marketButton: Lazy<Any?> = lazy(JalveToMarketLambda(this, 2))
    private val marketNewBadge: Lazy<Any?> = lazy(JalveToImageLambda(this, 0))
    private val marketCovers: Lazy<Any?> = lazy(JalveToMarketLambda(this, 0))
    private val ltmCardsButton: Lazy<Any?> = lazy(JalveToViewLambda(this, 0))
    private val cardViews: Lazy<Any?> = lazy(JalveToListLambda(this, 0))
    private val bestStreakText: Lazy<Any?> = lazy(JalveToTextLambda(this, 1))
    private val averageStreakText: Lazy<Any?> = lazy(JalveToImageLambda(this, 1))
    private val rewardedButton: Lazy<Any?> = lazy(JalveToListLambda(this, 1))

    init {
        // Created but never read
        lazy(JalveToViewLambda(this, 2))
        lazy(JalveToTextLambda(this, 0))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "JalveToMenu"
        Analytics.getInstance().logScreen("fragment_" + AppState.lastValue)
        // Listeners are attached only on first inflation, so coming back to the screen does not
        // bind them twice.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_higher_lower_menu, container, false)
            AppServices.getMainActivity()
            ViewExtensions.trackView(getRootView(), "JalveToMenu Fragment")
            setBottomMargin(this, getRootView())
            ViewExtensions.setPressScaleAndAlpha(playButton.value as View, 0.99f, null, null, MenuCallback(18), 28)
            ViewExtensions.setPressScaleAndAlpha(marketButton.value as View, 0.99f, null, null, SwitchFunctionA(28), 28)
            ViewExtensions.setPressScaleAndAlpha(ltmCardsButton.value as View, 0.99f, null, null, SwitchFunctionB(29), 28)
            ViewExtensions.setPressFeedback(getRewardedButton(), 0.8f, null, JalveToMarketLambda(this, 1), 12)
        }
        toggleSearch(this, true)
        setTitle(this, StringUtils.loadDrawable("specialbadgehigherlowerstreak"), "Higher or Lower", 0.45f)
        LevelProgressBar.animateXpAndCards(AppServices.getCustomViews())
        val currentFlow = AppState.adView
        if (currentFlow != null) {
            BannerHelper.showBanner(currentFlow, 3)
        }
        (bestStreakText.value as TextView).setText(RandomUtils.formatNumber(AppServices.getStats().getStat(StatTracker.StatType.jalveToBestStreak)))
        (averageStreakText.value as TextView).setText(if (AppServices.getStats().getStat(StatTracker.StatType.jalveToGamesPlayed) == 0) "0.0" else n0_2.v(AppServices.getStats().getStat(StatTracker.StatType.jalveToTotalStreak) / AppServices.getStats().getStat(StatTracker.StatType.jalveToGamesPlayed).toFloat(), 1).toString())
        ViewExtensions.setInvisible((marketNewBadge.value as ImageView), !PrefsStore.getBoolean(StorageKey.ltmIsNewMarket))
        // At most three card stats bind, to covers 0 to 2, matching the three marketCover views.
        AppServices.getLtmHelper().cardStats.take(3).forEachIndexed { index, next ->
            RewardCover.bindPurchasable(((marketCovers.value as List<*>)[index] as RewardCover), next as CardStatsInfo, 12)
        }
        val playerIds = AppServices.getLtmHelper().players.take(3).map { it.id }
        val players = playerIds.map { Player.fromId(it) }
        val cards = cardViews.value as List<CardSmall>
        val cardRatings = cards.map { card ->
            val text = card.rating.text
            // Null rating text becomes null, so it compares like the null rating of a missing
            // player.
            if (text != null) NumberCompare.parseIntOrDefault(0, text) else null
        }
        val playerRatings = players.map { it?.rating }
        // Rebind the cards only when the shown rating or position differs from the players
        if (cardRatings != playerRatings || cards.map { it.position.text } != players.map { it?.position }) {
            players.forEachIndexed { index, player ->
                cards[index].set(player)
            }
        }
        AppServices.getLtmHelper()
        // When the free reward is ready the button shows and pulses; otherwise it stays hidden.
        if (LtmPoints.isFreeRewardReady()) {
            ViewExtensions.setInvisible(getRewardedButton(), false)
            pulseViewDefault(getRewardedButton(), 0.0f, 7)
        } else {
            ViewExtensions.setInvisible(getRewardedButton(), true)
        }
        AppState.mode = GameMode.jalveTo
        return getRootView()
    }

    override fun onExitFinished() {
        ClickerGuard.hideOverlay()
    }

    override fun onPause() {
        // Stops the pulse started in onCreateView, which restarts it if the reward is still ready.
        stopPulse(getRewardedButton())
        super.onPause()
    }

    fun getRewardedButton(): ImageView = rewardedButton.value as ImageView

    fun getRootView(): View {
        val view = rootView
        // Throws until onCreateView has inflated the layout.
        if (view == null) throw kotlin.UninitializedPropertyAccessException("lateinit property view has not been initialized")
        return view
    }
}
