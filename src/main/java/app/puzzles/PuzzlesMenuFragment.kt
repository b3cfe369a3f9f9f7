/*
 * Builds the puzzles menu screen. The layout is inflated and the three buttons are wired only on
 * the first onCreateView call. Every call re-reads the stored counters, market state, the first
 * three LTM rewards and the first three LTM players into labels and slots. Views come from lazy
 * finder delegates bound to this fragment and are first read after the root view has been
 * inflated. When the exit animation finishes, the click guard stops and the shared game mode
 * returns to none.
 */
package app.puzzles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.autoclick.MarketItemHelper
import app.mainmenu.SwitchFunctionC
import app.menus.MenuViewFinder
import app.state.AppState
import app.state.GameMode
import app.model.StorageKey
import app.storage.Analytics
import app.util.NumberCompare
import app.ui3.BannerHelper
import app.ui3.PrefsStore
import app.ui3.enableSearch
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.toggleSearch
import app.ui3.trackView
import app.util.RandomUtils
import app.work.StringBuilders
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.realm.Player

class PuzzlesMenuFragment : AnimatedFragment() {
    /**
     * Kept across onCreateView calls, so the hierarchy and the button handlers are created once
     * per fragment instance.
     */
    lateinit var rootView: View

    /**
     * Each view is resolved lazily by a finder built with this fragment and an index; the casts
     * below give it the view type in use.
     */
    private val ltmPointsLabel by lazy(PuzzlesMenuViewFinder(this, 1))
    private val puzzlesButton by lazy(PuzzlesMenuButtonFinder(this, 1))
    private val puzzlesCompletedLabel by lazy(MenuViewFinder(this, 11))
    private val puzzlesBestLabel by lazy(PuzzlesMenuLabelFinder(this, 1))
    private val marketButton by lazy(PuzzlesMenuViewFinder(this, 2))
    private val marketTimerArea by lazy(PuzzlesMenuListFinder(this, 2))
    private val marketTimerLabel by lazy(PuzzlesMenuLabelFinder(this, 0))
    private val marketNewIcon by lazy(PuzzlesMenuViewFinder(this, 0))
    private val rewardCovers by lazy(PuzzlesMenuListFinder(this, 0))
    private val ltmCardsButton by lazy(PuzzlesMenuButtonFinder(this, 0))
    private val cardSlots by lazy(PuzzlesMenuListFinder(this, 1))

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // lastValue is set first because the analytics event name is built from it.
        AppState.lastValue = "PuzzlesMenu"
        Analytics.getInstance().log("fragment_${ AppState.lastValue }")
        // Only the first call inflates and wires the buttons; later calls reuse the same hierarchy
        // and handlers.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(2131493106, container, false)
            rootView.trackView("PuzzlesMenu Fragment")
            (puzzlesButton as View).setPressScaleAndAlpha(0.99f, null, null, SwitchFunctionC(29))
            (marketButton as View).setPressScaleAndAlpha(0.99f, null, null, LtmMarketAction(0))
            (ltmCardsButton as View).setPressScaleAndAlpha(0.99f, null, null, LtmCardsAction(0))
        }

        toggleSearch(true)
        enableSearch()

        LevelProgressBar.animateXpAndCards(AppServices.getCustomViews())
        AppState.adView?.let { BannerHelper.updateBanner(it) }
        MarketItemHelper.refresh(AppServices.getLtmHelper().rewards)

        (ltmPointsLabel as TextView).text = RandomUtils.formatNumber(PrefsStore.getInt(StorageKey.ltmPoints))
        (puzzlesCompletedLabel as TextView).text = RandomUtils.formatNumber(PrefsStore.getInt(StorageKey.puzzlesCompleted))
        (puzzlesBestLabel as TextView).text = RandomUtils.formatNumber(PrefsStore.getInt(StorageKey.puzzlesDailyBestPts))

        // A new market shows the new icon instead of the timer. Otherwise the timer shows the
        // remaining time until the stored expiry, in upper case.
        if (PrefsStore.getBoolean(StorageKey.ltmIsNewMarket)) {
            (marketNewIcon as ImageView).setInvisible(false)
            (marketTimerArea as View).setInvisible(true)
        } else {
            (marketNewIcon as ImageView).setInvisible(true)
            (marketTimerArea as View).setInvisible(false)
            val marketTimer = marketTimerLabel as TextView
            AppServices.getLtmHelper()
            marketTimer.text = StringBuilders.formatRemainingTime(PrefsStore.getInt(StorageKey.ltmMarketExpireAt)).uppercase()
        }

        // Rewards are bound by position, so rewardCovers needs at least as many entries as the up
        // to three rewards taken.
        AppServices.getLtmHelper().rewards.take(3).forEachIndexed { i, cardStats ->
            ((rewardCovers as List<*>)[i] as RewardCover).bindPurchasable(cardStats)
        }

        // Player lookups can yield null, which the comparisons and slot updates below carry
        // through as null entries.
        val players = AppServices.getLtmHelper().players.take(3).map { it.id }.map { Player.findById(it) }

        // Only refresh the card slots when the shown ratings or positions differ from the current cards
        val ratings = (cardSlots as List<CardSmall>).map { slot -> slot.rating.text?.let { NumberCompare.parseInt(0, it) } }
        if (ratings == players.map { it?.rating }) {
            val positions = (cardSlots as List<CardSmall>).map { it.position.text }
            if (positions == players.map { it?.position }) {
                return rootView
            }
        }

        // Slots are filled by player index, so cardSlots needs at least as many entries as the up
        // to three players taken.
        players.forEachIndexed { i, player ->
            (cardSlots as List<CardSmall>)[i].set(player)
        }

        return rootView
    }

    /**
     * Runs after the exit animation; clearing the mode means no game mode stays set once this
     * screen is gone.
     */
    override fun onExitFinished() {
        ClickerGuard.stop()
        AppState.mode = GameMode.none
    }
}
