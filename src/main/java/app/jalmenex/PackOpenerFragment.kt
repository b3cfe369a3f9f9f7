/*
 * Runs the pack-opening screen from the first tap to the reset for the next pack. onCreateView
 * wires the views once per inflated root, then either starts an opening at once or rebuilds an
 * idle state in which only the open button responds. checkAccessibilityServices gates each
 * opening, generates the players, picks the top card, records stats and starts PackOpenerResults
 * after 100 ms. revealPlayers and skipJalmenex move on to the results, and prepareForPackOpen
 * fades everything back for the next opening. The steps share the fields players, playerCounts,
 * uniquePlayerIds, hasJalmenex and jalmenexScaler, plus the global AppState.
 */
package app.jalmenex

import android.accessibilityservice.AccessibilityServiceInfo
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.ui2.CardListAdapter
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.autoclick.XorMaskedInt
import com.google.firebase.crashlytics.FirebaseCrashlytics as Breadcrumbs
import app.media.VideoPlayback
import app.state.RewardTrigger
import app.state.AppState
import app.state.GameMode
import app.model.Location
import app.state.PackSource
import app.state.ScreenMetrics
import app.model.StorageKey
import app.pack.Pack
import app.players.PlayerLists
import app.backup2.StatTracker
import app.squad.PlayerCache
import app.ui.views.TutorialHintView
import app.ui3.BannerHelper
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui5.animateIntValue
import app.ui3.animateTextColor
import app.ui3.disableSearch
import app.ui3.enableSearch
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.invisible
import app.ui5.onClick
import app.ui3.parseDigits
import app.ui3.runOnGlobalLayout
import app.ui5.setImage
import app.ui3.setPressFeedback
import app.ui3.setPressScaleAndAlpha
import app.ui5.showLoadingText
import app.ui3.stopPulse
import app.ui3.toggleSearch
import app.ui3.touchEnabled
import app.ui3.trackView
import app.ui5.translateX
import app.util.RandomUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.RoundedView
import com.jaldavan.madfut.realm.Player

class PackOpenerFragment : AnimatedFragment() {
    /**
     * Set to true by skipJalmenex and cleared only when onCreateView rebuilds the idle state.
     */
    var skipRequested = false
    /**
     * Written in checkAccessibilityServices from the player on the top card, after
     * assignTopCardPlayer has run. revealPlayers branches on it, and prepareForPackOpen reads it
     * to decide on the review request.
     */
    var hasJalmenex = false
    /**
     * Read live from topCard, so it changes on every bindPlayer call, including the rebind that
     * happens when a small card is tapped.
     */
    val currentPlayer: Player
        get() = topCard.player
    // The jalmenex steps read the top card's player under these two names.
    val topCardPlayer: Player get() = currentPlayer
    val topPlayer: Player get() = currentPlayer
    /**
     * Holds the summed points of a single-pack or reward-query opening, never below 1. The store
     * multi-pack branch does not set it, so there it keeps the value from the previous opening.
     */
    val jalmenexScaler = XorMaskedInt(0)

    /**
     * Every lazy view lookup below reads from this root, so none of them may be touched before the
     * first inflation. Its initialization check in onCreateView also limits the one-time wiring to
     * the first call.
     */
    lateinit var rootView: View
    val rewardsQueryCloseUp by lazy { rootView.findViewById<ImageView>(R.id.RewardsQueryPlayerCloseUp) }
    val flare1 by lazy { rootView.findViewById<ImageView>(R.id.flare1) }
    val flare2 by lazy { rootView.findViewById<ImageView>(R.id.flare2) }
    val topCardArea by lazy { rootView.findViewById<View>(R.id.top_card_area) }
    val topCard by lazy { rootView.findViewById<CardBig>(R.id.TopCardPlayerSlot) }
    /**
     * Holds the thirteen small card slots in index order; checkAccessibilityServices fills slot i
     * with players[i].
     */
    val smallCards by lazy {
        listOf(
            R.id.CardSmallPlayer0,
            R.id.CardSmallPlayer1,
            R.id.CardSmallPlayer2,
            R.id.CardSmallPlayer3,
            R.id.CardSmallPlayer4,
            R.id.CardSmallPlayer5,
            R.id.CardSmallPlayer6,
            R.id.CardSmallPlayer7,
            R.id.CardSmallPlayer8,
            R.id.CardSmallPlayer9,
            R.id.CardSmallPlayer10,
            R.id.CardSmallPlayer11,
            R.id.CardSmallPlayer12
        ).map { rootView.findViewById<CardSmall>(it) }
    }
    /**
     * updateCoverImages always sets all six cover images together: front top, front bottom, then
     * the shared middle and back images for both halves.
     */
    val coverFrontTop by lazy { rootView.findViewById<ImageView>(R.id.PackFrontTopCover) }
    val coverFrontBottom by lazy { rootView.findViewById<ImageView>(R.id.PackFrontBottomCover) }
    val coverMiddleTop by lazy { rootView.findViewById<ImageView>(R.id.PackMiddleTopCover) }
    val coverMiddleBottom by lazy { rootView.findViewById<ImageView>(R.id.PackMiddleBottomCover) }
    val coverBackTop by lazy { rootView.findViewById<ImageView>(R.id.PackBackTopCover) }
    val coverBackBottom by lazy { rootView.findViewById<ImageView>(R.id.PackBackBottomCover) }
    val packShadow by lazy { rootView.findViewById<ImageView>(R.id.pack_shadow) }
    val saveButton by lazy { rootView.findViewById<View>(R.id.save_button) }
    val skipButton by lazy { rootView.findViewById<View>(R.id.skip_button) }
    val openButton by lazy { rootView.findViewById<View>(R.id.open_button) }
    val showButton by lazy { rootView.findViewById<View>(R.id.show_button) }
    val openMoreButton by lazy { rootView.findViewById<View>(R.id.open_more_button) }
    val bonusIcon by lazy { rootView.findViewById<ImageView>(R.id.PackBonusIcon) }
    val buyMoreButton by lazy { rootView.findViewById<View>(R.id.buy_more_button) }
    val packsRemainingLabel by lazy { rootView.findViewById<TextView>(R.id.pack_opener_packs_remaining_label) }
    val packCounterText by lazy { rootView.findViewById<TextView>(R.id.pack_counter_text) }
    val jalmenexTitle by lazy { rootView.findViewById<View>(R.id.TextViewJalmenexTitle) }
    val bonusPackTitle by lazy { rootView.findViewById<TextView>(R.id.TextViewTitlePackBonus) }
    val bonusArea by lazy { rootView.findViewById<ConstraintLayout>(R.id.bonus_area) }
    val bonusAreaNoInternet by lazy { rootView.findViewById<ConstraintLayout>(R.id.bonus_area_no_internet) }
    val bonusProgressTrack by lazy { rootView.findViewById<ImageView>(R.id.MaxProgressBar) }
    val bonusProgressBar by lazy { rootView.findViewById<RoundedView>(R.id.CurrentProgressBar) }
    val bonusCurrentLabel by lazy { rootView.findViewById<TextView>(R.id.TextViewProgressBarCurrent) }
    val bonusValueText by lazy { rootView.findViewById<TextView>(R.id.TextViewProgressBarMax) }
    val flareCounter by lazy { rootView.findViewById<View>(R.id.pack_flare_counter) }
    val pointsArea by lazy { rootView.findViewById<View>(R.id.points_area) }
    val pointsLabel by lazy { rootView.findViewById<View>(R.id.text_pack_opener_points) }
    val packSlotContainer by lazy { rootView.findViewById<View>(R.id.pack_slot_container) }
    val packCounterBadge by lazy { rootView.findViewById<View>(R.id.pack_counter_badge) }
    val rewardedButtonPackIcon by lazy { rootView.findViewById<View>(R.id.icon_pack_rewarded_button) }
    val rewardedButtonSuperRound by lazy { rootView.findViewById<ImageView>(R.id.button_super_round_rewarded) }
    val rewardedButtonPack by lazy { rootView.findViewById<ConstraintLayout>(R.id.button_pack_rewarded) }
    val rewardedPackOverlay by lazy { rootView.findViewById<ImageView>(R.id.rewarded_pack_overlay) }
    val rewardedPackCover by lazy { rootView.findViewById<ImageView>(R.id.rewarded_pack_cover) }
    val buyMoreCounterBubble by lazy { rootView.findViewById<View>(R.id.buy_more_counter_bubble) }
    val buyMorePriceIcon by lazy { rootView.findViewById<ImageView>(R.id.buy_more_price_icon) }
    // The area below the top card that the bottom covers slide down through.
    val bottomArea by lazy { rootView.findViewById<View>(R.id.bottom_area) }
    // The reveal steps read the top card and its player under these names.
    val jalmenexRunning: Boolean get() = hasJalmenex
    /**
     * The JvmName annotations are needed because the topCard and topCardPlayer properties already
     * compile to JVM getters named getTopCard and getTopCardPlayer, and these functions would
     * clash with them.
     */
    @JvmName("topCardOf") fun getTopCard(): CardBig = topCard
    @JvmName("topCardPlayerOf") fun getTopCardPlayer(): Player = topCardPlayer
    val jalmenexHeader by lazy { rootView.findViewById<View>(R.id.jalmenex_header) }
    val jalmenexFooter by lazy { rootView.findViewById<View>(R.id.jalmenex_footer) }
    val recyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recyclerView) }
    val recyclerViewShadow by lazy { rootView.findViewById<View>(R.id.recyclerview_shadow) }
    val bottomBar by lazy { rootView.findViewById<View>(R.id.bottom_bar) }
    val jalmenexNineCardsBlob by lazy { rootView.findViewById<ImageView>(R.id.JalmenexNineCardsBlob) }
    val jalmenexBackgroundView by lazy { rootView.findViewById<ConstraintLayout>(R.id.JalmenexBackground) }
    val jalmenexSpacer by lazy { rootView.findViewById<View>(R.id.JalmenexSpacer) }
    val jalmenexLeftGlow by lazy { rootView.findViewById<ImageView>(R.id.JalmenexLeftGlow) }
    val jalmenexRightGlow by lazy { rootView.findViewById<ImageView>(R.id.JalmenexRightGlow) }
    val jalmenexCardShadow by lazy { rootView.findViewById<ImageView>(R.id.JalmenexCardShadow) }
    val jalmenexCardFrame by lazy { rootView.findViewById<ImageView>(R.id.JalmenexCardFrame) }
    val jalmenexFlareA by lazy { rootView.findViewById<ImageView>(R.id.JalmenexFlareA) }
    val jalmenexFlareB by lazy { rootView.findViewById<ImageView>(R.id.JalmenexFlareB) }
    val jalmenexGradient by lazy { rootView.findViewById<GradientView>(R.id.JalmenexGradient) }
    val pointsGradient by lazy { rootView.findViewById<GradientView>(R.id.pack_opener_points_gradient) }
    val jalmenexCardBorder by lazy { rootView.findViewById<ImageView>(R.id.JalmenexCardBorder) }
    val jalmenexRibbon by lazy { rootView.findViewById<ImageView>(R.id.JalmenexRibbon) }
    val jalmenexCardReflection by lazy { rootView.findViewById<ImageView>(R.id.JalmenexCardReflection) }
    val jalmenexCardBack by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_card_back) }
    val jalmenexCardTop by lazy { rootView.findViewById<View>(R.id.JalmenexCardTop) }
    val jalmenexCardBottom by lazy { rootView.findViewById<View>(R.id.JalmenexCardBottom) }
    val jalmenexCardImageView by lazy { rootView.findViewById<ImageView>(R.id.JalmenexCardImageView) }
    val jalmenexCardGlow by lazy { rootView.findViewById<ImageView>(R.id.JalmenexCardGlow) }
    val jalmenexBadge by lazy { rootView.findViewById<View>(R.id.JalmenexBadge) }
    val jalmenexPlayerName by lazy { rootView.findViewById<View>(R.id.JalmenexPlayerName) }
    val jalmenexCardShadowView by lazy { rootView.findViewById<ImageView>(R.id.JalmenexCardShadowView) }
    val jalmenexBlob by lazy { rootView.findViewById<ImageView>(R.id.JalmenexBlob) }
    val jalmenexSparkle by lazy { rootView.findViewById<ImageView>(R.id.JalmenexSparkle) }
    val jalmenexBlobShadow by lazy { rootView.findViewById<ImageView>(R.id.JalmenexBlobShadow) }
    val jalmenexCardImage by lazy { rootView.findViewById<ImageView>(R.id.JalmenexCardImage) }
    val jalmenexGlowTop by lazy { rootView.findViewById<ImageView>(R.id.JalmenexGlow) }
    val jalmenexGlowBottom by lazy { rootView.findViewById<ImageView>(R.id.JalmenexGlow2) }
    val jalmenexStar by lazy { rootView.findViewById<ImageView>(R.id.JalmenexStar) }
    val jalmenexStarShadow by lazy { rootView.findViewById<ImageView>(R.id.star_shadow_image) }
    val jalmenexOverlay by lazy { rootView.findViewById<View>(R.id.JalmenexOverlay) }
    val jalmenexTint by lazy { rootView.findViewById<View>(R.id.jalmenex_tint_view) }
    val jalmenexPulse by lazy { rootView.findViewById<View>(R.id.jalmenex_pulse_view) }
    val jalmenexRing by lazy { rootView.findViewById<View>(R.id.jalmenex_ring_view) }
    val jalmenexArc by lazy { rootView.findViewById<View>(R.id.jalmenex_arc_view) }
    val jalmenexSwirl by lazy { rootView.findViewById<View>(R.id.jalmenex_swirl_view) }
    val jalmenexBeam by lazy { rootView.findViewById<View>(R.id.JalmenexBeamEffect) }
    val jalmenexBeamShadow by lazy { rootView.findViewById<View>(R.id.beam_effect_shadow) }
    /**
     * The container's children are listed once, on first access; any child added to the container
     * later is not in this list.
     */
    val jalmenexConfetti by lazy { rootView.findViewById<ViewGroup>(R.id.JalmenexConfettiEffect).children.toList() }
    val jalmenexFade by lazy { rootView.findViewById<GradientView>(R.id.jalmenex_fade_view) }
    val jalmenexGradientTop by lazy { rootView.findViewById<GradientView>(R.id.JalmenexTopFadeTrail) }
    /**
     * Holds one flare per small card slot, thirteen in all; the idle reset in onCreateView hides
     * each of them.
     */
    val jalmenexFlares by lazy {
        listOf(
            R.id.JalmenexSlot0Flare,
            R.id.JalmenexSlot1Flare,
            R.id.JalmenexSlot2Flare,
            R.id.JalmenexSlot3Flare,
            R.id.JalmenexSlot4Flare,
            R.id.JalmenexSlot5Flare,
            R.id.JalmenexSlot6Flare,
            R.id.JalmenexSlot7Flare,
            R.id.JalmenexSlot8Flare,
            R.id.JalmenexSlot9Flare,
            R.id.JalmenexSlot10Flare,
            R.id.JalmenexSlot11Flare,
            R.id.JalmenexSlot12Flare
        ).map { rootView.findViewById<ImageView>(it) }
    }
    // The walkout's views.
    val jalmenexBackgroundImage by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_background_image) }
    val jalmenexCardRevealFlare by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_card_reveal_flare) }
    val jalmenexCardRevealGlowExplosion by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_card_reveal_glow_explosion) }
    val jalmenexDarkFloor by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_dark_floor) }
    val jalmenexFinalFloorBottom by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_final_floor_bottom) }
    val jalmenexFinalFloorFront by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_final_floor_front) }
    val jalmenexFinalGreenGradient by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_final_green_gradient) }
    val jalmenexFinalRevealDots by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_final_reveal_dots) }
    val jalmenexFinalRevealFog by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_final_reveal_fog) }
    val jalmenexFinalRevealGreenLinesFloor by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_final_reveal_green_lines_floor) }
    val jalmenexFinalRevealGreenLinesWall by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_final_reveal_green_lines_wall) }
    val jalmenexFinalWall by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_final_wall) }
    val jalmenexFloorBlackBackground by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_floor_black_background) }
    val jalmenexFloorColorLeft by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_floor_color_left) }
    val jalmenexFloorColorMiddle by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_floor_color_middle) }
    val jalmenexFloorColorRight by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_floor_color_right) }
    val jalmenexFloorShine by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_floor_shine) }
    val jalmenexFloorTint by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_floor_tint) }
    val jalmenexGeoCutoutBackground by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_geo_cutout_background) }
    val jalmenexGlowLines1 by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_glow_lines_1) }
    val jalmenexGlowLines2 by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_glow_lines_2) }
    val jalmenexGreenFloor by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_green_floor) }
    val jalmenexPerpetualGradientFloor by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_perpetual_gradient_floor) }
    val jalmenexPerpetualGradientWall by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_perpetual_gradient_wall) }
    val jalmenexTopScreenClub by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_top_screen_club) }
    val jalmenexTopScreenNation by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_top_screen_nation) }
    val jalmenexTopScreenNationCover by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_top_screen_nation_cover) }
    val jalmenexTopScreenPositionBlackCoverLeft by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_top_screen_position_black_cover_left) }
    val jalmenexTopScreenPositionBlackCoverRight by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_top_screen_position_black_cover_right) }
    val jalmenexTopScreenPositionCover by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_top_screen_position_cover) }
    val jalmenexTopScreenPositionTriangleLeft by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_top_screen_position_triangle_left) }
    val jalmenexTopScreenPositionTriangleRight by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_top_screen_position_triangle_right) }
    val jalmenexWallFlyingTriangles by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_wall_flying_triangles) }
    val jalmenexWallTint by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_wall_tint) }
    val jalmenexCardRevealBottomCard by lazy { rootView.findViewById<ImageView>(R.id.jalmenex_card_reveal_bottom_card) }
    val jalmenexTopScreenPosition by lazy { rootView.findViewById<TextView>(R.id.jalmenex_top_screen_position) }
    val jalmenexTopScreen by lazy { rootView.findViewById<ConstraintLayout>(R.id.jalmenex_top_screen) }
    val jalmenexFinalRevealCardArea by lazy { rootView.findViewById<ConstraintLayout>(R.id.jalmenex_final_reveal_card_area) }
    val jalmenexSkipHintContainer by lazy { rootView.findViewById<ConstraintLayout>(R.id.jalmenex_skip_hint_container) }
    /**
     * prepareForPackOpen reads this to choose its 300 ms delay and to decide whether to navigate
     * away, then sets it back to false at the end of that call.
     */
    var bonusDismissed = false
    val mainHandler = Handler()
    /**
     * Maps a card id to the number of copies pulled. Only the store multi-pack branch rebuilds it,
     * so other openings leave it and duplicateCounts holding the last store opening's values.
     */
    var playerCounts = hashMapOf<String, Int>()
    /**
     * Holds the ids of the new players from the store multi-pack branch only; single-pack openings
     * leave the previous set in place for pickedIds.
     */
    var uniquePlayerIds = hashSetOf<String>()
    /**
     * In the store multi-pack branch this holds one entry per card id, in sorted order. Otherwise
     * it holds the raw pack result, or the single player of a reward query.
     */
    var players = emptyList<Player>()
    var playerWeights = emptyList<Float>()
    var rewardPoints = Pack()
    /**
     * Cleared to null either when a reward is claimed or when prepareForPackOpen fades the hint
     * out.
     */
    var surpriseRewardView: TutorialHintView? = null
    /** The pack the surprise rewarded offer shows; the ad's reward grants it. */
    var rewardedPack = pack.CardPack()
    /**
     * The idle reset in onCreateView sets every flare to full alpha.
     */
    val cardFlares by lazy {
        listOf(
            R.id.CardSlot0Flare,
            R.id.CardSlot1Flare,
            R.id.CardSlot2Flare,
            R.id.CardSlot3Flare,
            R.id.CardSlot4Flare,
            R.id.CardSlot5Flare,
            R.id.CardSlot6Flare,
            R.id.CardSlot7Flare,
            R.id.CardSlot8Flare,
            R.id.CardSlot9Flare,
            R.id.CardSlot10Flare,
            R.id.CardSlot11Flare,
            R.id.CardSlot12Flare
        ).map { rootView.findViewById<ImageView>(it) }
    }
    val packOpenAnimation by lazy { rootView.findViewById<View>(R.id.pack_open_animation) }
    val packAdapter by lazy { CardListAdapter() }
    /**
     * Created in onCreateView and added to the activity's overlay container rather than to
     * rootView, so it is drawn above the fragment. It starts invisible and untouchable.
     */
    lateinit var skipJalmenexButton: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Records the screen name and logs it as a Crashlytics breadcrumb, on every call.
        AppState.lastValue = "PackOpener"
        Breadcrumbs.getInstance().log("fragment_${AppState.lastValue}")

        // This block runs only on the first call. Later calls reuse the same view tree, so click
        // listeners and size changes are never applied twice.
        if (!::rootView.isInitialized) {
            // Registers this instance globally, so other code can reach the live opener.
            AppServices.packOpenerFragment = this

            rootView = inflater.inflate(R.layout.fragment_pack_opener, container, false)
            VideoPlayback.shouldContinueRunningVideos = true

            rootView.trackView("PackOpener Fragment")

            // A tap anywhere in the area is forwarded to the top card's own click handler.
            topCardArea.setPressFeedback(0.9f) {
                topCard.performClick()
            }

            // Despite the lambda's name, it sets only the bottom margin and zeroes the other
            // three. The target view must use ConstraintLayout params, or the cast throws.
            val setTopMargins: (View, Int) -> Unit = { view, bottomMargin ->
                (view.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0,
                    0,
                    0,
                    bottomMargin
                )
            }

            saveButton.setPressScaleAndAlpha(0.97f) {
                FragmentNavigator.navigateToDefault(7, null)
            }

            // This button and the overlay skip button both end in skipJalmenex.
            skipButton.setPressScaleAndAlpha(0.97f) {
                skipJalmenex()
            }

            // Both open buttons go through checkAccessibilityServices, which runs the gate checks
            // before any pack is generated.
            openButton.setPressScaleAndAlpha(0.97f) {
                checkAccessibilityServices()
            }

            showButton.setPressScaleAndAlpha(0.97f) {
                revealPlayers()
            }

            openMoreButton.setPressScaleAndAlpha(0.97f) {
                checkAccessibilityServices()
            }

            buyMoreButton.setPressScaleAndAlpha(0.97f) {
                FragmentNavigator.navigateToDefault(4, null)
            }

            // Both rewarded buttons share onRewardClaimed, which picks the reward trigger by
            // comparing the view it receives.
            rewardedButtonSuperRound.setPressFeedback {
                onRewardClaimed(rewardedButtonSuperRound)
            }

            rewardedButtonPack.setPressFeedback {
                onRewardClaimed(rewardedButtonPack)
            }

            topCard.onClick {
                FragmentNavigator.navigateToDefault(6, null)
            }

            // After a small card is tapped, currentPlayer reports that card's player, but
            // hasJalmenex is not recomputed.
            smallCards.forEach { small ->
                small.setPressFeedback(0.9f) {
                    topCard.bindPlayer(small.player, true)
                }
            }
            rootView.isSoundEffectsEnabled = false

            // The save button sits above the system inset plus dpToPx(10). For example, an inset
            // of 48 with dpToPx(10) returning 30 gives a bottom margin of 78.
            val topMargin: Int = ScreenMetrics.bottomInset() + RandomUtils.dpToPx(10).toInt()
            setTopMargins(saveButton, topMargin)

            setTopMargins(bottomBar, ScreenMetrics.bottomBarHeight() + 1)

            setTopMargins(recyclerView, ScreenMetrics.bottomInset())

            // These widths are multiples of the screen width, so the views are wider than the
            // screen. For example, a width of 1080 gives the blob 4719 px, because toInt truncates
            // 4719.6.
            jalmenexNineCardsBlob.layoutParams.width = (ScreenMetrics.screenWidth() * 4.37f).toInt()
            jalmenexCardImage.layoutParams.width = (ScreenMetrics.screenWidth() * 2.970f).toInt()
            jalmenexCardGlow.layoutParams.width = (ScreenMetrics.screenWidth() * 2.761f).toInt()
            jalmenexBlobShadow.layoutParams.width = (ScreenMetrics.screenWidth() * 1.658f).toInt()

            // skipJalmenexButton is assigned further down. This works only because the callback
            // runs at the next layout pass, after that assignment.
            rootView.runOnGlobalLayout {
                // The bringToFront call keeps the skip button above views added to the overlay
                // after it.
                skipJalmenexButton.bringToFront()
            }
            // Once laid out, the covers' and the top card's resting positions are kept; the opening
            // animation moves them from and back to these.
            rootView.runOnGlobalLayout { JalmenexStep(21, this).invoke() }

            // On wide screens the card and button heights shrink by 1.65 divided by the aspect
            // ratio. For example, an aspect ratio of 2.2 gives a factor of 0.75: small cards
            // become 0.165 of the parent's height and the pack button 0.18645.
            if (ScreenMetrics.isWideScreen()) {
                val sizeRatio = 1.65f / ScreenMetrics.aspectRatio()

                smallCards.forEach {
                    (it.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = 0.22f * sizeRatio
                }

                (rewardedButtonSuperRound.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = 0.22f * sizeRatio

                (rewardedButtonPack.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = sizeRatio * 0.2486f
            }

            // The grid takes its column count from the adapter, so the two always agree.
            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, packAdapter.columns)
            recyclerView.setItemViewCacheSize(20)
            recyclerView.setDrawingCacheEnabled(true)
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
            recyclerView.adapter = packAdapter
            recyclerView.showLoadingText(10)

            // Sets the padding to 7 dp on the left, 45 dp on top, none on the right and 60 dp at
            // the bottom.
            recyclerView.setPadding(
                RandomUtils.dpToPx(7).toInt(),
                RandomUtils.dpToPx(45).toInt(),
                0,
                RandomUtils.dpToPx(60).toInt()
            )

            // The button's height is 4.3% of the screen height and its width is 2.09 times that.
            // For example, a height of 2400 gives 103 by 215 px, and x then puts the right edge
            // flush with the screen's right edge.
            val skipButtonHeight: Int = (ScreenMetrics.screenHeight() * 0.043f).toInt()
            val skipButtonWidth: Int = (skipButtonHeight * 2.09f).toInt()

            skipJalmenexButton = ImageView(AppServices.mainActivity).apply {
                layoutParams = ConstraintLayout.LayoutParams(skipButtonWidth, skipButtonHeight)
                x = ScreenMetrics.screenWidth().toFloat() - skipButtonWidth
                y = 0f
                setImage(StringUtils.drawableId("pack_opener_skip_jalmenex_button"))
                invisible = true
                setPressScaleAndAlpha(0.94f, target = Location.right) {
                    skipJalmenex()
                }
                // Touch starts disabled, so the hidden button cannot be tapped before something
                // enables it.
                touchEnabled = false
            }
            AppServices.mainActivity.overlayContainer.addView(skipJalmenexButton)
        }
        // This line and everything after the first-time block run on every onCreateView, whether
        // or not the view was just inflated.
        toggleSearch(true)

        val backgroundView = AppServices.mainActivity.toolBar
        backgroundView.setBackgroundColor(-16777216)
        // Refreshes the XP and card counters each time the screen is shown.
        LevelProgressBar.animateXpAndCards(AppServices.customViews)
        val banner = AppState.adView
        if (banner != null) {
            BannerHelper.updateBanner(banner)
        }
        AppState.mode = GameMode.packOpener

        // When the opening is requested up front, search and back are locked and the opening
        // starts straight away, wrapped so that a crash restarts the flow.
        if (AppState.openImmediately) {
            disableSearch()
            AppState.backEnabled = false
            FragmentNavigator.runOrRestartOnCrash { checkAccessibilityServices() }
        } else {
            FragmentNavigator.runOrRestartOnCrash { topCard.stopShimmer() }
            topCard.onClick {
                FragmentNavigator.navigateToDefault(6, null)
            }

            topCard.touchEnabled = false
            saveButton.touchEnabled = false
            skipButton.touchEnabled = false
            showButton.touchEnabled = false
            openButton.touchEnabled = true
            openMoreButton.touchEnabled = false
            buyMoreButton.touchEnabled = false

            cardFlares.forEach { it.alpha = 1f }

            // checkAccessibilityServices sets the bottom card back to full alpha when an opening
            // starts.
            topCard.bottomCard.alpha = 0f

            saveButton.invisible = true
            skipButton.invisible = true
            showButton.invisible = true
            openButton.invisible = false
            openMoreButton.invisible = true
            buyMoreButton.invisible = true
            flare1.invisible = true
            flare2.invisible = true
            rewardedButtonSuperRound.alpha = 0f
            rewardedButtonPack.alpha = 0f

            // The small cards stay visible but at zero alpha, so later fades can bring them in
            // without changing their visibility.
            smallCards.forEach {
                it.alpha = 0f
                it.invisible = false
                it.touchEnabled = false
            }

            recyclerView.invisible = true
            recyclerViewShadow.invisible = true
            pointsArea.invisible = true
            jalmenexBackgroundView.invisible = true
            jalmenexFlares.forEach { it.invisible = true }
            jalmenexCardReflection.invisible = true

            skipRequested = false
            // Refreshes the cover images for the current pack model before the user taps open.
            updateCoverImages()
            updateBonusArea(false)

            // Free packs let the user search and go back; every other source keeps them on this
            // screen until the opening is done.
            if (AppState.planType == PackSource.free) {
                enableSearch()
                AppState.backEnabled = true
            } else {
                disableSearch()
                AppState.backEnabled = false
            }

            // Clears the re-entry guard that checkAccessibilityServices checks.
            AppState.packOpening = false
            // The idle state opens a single pack, as prepareForPackOpen sets it.
            AppServices.packsHelper.repository.set(1)
        }

        // The flag is cleared on every call, so a later call falls back to the idle state unless
        // something sets the flag again.
        AppState.openImmediately = false
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // On each resume during a reward query, the top card is bound to an empty Player and its
        // shimmer is stopped.
        if (AppState.planType == PackSource.rewardQuery) {
            topCard.bindPlayer(Player())
            topCard.stopShimmer()
        }
    }

    fun onRewardClaimed(view: View) {
        // Touch is disabled before the ad is requested, so a second tap cannot start a second ad.
        view.touchEnabled = false
        // Stores that the surprise reward was used.
        PrefsStore.put(true, StorageKey.fingerPackOpenerSurpriseRewarded)

        surpriseRewardView?.hide()
        surpriseRewardView = null

        view.stopPulse()
        // The super round button maps to the packOpenerSuperRound trigger; any other view maps to
        // packOpenerSurprisePack.
        AppServices.adManager.showRewardedAd(
            if (view == rewardedButtonSuperRound) RewardTrigger.packOpenerSuperRound
            else RewardTrigger.packOpenerSurprisePack
        )
    }

    /** A tap on the top card, as its click listener handles it: back to the default screen. */
    fun onViewClicked() = FragmentNavigator.navigateToDefault(6, null)

    fun prepareForPackOpen() {
        saveButton.touchEnabled = false
        openMoreButton.touchEnabled = false
        buyMoreButton.touchEnabled = false
        topCard.touchEnabled = false

        // Resetting the count to 1 makes isStorePackAvailable false, so the next opening takes the
        // single-pack branch unless the count is raised again first.
        AppServices.packsHelper.repository.set(1)

        if (AppState.planType != PackSource.free) {
            bonusArea.invisible = true
            bonusAreaNoInternet.invisible = true
        }

        // The bonus area refreshes after 300 ms for non-free sources whose bonus was not
        // dismissed; otherwise it refreshes at once.
        FragmentNavigator.postDelayedOnMain(
            if (AppState.planType != PackSource.free && !bonusDismissed) 300 else 0
        ) {
            updateBonusArea(true)
        }

        // For a reward query the covers are swapped after 300 ms. updateCoverImages runs again
        // once the open button's fade ends.
        FragmentNavigator.postDelayedOnMain(
            if (AppState.planType == PackSource.rewardQuery) 300 else 0
        ) {
            updateCoverImages()
        }

        val fadeDuration = 200

        saveButton.fadeAlphaTo(fadeDuration)
        openMoreButton.fadeAlphaTo(fadeDuration)
        buyMoreButton.fadeAlphaTo(fadeDuration)

        // Each small card fades out, and then its touch is turned off so the faded cards ignore
        // taps.
        smallCards.forEach {
            fadeAlphaTo(it, fadeDuration, null, null, 0f, false, null, 0x2 or 0x4 or 0x8 or 0x10 or 0x40)
        }

        smallCards.forEach { it.touchEnabled = false }

        recyclerViewShadow.fadeAlphaTo(fadeDuration)
        // Once the grid has faded, it scrolls back to the top, so the next results start at
        // position 0.
        recyclerView.fadeAlphaTo(fadeDuration) {
            recyclerView.scrollToPosition(0)
        }

        // Each rewarded button fades, is set invisible when the fade ends, and stops pulsing.
        fadeAlphaTo(rewardedButtonSuperRound, fadeDuration, null, null, 0f, false, {
            rewardedButtonSuperRound.invisible = true
        }, 0x2 or 0x4 or 0x8 or 0x10)
        rewardedButtonSuperRound.stopPulse()
        fadeAlphaTo(rewardedButtonPack, fadeDuration, null, null, 0f, false, {
            rewardedButtonPack.invisible = true
        }, 0x2 or 0x4 or 0x8 or 0x10)
        rewardedButtonPack.stopPulse()
        surpriseRewardView?.fadeAlphaTo(fadeDuration) {
            surpriseRewardView?.hide()
            surpriseRewardView = null
        }

        pointsArea.fadeAlphaTo(fadeDuration)

        // The open button becomes touchable again only after the top card area's fade completes,
        // so the user cannot start a new opening mid-fade.
        topCardArea.fadeAlpha(fadeDuration) {
            openButton.touchEnabled = true
        }

        openButton.fadeAlpha(fadeDuration, stayInvisible = true) {
            updateCoverImages()
        }

        packShadow.fadeAlpha(fadeDuration, stayInvisible = true)

        // When the app is offline and the bonus is visible, the bonus dims to 0.4 and the
        // no-internet notice appears. When online, a free pack whose bonus is not fully opaque
        // gets a refresh.
        if (!AppState.flagW && !bonusArea.invisible) {
            bonusArea.fadeAlphaTo(fadeDuration, alpha = 0.4f)
            bonusAreaNoInternet.invisible = false
        } else if (AppState.flagW && AppState.planType == PackSource.free && bonusArea.alpha != 1f) {
            updateBonusArea(false)
        }

        // For a reward query, the XP for opening a pack is awarded here, at reset time.
        if (AppState.planType == PackSource.rewardQuery) {
            AppServices.customViews.initAppState()
            AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.openPack)
        }

        // Free openings switch the pack model back to the "free" entry and redraw the covers. The
        // !! throws if the packs map has no such entry.
        if (AppState.planType == PackSource.free && AppState.dotdModel.id != "free") {
            AppState.dotdModel = AppServices.packsHelper.packs["free"]!!
            updateCoverImages()
        }

        // After a non-free opening whose bonus was not dismissed, back is re-enabled and the app
        // navigates away from the opener.
        if (AppState.planType == PackSource.free) {
            enableSearch()
            AppState.backEnabled = true
        } else if (!bonusDismissed) {
            AppState.backEnabled = true
            FragmentNavigator.navigateToDefault(7, null)
        }

        bonusDismissed = false
        // Clears the free-packs badge after every opening.
        AppServices.specialBadgesHelper.clear(StorageKey.specialBadgeFreePacks)

        // A review is requested only after a jalmenex, for online users with more than 100 cached
        // players who have not rated and are allowed to be asked.
        if (hasJalmenex && PlayerCache.players.size > 100 && AppState.flagW &&
            !PrefsStore.getBoolean(StorageKey.didRateUs) && PrefsStore.getBoolean(StorageKey.canRequestReview)
        ) {
            // The review prompt is posted 300 ms later, after the fades have begun.
            FragmentNavigator.postDelayedOnMain(300) { AppServices.appReviewHelper.requestReview() }
        }
    }

    fun updateBonusArea(immediate: Boolean) {
        // With immediate set to true, the values animate now: the label over 300 ms, the value
        // text set to the bonus amount, and the bar from 0 to the track's width.
        if (immediate) {
            bonusCurrentLabel.animateTextColor(bonusCurrentLabel.parseDigits(), 0, 300)
            bonusValueText.text = RandomUtils.formatNumber(AppServices.pointsTable.bonus().amount)

            // The track's width must already be measured. For example, a track 600 px wide grows
            // the bar from 0 to 600, and the view is invalidated on each step so the RoundedView
            // redraws.
            bonusProgressBar.animateIntValue(0, bonusProgressTrack.width, 300) {
                bonusProgressBar.invalidate()
            }
        } else {
            // With immediate set to false, the animation waits for the next layout pass of
            // bonusArea, so that bonusProgressTrack.width is measured and not 0.
            bonusArea.run {
                runOnGlobalLayout { updateBonusArea(true) }
            }
        }

        // Visibility is applied in both modes, so the deferred call later applies the same rules
        // again.
        if (AppState.planType != PackSource.free) {
            bonusArea.invisible = true
            bonusAreaNoInternet.invisible = true
        } else {
            bonusArea.invisible = false
            // A free pack shows the bonus at full alpha online and at 0.4 offline; the no-internet
            // notice shows only offline.
            bonusArea.alpha = if (AppState.flagW) 1f else 0.4f
            bonusAreaNoInternet.invisible = AppState.flagW
        }
    }

    fun updateCoverImages() {
        if (AppState.planType == PackSource.rewardQuery) {
            // A custom cover name is built into resource names. For example, the cover "gold"
            // gives pack_cover_gold_front_top, and the middle and back images are shared by the
            // top and bottom halves.
            if (AppState.currentRewardQuery.hasCustomCover() && AppState.currentRewardQuery.cover != "") {
                coverFrontTop.setImage(StringUtils.drawableId("pack_cover_${AppState.currentRewardQuery.cover}_front_top"))
                coverFrontBottom.setImage(StringUtils.drawableId("pack_cover_${AppState.currentRewardQuery.cover}_front_bottom"))
                coverMiddleTop.setImage(StringUtils.drawableId("pack_cover_${AppState.currentRewardQuery.cover}_middle"))
                coverMiddleBottom.setImage(StringUtils.drawableId("pack_cover_${AppState.currentRewardQuery.cover}_middle"))
                coverBackTop.setImage(StringUtils.drawableId("pack_cover_${AppState.currentRewardQuery.cover}_back"))
                coverBackBottom.setImage(StringUtils.drawableId("pack_cover_${AppState.currentRewardQuery.cover}_back"))
            } else {
                coverFrontTop.setImage(StringUtils.drawableId("pack_cover_query_front_top"))
                coverFrontBottom.setImage(StringUtils.drawableId("pack_cover_query_front_bottom"))
                coverMiddleTop.setImage(StringUtils.drawableId("pack_cover_query_middle"))
                coverMiddleBottom.setImage(StringUtils.drawableId("pack_cover_query_middle"))
                coverBackTop.setImage(StringUtils.drawableId("pack_cover_query_back"))
                coverBackBottom.setImage(StringUtils.drawableId("pack_cover_query_back"))
            }

            // The cover name is cleared after use. A second call for the same query therefore
            // fails the non-empty check and shows the default query covers.
            AppState.currentRewardQuery.cover = ""
            return
        }
        // Store and market packs that have a pack type use the color covers; every other case asks
        // the pack model for a resource id by suffix.
        if ((AppState.planType == PackSource.store || AppState.planType == PackSource.market) && AppState.dotdModel.hasPackType()) {
            coverFrontTop.setImage(StringUtils.drawableId("pack_cover_color_front_top"))
            coverFrontBottom.setImage(StringUtils.drawableId("pack_cover_color_front_bottom"))
            coverMiddleTop.setImage(StringUtils.drawableId("pack_cover_color_middle"))
            coverMiddleBottom.setImage(StringUtils.drawableId("pack_cover_color_middle"))
            coverBackTop.setImage(StringUtils.drawableId("pack_cover_color_back"))
            coverBackBottom.setImage(StringUtils.drawableId("pack_cover_color_back"))
        } else {
            coverFrontTop.setImage(AppState.dotdModel.getCoverResId("_front_top"))
            coverFrontBottom.setImage(AppState.dotdModel.getCoverResId("_front_bottom"))
            coverMiddleTop.setImage(AppState.dotdModel.getCoverResId("_middle"))
            coverMiddleBottom.setImage(AppState.dotdModel.getCoverResId("_middle"))
            coverBackTop.setImage(AppState.dotdModel.getCoverResId("_back"))
            coverBackBottom.setImage(AppState.dotdModel.getCoverResId("_back"))
        }
    }

    // Shows the best pulled player: a special jalmenex, then any jalmenex, then any special card
    fun assignTopCardPlayer() {
        // The last fallback, first(), throws on an empty list. For example, for [gold A,
        // non-special jalmenex B, special C], no entry is both jalmenex and special, so B is
        // chosen.
        val player = players.firstOrNull { it.isJalmenex() && it.isSpecial() }
            ?: players.firstOrNull { it.isJalmenex() }
            ?: players.firstOrNull { it.isSpecial() }
            ?: players.first()
        topCard.bindPlayer(player, true)
    }

    fun skipJalmenex() {
        skipRequested = true
        topCard.touchEnabled = false
        skipButton.touchEnabled = false
        skipButton.fadeAlphaTo(200)

        // Cancels the running animations and restores full alpha on every top card child except
        // those tagged 100, so the card shows fully at once.
        for (child in topCard.children) {
            if (child.tag != 100) {
                child.alpha = 1f
                child.animate().cancel()
            }
        }

        // The results appear after 200 ms for a reward query and after 100 ms otherwise.
        if (AppState.planType == PackSource.rewardQuery) {
            FragmentNavigator.postDelayedOnMain(200) { PackOpenerResults.show(this) }
        } else {
            FragmentNavigator.postDelayedOnMain(100) { PackOpenerResults.show(this) }
        }
    }

    fun revealPlayers() {
        topCard.touchEnabled = false
        showButton.touchEnabled = false

        showButton.fadeAlphaTo(200)

        when {
            // With a jalmenex, the blob slides in linearly from fully off the left edge until it
            // is centered, and the results show when the slide ends.
            hasJalmenex -> {
                jalmenexNineCardsBlob.invisible = false

                // For example, a screen 1080 px wide and a blob 4719 px wide give a start of -4719
                // and an end of (1080 - 4719) / 2 = -1819, because integer division truncates
                // toward zero.
                val startX = -jalmenexNineCardsBlob.width
                val endX = (ScreenMetrics.screenWidth() - jalmenexNineCardsBlob.width) / 2
                jalmenexNineCardsBlob.translateX(
                    startX,
                    endX,
                    PackOpenerTimings.blobSlideDuration,
                    interpolator = LinearInterpolator()
                )

                FragmentNavigator.postDelayedOnMainMillis(PackOpenerTimings.blobSlideDuration) {
                    PackOpenerResults.show(this)
                }
            }
            else -> {
                // Without a jalmenex, the top card area fades out and the results are shown
                // immediately.
                fadeAlphaTo(topCardArea, 200, null, null, 0f, false, null, 0x2 or 0x4 or 0x8 or 0x10 or 0x40)
                PackOpenerResults.show(this)
            }
        }
    }

    /** Once the opener is shown, the black screen that covered its coming in goes, and the store purchase that opened it is settled: its stock and coins. */
    override fun onTransitionEnd() {
        ClickerGuard.hideOverlay()
        app.ui2.PurchasableAdapter.PurchaseResolver.resolvePendingPurchase()
    }

    fun checkAccessibilityServices() {
        // Each key is the package part of a service id, before the "/", in lowercase. Duplicates
        // are removed later.
        val accessibilityManager =
            AppServices.mainActivity.getSystemService("accessibility") as AccessibilityManager
        val installedServices = accessibilityManager.installedAccessibilityServiceList
        val enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(
            AccessibilityServiceInfo.FEEDBACK_GENERIC
        )

        // Gesture-performing services (capabilities 32/33) plus every enabled generic service
        val serviceEnabledKeys = (installedServices
            .filter { it.feedbackType == 0 && (it.capabilities == 32 || it.capabilities == 33) } + enabledServices)
            .mapNotNull { it.id.split("/").firstOrNull()?.lowercase() }

        // Despite its name, this list is built from every installed service, not only the enabled
        // ones.
        val enabledServiceKeys = installedServices.mapNotNull { it.id.split("/").firstOrNull()?.lowercase() }

        // The lists are reloaded when either of them is empty.
        if (ClickerGuard.activeClickerApps.isEmpty() || ClickerGuard.activeSuspiciousApps.isEmpty()) {
            ClickerGuard.loadLists()
        }
        // Keeps installed keys that contain "autoclick" or "autotap", or that appear in the
        // clicker list.
        val filteredServices = enabledServiceKeys.filter { serviceKey ->
            serviceKey.contains("autoclick") || serviceKey.contains("autotap") || ClickerGuard.activeClickerApps.contains(serviceKey)
        }

        // A key is flagged if it is in the clicker list, or if it matches none of the suspicious
        // entries as a substring. toSet then drops duplicates while keeping the first-seen order.
        val unrecognized = (filteredServices + serviceEnabledKeys).filter { serviceKey ->
            ClickerGuard.activeClickerApps.contains(serviceKey) || ClickerGuard.activeSuspiciousApps.none { serviceKey.contains(it) }
        }.toSet().toList()

        // Since && binds tighter than ||, this reads as (free and more than 5 free packs opened)
        // or (more than 500 other packs opened), and in either case at least one flagged key. For
        // example, the 6th free pack is still allowed, while the 7th is blocked.
        if ((AppState.planType == PackSource.free && AppServices.stats.getStat(StatTracker.StatType.freePacksOpened) > 5 ||
                AppServices.stats.getStat(StatTracker.StatType.otherPacksOpened) > 500) && unrecognized.isNotEmpty()
        ) {
            AppServices.squadHelper.show(
                "DELETE AUTO CLICKER",
                "Please delete these auto-clicker apps:\n\n\u2022 ${unrecognized.joinToString("\n\u2022 ")}\n\nIf this app is not an auto-clicker, please send us an email with the app name.",
                "OK",
                1
            )
            return
        }
        if (!AppState.flagW && AppState.planType == PackSource.free &&
            PrefsStore.getInt(6, StorageKey.packsOpenedWithoutInternet) >= 300
        ) {
            AppServices.appPreferences.show(
                string = "Please connect to the Internet in order to use certain features."
            )
            return
        }
        // Refuses to start while an opening is already marked as in progress.
        if (AppState.packOpening) {
            return
        }

        AppState.backEnabled = false

        topCardArea.touchEnabled = false
        topCard.touchEnabled = false

        saveButton.touchEnabled = false
        skipButton.touchEnabled = false
        openButton.touchEnabled = false
        showButton.touchEnabled = false

        openButton.fadeAlphaTo(200)

        openMoreButton.touchEnabled = false
        buyMoreButton.touchEnabled = false

        disableSearch()
        // Hides every top card child except the last two. For example, five children leave the
        // first three at alpha 0.
        topCard.children.toList().take(topCard.childCount - 2).forEach { it.alpha = 0f }

        topCard.bottomCard.alpha = 1f

        // Empties the grid before the new players arrive, so old cards never show under the new
        // opening.
        packAdapter.players = emptyList()
        packAdapter.notifyDataSetChanged()

        // The store multi-pack branch merges several packs into one list with copy counts.
        if (isStorePackAvailable()) {
            val playerList: MutableList<Player> = mutableListOf()
            players = emptyList()
            playerCounts = hashMapOf()

            // Every pack is generated from the same AppState.dotdModel, packCount times.
            val openedPacks = (0 until AppServices.packsHelper.repository.value).map {
                val pack = AppState.dotdModel
                pack.logic.openPack(pack)
            }

            // Keeps the first occurrence of each card id in sorted order and counts the repeats.
            // For example, [A, B, A] gives players [A, B] and counts {A: 2, B: 1}.
            for (player in PlayerLists.sortForOpening(openedPacks.flatten())) {
                if (playerCounts[player.getCardId()] == null) {
                    playerCounts[player.getCardId()] = 1
                    playerList.add(player)
                    continue
                }
                playerCounts[player.getCardId()] = playerCounts[player.getCardId()]!! + 1
            }

            players = playerList
            // Only players flagged as new go into the set that pickedIds exposes.
            uniquePlayerIds = PlayerLists.ids(playerList.filter { it.isNew() }).toHashSet()

            // hasJalmenex must be read after the top card is assigned, because currentPlayer reads
            // topCard.player.
            assignTopCardPlayer()
            hasJalmenex = currentPlayer.isJalmenex()
            AppServices.collectionTracker.record(players, playerCounts)
        } else {
            // This branch covers a single pack, or the one player of a reward query.
            players = if (AppState.planType == PackSource.rewardQuery) {
                listOf(AppState.currentRewardQuery.player)
            } else {
                val pack = AppState.dotdModel
                pack.logic.openPack(pack)
            }

            val pointsTable = AppServices.pointsTable
            // Each player's points come from its type. A special card is looked up in the special
            // table, defaulting to 600. An icon outside gold and rare_gold scores (rating - 72) *
            // 25 + 180, so rating 90 gives 630. Other non-gold rare or in-form cards score 2, and
            // the rest score 1. Gold and rare_gold are looked up in the gold table, defaulting to
            // 1.
            val playerPoints = players.map { player ->
                if (player.isSpecial()) {
                    pointsTable.specialPoints[player.rating]?.get() ?: 600
                } else if (player.getRarity() != "gold" && player.getRarity() != "rare_gold") {
                    if (player.isIcon()) {
                        (player.rating - 72) * 25 + 180
                    } else if (player.isRare() || player.isInForm()) {
                        2
                    } else {
                        1
                    }
                } else {
                    pointsTable.goldPoints[player.rating]?.get() ?: 1
                }
            }

            // The total is raised to at least 1. For example, an empty list or a list of
            // zero-point players stores 1.
            val totalPoints = maxOf(playerPoints.sum(), 1)
            jalmenexScaler.set(totalPoints)

            // Slot i shows players[i], so a pack must not yield more than the thirteen slots.
            for (i in players.indices) {
                smallCards[i].set(players[i])
            }

            assignTopCardPlayer()
            hasJalmenex = currentPlayer.isJalmenex()

            // Reward-query players are not passed to the collection tracker.
            if (AppState.planType != PackSource.rewardQuery) {
                AppServices.collectionTracker.record(players, emptyMap())
            }
        }

        if (AppState.planType == PackSource.free) {
            AppServices.stats.addStat(StatTracker.StatType.freePacksOpened)

            // The offline counter moves by one per free opening: down while online (not below 0)
            // and up while offline (not above 300). For example, 299 offline plus one more gives
            // 300, which trips the block above.
            if (AppState.flagW) {
                PrefsStore.put(
                    maxOf(
                        PrefsStore.getInt(6, StorageKey.packsOpenedWithoutInternet) - 1,
                        0
                    ), StorageKey.packsOpenedWithoutInternet
                )
            } else {
                PrefsStore.put(
                    minOf(
                        PrefsStore.getInt(6, StorageKey.packsOpenedWithoutInternet) + 1,
                        300
                    ), StorageKey.packsOpenedWithoutInternet
                )
            }
        } else {
            // Other sources add the repository's pack count. For example, three store packs add 3.
            AppServices.stats.addStat(
                StatTracker.StatType.otherPacksOpened,
                AppServices.packsHelper.repository.value
            )
        }

        // Both counters grow by one for every opening, whatever its source.
        PrefsStore.increment(1, StorageKey.numPacksSinceCompletedBonus)
        PrefsStore.increment(1, StorageKey.numPacksSinceLastOfferedSurpriseRewarded)

        // The results sequence starts 100 ms after the state above is in place.
        FragmentNavigator.postDelayedOnMain(100) {
            PackOpenerResults.start(this)
        }

        when {
            AppState.planType == PackSource.free -> {
                FragmentNavigator.logAnalyticsEvent("pack_free_opened")
            }
            AppState.planType == PackSource.rewardQuery -> {
                FragmentNavigator.logAnalyticsEvent("pack_reward_query_opened")
            }
            else -> {
                FragmentNavigator.logAnalyticsEvent("pack_other_opened")
            }
        }
    }

    // Cumulative offsets of the jalmenex animation steps
    object PackOpenerTimings {
        /**
         * Each end adds its step to the previous end. In raw units the ends are 30, 60, 85, 170,
         * 330, 490, 610 and 700, and the blob slide uses the same 30 units as the first phase.
         */
        const val initialDelay = 0
        val blobSlideDuration = RandomUtils.scaledDuration(30)
        val firstPhaseEnd = RandomUtils.scaledDuration(30)
        val secondPhaseEnd = RandomUtils.scaledDuration(30) + firstPhaseEnd
        val thirdPhaseEnd = RandomUtils.scaledDuration(25) + secondPhaseEnd
        val fourthPhaseEnd = RandomUtils.scaledDuration(85) + thirdPhaseEnd
        val fifthPhaseEnd = RandomUtils.scaledDuration(160) + fourthPhaseEnd
        val sixthPhaseEnd = RandomUtils.scaledDuration(160) + fifthPhaseEnd
        val seventhPhaseEnd = RandomUtils.scaledDuration(120) + sixthPhaseEnd
        val eighthPhaseEnd = RandomUtils.scaledDuration(90) + seventhPhaseEnd
    }

    companion object {
        /**
         * Returns true only for store openings of more than one pack. For example, a count of 1
         * takes the single-pack branch in checkAccessibilityServices.
         */
        fun isStorePackAvailable() =
            AppState.planType == PackSource.store && AppServices.packsHelper.repository.value > 1
    }

    /** The cards flagged new in this opening, as the card grid marks them. */
    val pickedIds: Set<String> get() = uniquePlayerIds
    /** How many copies of each card id this opening pulled, as the card grid's duplicate badge reads them. */
    val duplicateCounts: Map<String, Int> get() = playerCounts
}
