/*
 * Builds the limited-time puzzles menu screen. The layout is inflated only on the first
 * onCreateView, which also wires the three buttons. Every call then refreshes points, completed
 * count, daily best, either the market badge or the timer, up to three reward covers and up to
 * three small player cards, using preferences and AppServices.ltm(). Child views are resolved
 * lazily from the cached root view, so one lookup serves every later call. Small cards are rebound
 * only when their shown rating or position differs from the current players.
 */
package app.core.puzzles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.draft.IndexedThunk
import app.draft.MarketLambda
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.ListingUtils
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.expandActionMode
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import app.ui5.trackImpression
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.playBarAnimation
import com.jaldavan.madfut.realm.Player
import app.util.LogUtils
import app.storage.Analytics
import app.util.ValueConverter
import java.util.Locale

class PuzzlesMenuFragment : AnimatedFragment() {

    // Named getter avoids clashing with Fragment.getView()
    @get:JvmName("getRootView")
    lateinit var view: View
    /**
     * This alias returns the same cached root view; reading it before onCreateView throws, because
     * view is lateinit.
     */
    @get:JvmName("rootViewOf") val rootView: View get() = view

    /**
     * Each lazy lookup needs view to be set first, then keeps its result for the fragment's
     * lifetime, which matches the single inflation below.
     */
    private val pointsText by lazy { view.findViewById<TextView>(R.id.LTMPuzzlesMenu_pointsText) }

    private val puzzlesButton by lazy {
        view.findViewById<View>(R.id.LTMPuzzlesMenu_puzzlesButton)
    }

    private val completedText by lazy {
        view.findViewById<TextView>(R.id.LMPuzzlesMenu_completedText)
    }

    private val dailyBestText by lazy {
        view.findViewById<TextView>(R.id.LMPuzzlesMenu_dailyBestText)
    }

    private val marketButton by lazy {
        view.findViewById<View>(R.id.LTMPuzzlesMenu_marketButton)
    }

    private val marketTimerArea by lazy {
        view.findViewById<View>(R.id.LTMPuzzlesMenu_timerTextAreaLayout)
    }

    private val marketTimerText by lazy {
        view.findViewById<TextView>(R.id.LTMPuzzlesMenu_timerText)
    }

    private val marketNew by lazy {
        view.findViewById<ImageView>(R.id.LTMPuzzlesMenu_marketNewBadge)
    }

    /**
     * Indexes 0 to 2 line up with the first three rewards bound in onCreateView.
     */
    private val rewardCovers by lazy {
        listOf(
            view.findViewById<RewardCover>(R.id.LTMPuzzlesMenu_rewardCover0),
            view.findViewById<RewardCover>(R.id.LTMPuzzlesMenu_rewardCover1),
            view.findViewById<RewardCover>(R.id.LTMPuzzlesMenu_rewardCover2)
        )
    }

    private val ltmCardsButton by lazy {
        view.findViewById<View>(R.id.LTMPuzzlesMenu_ltmCardsButton)
    }

    private val cardSmalls by lazy {
        listOf(
            view.findViewById<CardSmall>(R.id.base_LTMPuzzlesMenu_cardSmall0),
            view.findViewById<CardSmall>(R.id.base_LTMPuzzlesMenu_cardSmall1),
            view.findViewById<CardSmall>(R.id.base_LTMPuzzlesMenu_cardSmall2)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppState.lastValue = "PuzzlesMenu"
        val tracker = Analytics.getInstance()
        LogUtils.logTo(StringBuilder("fragment_"), AppState.lastValue, tracker)

        // Inflation and button wiring happen only once; later calls reuse the same view, so press
        // handlers are never attached twice.
        if (!::view.isInitialized) {
            view = inflater.inflate(R.layout.ltm_puzzles_menu_fragment, container, false)
            view.trackImpression("PuzzlesMenu Fragment")

            // Puzzles button
            puzzlesButton.setPressScale(0.99f, onRelease = MarketLambda(15))

            marketButton.setPressScale(0.99f, onRelease = MarketLambda(12))

            ltmCardsButton.setPressScale(0.99f, onRelease = IndexedThunk(9))
        }

        toggleActionMode(true)
        expandActionMode()
        val alertDialog = AppServices.alertDialog
        alertDialog.playBarAnimation()

        AppState.adView?.let { adView ->
            adView.toggleBanner()
        }

        // This runs before the rewards are read for the covers below.
        ListingUtils.sortItems(AppServices.ltm().rewards())

        val pointsText = this.pointsText
        val ltmPoints = PreferenceStore.getInt(StorageKey.ltmPoints)
        pointsText.text = AppUtils.formatWithCommas(ltmPoints)
        this.completedText.text = AppUtils.formatWithCommas(PreferenceStore.getInt(StorageKey.puzzlesCompleted))
        this.dailyBestText.text = AppUtils.formatWithCommas(PreferenceStore.getInt(StorageKey.puzzlesDailyBestPts))

        val isNewMarket = PreferenceStore.getBoolean(StorageKey.ltmIsNewMarket)
        // Exactly one of the new badge and the market timer area is visible.
        if (isNewMarket) {
            this.marketNew.setInvisible(false)
            this.marketTimerArea.setInvisible(true)
        } else {
            this.marketNew.setInvisible(true)
            this.marketTimerArea.setInvisible(false)
            val formatLabel = AppServices.ltm().formatLabel(PreferenceStore.getInt(StorageKey.ltmMarketExpireAt, 27, 0))
            this.marketTimerText.text = formatLabel.uppercase(Locale.ROOT)
        }

        var i = 0
        // take(3) caps the loop at three, so i stays inside rewardCovers; with fewer rewards, the
        // remaining covers keep their earlier binding.
        for (item in AppServices.ltm().rewards().take(3)) {
            val rewardCover = this.rewardCovers[i++]
            rewardCover.bindPurchasable(item)
        }

        // findById results are treated as nullable, so an unknown id puts null into this list.
        val ltmPlayers = AppServices.ltm().players().take(3).map { it.id }.map { Player.findById(it) }
        val smallRatings = cardSmalls.map { small -> small.rating.text?.let { text -> ValueConverter.parseInt(0, text) } }
        // The method returns early when both ratings and positions already match, which skips the
        // rebind. With fewer than three players the list sizes differ, for example two players
        // against three cards, so the cards are rebound.
        if (smallRatings == ltmPlayers.map { it?.rating }) {
            if (cardSmalls.map { it.position.text } == ltmPlayers.map { it?.position }) return view
        }
        // Only as many cards as there are players get set; with fewer players, the later cards
        // keep their previous content.
        for ((index, player) in ltmPlayers.withIndex()) {
            cardSmalls[index].set(player)
        }
        return view
    }

    /**
     * Once the transition completes, this hides the black screen and clears the current game mode.
     */
    override fun onTransitionEnd() {
        ClickerGuard.hideBlackScreen()
        AppState.mode = GameMode.none
    }
}
