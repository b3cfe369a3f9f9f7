/*
 * Draws a set of players for the current player pick and reveals them one by one as cards.
 * onCreateView inflates the layout once, wires the press handlers and gives each slot its index
 * tag. It then calls loadPicks on every call, which fills players according to the pack style and
 * returns all widgets to a hidden starting state. populateCards binds players to the small cards
 * and schedules timed reveals. showCardAt swaps between the two big cards and animates the
 * gradient to the shown player's colours. A menu item flips fatalHidden and pushes that flag to
 * every card.
 */
package app.fragments

import app.storage.Analytics
import app.util.LogUtils
import androidx.core.view.MenuProvider
import app.squad.PlayerCache
import app.backup2.StatTracker
import app.core.serialization.DeferredViewAction as StatsSection
import app.data.shuffledCopy
import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.pack.PackLogic
import app.state.AppState
import app.state.PackSource
import app.state.PackStyle
import app.ui2.PurchasableAdapter
import app.ui3.GradientColorUpdater
import app.ui4.ChallengeReviewFunction
import app.ui4.DeferredViewAction
import app.ui4.DeferredViewAction2
import app.ui4.DispatchedViewAction as DispatchDrawFunction1
import app.ui4.DispatchFunction0
import app.ui4.DraftViewLambda
import app.ui4.RatingStarAction
import app.ui4.SwitchActionFunction
import app.ui4.SwitchedViewFunction
import app.ui4.ViewLookup
import app.ui4.ViewLookup2
import app.ui4.ViewLookupFunction2
import app.ui4.ViewLookupLambda
import app.ui5.OkioUtil
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.getIntTag
import app.ui5.removeMenuProvider
import app.ui5.setBottomMargin
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.setTitleContent
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import app.ui5.trackImpression
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.realm.Player
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import java.util.Locale

class PlayerPickFragment : AnimatedFragment(), MenuProvider {

    /**
     * Each view below is resolved lazily on first access through a helper that is given this
     * fragment and a number. Most callers reach them through the typed getters further down, which
     * cast the result.
     */
    private val gradientView by lazy(DeferredViewAction(this, 29))
    val duplicatesLabel by lazy(LazyViewProvider(this, 1))
    private val choosePlayerButton by lazy(ActionFunction(this, 1))
    private val openMoreButton by lazy(ViewLookupFunction2(this, 7))
    val playerSlotsTitle by lazy(DeferredViewAction2(this, 4))
    private val exitButton by lazy(SwitchedViewFunction(this, 6))
    private val cardBackdrop by lazy(ViewFinder2(this, 1))
    private val cardFlipOverlay by lazy(ViewLookup(this, 5))
    private val bigCards by lazy(LazyValueProvider(this, 1))
    val smallCards by lazy(ViewLookup2(this, 29))
    @get:JvmName("imageSlotsOf") val imageSlots by lazy(ViewAccessor(this, 1))
    val tagSlots by lazy(DispatchFunction0(this, 29))
    private val fatalStatsOverlay by lazy(StatsSection(this, 3))
    /**
     * Changed only by the fatal-stats menu item. onCreateMenu also reads it to choose the icon.
     */
    private var fatalHidden = false
    /**
     * Null until onCreateMenu runs, hence the safe calls on it.
     */
    private var fatalMenuItem: MenuItem? = null
    var mode = 0
    /**
     * Filled by loadPicks and read by index in populateCards and showCardAt, so those two must run
     * after it.
     */
    var players = emptyList<Player>()
    var selectedPlayer: Player = Player()
    /**
     * Assigned on the first onCreateView and reused on later calls instead of being inflated
     * again.
     */
    private lateinit var view: View

    fun getChoosePlayerButton(): TextView = choosePlayerButton as TextView
    fun getExitButton(): TextView = exitButton as TextView
    fun getOpenMoreButton(): View = openMoreButton as View
    fun getRootView(): View = view
    /** The inflated root, which the view lookups read while onCreateView still runs (before the fragment's view is set). */
    @get:JvmName("rootViewOf") val rootView: View get() = view

    /**
     * Draws a fresh set of players for AppState.currentPlayerPick and hides every widget again.
     * The slot-visibility step relies on the index tags that onCreateView sets before calling
     * this.
     */
    fun loadPicks() {
        removeMenuProvider()
        setTitleContent(text = AppState.currentPlayerPick.name)
        val pack = AppState.currentPlayerPick
        val whichCase = pack.type
        // A pick without logic throws at this line.
        val logic = pack.logic!!
        players = when (whichCase) {
            PackStyle.new -> {
                val ratings = logic.newSpecialRatings
                val chosen = ArrayList<Player>()
                val chosenIds = HashSet<Int>()
                val poolPool = PlayerCache.getAll()
                val available = ArrayList<Player>()
                // Only packable players that are not excluded from picks can be drawn. They are
                // then split by colour into a special and a standard pool, and each pool is split
                // again by isUncached.
                for (player in poolPool) {
                    if (player.isPackable && !player.isNotInPicks()) {
                        available.add(player)
                    }
                }
                val specialPool = ArrayList<Player>()
                for (player in available) {
                    if (player.isNonStandardColor) {
                        specialPool.add(player)
                    }
                }
                val standardPool = ArrayList<Player>()
                for (player in available) {
                    if (!player.isNonStandardColor) {
                        standardPool.add(player)
                    }
                }
                val specialNew = ArrayList<Player>()
                for (player in specialPool) {
                    if (player.isUncached) {
                        specialNew.add(player)
                    }
                }
                val standardNew = ArrayList<Player>()
                for (player in standardPool) {
                    if (player.isUncached) {
                        standardNew.add(player)
                    }
                }
                for (i in 0 until logic.numCards) {
                    // One roll per card decides whether specials are tried first. The roll is
                    // compared with the probability times 10, so a newSpecialProb of 2.5 gives a
                    // threshold of 25.0.
                    val isSpecial = PackLogic.randomValue() <= logic.newSpecialProb * 10.0
                    var card: Player? = null
                    if (isSpecial) {
                        card = PackLogic.pickPlayer(specialNew, ratings, chosenIds)
                    }
                    // The fallback order is: special new (only when rolled), standard new, the
                    // whole special pool with old ratings (only when rolled), special new again,
                    // the standard pool with old ratings, and finally any available player.
                    if (card == null) {
                        card = PackLogic.pickPlayer(standardNew, logic.newStandardRatings, chosenIds)
                    }
                    if (isSpecial && card == null) {
                        card = PackLogic.pickPlayer(specialPool, logic.oldSpecialRatings, chosenIds)
                    }
                    if (card == null) {
                        card = PackLogic.pickPlayer(specialNew, ratings, chosenIds)
                    }
                    if (card == null) {
                        card = PackLogic.pickPlayer(standardPool, logic.oldStandardRatings, chosenIds)
                    }
                    if (card == null) {
                        // available.random() throws when available is empty. Unlike pickPlayer it
                        // is not given chosenIds, so it can repeat a card that was already drawn.
                        card = available.random()
                    }
                    chosen.add(card)
                    // Every later pickPlayer call in this loop receives the base ids drawn so far.
                    chosenIds.add(card.baseId)
                }
                // The list passes through shuffledCopy before it becomes players, and that order
                // is the reveal order.
                shuffledCopy(chosen)
            }
            PackStyle.standard -> {
                val chosen = ArrayList<Player>()
                val chosenIds = HashSet<Int>()
                val poolPool = PlayerCache.getAll()
                val available = ArrayList<Player>()
                for (player in poolPool) {
                    if (player.isPackable && !player.isNotInPicks()) {
                        available.add(player)
                    }
                }
                val specialPool = ArrayList<Player>()
                for (player in available) {
                    if (player.isNonStandardColor) {
                        specialPool.add(player)
                    }
                }
                val standardPool = ArrayList<Player>()
                for (player in available) {
                    if (!player.isNonStandardColor) {
                        standardPool.add(player)
                    }
                }
                val specialNew = ArrayList<Player>()
                for (player in specialPool) {
                    if (player.isUncached) {
                        specialNew.add(player)
                    }
                }
                val standardNew = ArrayList<Player>()
                for (player in standardPool) {
                    if (player.isUncached) {
                        standardNew.add(player)
                    }
                }
                for (i in 0 until logic.numCards) {
                    // This style uses two rolls. The first decides whether the new pools are tried
                    // at all. Inside that branch, a separate roll on newSpecialProb decides
                    // whether special new comes before standard new.
                    val isNew = PackLogic.randomValue() <= logic.newProb * 10.0
                    var card: Player? = null
                    if (isNew) {
                        if (PackLogic.randomValue() <= logic.newSpecialProb * 10.0) {
                            card = PackLogic.pickPlayer(specialNew, logic.newSpecialRatings, chosenIds)
                        }
                        if (card == null) {
                            card = PackLogic.pickPlayer(standardNew, logic.newStandardRatings, chosenIds)
                        }
                    }
                    // Reached when the card was not rolled as new, or when both new pools gave
                    // nothing. A third roll on oldSpecialProb decides whether the whole special
                    // pool is tried before the standard pool.
                    if (card == null) {
                        if (PackLogic.randomValue() <= logic.oldSpecialProb * 10.0) {
                            card = PackLogic.pickPlayer(specialPool, logic.oldSpecialRatings, chosenIds)
                        }
                        if (card == null) {
                            card = PackLogic.pickPlayer(standardPool, logic.oldStandardRatings, chosenIds)
                        }
                    }
                    if (card == null) {
                        card = available.random()
                    }
                    chosen.add(card)
                    chosenIds.add(card.baseId)
                }
                shuffledCopy(chosen)
            }
            PackStyle.color -> {
                val ratings = logic.colorNewRatings
                val chosen = ArrayList<Player>()
                val chosenIds = HashSet<Int>()
                val color = logic.color
                // ucl_standard and silver_standard come from their own cache lists. Any other
                // colour is looked up in the players-by-key map, where a missing key throws at the
                // !!. packableOnly filters only that map branch.
                val source: Iterable<Player> = if (color == "ucl_standard") {
                    PlayerCache.getUclStandard()
                } else if (color == "silver_standard") {
                    PlayerCache.getSilverStandard()
                } else if (logic.packableOnly) {
                    AppServices.getPlayerCache().getPlayersByKey()[color]!!
                        .filter { it.isPackable }
                } else {
                    AppServices.getPlayerCache().getPlayersByKey()[color]!!
                }
                val available = ArrayList<Player>()
                for (player in source) {
                    // The exclusion from picks applies to all three kinds of source.
                    if (!player.isNotInPicks()) {
                        available.add(player)
                    }
                }
                val standardNew = ArrayList<Player>()
                for (player in available) {
                    if (player.isUncached) {
                        standardNew.add(player)
                    }
                }
                // Only two tiers here: new players from the colour pool, then the whole pool, then
                // any available player.
                for (i in 0 until logic.numCards) {
                    val isNew = PackLogic.randomValue() <= logic.newProb * 10.0
                    var card: Player? = null
                    if (isNew) {
                        card = PackLogic.pickPlayer(standardNew, ratings, chosenIds)
                    }
                    if (card == null) {
                        // If no new player was rolled or found, the draw falls back to the whole
                        // colour pool with the ratings for owned cards.
                        card = PackLogic.pickPlayer(available, logic.colorOldRatings, chosenIds)
                    }
                    if (card == null) {
                        card = available.random()
                    }
                    chosen.add(card)
                    chosenIds.add(card.baseId)
                }
                shuffledCopy(chosen)
            }
            // This style draws nothing, so players is empty and every image slot is hidden below.
            PackStyle.ids -> {
                ArrayList<Player>()
            }
        }
        // Both face URL lists, with one entry per player, are handed to ClickerGuard together.
        val allImageUrls = players.map { it.faceUrlAuto }
        // getUrl() chooses, player by player, between the thumbnail URL and getFaceUrlSmall().
        val allUrls2 = players.map { item ->
            if (item.getUrl()) item.faceThumbUrl else item.getFaceUrlSmall()
        }
        ClickerGuard.enablePackages(allUrls2 + allImageUrls)
        (duplicatesLabel as TextView).text = null
        val button = getChoosePlayerButton()
        button.setInvisible(true)
        val openMoreButton = getOpenMoreButton()
        openMoreButton.setInvisible(true)
        val exitButton = getExitButton()
        exitButton.setInvisible(true)
        for (element in getSmallCards()) {
            val view = element
            view.alpha = 0.0f
            view.setInteractive(false)
        }
        for (element in getImageSlots()) {
            val view = element
            view.setImageOrResource(ResourceUtils.getDrawableId("pp_cell"))
            // A slot stays hidden when its index tag is at or past the number of drawn players.
            // For example, with 3 players the slots tagged 3 and 4 are invisible.
            view.setInvisible(getIntTag(view) >= players.size)
            view.setInteractive(false)
        }
        for (element in (tagSlots as List<ImageView>)) {
            val view = element
            view.setInvisible(true)
        }
        // Both big cards start fully transparent. showCardAt relies on this to make card 0 the
        // first front card.
        getBigCards()[0].alpha = 0f
        getBigCards()[1].alpha = 0f
        (cardFlipOverlay as ImageView).alpha = 0.0f
        (gradientView as GradientView).applyGradientColors(ResourceUtils.parseColorOrDefault("#363636"), ResourceUtils.parseColorOrDefault("#363636"))
        // Counted each time loadPicks runs, which includes every onCreateView.
        AppServices.getStats().addToStat(StatTracker.StatType.playerPicksOpened)
    }

    /**
     * Needs loadPicks to have run and drawn at least one player, because players[0] is read
     * directly. Small cards are indexed by player position, so that list must be at least as long
     * as players.
     */
    fun populateCards() {
        var i = 0
        for (element in players) {
            val item = element
            getSmallCards()[i].set(item)
            i++
        }
        getBigCards()[0].bindPlayer(players[0])
        // Reveal the cards one after another, 600 ms apart.
        run {
            var i = 0
            val n = players.size
            while (i < n) {
                // index takes the value before the increment. With 5 players the reveals are
                // therefore posted at 0, 600, 1200, 1800 and 2400.
                val index = i++
                FragmentNavigator.postDelayed(index * 600, CardRevealAction(index, 0, this))
            }
        }
    }

    /**
     * The two big cards take turns. Only card 0's alpha decides the roles: when it is exactly 0,
     * card 0 becomes the front and card 1 the back; otherwise the roles swap. After loadPicks both
     * are at 0, so the first call shows the player on card 0.
     */
    fun showCardAt(i: Int) {
        val back = if (getBigCards()[0].alpha == 0f) getBigCards()[1] else getBigCards()[0]
        val front = if (getBigCards()[0].alpha == 0f) getBigCards()[0] else getBigCards()[1]
        front.bindPlayer(players[i])
        // The outgoing card fades over 200 with an accelerating curve while the incoming one
        // animates over the same 200.
        fadeAlpha(back, 200, null, AccelerateInterpolator(), 0f, false, null)
        fadeTo(front, 200, null, null, 0f, false, false, null)
        animateGradient(players[i])
    }

    fun showDuplicatesLabel(player: Player, duration: Int?) {
        // A player missing from the duplicate-count map counts as 0. Like any count of 0 or less,
        // this gives a null message that clears the label. For a count of 2, the text is YOU HAVE
        // 2, then the pluralized and uppercased word, then OF THIS CARD.
        val duplicateCount = PlayerCache.getDuplicateCounts()[player.id]?.value ?: 0
        val message = if (duplicateCount <= 0) {
            null
        } else {
            val label = ResourceUtils.pluralize(duplicateCount, "DUPLICATE")
            "YOU HAVE $duplicateCount ${label.uppercase(Locale.ROOT)} OF THIS CARD"
        }
        // Only a duration of exactly 0 takes the delayed path, posted after 200, with a null
        // message turned into an empty string. A null duration falls through to animateNumber,
        // which receives the message even when it is null.
        if (duration == 0) {
            FragmentNavigator.postDelayed(200, SwitchActionFunction(2, this, message ?: ""))
        } else {
            TextViewAnimations.animateNumber(duplicatesLabel as TextView, message, duration)
        }
    }

    /**
     * Layout setup runs only on the first call. Every call, whether the view is reused or not,
     * records the screen, toggles the banner and reruns loadPicks, so a new set of players is
     * drawn each time the view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "PlayerPick"
        LogUtils.logFragment(StringBuilder("fragment_"), AppState.lastValue, Analytics.getInstance())
        AppState.screenFlag = false
        if (!this::view.isInitialized) {
            view = inflater.inflate(R.layout.fragment_player_pick, container, false)
            AppServices.formationsFragment = this
            OkioUtil.stateFlag = true
            getRootView().trackImpression("PlayerPick Fragment")
            setBottomMargin(getRootView())
            getChoosePlayerButton().setPressScale(0.97f) { DispatchDrawFunction1(this, 29)() }
            getOpenMoreButton().setPressScale(0.97f) { ChallengeReviewFunction(this, 5)() }
            getExitButton().setPressScale(0.97f) { DraftViewLambda(this, 29)() }
            for (imageView in getImageSlots()) {
                // Each handler captures its own imageView, so a tap reports the slot that was
                // pressed.
                imageView.setPressFeedback { RatingStarAction(this, imageView, 1)() }
            }
            var i = 0
            // Gives slot i in each of the three lists the tag i, for the first five slots.
            // loadPicks reads the image slot tags to hide unused slots, so this step must come
            // before it.
            while (i < 5) {
                (getImageSlots()[i]).tag = i
                (getSmallCards()[i]).tag = i
                (tagSlots as List<ImageView>)[i].tag = i
                i = i + 1
            }
        }
        toggleActionMode(false)
        LevelBarView.playBarAnimationWithDelay(AppServices.getAlertDialog())
        val adView = AppState.adView
        if (adView != null) {
            adView.toggleBanner()
        }
        AppState.planType = PackSource.free
        loadPicks()
        return getRootView()
    }

    /**
     * Returns false for any other item, so that item is reported as not handled here. For the
     * toggle item, the new flag updates the icon and all small and big cards.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId != R.id.toggleFatalStats) {
            return false
        }
        fatalHidden = !fatalHidden
        fatalMenuItem?.setIcon(ResourceUtils.getDrawableId(if (fatalHidden) "ic_fatal_hide" else "ic_fatal_show"))
        for (card in getSmallCards()) {
            card.setTag(if (fatalHidden) Integer.valueOf(222) else 0)
            // Each small card gets its tag before refreshFatalStats is called.
            card.refreshFatalStats()
        }
        for (card in getBigCards()) {
            card.setTag(if (fatalHidden) Integer.valueOf(27) else 0)
            // When the flag is set, a big card calls updateFatalStats. When it is cleared, its
            // stat background is hidden and the three stat texts are emptied.
            if (fatalHidden) {
                card.updateFatalStats()
            } else {
                card.fatalStatsBackground.setInvisible(true)
                card.fatalAttack.text = null
                card.fatalControl.text = null
                card.fatalDefense.text = null
            }
        }
        return true
    }

    /**
     * Keeps the toggle item and sets its icon from fatalHidden, so a re-created menu matches the
     * state the cards are in.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_share, menu)
        fatalMenuItem = menu.findItem(R.id.toggleFatalStats)
        fatalMenuItem?.setIcon(ResourceUtils.getDrawableId(if (fatalHidden) "ic_fatal_hide" else "ic_fatal_show"))
    }

    /**
     * Runs after the enter transition: it hides the black screen, posts a view action 300 later,
     * and then resolves any pending purchase.
     */
    override fun onTransitionEnd() {
        ClickerGuard.hideBlackScreen()
        FragmentNavigator.postDelayed(300, ViewLookupLambda(this, 4))
        PurchasableAdapter.PurchaseResolver.resolvePendingPurchase()
    }

    /**
     * The old colours are read before currentColors is replaced. Reading them afterwards would
     * make each start equal its end, and the 300 animation would show no change. On each update as
     * the animator runs from 0 to 1, GradientColorUpdater gets both colour pairs and the
     * evaluator.
     */
    fun animateGradient(player: Player) {
        val view = gradientView as GradientView
        val newColors = intArrayOf(
            AppServices.getColorPalette().startColor(player.color),
            AppServices.getColorPalette().endColor(player.color)
        )
        val oldStart = view.currentColors[0]
        val newStart = newColors[0]
        val oldEnd = view.currentColors[1]
        val newEnd = newColors[1]
        view.currentColors = newColors
        val evaluator = ArgbEvaluator()
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.setDuration(300L)
        animator.addUpdateListener(GradientColorUpdater(evaluator, oldStart, newStart, oldEnd, newEnd, view))
        animator.start()
    }

    /**
     * These getters cast the lazy lookups. loadPicks and showCardAt index big cards 0 and 1, and
     * the tag loop indexes five slots, so the lists need at least that many entries.
     */
    fun getBigCards(): List<CardBig> = bigCards as List<CardBig>
    fun getSmallCards(): List<CardSmall> = smallCards as List<CardSmall>
    fun getImageSlots(): List<ImageView> = imageSlots as List<ImageView>

    /** The overlay that hides with the big cards at the start and fades in with the first one. */
    val bigCardShadow: ImageView get() = cardFlipOverlay as ImageView

    /** After the last reveal, the cards and slots loadPicks made non-interactive take taps again. */
    fun enableAllClicks() {
        // Reverses the setInteractive(false) calls that loadPicks makes on both lists.
        getSmallCards().forEach { it.setInteractive(true) }
        getImageSlots().forEach { it.setInteractive(true) }
    }
}
