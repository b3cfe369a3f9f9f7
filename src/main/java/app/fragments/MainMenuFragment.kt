/*
 * Builds and drives the home screen: a three-page ViewPager of menu buttons in its own layout,
 * plus controls it finds in the main activity's layout (the top area, message bar, rewarded offer,
 * updating spinner, votes, promo and codes areas). The view is inflated once and kept, so later
 * onCreateView calls reuse the same tree and rerun only the per-show work: resetting toolbar,
 * banner and header, re-enabling the top controls and refreshing. Unless the fragment was opened
 * from a notification, each show also settles matches left unfinished by recording them as 0-3 or
 * dnf results. refreshMainMenu fans out to the update methods, and each reads AppServices,
 * AppState and Prefs and writes only into its own views. Taps invoke action objects built with
 * this fragment and a number, and onMenuItemClicked marks the menu clicked and disables the top
 * controls while another screen opens.
 */
package app.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jaldavan.madfut.R
import app.mainmenu.MainScreenTask
import app.mainmenu.MenuEntryAction
import app.mainmenu.MenuLookupAction
import app.ui3.TutorialHintView
import app.lineup.AiModeOverlay
import app.backup2.LatestCards
import app.squad.PlayerCache
import app.player.utils.sortDescending
import app.squad.CardThemes
import app.zallalin.ZallaLinManager
import pack.CardPack
import app.sbc.ChallengeUtils
import app.sbc.SbcChallenge
import app.draft.AppServices
import app.state.AppEvents
import app.state.AppState
import app.state.GameMode
import app.state.MatchResult
import app.state.PackSource
import app.state.StorageKey
import app.market.AnimatedFragment
import app.ui5.AppUtils
import app.ui3.LoadLogger
import app.storage.Analytics
import app.market.FragmentNavigator.postDelayed
import app.ui3.sortedByRecent
import app.ui5.FirebaseUtils
import app.ui5.Prefs
import app.ui3.PrefsStore
import app.ui5.ResourceUtils
import app.ui5.formatShortNumber
import app.ui5.clearPulse
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.ui5.headerView
import app.ui5.isHidden
import app.ui5.isInteractive
import app.ui3.runOnGlobalLayout
import app.ui5.pulse
import app.ui5.finishActionMode
import app.ui5.setClickAction
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressAnimation
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.toggleActionMode
import app.ui5.showBanner
import coil.Coil
import coil.request.ImageRequest
import coil.util.CoilUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.MainMenuMessageBar
import com.jaldavan.madfut.customViews.OverlayHelper
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SBCBadge

/**
 * Extends AnimatedFragment, whose onTransitionEnd hook is overridden below. Most state past the
 * view fields is public var or has public aliases, so it can be read and set from outside the
 * fragment.
 */
class MainMenuFragment : AnimatedFragment() {

    /**
     * Inflated on the first onCreateView and reused afterwards, so every view lazy below resolves
     * against this one layout. Reading any of them before that first inflate throws, because the
     * lateinit is still unset.
     */
    private lateinit var view: View
    /**
     * Read-only access to the kept view; it throws until onCreateView has inflated it.
     */
    val rootView: View get() = view

    // Views that live in the main activity's layout
    private val topArea: ConstraintLayout by lazy { AppServices.getMainActivity().findViewById(R.id.top_area) }
    val messageBar: MainMenuMessageBar by lazy { AppServices.getMainActivity().findViewById(R.id.main_menu_message_bar) }
    val rewardedArea: ConstraintLayout by lazy { AppServices.getMainActivity().findViewById(R.id.main_menu_rewarded_area) }
    private val rewardedPackImage: ImageView by lazy { AppServices.getMainActivity().findViewById(R.id.main_menu_rewarded_pack_image) }
    private val rewardedPackCover: ImageView by lazy { AppServices.getMainActivity().findViewById(R.id.main_menu_rewarded_pack_cover) }
    private val rewardedCoinsImage: ImageView by lazy { AppServices.getMainActivity().findViewById(R.id.main_menu_rewarded_coins_image) }
    private val rewardedCoinsCover: ImageView by lazy { AppServices.getMainActivity().findViewById(R.id.main_menu_rewarded_coins_cover) }
    private val rewardedCoinsAmountLabel: TextView by lazy { AppServices.getMainActivity().findViewById(R.id.main_menu_rewarded_coins_amount_label) }
    /**
     * Holds the spinner started in onCreateView while the Firebase state's status is 0.
     * checkFirebaseConnection fades it out and removes it, and onDestroyView makes it invisible.
     */
    val updatingArea: ViewGroup by lazy { AppServices.getMainActivity().findViewById(R.id.main_menu_updating_area) }
    val votesButton: ImageView by lazy { AppServices.getMainActivity().findViewById(R.id.votes_button) }
    val promoButton: ImageView by lazy { AppServices.getMainActivity().findViewById(R.id.promo_button_layout) }
    val codesArea: View by lazy { AppServices.getMainActivity().findViewById(R.id.main_menu_codes_area) }
    /**
     * Shown, and made tappable, only for older years by updateCodesAndVoteButtons, which hides it
     * whenever the newest year is loaded.
     */
    val switchToNewestYearArea: View by lazy { AppServices.getMainActivity().findViewById(R.id.main_menu_switch_to_newest_year_area) }

    /**
     * These lazies look up the fragment's own view, so they are valid only after the inflate and
     * keep pointing at that layout for the fragment's life.
     */
    private val pager: ViewPager by lazy { view.findViewById(R.id.main_menu_pager) }
    private val pagerIndicator: BaseDotsIndicator by lazy { view.findViewById(R.id.main_menu_pager_indicator) }
    private val pageLeft: ConstraintLayout by lazy { view.findViewById(R.id.page_left) }
    private val pageMiddle: ConstraintLayout by lazy { view.findViewById(R.id.page_middle) }
    private val pageRight: ConstraintLayout by lazy { view.findViewById(R.id.page_right) }
    private val freePackButton: View by lazy { view.findViewById(R.id.main_menu_button_free_pack) }
    private val fatalButton: View by lazy { view.findViewById(R.id.main_menu_button_fatal) }
    private val seriesCountText: TextView by lazy { view.findViewById(R.id.main_menu_fatal_series_count_text) }
    private val seriesCountTextElite: TextView by lazy { view.findViewById(R.id.main_menu_fatal_series_count_text_elite) }
    private val championText: TextView by lazy { view.findViewById(R.id.main_menu_fatal_series_champion_text) }
    private val ltmButton: View by lazy { view.findViewById(R.id.main_menu_button_ltm) }
    private val tradingButton: View by lazy { view.findViewById(R.id.main_menu_button_trading) }
    private val draftModesButton: View by lazy { view.findViewById(R.id.main_menu_button_draft_modes) }
    private val draftModesCupBadge: ImageView by lazy { view.findViewById(R.id.main_menu_button_draft_modes_cup_badge) }
    private val draftModesTitle: TextView by lazy { view.findViewById(R.id.main_menu_button_draft_modes_title) }

    private val draftButton: View by lazy { view.findViewById(R.id.main_menu_button_draft) }
    private val storeButton: View by lazy { view.findViewById(R.id.main_menu_button_store) }
    /**
     * Two covers, matching the take(2) in updateRewardCovers, which binds them by index.
     */
    private val rewardCovers by lazy { listOf<RewardCover>(view.findViewById(R.id.main_menu_rewarded_cover_1), view.findViewById(R.id.main_menu_rewarded_cover_2)) }

    private val latestCardsButton: View by lazy { view.findViewById(R.id.main_menu_button_latest_cards) }
    private val latestCardsBackground: ImageView by lazy { view.findViewById(R.id.main_menu_latest_cards_background) }
    private val latestCardsTitle: TextView by lazy { view.findViewById(R.id.main_menu_text_latest_cards) }
    /**
     * Set true by updateLatestCards when a downloaded image replaces the three card views and the
     * title, and false when the views are shown again.
     */
    var latestCardsShown = false
    /**
     * Filled by index from LatestCards.players() in updateLatestCards.
     */
    private val latestCardViews by lazy { listOf<CardSmall>(view.findViewById(R.id.main_menu_latest_card_1), view.findViewById(R.id.main_menu_latest_card_2), view.findViewById(R.id.main_menu_latest_card_3)) }

    private val objectivesButton: View by lazy { view.findViewById(R.id.main_menu_button_objectives) }
    /**
     * Filled by updateSmallCards with the three most recent players that have an entry in
     * PlayerCache.counts.
     */
    private val eliteCardViews by lazy { listOf<CardSmall>(view.findViewById(R.id.main_menu_elite_card_1), view.findViewById(R.id.main_menu_elite_card_2), view.findViewById(R.id.main_menu_elite_card_3)) }

    private val sbcButton: View by lazy { view.findViewById(R.id.main_menu_button_sbc) }
    /**
     * Three slots. updateSbcBadges pads the active challenges with empty SbcChallenge objects, so
     * each slot gets one.
     */
    private val sbcBadges by lazy { listOf<SBCBadge>(view.findViewById(R.id.sbc_badge_1), view.findViewById(R.id.sbc_badge_2), view.findViewById(R.id.sbc_badge_3)) }
    private val evosButton: View by lazy { view.findViewById(R.id.main_menu_button_evos) }
    /**
     * Shown on the evos button, each with the first player of one of the first three sorted evo
     * squads.
     */
    private val cardSmallViews by lazy { listOf<CardSmall>(view.findViewById(R.id.main_menu_card_small_1), view.findViewById(R.id.main_menu_card_small_2), view.findViewById(R.id.main_menu_card_small_3)) }
    private val standardCountText: TextView by lazy { view.findViewById(R.id.main_menu_button_objectives_standard_challenges) }
    private val eliteCountText: TextView by lazy { view.findViewById(R.id.main_menu_button_objectives_elite_challenges) }
    private val myCardsButton: View by lazy { view.findViewById(R.id.main_menu_button_my_cards) }
    /**
     * Shown on the my-cards button: three owned players when at least nine are owned, otherwise
     * themed placeholder art.
     */
    private val bigCards by lazy { listOf<CardBig>(view.findViewById(R.id.main_menu_card_big_1), view.findViewById(R.id.main_menu_card_big_2), view.findViewById(R.id.main_menu_card_big_3)) }
    private val collectionsButton: View by lazy { view.findViewById(R.id.main_menu_button_collections) }
    private val progressText: TextView by lazy { view.findViewById(R.id.main_menu_collections_progress) }
    private val progressRing: ProgressRing by lazy { view.findViewById(R.id.main_menu_progress_ring) }
    val switchToMfButton: View by lazy { view.findViewById(R.id.main_menu_button_switch_to_mf) }
    private val statsButton: View by lazy { view.findViewById(R.id.main_menu_button_stats) }
    private val badgesButton: View by lazy { view.findViewById(R.id.main_menu_button_badges) }
    private val badgesBadge: ImageView by lazy { view.findViewById(R.id.main_menu_button_badges_badge) }
    private val mySquadsButton: View by lazy { view.findViewById(R.id.main_menu_button_my_squads) }
    private val settingsButton: View by lazy { view.findViewById(R.id.main_menu_button_settings) }
    private val backupButton: View by lazy { view.findViewById(R.id.main_menu_button_backup) }
    private val followButton: View by lazy { view.findViewById(R.id.main_menu_button_follow) }
    val followCover: View by lazy { view.findViewById(R.id.main_menu_follow_cover) }
    /**
     * Includes followCover itself. onCreateView gives every entry but the cover a tap that opens
     * the follow action, while the cover's own tap fades the whole group out.
     */
    val followCoverViews: List<View> by lazy { listOf(followCover, view.findViewById(R.id.main_menu_follow_cover_title), view.findViewById(R.id.main_menu_follow_cover_text), view.findViewById(R.id.main_menu_follow_cover_button)) }

    private var menuViews = listOf<View>()
    /**
     * When true, onCreateView shows the overlay and skips settling unfinished matches and the
     * first-layout logging.
     */
    private var fromNotification = false
    /**
     * Blocks scheduleDelayedCheck while true.
     */
    private var skipUpdateCheck = false
    /**
     * Built by updateRewardedArea as a single-count, price -1 copy of the offered pack, and read
     * from outside through pendingPack.
     */
    private var rewardPack: CardPack = CardPack()
    /**
     * Elapsed seconds at the last forced collection. It starts at construction, so the first
     * System.gc in onTransitionEnd waits until more than 600 seconds have passed.
     */
    private var lastGcTime = AppState.getElapsedSeconds()

    /**
     * Set by onMenuItemClicked and cleared on each onCreateView.
     */
    var menuClicked = false
    /** The top bar's handlers disable the menu's buttons under this name; it is the click flag. */
    var buttonsDisabled: Boolean
        get() = menuClicked
        set(value) { menuClicked = value }
    /**
     * Ids of the pack offers last bound to rewardCovers. updateRewardCovers compares it with a
     * fresh id list by list equality, and equal lists skip the rebinding.
     */
    private var lastRewardIds: Any = emptyList<String>()
    /**
     * True when the welcome-to-new-year dialog was never seen and launchTimes is above 1, so the
     * very first launch does not get it. It is computed only on the first inflate.
     */
    private var showWelcomeDialog = false
    /**
     * Read once, on first access. A later write to this preference during the fragment's life is
     * not seen by shouldRequestNotificationPermission.
     */
    private val permissionRequested by lazy { Prefs.getBoolean(6, StorageKey.notificationPermissionRequested) }

    /**
     * An animating tutorial hint. cancelPendingTask stops it and clears the field, and
     * scheduleDelayedCheck does nothing while one is set.
     */
    var pendingTask: TutorialHintView? = null
    var pendingRefresh = false
    var pendingReload = false
    /**
     * Registered in onViewCreated only when the permission still needs asking; null otherwise.
     */
    var notificationPermissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * True only when no request was recorded, the device runs API 33 (TIRAMISU) or later, where
     * POST_NOTIFICATIONS is a runtime permission, and that permission is not yet granted.
     */
    fun shouldRequestNotificationPermission() =
        !permissionRequested &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(AppServices.getMainActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED

    /**
     * Set when the splash sequence (MainScreenTask 9) ends. Until then, parts whose content
     * arrives set the flags below instead of showing their banners, and the sequence adds a badge
     * for each flag that is set.
     */
    var splashFinished = false
    var restored = false
    var cardsBadge = false
    var newObjectivesBadge = false
    var packsBadge = false
    var liveSbcsBadge = false
    var sbcGroupsBadge = false
    var fatalBadge = false
    var draftCupsBadge = false
    var marketBadge = false
    var ltmMarketBadge = false
    var newEvoEliteBadge = false
    var newEvoStandardBadge = false

    // The names other parts use for the members above.
    val isActive get() = splashFinished
    /**
     * These and isActive all read splashFinished, so they turn true together when the splash
     * sequence ends.
     */
    val isShowing get() = splashFinished
    val isOnScreen get() = splashFinished
    val isHomeViewActive get() = splashFinished
    val isDisplayed get() = splashFinished
    /**
     * Each alias delegates by property reference, so reading or writing it reads or writes the
     * named flag. hasNewLiveSbcs and isLiveSbcsDirty share liveSbcsBadge, and the two sbc-groups
     * names share sbcGroupsBadge.
     */
    var pendingCardsPopup by this::cardsBadge
    var hasPendingObjectives by this::newObjectivesBadge
    var pendingPacksAutoClick by this::packsBadge
    var hasNewLiveSbcs by this::liveSbcsBadge
    var isLiveSbcsDirty by this::liveSbcsBadge
    var hasNewSbcGroups by this::sbcGroupsBadge
    var isSbcGroupsDirty by this::sbcGroupsBadge
    var refreshPending by this::draftCupsBadge
    val pendingPack get() = rewardPack
    /**
     * refresh and refreshViews both run the full refreshMainMenu, not a partial update.
     */
    fun refresh() = refreshMainMenu()
    fun refreshViews() = refreshMainMenu()
    /**
     * Three aliases of updateCodesAndVoteButtons, so closing a popup re-evaluates the promo, vote
     * and codes visibility.
     */
    fun updateButtons() = updateCodesAndVoteButtons()
    fun updateButtonLabels() = updateCodesAndVoteButtons()
    fun onPopupClosed() = updateCodesAndVoteButtons()
    /**
     * Forwards force to updateCardCounts, which refills the evo cards only when force is set or
     * the first card is empty.
     */
    fun updateBadges(force: Boolean) = updateCardCounts(force)
    fun reconnectFirebase() = checkFirebaseConnection()
    /** Once the whole config has loaded, the updating area is faded out. */
    fun onConfigUpdated() = checkFirebaseConnection()
    /** The names the loaders and dispatchers use for the refreshes above and for the menu's views. */
    fun refreshEvos(force: Boolean) = updateCardCounts(force)
    /**
     * shouldUpdate makes updateLatestCards refill its cards even when they already show a player.
     */
    fun refreshNewPlayers(shouldUpdate: Boolean) = updateLatestCards(shouldUpdate)
    fun refreshCounters() = updateProgress()
    fun refreshMainMenuRewarded() = updateRewardedArea()
    var pendingEvoPopup by this::newEvoStandardBadge
    /** The switch-to-newest-year area starts the database download; it is enabled again when the download fails. */
    val downloadButtonLazy: Lazy<View> = lazy { switchToNewestYearArea }
    @JvmName("votesButtonFn") fun getVotesButton() = votesButton
    @JvmName("promoButtonFn") fun getPromoButton() = promoButton

    /**
     * Runs on every show. The first time only, it registers the fragment as
     * AppServices.mainMenuFragment, inflates, starts the spinner, sets backgrounds and wires the
     * pager and taps. On every show it resets the toolbar, banner and header, re-enables the top
     * controls and refreshes. Unless fromNotification is set, it then settles unfinished matches
     * and logs the first layout. Finally it schedules the Firebase check, reads the daily-login
     * time and listens for the current level.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Recorded first; scheduleDelayedCheck proceeds only while this value is still MainMenu.
        AppState.lastValue = "MainMenu"
        FirebaseCrashlytics.getInstance().log("fragment_${AppState.lastValue}")
        // Taken before any inflating and handed to onFirstLayout, so the logged time runs from
        // here to the first layout.
        val startTime = System.currentTimeMillis()
        // This guard makes the setup below run once per fragment instance. onDestroyView leaves
        // the view in place, so returning to the menu reuses the same tree and its listeners.
        if (!this::view.isInitialized) {
            AppServices.mainMenuFragment = this
            view = inflater.inflate(R.layout.fragment_main_menu, container, false)

            // When the Firebase state's status is 0, the first child of updatingArea spins, and a
            // check is posted to hide it after a delay of 5000.
            if (AppServices.getFirebaseState().status == 0) {
                val image = updatingArea.getChildAt(0)
                // The pivot sits at 0.5 of the view's own width and height, so it turns around its
                // centre. It makes one turn per 1000 ms at constant speed and repeats without end.
                val rotate = RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                rotate.duration = 1000
                rotate.interpolator = LinearInterpolator()
                rotate.repeatCount = Animation.INFINITE
                image.startAnimation(rotate)
                // checkFirebaseConnection fades the spinner out, so it stops after this delay at
                // the latest.
                postDelayed(5000) {
                    checkFirebaseConnection()
                }
            }

            // Needs the inflated view, since every target is a lazy over it.
            applyButtonBackgrounds()

            menuViews = listOf(
                draftButton,
                storeButton,
                latestCardsButton,
                objectivesButton,
                sbcButton,
                evosButton,
                freePackButton,
                fatalButton,
                ltmButton,
                tradingButton,
                draftModesButton,
                myCardsButton,
                collectionsButton,
                badgesButton,
                mySquadsButton,
                settingsButton,
                backupButton,
                followButton
            )

            // The overlay is shared and may already be attached. It is inserted into rootLayout at
            // navBar's index, which places it just before navBar in drawing order, so navBar draws
            // over it.
            if (AppServices.getOverlayView().parent == null) {
                AppServices.getMainActivity().rootLayout.addView(
                    AppServices.getOverlayView(),
                    AppServices.getMainActivity().rootLayout.indexOfChild(AppServices.getMainActivity().navBar)
                )
            }

            // The adapter hands back the three pages already in the pager. A limit of 2 keeps both
            // side pages alive from the middle one, and setCurrentItem(1, false) opens on the
            // middle page without animating.
            pager.adapter = MainMenuPagerAdapter()
            pager.offscreenPageLimit = 2
            // Constructing the listener fires AppEvents.pagerCreated from its init block.
            pager.addOnPageChangeListener(PageChangeListener())
            pager.setCurrentItem(1, false)
            pagerIndicator.setViewPager(pager)

            // Each button scales to the given factor while pressed, and on tap invokes an action
            // object built with this fragment and a number.
            draftButton.setPressScale(0.99f) { DraftLazy(this, 2).invoke() }
            storeButton.setPressScale(0.98f) { StoreLazy(this, 2).invoke() }
            latestCardsButton.setPressScale(0.98f) { CardLayoutListener(this, 2).invoke() }
            objectivesButton.setPressScale(0.98f) { ObjectivesLazy(this, 2).invoke() }
            sbcButton.setPressScale(0.98f) { SwitchMenuAction(this, 3).invoke() }
            evosButton.setPressScale(0.99f) { StatsLazy(this, 2).invoke() }
            myCardsButton.setPressScale(0.99f) { MyCardsLazy(this, 1).invoke() }
            collectionsButton.setPressScale(0.98f) { ObjectivesCardList(this, 1).invoke() }
            switchToMfButton.setPressScale(0.98f) { SwitchMenuAction(this, 0).invoke() }
            statsButton.setPressScale(0.98f) { StatsLazy(this, 0).invoke() }
            badgesButton.setPressScale(0.98f) { BadgesLazy(this, 1).invoke() }
            mySquadsButton.setPressScale(0.98f) { SavedSquadsLazy(this, 1).invoke() }
            settingsButton.setPressScale(0.98f) { MainScreenTask(this, 10).invoke() }
            backupButton.setPressScale(0.98f) { BackupLazy(this, 2).invoke() }
            followButton.setPressScale(0.98f) { MenuEntryAction(this, 9).invoke() }
            freePackButton.setPressScale(0.99f) { MenuLookupAction(this, 10).invoke() }
            fatalButton.setPressScale(0.99f) { FatalLazy(this, 2).invoke() }
            ltmButton.setPressScale(0.98f) { LtmLazy(this, 2).invoke() }
            tradingButton.setPressScale(0.98f) { TradingLazy(this, 2).invoke() }
            draftModesButton.setPressScale(0.98f) { DraftMenuLazy(this, 2).invoke() }

            // These controls live in the activity's layout. They are re-enabled on each
            // onCreateView and disabled by onMenuItemClicked.
            rewardedArea.setPressFeedback { MenuLookupAction(this, 11).invoke() }
            votesButton.setPressAnimation { AppServices.getVotesHelper().open() }
            promoButton.setPressAnimation { AppServices.getPromotionsHelper().open() }
            codesArea.setPressFeedback { OnlineSyncAction(this, 1).invoke() }
            switchToNewestYearArea.setPressAnimation { YearSwitchUpdate(this, 1).invoke() }
            // Tapping the cover itself only fades the group out; the other cover views open the
            // follow action.
            followCover.setClickAction { resetCoverAnimations() }
            followCoverViews.filter { it !== followCover }.forEach {
                it.setPressFeedback { MenuEntryAction(this, 9).invoke() }
            }

            showWelcomeDialog =
                !Prefs.getBoolean(2, StorageKey.didSeeWelcomeToNewYearDialog) &&
                    Prefs.getInt(StorageKey.launchTimes, null, 2) > 1

            // With fewer than three owned players, the big cards get icon, totw_gold and hero art,
            // matched by index.
            if (PlayerCache.ownedPlayers().size < 3) {
                listOf("icon", "totw_gold", "hero").forEachIndexed { i, s ->
                    val bottomCard = bigCards[i].bottomCard
                    bottomCard.setImageOrResource(CardThemes.getBigIcon(s))
                }
            }
        }
        // From here on the code runs on each show, including returns to the reused view.
        toggleActionMode(false)
        AppServices.getMainActivity().toolBar.setBackgroundColor(0)
        if (fromNotification)
            OverlayHelper.show(AppServices.getOverlayView())
        AppState.adView?.showBanner(3)
        finishActionMode()
        headerView().setInvisible(true)
        AppState.planType = PackSource.free
        // Clears the flag left set by the tap that opened another screen, so the buttons respond
        // again.
        menuClicked = false
        updateCodesAndVoteButtons()
        topArea.fadeIn(200)
        rewardedArea.isInteractive = true
        votesButton.isInteractive = true
        promoButton.isInteractive = true
        codesArea.isInteractive = true
        messageBar.showMessage()
        refreshMainMenu()
        if (!fromNotification) {
            // Finish last played fatal sim if necessary
            if (Prefs.has(StorageKey.teldeRixLastPlayedSeriesRating)) {
                // The series is matched by rating against the stored value. When one matches, the
                // key is removed before the dnf is recorded, so that series is settled at most
                // once; when none matches, the key stays.
                val lastPlayedSeries = AppServices.teldeRix().series.firstOrNull {
                    it.rating.value == Prefs.getInt(StorageKey.teldeRixLastPlayedSeriesRating, null, 6)
                }
                lastPlayedSeries?.run {
                    Prefs.remove(StorageKey.teldeRixLastPlayedSeriesRating)
                    onMatchResult(MatchResult.dnf)
                }
            }

            // Finish last played draft cup match if necessary
            val cupManager = AppServices.getGaldeRexManager()
            // The key is removed before any cup is searched, so settling is tried only once, even
            // when no cup matches.
            Prefs.getString(StorageKey.galdeRexMatchLastPlayedIdName)?.let { idName ->
                Prefs.remove(StorageKey.galdeRexMatchLastPlayedIdName)
                Log.i("blah", "Didn't finish draft cup match with idName $idName")
                val cups = cupManager.cups
                // idName is the cup style's name joined to the cup's name, looked up in today's
                // daily cup first and then the other cups. For example, style Gold and cup Week
                // give GoldWeek.
                val unfinishedCup = (listOf(cupManager.todaysDailyCup) + cups).firstOrNull { it.cupStyle.name + it.name == idName }
                unfinishedCup?.let { cup ->
                    if (cup.schedule.isNotEmpty()) {
                        // The cup is made current and its current match selected before the result
                        // is recorded, so the 0-3 lands on that match.
                        AppServices.currentGaldeRex = cup
                        cup.selectCurrentMatch()
                        // The unfinished match is recorded as a 0-3 result, which moves the cup
                        // past it; success is passed, so it adds no matches-played counts.
                        cup.recordResult(0, 3, true)
                    }
                }
            }

            // Finish last played draft league match if necessary
            val leagueStore = AppServices.getDraftLeagueStore()
            // Same single-attempt rule as the cup above: the key is cleared first, and only a
            // league with rounds has its unfinished match recorded as a 0-3 result (which saves).
            Prefs.getString(StorageKey.draftLeaguesMatchLastPlayedIdName)?.let { idName ->
                Prefs.remove(StorageKey.draftLeaguesMatchLastPlayedIdName)
                Log.i("blah", "Didn't finish draft league match with idName $idName")
                // Here idName is the group index joined to the league name; for example, group 2
                // and league Alpha give 2Alpha.
                val unfinishedLeague = leagueStore.leagues.firstOrNull { "${it.groupIndex}${it.name}" == idName }
                unfinishedLeague?.let { league ->
                    if (league.rounds.isNotEmpty()) {
                        // The league becomes AppState.objectiveModel, and advanceMatch runs before
                        // recordResult so the 0-3 applies to the next match.
                        AppState.objectiveModel = league
                        AppState.objectiveModel.advanceMatch()
                        AppState.objectiveModel.recordResult(0, 3)
                    }
                }
            }

            // Show result for last played match if necessary
            if (!Prefs.getBoolean(6, StorageKey.matchFinished)) {
                Prefs.put(true, StorageKey.matchFinished)

                // toString turns a missing value into the text null, which valueOf rejects. A
                // missing or unknown mode therefore falls to GameMode.none, and nothing is
                // recorded.
                val type = Prefs.getString(StorageKey.matchLastPlayedMode).toString()
                val mode = try {
                    GameMode.valueOf(type)
                } catch (e: IllegalArgumentException) {
                    null
                }
                when (mode ?: GameMode.none) {
                    GameMode.melreNex -> {
                        AppServices.melreNexHelper.recordResult(MatchResult.dnf)
                    }

                    GameMode.fatalDraft -> {
                        val dnf = MatchResult.dnf
                        // The skill rating is applied to the overlay stats before the draft state
                        // records the dnf.
                        AiModeOverlay.applyMatchResult(AppServices.fatalDraft().state.skillRating.value, dnf)
                        AppServices.fatalDraft().state.recordResult(dnf)
                    }

                    GameMode.fatalMyClub -> {
                        // Unlike the teldeRix key above, the stored fatalMyClub rating is left in
                        // Prefs here.
                        AppServices.fatalMyClub().series.firstOrNull {
                            it.rating.value == Prefs.getInt(StorageKey.fatalMyClubLastPlayedSeriesRating, null, 6)
                        }?.let { s ->
                            val dnf = MatchResult.dnf
                            // Stats are recorded against the series' skill rating, not the
                            // series' own rating used for the lookup above.
                            AiModeOverlay.applyMatchResult(s.skillRating.value, dnf)
                            s.recordResult(dnf)
                        }
                    }

                    else -> {
                        // Nothing to do here
                    }
                }
            }

            // Runs once the view has been laid out, so LoadLogger gets the time from startTime to
            // the first layout.
            view.runOnGlobalLayout { onFirstLayout(startTime) }
        }
        // Runs on every show, after the unfinished-match handling.
        scheduleDelayedCheck()

        // The server time is read first; the dialog shows only when the helper then reports a
        // refresh pending.
        AppServices.dailyLoginHelper.readServerTime()
        if (AppServices.dailyLoginHelper.refreshPending) {
            AppServices.dailyLoginHelper.showDialog()
        }

        // Listens for the current AppState.level on each show, so a year change picks up that
        // year's data.
        AppServices.getFirebaseState().listen(AppState.level)

        return view
    }

    private fun onFirstLayout(startTime: Long) {
        LoadLogger(startTime, this).invoke()
    }

    /**
     * Tears down only display state. The kept view and its lazies stay, so the next onCreateView
     * reuses them. It hides the spinner and stops any tutorial hint and the rewarded pulse.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        updatingArea.setInvisible(true)
        cancelPendingTask()
        rewardedArea.clearPulse()
    }

    /**
     * registerForActivityResult must be called before the fragment is started, and onViewCreated
     * meets that. The callback records that the request was made, whatever the user answers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (shouldRequestNotificationPermission()) {
            notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                Prefs.put(true, StorageKey.notificationPermissionRequested)
            }
        }
    }

    /**
     * Forces System.gc at most once per 600 elapsed seconds across transitions, and resets the
     * game mode to none when the menu's transition completes.
     */
    override fun onTransitionEnd() {
        // Garbage Collection
        if ((AppState.getElapsedSeconds() - lastGcTime) > 600) {
            lastGcTime = AppState.getElapsedSeconds()
            System.gc()
        }

        AppState.mode = GameMode.none
    }

    /**
     * Runs in this order: reward covers, latest cards, elite cards, SBC badges, evo cards, big
     * cards, collection progress, the badges-button image, series counts, the draft modes badge
     * and the rewarded area. The card updates get true, so they refill even when already filled.
     */
    fun refreshMainMenu() {
        updateRewardCovers()

        updateLatestCards(true)
        updateSmallCards(true)
        updateSbcBadges()
        updateCardCounts(true)
        updateBigCards()
        updateProgress()

        // The highest complete badge by its key's declared order. If no themed large drawable is
        // found, getDrawableId is used for the same name.
        val badge = AppServices.getSpecialBadgesHelper().badges
            .filter { it.isComplete }
            .maxByOrNull { it.badgeId }
        // maxByOrNull picks the complete badge with the highest badgeId; complete ids 3 and 7 give
        // 7. With no complete badge, the default large image is used.
        badgesBadge.setImageOrResource(
            if (badge != null) {
                ResourceUtils.findDrawableId(badge.getKey() + "_large") ?: ResourceUtils.getDrawableId(badge.getKey() + "_large")
            } else {
                ResourceUtils.getDrawableId("specialbadgedefault_large")
            }
        )

        updateSeriesCounts()
        updateDraftModesBadge()
        updateRewardedArea()
    }

    /**
     * The text uses integer division, which truncates: 37 owned of 120 gives 3700/120 = 30%. The
     * ring gets the float value, 30.83, so it can sit slightly past the text.
     */
    private fun updateProgress() {
        progressText.text = (PlayerCache.ownedPlayers().size * 100 / PlayerCache.allPlayers().size).toString() + "%"
        progressRing.setProgress(PlayerCache.ownedPlayers().size * 100.0f / PlayerCache.allPlayers().size)
    }

    // The resource id is looked up first; a failing background load is ignored
    private fun setBackgroundSafely(target: View, name: String) {
        val resId = ResourceUtils.getThemedDrawableId(name)
        try {
            // Only Error subclasses, such as OutOfMemoryError, are caught, and the view then keeps
            // its previous background. Exceptions still propagate.
            target.setBackgroundResource(resId)
        } catch (e: Error) {
        }
    }

    /**
     * Each page and button gets the themed drawable of the same name. This runs once, in the first
     * onCreateView.
     */
    private fun applyButtonBackgrounds() {
        setBackgroundSafely(pageLeft, "main_menu_background_left")
        setBackgroundSafely(pageMiddle, "main_menu_background_middle")
        setBackgroundSafely(pageRight, "main_menu_background_right")
        setBackgroundSafely(draftButton, "main_menu_button_draft")
        setBackgroundSafely(storeButton, "main_menu_button_store")
        setBackgroundSafely(latestCardsButton, "main_menu_button_latest_cards")
        setBackgroundSafely(objectivesButton, "main_menu_button_objectives")
        setBackgroundSafely(sbcButton, "main_menu_button_sbc")
        setBackgroundSafely(evosButton, "main_menu_button_evos")
        setBackgroundSafely(myCardsButton, "main_menu_button_my_cards")
        setBackgroundSafely(switchToMfButton, "main_menu_button_switch_to_mf")
        setBackgroundSafely(collectionsButton, "main_menu_button_collections")
        setBackgroundSafely(mySquadsButton, "main_menu_button_my_squads")
        setBackgroundSafely(badgesButton, "main_menu_button_badges")
        setBackgroundSafely(statsButton, "main_menu_button_stats")
        setBackgroundSafely(settingsButton, "main_menu_button_settings")
        setBackgroundSafely(backupButton, "main_menu_button_backup")
        setBackgroundSafely(followButton, "main_menu_button_follow")
        setBackgroundSafely(freePackButton, "main_menu_button_free_pack")
        setBackgroundSafely(fatalButton, "main_menu_button_fatal")
        setBackgroundSafely(ltmButton, "main_menu_button_ltm")
        setBackgroundSafely(tradingButton, "main_menu_button_trading")
        setBackgroundSafely(draftModesButton, "main_menu_button_draft_modes")
    }

    /**
     * When weekly ranks are pending, the badge shows the current rank's badge and the title
     * REWARDS, and the cup logic is skipped.
     */
    fun updateDraftModesBadge() {
        // The rank is updated before hasNextWeeklyRanks is checked, so the badge below reflects
        // the new rank.
        AppServices.zallaLinManager().updateCurrentRank()
        AppServices.zallaLinManager()

        if (ZallaLinManager.hasNextWeeklyRanks()) {
            draftModesCupBadge.setImageOrResource(AppServices.zallaLinManager().currentRank.getBadgeResId())
            draftModesTitle.text = "REWARDS"
            return
        }

        // Rewards take precedence. Otherwise the first cup that is neither won nor eliminated
        // is shown, or the default cup when every cup is done.
        val cup = AppServices.getGaldeRexManager().cups.firstOrNull { !(it.isChampion || it.isEliminated) }
            ?: AppServices.getGaldeRexManager().todaysDailyCup
        // loadBadge draws into the badge image; the title is the cup's name in upper case.
        cup.loadBadge(draftModesCupBadge)
        draftModesTitle.text = cup.name.uppercase()
    }

    /**
     * Sorts the evo squads on every call. It fills the three evo cards only when force is set or
     * the first card has no player, AppState.counter is 1 and at least three evo squads exist.
     * Counts read complete over total, so 4 complete of 10 standard squads gives STANDARD: 4/10.
     */
    fun updateCardCounts(force: Boolean) {
        AppServices.evos().setEvoSquads(ChallengeUtils.sorted(AppServices.evos().getEvoSquads()))
        if ((force || cardSmallViews[0].player.isIdEmpty()) &&
            AppState.counter == 1 && AppServices.evos().getEvoSquads().size >= 3) {

            // Index i runs from 0 to 2 over the sorted squads, and a squad with no players passes
            // null to set.
            cardSmallViews.forEachIndexed { i, cardSmall ->
                cardSmall.set(AppServices.evos().getEvoSquads()[i].players.firstOrNull())
            }
        }

        standardCountText.text = "STANDARD: ${AppServices.evos().getStandardSquads().filter { it.isComplete() }.size}/${AppServices.evos().getStandardSquads().size}"
        eliteCountText.text = "ELITE: ${AppServices.evos().getEvoSquads().filter { it.isComplete() }.size}/${AppServices.evos().getEvoSquads().size}"
    }

    fun updateSeriesCounts() {
        // fatalMyClub counts visible series with a complete season, and teldeRix counts filtered
        // series that reached their points; 2 of 5 shows SERIES 2/5.
        seriesCountText.text = "SERIES " + AppServices.fatalMyClub().visibleSeries.count { it.isSeasonComplete() } +
            "/" + AppServices.fatalMyClub().visibleSeries.size
        seriesCountTextElite.text = "SERIES " + AppServices.teldeRix().filteredSeries.count { it.hasReachedPointsNeeded() } +
            "/" + AppServices.teldeRix().filteredSeries.size

        // Shows CHAMPION once the final division is reached, and otherwise DIV followed by the
        // division.
        championText.text = if (AppServices.fatalDraft().state.isFinalDivisionReached()) "CHAMPION" else "DIV ${AppServices.fatalDraft().state.division}"
    }

    /**
     * An image URL is used only on the newest year, when the stored latest-cards year equals 27
     * and a URL is stored. Any other case gives an empty string, which shows the three card views
     * on the themed background.
     */
    fun updateLatestCards(shouldUpdate: Boolean) {
        val imageUrl = if (AppState.isLatestLevel()) {
            if (Prefs.getInt(StorageKey.latestCardsYear, null, 6) != 27) "" else Prefs.getString(StorageKey.latestCardsImageUrl) ?: ""
        } else ""
        val areViewsShown = imageUrl == ""
        if (areViewsShown) {
            latestCardViews.forEach { it.setGone(false) }
            latestCardsTitle.setGone(false)
            latestCardsShown = false
            // Disposing any pending Coil request on the background stops a late image load from
            // replacing the themed drawable set next.
            CoilUtils.dispose(latestCardsBackground)
            latestCardsBackground.setImageOrResource(ResourceUtils.getThemedDrawableId("main_menu_button_latest_cards"))
            // The link preference is removed whenever no image is shown.
            Prefs.remove(StorageKey.latestCardsLinkUrl)

            // refreshLatestCards runs before LatestCards.players() is read, so the cards show the
            // refreshed list.
            if ((shouldUpdate || latestCardViews[0].player.isIdEmpty()) && AppState.counter == 1) {
                AppServices.refreshLatestCards()

                LatestCards.players().forEachIndexed { i, player -> latestCardViews[i].set(player) }
            }
        } else {
            latestCardViews.forEach { it.setGone(true) }
            latestCardsTitle.setGone(true)
            latestCardsShown = true
            // The themed button drawable shows as a placeholder until the enqueued request loads
            // into the background view.
            val imageLoader = Coil.imageLoader(latestCardsBackground.context)
            val request = ImageRequest.Builder(latestCardsBackground.context)
            request.data(imageUrl)
            request.target(latestCardsBackground)
            request.placeholder(ResourceUtils.getThemedDrawableId("main_menu_button_latest_cards"))
            imageLoader.enqueue(request.build())
        }

        // Set in both branches: Latest Cards on the newest year and Database otherwise.
        latestCardsTitle.text = if (AppState.isLatestLevel()) "Latest Cards" else "Database"
    }

    /**
     * With nine or more owned players, the first 20 owned are made distinct, the first three are
     * passed to sortDescending and the result is bound by index. Below nine, empty cards get
     * placeholder art, and filled cards are reset and given placeholders when the loaded year
     * differs from the first card's yearUsed.
     */
    fun updateBigCards() {
        if (PlayerCache.ownedPlayers().size >= 9) {
            bigCards[0].player.isIdEmpty()
            val list = sortDescending(
                PlayerCache.ownedPlayers()
                    .take(20).distinctBy { it }
                    .take(3)
            )
            for (i in 0 until 3) {
                bigCards[i].bindPlayer(list[i])
            }
        } else {
            if (bigCards[0].player.isIdEmpty()) {
                bigCards[0].bottomCard.setImageOrResource(ResourceUtils.getThemedDrawableId("icon_big"))
                bigCards[1].bottomCard.setImageOrResource(ResourceUtils.getThemedDrawableId("totw_gold_big"))
                bigCards[2].bottomCard.setImageOrResource(ResourceUtils.getThemedDrawableId("hero_big"))
                return
            }
            // Only the first card's yearUsed is compared and updated; it stands for all three.
            if (bigCards[0].yearUsed != AppState.level) {
                bigCards[0].yearUsed = AppState.level
                bigCards[0].reset()
                bigCards[1].reset()
                bigCards[2].reset()

                bigCards[0].bottomCard.setImageOrResource(ResourceUtils.getThemedDrawableId("icon_big"))
                bigCards[1].bottomCard.setImageOrResource(ResourceUtils.getThemedDrawableId("totw_gold_big"))
                bigCards[2].bottomCard.setImageOrResource(ResourceUtils.getThemedDrawableId("hero_big"))
            }
        }
    }

    /**
     * On older years it hides promo, vote and codes, shows the enabled switch area and stops. On
     * the newest year it prunes the promotions, shows the promo and vote buttons when their
     * conditions hold, then sets codesArea from them and hides the switch area.
     */
    fun updateCodesAndVoteButtons() {
        if (!AppState.isLatestLevel()) {
            AppServices.getPromotionsHelper().button.setGone(true)
            AppServices.getVotesHelper().button.setGone(true)
            codesArea.setGone(true)
            switchToNewestYearArea.setGone(false)
            switchToNewestYearArea.isInteractive = true
            return
        }

        AppServices.getPromotionsHelper().apply {
            // count is taken before filtering so that a shrink can be detected and written back.
            val count = promotions.size
            promotions = ArrayList(promotions.filter { promo ->
                // Remove codes that have expired
                if (promo.expireAt != -1 && promo.expireAt < AppState.getElapsedSeconds()) return@filter false

                // Remove inactive codes
                if (!promo.clicker) return@filter false

                // Remove codes this version has outgrown; getCompatible leaves out those for later versions
                AppUtils.compareVersions("27.1", promo.maxVersion) <= 0
            })

            // Refresh cached promotions if necessary
            if (promotions.size != count) {
                // Writes back only when something was removed; an unchanged list leaves the stored
                // promotions alone.
                Prefs.put(promotions.map { it.toMap() }, StorageKey.promotions)
            }

            // Requires a non-zero AppState.counter, flagW and at least one compatible promotion;
            // otherwise the button is hidden and not tappable.
            if (AppState.counter != 0 && getCompatible().isNotEmpty() && AppState.flagW) {
                button.setGone(false)
                button.isInteractive = true
            } else {
                button.setGone(true)
                button.isInteractive = false
            }
        }

        AppServices.getVotesHelper().apply {
            // An expired vote is dropped from the helper and from Prefs before the button check.
            currentVote?.let { vote ->
                if (vote.isExpired()) {
                    currentVote = null
                    Prefs.remove(StorageKey.vote)
                }
            }

            val vote = currentVote
            // Needs a non-zero counter, flagW and a current vote; the vote icon is set before the
            // button is shown.
            if (AppState.counter != 0 && AppState.flagW && vote != null &&
                (!vote.isVoted || vote.isExpired())) {
                button.setImageOrResource(ResourceUtils.getDrawableId("ic_vote"))
                button.setGone(false)
                button.isInteractive = true
            } else {
                button.setGone(true)
                button.isInteractive = false
            }
        }

        // codesArea is set gone when either button is visible, so it shows only when both are
        // hidden. While it is visible, any tutorial hint is stopped.
        codesArea.setGone(!AppServices.getVotesHelper().button.isHidden || !AppServices.getPromotionsHelper().button.isHidden)
        if (!codesArea.isHidden)
            cancelPendingTask()
        switchToNewestYearArea.setGone(true)
    }

    /**
     * Runs only with counter 1 and either force or an empty first card. It takes players with an
     * entry in PlayerCache.counts, sorts them by recent, keeps three, converts each with toPlayer
     * and sets them by index; fewer than three leave the remaining views unchanged.
     */
    fun updateSmallCards(force: Boolean) {
        if ((force || eliteCardViews[0].player.isIdEmpty()) &&
            AppState.counter == 1) {
            PlayerCache.allPlayers.filter { PlayerCache.counts[it.id] != null }.sortedByRecent().take(3)
                .map { it.toPlayer() }
                .forEachIndexed { i, player -> eliteCardViews[i].set(player) }
        }
    }

    private fun updateRewardedArea() {
        // The offer is read from the store the config's update writes it to and the area's tap
        // reads it from (PrefsStore).
        val id = PrefsStore.getJsonString(app.model.StorageKey.mainMenuRewardedId)
        // The area is hidden and its pulse stopped unless this is the newest year, a rewarded
        // ad is loaded and a rewarded id is stored.
        if (!AppState.isLatestLevel() || !AppServices.adsHelper.isRewardedLoaded() || id == null) {
            rewardedArea.clearPulse()
            rewardedArea.setGone(true)
            return
        }

        // The amount is read for both kinds but shown only for coins and ltm_points.
        val amount = PrefsStore.getInt(6, app.model.StorageKey.mainMenuRewardedAmount)
        // coins and ltm_points show the ic_ drawable of that id plus the amount. Below 1000 it
        // prints as is, such as 750; otherwise it goes through formatShortNumber.
        if (id == "coins" || id == "ltm_points") {
            rewardedPackImage.setGone(true)
            rewardedPackCover.setGone(true)
            rewardedCoinsImage.setGone(false)
            rewardedCoinsCover.setGone(false)
            rewardedCoinsAmountLabel.setGone(false)
            rewardedCoinsImage.setImageOrResource(ResourceUtils.getDrawableId("ic_$id"))
            rewardedCoinsAmountLabel.text = if (amount < 1000) "$amount" else formatShortNumber(amount)
        } else {
            // Any other id is read as a pack id, and an unknown id falls back to the special pack.
            val pack: CardPack = AppServices.getPackHelper().packs[id] ?: AppServices.getPackHelper().packs["special"]!!
            // rewardPack takes pack.copy(), with count set to 1 and price value -1, and is read
            // through pendingPack.
            rewardPack = pack.copy()
            rewardPack.count = 1
            rewardPack.price.value = -1
            rewardedPackImage.setGone(false)
            rewardedPackCover.setGone(false)
            rewardedCoinsImage.setGone(true)
            rewardedCoinsCover.setGone(true)
            rewardedCoinsAmountLabel.setGone(true)
            rewardedPackImage.setImageOrResource(rewardPack.getCoverResId("_small"))
        }

        rewardedArea.setGone(false)
        // pulse starts with factor 1.07; clearPulse stops it in the hidden branch above and in
        // onDestroyView.
        rewardedArea.pulse(1.07f)
        // Also fades out the updating area and reconnects Firebase when needed.
        checkFirebaseConnection()
    }

    /**
     * With counter 1, the first three active challenges fill the badges, padded with empty
     * SbcChallenge objects; one active challenge gives one real badge and two empty ones. Any
     * other counter sets three fixed background images.
     */
    private fun updateSbcBadges() {
        when (AppState.counter) {
            1 -> {
                val filtered = ArrayList(AppServices.getSbcHelper().getActiveChallenges().take(3))
                for (i in 0 until 3 - filtered.size) {
                    filtered.add(SbcChallenge())
                }
                for (i in 0 until 3) {
                    val badge = sbcBadges[i]
                    badge.set(filtered[i])
                }
            }

            else -> {
                sbcBadges[0].backgroundImage.setImageOrResource(ResourceUtils.getDrawableId("sbc_badge_special_upgrade_1"))
                sbcBadges[1].backgroundImage.setImageOrResource(ResourceUtils.getDrawableId("sbc_badge_gold_mine"))
                sbcBadges[2].backgroundImage.setImageOrResource(ResourceUtils.getDrawableId("sbc_badge_hybrid"))
            }
        }
    }

    /**
     * refreshTodayPacks runs before the active packs are read. The first two are bound only when
     * their ids differ from the last bound list: [a, b] again skips, while [b, a] rebinds. A
     * single active pack binds only the first cover.
     */
    private fun updateRewardCovers() {
        AppServices.getPackHelper().refreshTodayPacks()
        val array = AppServices.getPackHelper().getActivePacks().take(2)
        if (lastRewardIds != array.map { it.id }) {
            lastRewardIds = array.map { it.id }
            array.forEachIndexed { i, reward ->
                rewardCovers[i].bindPurchasable(reward)
            }
        }
    }

    /**
     * Posts a Firebase check only when no tutorial hint is pending, the menu is still the last
     * recorded screen, skipUpdateCheck is off and the newest year is loaded.
     */
    private fun scheduleDelayedCheck() {
        if (pendingTask == null && AppState.lastValue == "MainMenu" && !skipUpdateCheck && AppState.isLatestLevel()) {
            postDelayed(5) {
                checkFirebaseConnection()
            }
        }
    }

    /**
     * Every call fades out and removes the updating area. When Firebase reports disconnected and
     * flagW is set, it also brings the database online and, after a delay of 1000, listens again
     * for the current level.
     */
    fun checkFirebaseConnection() {
        updatingArea.fadeOut(300) {
            updatingArea.setGone(true)
        }
        if (!AppServices.getFirebaseState().isConnected && AppState.flagW) {
            AppServices.getFirebaseState()
            Log.i("blah", "Reconnecting Firebase...")
            FirebaseUtils.getDatabase().goOnline()

            postDelayed(1000) {
                AppServices.getFirebaseState().listen(AppState.level)
            }
        }
    }

    /**
     * Logs main_menu_<tag>_clicked, such as main_menu_store_clicked, marks the menu clicked and
     * stops any tutorial hint. Except for settings, follow and switch_to_mf, it disables the
     * activity-level controls and fades the top area, which the next onCreateView undoes.
     */
    fun onMenuItemClicked(tag: String) {
        Analytics.logEvent("main_menu_${tag}_clicked")
        menuClicked = true
        cancelPendingTask()
        if (tag != "settings" && tag != "follow" && tag != "switch_to_mf") {
            rewardedArea.isInteractive = false
            votesButton.isInteractive = false
            promoButton.isInteractive = false
            codesArea.isInteractive = false
            topArea.fadeOut(200)
        }
    }

    /**
     * Fades out the follow cover and each view in followCoverViews; the cover is also in that
     * list.
     */
    fun resetCoverAnimations() {
        followCover.fadeOut(200)
        followCoverViews.forEach {
            it.fadeOut(200)
        }
    }

    /**
     * Only page selection acts: landing on the middle page, index 1, fades the follow cover out.
     */
    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        init {
            AppEvents.pagerCreated()
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            if (position == 1) {
                resetCoverAnimations()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    fun cancelPendingTask() {
        pendingTask?.stopAnimation()
        pendingTask = null
    }

    /**
     * The pages are the pager's own children from the layout, so instantiateItem returns the child
     * at the position and adds nothing to the container. The count is fixed at 3, and with
     * offscreenPageLimit 2 every page stays in range of any current page, so swiping does not
     * destroy them.
     */
    inner class MainMenuPagerAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun getCount(): Int = 3

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = pager.getChildAt(position)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    // ---- views: the year switch refreshes the menu through these ----
    /** The top bar's level, coins and cards of the year now loaded. */
    fun updateProfile() = AppServices.customViews.initAppState()

    /** The top bar's badge image of the year now loaded. */
    fun updateBadge() = AppServices.customViews.updateBadge()

    /**
     * The year switch's alias of refreshMainMenu.
     */
    fun updateMenu() = refreshMainMenu()

    /**
     * Lazy, so the button is looked up only when first read, after the inflate.
     */
    val yearSwitchButton: Lazy<View> = lazy { switchToMfButton }

    /** The switch button's label, naming the year a tap switches to. */
    val yearSwitchLabel: Lazy<TextView> = lazy { view.findViewById<TextView>(R.id.main_menu_year_switch_label) }

    /** Offline, the votes, the codes and trading (which need the servers) are hidden. */
    fun hideOnlineFeatures() {
        // Sets visibility directly; the next run of updateCodesAndVoteButtons can show codesArea
        // again.
        votesButton.visibility = View.GONE
        codesArea.visibility = View.GONE
        tradingButton.visibility = View.GONE
    }

    /** Taps on the notifications the menu counts; a new trade starts the count again. */
    val notificationsClicks = ClickCounter()
}
