/*
 * Runs a timed two-sided pack-opening match: a top side opens packs on its own, and the bottom
 * side opens packs when the user acts, each side drawing six players per pack from a shuffled pool
 * in the shared deck. onCreateView resets the match state on every showing. With flagT false it
 * also builds the pools, formation, bingo conditions and two bonus conditions locally.
 * onTransitionEnd animates the HUD in and, 900 ms later, opens the first top pack. From then on,
 * currentAction records the top side's last step, and resumePendingAction uses it to choose the
 * next one, so the top side repeats open, show cards, next pack. Bottom packs collect into
 * bottomPlayers, which onBuildSquadClicked tops up and counts before it shows the squad screen.
 */
package app.zennetec

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.market.AnimatedFragment
import app.autoclick.XorMaskedInt
import app.market.FragmentNavigator
import app.autoclick.PostLayoutTask
import app.state.AppState
import app.model.Location
import app.state.GameMode as Screen
import app.state.ScreenMetrics
import app.model.StorageKey
import app.draft.AppServices
import app.storage.Analytics
import app.ui.views.MessageDialog
import app.ui.views.RunningAnimation
import app.ui3.Animations
import app.ui3.DialogHelper
import app.ui5.loadDrawableBitmap
import app.ui5.setBottomMargin
import app.ui5.toggleActionMode
import app.ui5.collapseActionMode
import app.ui3.HandlerUtils
import app.ui3.ImageViewHelper
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.TextViewUtils
import app.ui5.TextViewAnimations
import app.ui3.ViewExtensions
import app.ui3.fadeAlpha
import app.chat.zennetec.ZenneTecState
import app.playerfilter.PlayerFilter as BingoCondition
import app.challenge3.SbcCondition
import app.util.ValueConverter
import app.util.RandomUtils
import app.players.PlayerLists as PlayerListUtils
import app.players.PlayerStore
import app.duos.DuosMessageListener.MessageHeader
import app.ui.UiFlags
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay
import com.jaldavan.madfut.customViews.ProgressRing
import app.ui3.ViewExtensions as TopBarController
import com.jaldavan.madfut.realm.Player
import kotlin.math.ceil

/**
 * rootView is inflated only once and then kept, so every lazy view lookup caches the same views
 * across showings; onCreateView resets the match fields each time it runs.
 */
class ZenneTecFragment : AnimatedFragment() {

    // region View bindings
    val flareTop by lazy { rootView.findViewById<ImageView>(R.id.flareTop) }
    /**
     * Like flareTop, this flare sweeps across the screen when the revealed best card's player has
     * a rating of 89 or more.
     */
    val flareBottom by lazy { rootView.findViewById<ImageView>(R.id.flareBottom) }

    /**
     * Shows the pack's first player; each pack is sorted before it is shown, so that player is
     * element 0 of the sorted list.
     */
    val bestCardTop: CardBig by lazy { rootView.findViewById<CardBig>(R.id.bestCardTop) }
    val bestCardBottom: CardBig by lazy { rootView.findViewById<CardBig>(R.id.bestCardBottom) }

    /**
     * The first child is the cover. During a reveal, the frame slides right by its own width while
     * the cover slides left by the same amount, so the cover stays still on screen as the mask
     * window passes off it.
     */
    val coverMaskFrameTop by lazy { rootView.findViewById<MaskableFrameLayout>(R.id.coverMaskFrameTop) }
    val coverMaskFrameBottom by lazy { rootView.findViewById<MaskableFrameLayout>(R.id.coverMaskFrameBottom) }
    /**
     * A touch-down on this cover opens the user's next pack, but only once it has been made
     * touchable again.
     */
    val coverBottom by lazy { rootView.findViewById<ImageView>(R.id.coverBottom) }

    /**
     * The ids are listed in slot order, and card i shows player i of the current top pack, so
     * reordering them changes which card shows which player.
     */
    val topCards: List<CardSmall> by lazy {
        listOf(R.id.topCard1, R.id.topCard2, R.id.topCard3, R.id.topCard4, R.id.topCard5, R.id.topCard6)
            .map { rootView.findViewById<CardSmall>(it) }
    }
    /**
     * A tap on any of these cards sets it as selectedCard; in a given pack, one slot may show
     * bonus or rewarded-card art instead of its player.
     */
    val bottomCards: List<CardSmall> by lazy {
        listOf(R.id.bottomCard1, R.id.bottomCard2, R.id.bottomCard3, R.id.bottomCard4, R.id.bottomCard5, R.id.bottomCard6)
            .map { rootView.findViewById<CardSmall>(it) }
    }

    /**
     * Shown only online, where it pops in 400 ms into the HUD animation.
     */
    val timerArea by lazy { rootView.findViewById<View>(R.id.timerArea) }
    val timerBackground by lazy { rootView.findViewById<ImageView>(R.id.timerBackground) }
    val timerLabel by lazy { rootView.findViewById<TextView>(R.id.timerLabel) }
    val progressRing by lazy { rootView.findViewById<ProgressRing>(R.id.progressRing) }
    /**
     * Pops in and then fades out when addExtraTime adds its 45 seconds.
     */
    val timer45sec by lazy { rootView.findViewById<TextView>(R.id.timer45sec) }

    /**
     * Display i is bound to bingoConditions[i] and gets the letter image pack_duos_bingo_letter_i,
     * so the list order must match the condition order.
     */
    val bingoConditionDisplays: List<ZenneTecBingoConditionDisplay> by lazy {
        listOf(R.id.bingoCondition1, R.id.bingoCondition2, R.id.bingoCondition3, R.id.bingoCondition4)
            .map { rootView.findViewById<ZenneTecBingoConditionDisplay>(it) }
    }

    /**
     * Hidden on every setup; nothing in this class shows it again.
     */
    val fullBingoRewards by lazy { rootView.findViewById<ImageView>(R.id.fullBingoRewards) }

    /**
     * Opens the user's pack; openBottomPack disables it and fades it out on each open.
     */
    val openPackButton by lazy { rootView.findViewById<View>(R.id.openPackButton) }
    /**
     * On a press it runs ZenneTecNextAction kind 7; offline it also steps the top side directly.
     */
    val showPackButton by lazy { rootView.findViewById<View>(R.id.showPackButton) }
    /**
     * On a press it runs ZenneTecStateAction kind 6; offline it also requests the next top pack.
     */
    val nextPackButton by lazy { rootView.findViewById<View>(R.id.nextPackButton) }

    val buildSquadButton by lazy { rootView.findViewById<ImageView>(R.id.buildSquadButton) }
    val chatButton by lazy { rootView.findViewById<ImageView>(R.id.chatButton) }
    /**
     * Fades in instead of a new top pack once the top side reaches its cut-off in
     * onNextPackClicked.
     */
    val buildingOverlayTop by lazy { rootView.findViewById<ConstraintLayout>(R.id.buildingOverlayTop) }

    /**
     * Reset to 25 on each setup.
     */
    val packsCounterLabel by lazy { rootView.findViewById<TextView>(R.id.packsCounterLabel) }

    /**
     * Hidden on setup; it fades out when its button is tapped, or online when a pending action
     * resumes while it is showing.
     */
    val watchingAdOverlayTop by lazy { rootView.findViewById<View>(R.id.watchingAdOverlayTop) }
    val watchingAdOverlayButton by lazy { rootView.findViewById<View>(R.id.watchingAdOverlayButton) }
    val watchingAdLabel by lazy { rootView.findViewById<TextView>(R.id.watchingAdLabel) }
    val bonusLabel by lazy { rootView.findViewById<TextView>(R.id.bonusLabel) }

    /**
     * Only one of the offline and online counter areas pops in, chosen by flagT; openBottomPack
     * updates both labels with the packs left.
     */
    val packsCounterAreaOffline by lazy { rootView.findViewById<ConstraintLayout>(R.id.packsCounterAreaOffline) }
    val packsCounterLabelOffline by lazy { rootView.findViewById<TextView>(R.id.packsCounterLabelOffline) }

    val packsCounterAreaOnline by lazy { rootView.findViewById<ConstraintLayout>(R.id.packsCounterAreaOnline) }
    val packsCounterLabelOnline by lazy { rootView.findViewById<TextView>(R.id.packsCounterLabelOnline) }
    // endregion

    // region State
    lateinit var rootView: View

    /**
     * Null until the first onTransitionEnd reads coverMaskFrameTop's laid-out x; the same value
     * positions both cover frames. revealBestCard dereferences it with !!, so no reveal may start
     * before that first transition ends.
     */
    var initialX: Float? = null

    /**
     * These counters are read and written only through get() and set().
     */
    val bonusTotal = XorMaskedInt()
    val topPackIndex = XorMaskedInt()
    val bottomPackIndex = XorMaskedInt()
    /**
     * 0 means no bonus card, 50 means a bonus card, and 1 marks the rewarded card; any value above
     * 0 puts special art in slot bonusCardIndex.
     */
    val bonusCardValue = XorMaskedInt()
    /**
     * Starts at 240 on every setup and grows by 45 at most once per match; it is the denominator
     * of the ring's progress.
     */
    val totalSeconds = XorMaskedInt()

    /**
     * Handler() binds to the looper of the thread that creates the fragment; runDelayed posts
     * here, and exitToMenu drops every post at once.
     */
    val handler = Handler()
    /**
     * Set when a pending action resumes on an active screen and cleared on each setup; exposed as
     * isRevealing.
     */
    var actionResumed = false
    /**
     * Counts top packs opened since the user's last pack. Offline, openTopPack holds back a third
     * one, and openBottomPack sets the count back to 0.
     */
    var topOpenCount = 0
    /**
     * The bottom slot that holds the bonus card: drawn with RandomUtils.randomInt(3, 5), or fixed
     * to 5 for the rewarded card.
     */
    var bonusCardIndex = 0

    /**
     * Distinct, non-hidden players gathered from every pack of each side; addNewPlayers keeps
     * these lists in step with the matching id sets.
     */
    var topPlayers = ArrayList<Player>()
    var bottomPlayers = ArrayList<Player>()
    var aiPlayerPool = ArrayList<Player>()
    /**
     * Rebuilt from bottomPlayers each time Build Squad is pressed: each map counts players per
     * club, league, nation or card type.
     */
    var clubCounts = HashMap<Int, Int>()
    var leagueCounts = HashMap<Int, Int>()
    var nationCounts = HashMap<Int, Int>()
    var cardTypeCounts = HashMap<String, Int>()

    /**
     * The six players of each side's most recent pack, in sorted order.
     */
    var topPackPlayers = ArrayList<Player>()
    var bottomPackPlayers = ArrayList<Player>()
    /**
     * Ids already collected for each side; bottomPackIds also takes the gold players added to fill
     * the squad.
     */
    var topPackIds = HashSet<String>()
    var bottomPackIds = HashSet<String>()

    /**
     * Both animations are cancelled and cleared on setup; other classes reach them as
     * topAnimationJob and bottomAnimationJob.
     */
    var revealAnimation: RunningAnimation? = null
    var bottomAnimation: RunningAnimation? = null

    /**
     * The top side's last step; resumePendingAction maps it to the next step, so it must be set
     * before the next resume fires.
     */
    var currentAction: PackAction = PackAction.none
    /**
     * Scheduled through HandlerUtils rather than handler, so handler.removeCallbacksAndMessages
     * does not cancel it; each place that reschedules it unschedules it first, so at most one is
     * pending.
     */
    val resumeRunnable = Runnable { resumePendingAction() }
    /**
     * Online, scheduled for 30000 ms after each bottom pack until 25 have been opened; cancelled
     * when the user opens a pack or builds the squad.
     */
    internal val idleTimeout = PostLayoutTask(this)

    var selectedCard: CardSmall? = null

    /**
     * Computed at the end of each setup; when true, the first bottom pack gets the rewarded card
     * in slot 5.
     */
    var rewardEligible: Boolean = false
    var bottomCoverOpened: Boolean = false
    var rewardedCardPending: Boolean = false
    var rewardedCardShown: Boolean = false
    /** Set once the rewarded card's ad was watched (AdManager). */
    var rewardedWatched: Boolean = false
    /**
     * Reset with the other reward flags on each setup.
     */
    var adWatching: Boolean = false
    /**
     * Limits addExtraTime to once per match; it is cleared only on setup.
     */
    var extraTimeAdded: Boolean = false

    // endregion

    enum class PackAction {
        /**
         * The state after setup; like nextPackClicked, it makes the next resume open a top pack.
         */
        none,
        /**
         * Set by openTopPack as the top cover starts its reveal; the next resume shows that pack's
         * six cards.
         */
        coverClicked,
        /**
         * Set as the top best card fades and its six cards come in; the next resume asks for the
         * next pack.
         */
        bestCardClicked,
        /**
         * Set once the top cover is reset for the next pack; the next resume opens it.
         */
        nextPackClicked
    }

    /**
     * The countdown's current value is read from the label's last-value tag (the one its counter writes), not its text; 0
     * is the fallback passed to ValueConverter.toInt.
     */
    fun remainingSeconds(): Int {
        // Every seconds read in this class goes through here: the extra-time maths, the online
        // 75-second cut-off, secondsLeft and the remainingSeconds property.
        return ValueConverter.toInt(0, timerLabel.getTag(R.id.tag_last_value))
    }

    /**
     * Adds 45 seconds once per match, and only while the account's timerLocked is false.
     */
    fun addExtraTime() {
        if (!extraTimeAdded && !AppServices.account().timerLocked) {
            extraTimeAdded = true
            // Stops the running countdown first, so the count-up below is the only thing writing
            // the label.
            stopTimer()
            // All four values are read before totalSeconds grows. For example, with 120 of 240
            // seconds left, the ring goes from 0.5 to 165/285 (about 0.579) and the label counts
            // from 120 to 165.
            val fromProgress = remainingSeconds().toFloat() / totalSeconds.get()
            val toProgress = (remainingSeconds().toFloat() + 45) / (totalSeconds.get() + 45)
            val fromSeconds = remainingSeconds()
            val toSeconds = fromSeconds + 45
            totalSeconds.set(totalSeconds.get() + 45)
            progressRing.setColors(Color.parseColor("#03FF72"), Color.parseColor("#03FF72"))
            progressRing.animateProgress(fromProgress, toProgress, 1000, LinearInterpolator())
            timerBackground.setImageBitmap(loadDrawableBitmap("pack_duos_timer_background_green"))
            Animations.popIn(timer45sec, 0.4F, 400, onEnd = { Animations.fadeOut(timer45sec, 400) })
            // Once the count-up ends, the ring is set to its final progress so it matches the new
            // total.
            TextViewUtils.animateNumber(
                timerLabel,
                fromSeconds,
                toSeconds,
                1000,
                LinearInterpolator(),
                onAnimationComplete = { progressRing.setProgress(toProgress) }
            )
        }
    }

    /**
     * Acts only while this screen is current and the match is active; each call moves the top side
     * on by exactly one step.
     */
    fun resumePendingAction() {
        if (AppState.lastValue == "ZenneTec" && AppState.zenneTecActive) {
            actionResumed = true
            if (AppState.flagT) {
                if (!ViewExtensions.isGone(watchingAdOverlayTop)) {
                    Animations.fadeOut(watchingAdOverlayTop, 100)
                }
            }
            // For example, openTopPack sets coverClicked, so the next call runs onBestCardClicked;
            // that sets bestCardClicked, so the call after runs onNextPackClicked, which sets
            // nextPackClicked and schedules a resume that opens another pack.
            when (currentAction) {
                PackAction.none, PackAction.nextPackClicked -> openTopPack()
                PackAction.coverClicked -> onBestCardClicked()
                PackAction.bestCardClicked -> onNextPackClicked()
            }
        }
    }

    fun onNextPackClicked() {
        if (AppState.lastValue != "ZenneTec") {
            return
        }
        if (AppState.zenneTecActive) {
            // && binds tighter than ||. Offline, the top side stops after 25 packs; with flagT, it
            // also stops once 75 seconds or fewer remain. Nothing is rescheduled here, so the top
            // cycle ends with the overlay shown.
            if (!AppState.flagT && topPackIndex.get() >= 25 || AppState.flagT && (topPackIndex.get() >= 25 || remainingSeconds() <= 75)) {
                Animations.fadeIn(buildingOverlayTop, 100, show = true)
                return
            }
        }
        currentAction = PackAction.nextPackClicked
        // The cover goes back to its covering position before it fades in, so the next reveal
        // starts from a closed cover.
        resetCoverMask(coverMaskFrameTop)
        Animations.fadeIn(coverMaskFrameTop, 200, show = true)
        topCards.forEach { small ->
            Animations.fadeOut(small, 200)
        }
        // On an active match, the next step comes from resumeRunnable after a random 200 to 400 ms
        // instead of the fixed 200 ms delay used otherwise.
        if (AppState.zenneTecActive) {
            HandlerUtils.unschedule(resumeRunnable)
            HandlerUtils.schedule(resumeRunnable, RandomUtils.randomInt(200, 400))
            return
        }
        runDelayed(200) { openTopPack() }
    }

    /**
     * Cancels both the scheduled resume and every post on handler, so no delayed pack step runs
     * after the screen is left; matchFinished is written only if it is not already true.
     */
    fun exitToMenu() {
        if (!PrefsStore.getBoolean(StorageKey.matchFinished)) {
            PrefsStore.put(true, StorageKey.matchFinished)
        }
        HandlerUtils.unschedule(resumeRunnable)
        handler.removeCallbacksAndMessages(null)
        AppServices.zenneTec()
        ZenneTecState.clear()
        AppServices.overlayView().reset()
        Animations.fadeOut(AppServices.overlayView(), 300)
        FragmentNavigator.navigateAnimated(2, "ZenneTecMenu")
    }

    /**
     * Returns a cover frame to its closed state: it cancels any translation animators kept in the
     * view tags, shows the frame, and puts the frame back at initialX with the cover at 0. The
     * frame must have at least one child, or first() throws.
     */
    fun resetCoverMask(maskFrame: MaskableFrameLayout) {
        val cover = maskFrame.children.first()
        (maskFrame.getTag(R.id.translation_animator) as? ObjectAnimator)?.cancel()
        maskFrame.setTag(R.id.translation_animator, null)
        (cover.getTag(R.id.translation_animator) as? ObjectAnimator)?.cancel()
        cover.setTag(R.id.translation_animator, null)
        ViewExtensions.setGone(maskFrame, false)
        if (maskFrame.infiniteLoopCounter >= 1) {
            try {
                maskFrame.setMask(R.drawable.pack_duos_cover_mask)
            }
            catch (th: Throwable) {
                // a missing mask leaves the frame unmasked
            }
        }
        // While initialX is still null, as on the very first setup, positions are left where they
        // are.
        val x = initialX
        if (x != null) {
            maskFrame.x = x
            cover.x = 0F
        }
    }

    /**
     * Needs at least six cards. Card i pops in after i × 100 ms, so the last one starts at 500 ms
     * and ends at 800 ms; touch is enabled at 900 ms, after every pop-in has ended.
     */
    fun animateCardsIn(sixCards: List<CardSmall>, side: Location) {
        sixCards.forEach { card ->
            ViewExtensions.setGone(card, false)
            card.alpha = 0F
        }
        for (index in 0 until 6) {
            runDelayed(index * 100) { Animations.popIn(sixCards[index], 0.5F, 300) }
        }
        runDelayed(400L + 500) {
            sixCards.forEach { card -> ViewExtensions.setTouchable(card, true) }
        }
    }

    /**
     * Takes any Number and converts it with toLong, so Int and Long delays both work; posts go to
     * handler, which exitToMenu clears.
     */
    fun runDelayed(delayMs: Number, function: () -> Unit) {
        handler.postDelayed({ function() }, delayMs.toLong())
    }

    /**
     * Called before any timer change, when building the squad, and on each setup.
     */
    fun stopTimer() {
        TextViewAnimations.cancelCounterAnimation(timerLabel)
        progressRing.clearAnimation()
    }

    /**
     * lastValue is set first because the pack methods return early unless it is "ZenneTec".
     * Inflation and listener wiring happen only the first time; every call resets the match.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "ZenneTec"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_pack_duos, container, false)

            AppServices.zenneTecFragment = this
            AppState.zenneTecActive = true

            setBottomMargin(rootView)
            ViewExtensions.onBack(rootView) { exitToMenu() }
            ViewExtensions.onTouchDown(coverBottom) { openBottomPack() }
            ViewExtensions.onPress(openPackButton, 0.97F, action = { openBottomPack() })
            // Both buttons run their action object first; only with flagT false do they also drive
            // the top side themselves.
            ViewExtensions.onPress(showPackButton, 0.97F, action = { ZenneTecNextAction(7, this)(); if (!AppState.flagT) onBestCardClicked() })
            ViewExtensions.onPress(nextPackButton, 0.97F, action = { ZenneTecStateAction(6, this)(); if (!AppState.flagT) onNextPackClicked() })
            ViewExtensions.onPress(chatButton, 0.97F, action = { AppServices.openChat(this) })
            ViewExtensions.onTap(buildSquadButton, action = { onBuildSquadClicked() })
            ViewExtensions.onTap(watchingAdOverlayButton, action = { Animations.fadeOut(watchingAdOverlayTop, 100) })
            bottomCards.forEach { small ->
                ViewExtensions.onTap(small, action = { selectedCard = small })
            }

            // Even-numbered displays get pack_duos_explosion_1 and odd-numbered ones get
            // pack_duos_explosion_2.
            for (index in 0 until 4) {
                bingoConditionDisplays[index].letter.setImageBitmap(loadDrawableBitmap("pack_duos_bingo_letter_$index"))
                bingoConditionDisplays[index].explosion.setImageBitmap(loadDrawableBitmap(if (index % 2 == 0) "pack_duos_explosion_1" else "pack_duos_explosion_2"))
            }

            AppServices.zenneTec()
            watchingAdLabel.text = "WATCHING AD FOR 3000"
        }

        toggleActionMode(true)
        TopBarController.hide(AppServices.topBar())
        val popup = AppState.bannerState
        if (popup != null) {
            DialogHelper.dismiss(popup)
        }

        // A resume left pending from an earlier match would otherwise open a top pack into the
        // reset state.
        HandlerUtils.unschedule(resumeRunnable)

        // Hide everything; the HUD is animated in once the screen is shown
        topCards.forEach { small ->
            ViewExtensions.setGone(small, true)
        }
        bottomCards.forEach { small ->
            ViewExtensions.setGone(small, true)
        }
        ViewExtensions.setGone(bestCardTop, true)
        ViewExtensions.setGone(bestCardBottom, true)
        ViewExtensions.setGone(openPackButton, true)
        ViewExtensions.setGone(nextPackButton, true)
        ViewExtensions.setGone(showPackButton, true)
        ViewExtensions.setGone(buildSquadButton, true)
        ViewExtensions.setGone(buildingOverlayTop, true)
        // Only the overlay's last three children depend on flagT: they are hidden when it is true
        // and shown when it is false.
        buildingOverlayTop.children.toList().takeLast(3).forEach { view ->
            ViewExtensions.setGone(view, AppState.flagT)
        }
        ViewExtensions.setGone(flareTop, true)
        ViewExtensions.setGone(flareBottom, true)
        bingoConditionDisplays.forEach { display ->
            ViewExtensions.setGone(display, true)
        }
        ViewExtensions.setGone(timerArea, true)
        ViewExtensions.setGone(packsCounterAreaOffline, true)
        ViewExtensions.setGone(packsCounterAreaOnline, true)
        ViewExtensions.setGone(fullBingoRewards, true)
        ViewExtensions.setGone(watchingAdOverlayTop, true)
        ViewExtensions.setGone(timer45sec, true)
        ViewExtensions.setGone(chatButton, true)
        collapseActionMode()

        // The cover and open button start untouchable; the match start, not this method, enables
        // them.
        ViewExtensions.setTouchable(coverBottom, false)
        ViewExtensions.setTouchable(openPackButton, false)

        bonusLabel.text = "+0"
        bottomCards.forEach { small ->
            ViewExtensions.setTouchable(small, false)
        }

        // Animations still running from a previous match are cancelled before the state is
        // rebuilt.
        revealAnimation?.cancel()
        revealAnimation = null
        bottomAnimation?.cancel()
        bottomAnimation = null

        // On the first setup initialX is null, so only the animators, visibility and mask are
        // reset here.
        resetCoverMask(coverMaskFrameTop)
        resetCoverMask(coverMaskFrameBottom)

        currentAction = PackAction.none

        // The collections are replaced, not cleared, so lists handed out earlier keep their old
        // contents.
        topPlayers = ArrayList<Player>()
        bottomPlayers = ArrayList<Player>()
        topPackIds = HashSet<String>()
        bottomPackIds = HashSet<String>()
        // 240 seconds is shown as "4:00" further down.
        totalSeconds.set(240)
        topPackIndex.set(0)
        bottomPackIndex.set(0)
        bonusTotal.set(0)
        topOpenCount = 0

        // Offline only. With flagT, the deck, formation and conditions already in
        // AppServices.zenneTec() are used as they are.
        if (!AppState.flagT) {
            val zenneTec = AppServices.zenneTec()
            val deck = zenneTec.deck
            val rarityCounts = deck.rarityCounts
            val playersByRarity = deck.playersByRarity

            // For each rarity, rarityCounts[rarity] players are drawn (the !! throws if a rarity
            // has no count), then the pool is shuffled to mix rarities. The pack readers need at
            // least deck.packCount × 6 players, so counts totalling 150 would fill 25 packs.
            deck.bottomPool = ArrayList()
            for ((rarity, players) in playersByRarity) {
                deck.bottomPool.addAll(players.shuffled().take(rarityCounts[rarity]!!))
            }
            deck.bottomPool.shuffle()
            // The top pool is drawn independently from the same players, so a player can appear in
            // both pools.
            deck.topPool = ArrayList()
            for ((rarity, players) in playersByRarity) {
                deck.topPool.addAll(players.shuffled().take(rarityCounts[rarity]!!))
            }
            deck.topPool.shuffle()

            // first throws if "4-3-3 (5)" is the only formation key.
            zenneTec.formation = AppServices.chemistryHelper.formationPositions.keys.shuffled().first { it != "4-3-3 (5)" }

            // Each definition lists alternatives separated by "/", each alternative is "type,value,text"
            val options = zenneTec.config.bingoDefinitions.map { definition ->
                definition.split("/").map { part ->
                    val fields = part.split(",")
                    // Each alternative needs at least three comma fields; for example,
                    // "a,1,X/b,2,Y" gives two alternatives.
                    Triple(BingoCondition.Type.fromString(fields[0]), fields[1], fields[2])
                }
            }
            // Four different definitions are picked, with one random alternative each; later code
            // reads bingoConditions[0..3], so at least four definitions are needed.
            zenneTec.bingoConditions = options.shuffled().take(4)
                .map { it.random() }
                .map { (type, value, text) -> BingoCondition(type, value, text) }

            val config = zenneTec.config
            val tier4 = config.conditionsTier4
            val tier3 = config.conditionsTier3
            val tier2 = config.conditionsTier2
            val tier1 = config.conditionsTier1
            val specialConditions = config.specialConditions
            val firstSpecial = specialConditions[0]
            val secondSpecial = specialConditions[1]

            // Roll bands: 1–7 picks the first special, 8–15 the second, 16–38 tier 1, 39–53 tier
            // 2, 54–78 tier 3, and anything above tier 4; for example, a roll of 40 gives a tier-2
            // condition.
            val roll = RandomUtils.randomInt(1, 100)
            val condition: String = if (roll <= 7) {
                firstSpecial
            } else if (roll <= 15) {
                secondSpecial
            } else if (roll <= 38) {
                tier1.random()
            } else if (roll <= 53) {
                tier2.random()
            } else if (roll <= 78) {
                tier3.random()
            } else {
                tier4.random()
            }

            // The partner condition is never the same as the first one
            fun otherThanCondition(pool: List<String>): String = pool.shuffled().first { it != condition }

            // Starts as the first special and is replaced only in the branches below.
            val partnerRoll = RandomUtils.randomInt(1, 100)
            var partner = firstSpecial
            // After the first special: 1–18 gives the second special, 19–51 tier 1, 52–64 tier 2,
            // 65–87 tier 3, and above that tier 4.
            if (condition == firstSpecial) {
                if (partnerRoll > 18) {
                    partner = if (partnerRoll <= 51) {
                        otherThanCondition(tier1)
                    } else if (partnerRoll <= 64) {
                        otherThanCondition(tier2)
                    } else if (partnerRoll <= 87) {
                        otherThanCondition(tier3)
                    } else {
                        otherThanCondition(tier4)
                    }
                } else {
                    partner = secondSpecial
                }
            } else if (condition == secondSpecial) {
                // After the second special, the same tier bands apply; 1–18 keeps the first
                // special as partner.
                if (partnerRoll > 18) {
                    partner = if (partnerRoll <= 51) {
                        otherThanCondition(tier1)
                    } else if (partnerRoll <= 64) {
                        otherThanCondition(tier2)
                    } else if (partnerRoll <= 87) {
                        otherThanCondition(tier3)
                    } else {
                        otherThanCondition(tier4)
                    }
                }
            } else if (partnerRoll > 10) {
                // After a tier condition: 1–10 keeps the first special, 11–25 gives the second,
                // 26–55 tier 1, 56–70 tier 2, 71–90 tier 3, and above that tier 4.
                if (partnerRoll > 25) {
                    partner = if (partnerRoll <= 55) {
                        otherThanCondition(tier1)
                    } else if (partnerRoll <= 70) {
                        otherThanCondition(tier2)
                    } else if (partnerRoll <= 90) {
                        otherThanCondition(tier3)
                    } else {
                        otherThanCondition(tier4)
                    }
                } else {
                    partner = secondSpecial
                }
            }

            // Each condition string needs at least five "/" fields: three text fields, an int for
            // SbcCondition, and the listed amount.
            val conditionParts = condition.split("/")
            val partnerParts = partner.split("/")
            val bonusCondition1 = SbcCondition(conditionParts[0], conditionParts[1], conditionParts[2], ValueConverter.toInt(0, conditionParts[3]))
            val bonusCondition2 = SbcCondition(partnerParts[0], partnerParts[1], partnerParts[2], ValueConverter.toInt(0, partnerParts[3]))
            // Targets are 75% of the listed amount, rounded up to a multiple of 5
            val bonusTarget1 = ceil(ValueConverter.toInt(0, conditionParts[4]) * 0.75 / 5.0).toInt() * 5
            val bonusTarget2 = ceil(ValueConverter.toInt(0, partnerParts[4]) * 0.75 / 5.0).toInt() * 5
            Log.i("blah", "Bonus conditions: " + bonusCondition1.description + " " + bonusTarget1 + "     " + bonusCondition2.description + " " + bonusTarget2)
            // The targets are stored as points1 and points2 beside their conditions.
            val results = listOf<Any>(bonusCondition1, bonusCondition2, bonusTarget1, bonusTarget2)
            zenneTec.bonusCondition1 = results[0] as SbcCondition
            zenneTec.bonusCondition2 = results[1] as SbcCondition
            zenneTec.points1.set(results[2] as Int)
            zenneTec.points2.set(results[3] as Int)
        }

        actionResumed = false
        // Each display is bound to the condition at its index, with its letter and explosion
        // hidden.
        for ((index, display) in bingoConditionDisplays.withIndex()) {
            display.set(AppServices.zenneTec().bingoConditions[index])
            ViewExtensions.setGone(display.letter, true)
            ViewExtensions.setGone(display.explosion, true)
        }

        // The squad screen's flags are reset and savedSlots is emptied, so it does not show the
        // previous match's squad.
        val squadFragment = AppServices.squadFragment
        squadFragment?.needsRefresh = true
        squadFragment?.submitted = false
        squadFragment?.timedOut = false
        squadFragment?.resultShown = false
        squadFragment?.partnerFinished = false
        ZenneTecSquadFragment.savedSlots = HashMap()

        PrefsStore.put(false, StorageKey.matchFinished)
        PrefsStore.put(AppState.mode.name, StorageKey.matchLastPlayedMode)
        UiFlags.inMatch = false

        stopTimer()
        // Minutes are not zero-padded and seconds are, so 240 gives "4:00" and 75 would give
        // "1:15".
        timerLabel.text = String.format("%01d", totalSeconds.get() / 60 % 60) + ":" + String.format("%02d", totalSeconds.get() % 60)
        progressRing.setProgress(1.0F)
        ViewExtensions.setGone(AppServices.overlayView(), true)
        // All three counters start at 25 packs left.
        packsCounterLabelOffline.text = 25.toString()
        packsCounterLabelOnline.text = 25.toString()
        packsCounterLabel.text = 25.toString()

        bottomCoverOpened = false
        rewardedCardShown = false
        adWatching = false
        rewardedCardPending = false
        extraTimeAdded = false
        selectedCard = null

        // Eligible only when ads can be shown and either the stored games-played count is exactly
        // 1 or at least two games have passed since the last reward.
        rewardEligible = AppServices.adsHelper.canShowAds() &&
            (PrefsStore.getInt(6, StorageKey.zenneTecGamesPlayed) == 1 || PrefsStore.getInt(6, StorageKey.zenneTecGamesSinceRewarded) >= 2)

        return rootView
    }

    /**
     * Applies the masks (a missing mask leaves the frames unmasked), removes the loading overlay,
     * records initialX the first time, and starts the HUD.
     */
    override fun onTransitionEnd() {
        AppState.mode = Screen.zenneTec
        try {
            coverMaskFrameTop.setMask(R.drawable.pack_duos_cover_mask)
            coverMaskFrameBottom.setMask(R.drawable.pack_duos_cover_mask)
        }
        catch (th: Throwable) {
            // a missing mask leaves the frames unmasked
        }
        val overlay = AppState.loadingOverlay
        if (overlay != null) {
            Animations.fadeOut(overlay, 300L, onEnd = { ViewExtensions.setGone(overlay, true) })
        }
        // The covers' laid-out position, which each reveal slides the mask from (first showing only).
        if (initialX == null) initialX = coverMaskFrameTop.x
        animateHudIn()
    }

    /**
     * The card's visible contents are made transparent so only its frame pops in. The timeline is:
     * the cover slides for 700 ms, the card pops at 500 ms, and its contents return at 800 ms.
     */
    fun revealBestCard(cardBig: CardBig, maskFrame: MaskableFrameLayout, cardFlare: ImageView, side: Location) {
        cardBig.children.filter { it.visibility == View.VISIBLE }.forEach { it.alpha = 0F }
        ViewExtensions.setGone(cardBig, false)
        cardBig.alpha = 1F

        val cover = maskFrame.children.first()
        // Requires onTransitionEnd to have run at least once.
        val startX = initialX!!
        val endX = initialX!! + maskFrame.width
        Animations.translateX(maskFrame, startX, endX, 700L, interpolator = LinearInterpolator())
        Animations.translateX(cover, 0, -maskFrame.width, 700L, interpolator = LinearInterpolator(), onEnd = { ViewExtensions.setGone(maskFrame, true) })
        // Only players rated 89 or more get the flare sweep across the full screen width.
        if (cardBig.player.rating >= 89) {
            ViewExtensions.setGone(cardFlare, false)
            Animations.translateX(cardFlare, -ScreenMetrics.width(), ScreenMetrics.width(), 900L, interpolator = LinearInterpolator(), onEnd = { ViewExtensions.setGone(cardFlare, true) })
        }
        runDelayed(500) { Animations.popIn(cardBig, 1.05F, 300) }
        runDelayed(800) { onBestCardShown(cardBig, side) }
    }

    /**
     * The best card has popped in: its contents fade back in, and on the user's side SHOW PACK comes
     * in and takes touch.
     */
    fun onBestCardShown(cardBig: CardBig, side: Location) {
        cardBig.children.filter { it.visibility == View.VISIBLE }.forEach { Animations.fadeIn(it, 300) }
        if (side == Location.bottom) showPackButton.fadeAlpha(100, onEnd = { ViewExtensions.setTouchable(showPackButton, true) })
    }

    /**
     * The user's best card has faded after SHOW PACK (ZenneTecNextAction kind 7): the pack's six
     * cards come in (ZenneTecCallback kind 7), then NEXT PACK, while packs are left, and BUILD SQUAD,
     * each taking touch once shown (ZenneTecStateAction kind 10, ZenneTecCallback kind 10).
     */
    fun onBestCardHidden() {
        // Runs once the user's best card has faded.
        ZenneTecCallback(this, 7).invoke()
        if (bottomPackIndex.get() < 25) nextPackButton.fadeAlpha(200, onEnd = { ZenneTecStateAction(10, this)() })
        buildSquadButton.fadeAlpha(200, onEnd = { ZenneTecCallback(this, 10).invoke() })
    }

    /** NEXT PACK's fade has ended: the user's next pack opens, as the cover's tap opens the first. */
    fun openBottomCover() = openBottomPack()

    /**
     * The displays pop in in reverse order, from index 3 at 0 ms to index 0 at 300 ms; the counter
     * comes at 300 ms, and online the timer at 400 ms.
     */
    fun animateHudIn() {
        for (index in 0 until 4) {
            Animations.popIn(bingoConditionDisplays[3 - index], 0.5F, 500, index.toLong() * 100)
        }
        if (AppState.flagT) {
            Animations.popIn(packsCounterAreaOnline, 0.5F, 500, 300)
            Animations.popIn(timerArea, 0.5F, 500, 400)
        } else {
            Animations.popIn(packsCounterAreaOffline, 0.5F, 500, 300)
        }
        // Both 900 ms posts go to the same handler in this order, so the first top pack opens
        // before the match-start callback runs.
        runDelayed(900) { openTopPack() }
        // Then the match starts: the countdown (online) and the open-pack button (ZenneTecCallback kind 8).
        runDelayed(900) { ZenneTecCallback(this, 8).invoke() }
    }

    /**
     * Keeps a running total, and the label counts up from the old total to the new one; for
     * example, adding 50 to 50 counts from 50 to 100 over 500 ms.
     */
    fun addBonus(amount: Int) {
        bonusTotal.set(bonusTotal.get() + amount)
        TextViewUtils.animateNumber(bonusLabel, bonusTotal.get() - amount, bonusTotal.get(), 500)
    }

    /**
     * The rewarded card's ad was watched: the card gives what a bonus card gives (the 50 points
     * its roll draws), added to the match's points and counted up on the bonus label.
     */
    fun showExtraPoints(amount: Int = 50) = addBonus(amount)

    /**
     * Sets the step before the fade, so a resume arriving during the 200 ms fade already moves on
     * to the next pack.
     */
    fun onBestCardClicked() {
        if (AppState.lastValue != "ZenneTec") {
            return
        }
        currentAction = PackAction.bestCardClicked
        Animations.fadeOut(bestCardTop, 200, onEnd = { animateCardsIn(topCards, Location.top) })
    }

    /**
     * Building ends the timed phase: both buttons lose touch, the idle timeout and hint animation
     * stop, and the timer halts before the squad is prepared.
     */
    fun onBuildSquadClicked() {
        ViewExtensions.setTouchable(nextPackButton, false)
        ViewExtensions.setTouchable(buildSquadButton, false)
        HandlerUtils.unschedule(idleTimeout)
        bottomAnimation?.cancel()
        AppServices.tracker().track(MessageHeader.zenneTecBuildSquadClicked, null)
        stopTimer()

        // Making a set counts a repeated position in the formation only once.
        val slots = AppServices.chemistryHelper.formationPositions[AppServices.zenneTecState.formation]!!.toSet()
        val playersByPosition = bottomPlayers.groupBy { it.position }
        // The !! throws if there is no "gold" pool.
        val goldPlayers = PlayerStore.pools().byName()["gold"]!!.shuffled()

        // Every slot of the formation gets at least three players who can play it
        for (slot in slots) {
            val compatiblePositions = AppServices.formationPositions.adjacentPositions[slot]!!
            var count = 0
            for (position in compatiblePositions) {
                // Counts come from playersByPosition, which is built before any filler is added,
                // so fillers for one slot do not count toward another; a slot covered by only one
                // player gets two fillers.
                count += (playersByPosition[position] ?: emptyList()).size
            }
            if (count < 3) {
                for (added in 0 until 3 - count) {
                    // Prefers an unused gold player who can play the slot, and otherwise takes any
                    // gold player.
                    val player = goldPlayers.firstOrNull { compatiblePositions.contains(it.position) && !bottomPackIds.contains(it.id) }
                        ?: goldPlayers.random()
                    bottomPackIds.add(player.id)
                    bottomPlayers.add(player)
                }
            }
        }
        PlayerListUtils.sortPlayers(bottomPlayers)

        // Rebuilt from scratch on each press; for example, three players from one club give that
        // club id a count of 3.
        clubCounts = HashMap()
        leagueCounts = HashMap()
        nationCounts = HashMap()
        cardTypeCounts = HashMap()
        for (player in bottomPlayers) {
            clubCounts[player.clubId] = (clubCounts[player.clubId] ?: 0) + 1
            leagueCounts[player.leagueId] = (leagueCounts[player.leagueId] ?: 0) + 1
            nationCounts[player.nationId] = (nationCounts[player.nationId] ?: 0) + 1
            cardTypeCounts[player.cardType()] = (cardTypeCounts[player.cardType()] ?: 0) + 1
        }
        FragmentNavigator.showFragment(4, "ZenneTecSquad")
    }

    /**
     * With developer options on, the dialog is shown and the pack stays closed; closing the dialog
     * leaves for the menu.
     */
    fun openBottomPack() {
        if (AppState.developerOptionsEnabled) {
            MessageDialog.show(
                AppServices.squadHelper,
                "DEVELOPER OPTIONS",
                "Please disable Developer Options in the phone settings. Thank you.",
                "OK",
                1,
                closure = { exitToMenu() }
            )
            return
        }

        // Everything that could open a pack is disabled first, so a second touch cannot open two
        // packs.
        ViewExtensions.setTouchable(coverBottom, false)
        ViewExtensions.setTouchable(bestCardBottom, false)
        ViewExtensions.setTouchable(openPackButton, false)
        Animations.fadeOut(openPackButton, 200)
        HandlerUtils.unschedule(idleTimeout)

        val deck = AppServices.zenneTec().deck
        val packIndex = bottomPackIndex.get()
        // Below packCount, pack n is the sorted slice from n × 6 to n × 6 + 6 (for example, pack 3
        // holds pool entries 18–23). Past packCount, the pool's first six are reused unsorted.
        bottomPackPlayers = if (packIndex >= deck.packCount) {
            RandomUtils.toArrayList(deck.bottomPool.take(6))
        } else {
            val start = packIndex * 6
            RandomUtils.toArrayList(PlayerListUtils.sortedPlayers(deck.bottomPool.subList(start, start + 6)))
        }
        AppServices.tracker().track(MessageHeader.zenneTecCoverClicked, null)
        // Every new player is collected here, including the one later covered by bonus art.
        addNewPlayers(bottomPackPlayers, bottomPackIds, bottomPlayers)
        bestCardBottom.bindPlayer(bottomPackPlayers[0], false)

        bonusCardValue.set(if (RandomUtils.randomInt(1, 20) <= 3) 50 else 0)
        bonusCardIndex = RandomUtils.randomInt(3, 5)
        // The first bottom pack of an eligible match puts the rewarded card in slot 5, with value
        // 1 so the check below still shows it.
        if (bottomPackIndex.get() == 0 && rewardEligible) {
            rewardedCardShown = true
            rewardedCardPending = true
            bonusCardValue.set(1)
            bonusCardIndex = 5
        }
        // Every bingo condition gets the bonus slot's player as its only candidate, so matchIndex
        // tests just that player.
        for (condition in AppServices.zenneTec().bingoConditions) {
            condition.candidates = listOf(bottomPackPlayers[bonusCardIndex])
        }
        // No bonus card when the player in its slot matches an open bingo condition
        if (AppServices.zenneTec().bingoConditions.any { !it.completed && it.matchIndex() != -1 }) {
            bonusCardValue.set(0)
        }

        // After resetCard, the bonus slot shows the rewarded-card or bonus art; every other slot
        // shows its player.
        bottomCards.forEachIndexed { index, card ->
            if (bonusCardValue.get() > 0 && index == bonusCardIndex) {
                card.resetCard()
                card.bottomCard.setImageBitmap(loadDrawableBitmap(if (rewardedCardShown) "pack_duos_rewarded_card" else "pack_duos_bonus_card"))
            } else {
                card.set(bottomPackPlayers[index])
            }
        }

        revealBestCard(bestCardBottom, coverMaskFrameBottom, flareBottom, Location.bottom)

        bottomCards.forEach { small ->
            Animations.bounce(small)
        }
        // The index moves on only after the pack is built; after the first pack the counters show
        // 24.
        bottomPackIndex.set(bottomPackIndex.get() + 1)
        packsCounterLabelOffline.text = (25 - bottomPackIndex.get()).toString()
        packsCounterLabelOnline.text = (25 - bottomPackIndex.get()).toString()
        // Offline, this lets the top side open up to two more packs.
        topOpenCount = 0
        scheduleIdleTimeout()
        Log.i("blah", "Bottom " + bottomPackIndex.get())
    }

    /**
     * Offline, a third top pack in a row is put off: the resume is retried every 2000 ms until
     * openBottomPack resets topOpenCount. Online there is no such limit.
     */
    fun openTopPack() {
        if (AppState.lastValue != "ZenneTec") {
            return
        }

        if (!AppState.flagT && topOpenCount >= 2) {
            HandlerUtils.unschedule(resumeRunnable)
            HandlerUtils.schedule(resumeRunnable, 2000)
            return
        }

        topOpenCount++
        currentAction = PackAction.coverClicked

        val deck = AppServices.zenneTec().deck
        val packIndex = topPackIndex.get()
        // Packs are chosen exactly as in openBottomPack, but from the top pool.
        val pack = if (packIndex >= deck.packCount) {
            RandomUtils.toArrayList(deck.topPool.take(6))
        } else {
            val start = packIndex * 6
            RandomUtils.toArrayList(PlayerListUtils.sortedPlayers(deck.topPool.subList(start, start + 6)))
        }
        topPackPlayers = pack
        addNewPlayers(pack, topPackIds, topPlayers)

        bestCardTop.bindPlayer(topPackPlayers[0], false)

        for ((index, small) in topCards.withIndex()) {
            small.set(topPackPlayers[index])
        }
        revealBestCard(bestCardTop, coverMaskFrameTop, flareTop, Location.top)
        // Counts opened top packs; onNextPackClicked uses it for the 25-pack cut-off.
        topPackIndex.set(topPackIndex.get() + 1)

        Log.i("blah", "Top " + topPackIndex.get())
    }

    /**
     * Restarting the idle timeout cancels the previous one, so at most one is pending; it is not
     * scheduled offline or after the 25th bottom pack.
     */
    fun scheduleIdleTimeout() {
        if (AppState.flagT && bottomPackIndex.get() != 25) {
            HandlerUtils.unschedule(idleTimeout)
            HandlerUtils.schedule(idleTimeout, 30000)
        }
    }

    companion object {
        @JvmStatic
        fun addNewPlayers(sixPlayers: ArrayList<Player>, ids: HashSet<String>, allPlayers: ArrayList<Player>) {
            sixPlayers
                .filter { !it.isHidden() && !ids.contains(it.id) }
                .forEach { ids.add(it.id); allPlayers.add(it) }
        }
    }

    // ---- fatal: the forms the squad screen calls ----
    /** The match's time limit: the total seconds the countdown started from. */
    val timeLimit: XorMaskedInt get() = totalSeconds

    /**
     * Reads the same label tag as remainingSeconds.
     */
    fun secondsLeft(): Int = remainingSeconds()

    /** Quitting from the squad screen: an online match leaves its room first, then back to the menu. */
    fun quitMatch() {
        if (!AppState.aiMode) AppServices.onlineMatchmakerHelper.leaveRoom()
        exitToMenu()
    }

    /** How many top covers were opened in this pack round (the partner's cover click opens one only when none is). */
    val coverCounter: java.util.function.Supplier<Int> get() = java.util.function.Supplier { topOpenCount }

    /** The build-squad hint shown once the packs are done (ZenneTecCallback); cancelled when building starts. */
    var bottomAnimationJob: RunningAnimation?
        get() = bottomAnimation
        set(value) { bottomAnimation = value }

    /** The seconds the countdown runs from (ZenneTecCallback starts the timer label and ring with them). */
    val timerSeconds: XorMaskedInt get() = totalSeconds

    /** Whether the pending pack action was already resumed, so ZenneTecCallback does not resume it twice. */
    val isRevealing: Boolean get() = actionResumed

    /** Resumes the pending pack action once the cover and the open button take touch again. */
    fun resumeReveal() = resumePendingAction()

    /** The pending idle timeout, cancelled when the user acts (ZenneTecNextAction, ZenneTecStateAction). */
    val timeoutTask: Runnable get() = idleTimeout

    /** The top side's running animation, stopped when the user asks for the next pack. */
    var topAnimationJob: RunningAnimation?
        get() = revealAnimation
        set(value) { revealAnimation = value }

    /**
     * The parentheses in this getter call the function of the same name, so the property and the
     * function always return the same value.
     */
    val remainingSeconds: Int get() = remainingSeconds()

    /** The four bingo condition displays, as ZenneTecViewAction's full-bingo animation names them. */
    val bingoDisplays: List<ZenneTecBingoConditionDisplay> get() = bingoConditionDisplays
}
