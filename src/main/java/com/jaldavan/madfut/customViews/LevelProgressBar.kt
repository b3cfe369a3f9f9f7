/*
 * Shows the player's level, points, coins and card collection progress in a bar, and keeps the
 * stored counters behind those values in range. The companion's add functions read a stored
 * counter, clamp the new total between zero and its cap, store it, then post a label update that
 * gets the old and new values. awardActionXp adds an action's XP and rewrites the level label only
 * when the level rises. init only inflates, sizes and hides the bar, so initAppState has to run
 * before the labels show stored values.
 */
package com.jaldavan.madfut.customViews

import app.state.ScreenMetrics
import app.model.StorageKey
import app.model.StorageKey.coins
import app.model.StorageKey.ltmPoints
import app.model.StorageKey.xp
import app.squad.PlayerCache
import sound.Sounds as SoundPlayer
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.RandomUtils
import app.market.FragmentNavigator
import app.autoclick.XorMaskedInt
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import app.draft.AppServices
import app.ui.views.CoinsLabelUpdater
import app.ui.views.FinalScoreAction
import app.util.ValueConverter
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.ui3.ImageViewHelper
import app.ui3.PrefsStore
import app.ui3.ViewExtensions
import kotlin.math.max
import kotlin.math.min

/**
 * Built in code from the activity, not from XML; the inflated layout is attached to this view,
 * which is why the lazy lookups below can find their children.
 */
class LevelProgressBar(activity: MainActivity) : ConstraintLayout(activity) {

    /**
     * Each lookup runs on first access, after init has inflated the layout, and the result is kept
     * for later reads.
     */
    val badge : ImageView   by lazy { findViewById<ImageView>(R.id.level_progress_bar_badge) }
    val levelLabel : TextView  by lazy { findViewById<TextView>(R.id.level_progress_bar_level) }
    val ltmPointsLabel : TextView   by lazy { findViewById<TextView>(R.id.level_progress_bar_ltm_points) }
    val coinsLabel : TextView   by lazy { findViewById<TextView>(R.id.level_progress_bar_coins) }
    val cardsLabel : TextView   by lazy { findViewById<TextView>(R.id.level_progress_bar_cards) }
    val cardsPercent : TextView     by lazy { findViewById<TextView>(R.id.level_progress_bar_cards_percent) }
    val cards100Percent : ImageView    by lazy { findViewById<ImageView>(R.id.level_progress_bar_cards_100_percent) }
    val cardsProgress : View        by lazy { findViewById<View>(R.id.level_progress_bar_cards_progress) }

    companion object {

        /**
         * Upper bound for the stored coins, applied both when coins are added and when
         * initAppState repairs the stored value.
         */
        @JvmField
        val coinsCap = XorMaskedInt(99999999)
        /**
         * Upper bound for the stored points, used the same way as coinsCap.
         */
        @JvmField
        val ltmPointsCap = XorMaskedInt(10000000)
        /** The stored xp (the counters live in PrefsStore). */
        val levelXp: Int get() = PrefsStore.getInt(0, xp)

        // Below 4200 XP the level comes from the step list; above it each level needs 10 XP more than the one before.
        @JvmStatic
        fun levelFromXp(xp: Int): Int {

            // The nine steps below add up to 4200, the point where the formula branch takes over.
            if(xp < 4200) {

                val levelMarkers = RandomUtils.runningSum(listOf(150, 200, 250, 350, 450, 550, 650, 750, 850))
                levelMarkers.forEachIndexed { levelIndex, levelMark ->

                    if(xp < levelMark) return levelIndex + 1
                }
                return 0
            } else {

                // Worked example: xp 4200 runs the loop once (mark 5060, level 1) and returns 10;
                // xp 5060 runs it twice (mark 5930) and returns 11. So level 10 spans 4200 to 5059
                // and level 11 spans 5060 to 5929.
                var endLevelMark = 4200
                var level = 0
                while (xp >= endLevelMark) {

                    endLevelMark += level * 10 + 860
                    level++
                }
                return level + 9
            }
        }

        @JvmStatic
        fun animateXp(levelProgressBar: LevelProgressBar) {

            // Hides the bar with a 200 fade; no XP value is touched.
            levelProgressBar.fadeOut(200)
        }

        @JvmStatic
        fun animateXpAndCards(levelProgressBar: LevelProgressBar) {

            // Fades the bar in, starting from zero opacity only if it is currently hidden.
            levelProgressBar.fadeIn(200, fromZero = ViewExtensions.isHidden(levelProgressBar))
        }

        @JvmStatic
        fun addCoins(levelProgressBar : LevelProgressBar, amount: Int, delay: Int? = 0, animation : Boolean = true) {

            // The new total is stored before the label update is posted, so storage is already
            // correct while the animation runs. Example: 99,999,990 plus 50 is capped at
            // 99,999,999, and a result below zero is stored as 0.
            val initialCoins = PrefsStore.getInt(0, coins)
            val coins = max(min( initialCoins + amount, coinsCap.get()), 0)
            PrefsStore.put(coins, StorageKey.coins)
            // A delay of -1 stores the coins but skips the label update; a null delay is treated
            // as 0.
            if (delay != -1) FragmentNavigator.postDelayed(delay ?: 0, CoinsLabelUpdater(animation, levelProgressBar, initialCoins, coins))
        }

        @JvmStatic
        fun addLtmPoints(levelProgressBar: LevelProgressBar, amount: Int) {

            // Because the delay is fixed at 0, the points label update is always posted.
            val delay = 0
            val initialPoints = PrefsStore.getInt(0, ltmPoints)
            val points = max(min( initialPoints + amount, ltmPointsCap.get()), 0)
            PrefsStore.put(points, ltmPoints)
            if (delay != -1) FragmentNavigator.postDelayed(delay) { FinalScoreAction(levelProgressBar, initialPoints, points).invoke() }
        }
    }
    enum class XpAction() {

        openPack,
        buyPack,
        openPlayerPick,
        makeFirstPick,
        make11Picks,
        finishDraft,
        loseGaldeRexGame,
        drawGaldeRexGame,
        winGaldeRexGame,
        completeSBC,
        completeSBCGroup,
        galdeRexChampion,
        dailyGaldeRexChampion,
        completeDOTD,
        completeTrade,
        jalveTo,
        zenneTec,
        completeObjectivesGroup,
        unlockSpecialBadge,
        saveSquad,
        finishFatalUpgradeStage,
        winFatalMatch,
        drawFatalMatch,
        loseFatalMatch,
        winFatalSeries,
        winTeldeRixMatch,
        drawTeldeRixMatch,
        loseTeldeRixMatch,
        winTeldeRixSeries,
        completeDraftPuzzlesBonus,
        completeDraftPuzzle;


        /**
         * XP awarded per action; awardActionXp reads it once per call.
         */
        val amount : Int
            get() = when(this) {

                openPack -> 1
                buyPack  -> 3
                openPlayerPick -> 10
                makeFirstPick -> 5
                make11Picks -> 15
                finishDraft -> 15
                loseGaldeRexGame -> 10
                drawGaldeRexGame -> 25
                winGaldeRexGame -> 35
                completeSBC -> 30
                completeSBCGroup -> 200
                galdeRexChampion -> 550
                dailyGaldeRexChampion -> 300
                completeDOTD -> 200
                completeTrade -> 10
                // Depends on the live score at the moment of the award, with integer division, so
                // a score of 44 gives 2 XP and anything under 15 gives 0.
                jalveTo -> AppServices.jalveToFragment.score.get() / 15
                zenneTec -> 30
                completeObjectivesGroup -> 350
                unlockSpecialBadge -> 500
                saveSquad -> 10
                finishFatalUpgradeStage -> 120
                winFatalMatch -> 25
                drawFatalMatch -> 20
                loseFatalMatch -> 15
                winFatalSeries -> 100
                winTeldeRixMatch -> 30
                drawTeldeRixMatch -> 25
                loseTeldeRixMatch -> 15
                winTeldeRixSeries -> 120
                completeDraftPuzzlesBonus -> 35
                completeDraftPuzzle -> 3
            }
        }

    init {

        LayoutInflater.from(activity).inflate(R.layout.level_progress_bar, this, true)
        // barWidth and barHeight are getters without backing fields, so they can be used here even
        // though they are declared further down.
        layoutParams = ConstraintLayout.LayoutParams(barWidth.toInt(), barHeight.toInt())

        clipChildren = false
        // Places the bar 15% of its height above the safe top inset.
        y = ScreenMetrics.safeTop() - (barHeight * 0.15f)
        // Starts hidden; animateXpAndCards fades it in from zero while it stays hidden.
        ViewExtensions.setHidden(this, true)
        ViewExtensions.onTap(this) { this.getRootWindowInsets()}
    }

    fun initAppState() {

        updateBadge()
        val currentLevel = levelFromXp(PrefsStore.getInt(0, xp))
        levelLabel.text = currentLevel.toString()

        // Repairs a stored value outside zero to the cap before showing it, so the label never
        // shows an out-of-range count.
        if(PrefsStore.getInt(0, ltmPoints).compareTo(0) == -1) PrefsStore.put(0, ltmPoints)
        else if(PrefsStore.getInt(0, ltmPoints) > ltmPointsCap.get()) PrefsStore.put(ltmPointsCap.get(), ltmPoints)
        ltmPointsLabel.text = RandomUtils.formatPoints(PrefsStore.getInt(0, ltmPoints))

        if(PrefsStore.getInt(0, coins).compareTo(0) == -1) PrefsStore.put(0, coins)
        else if(PrefsStore.getInt(0, coins) > coinsCap.get()) PrefsStore.put(coinsCap.get(), coins)
        coinsLabel.text = RandomUtils.formatCount(PrefsStore.getInt(0, coins))

        updateCardsProgress()
    }

    fun updateBadge() {
        ImageViewHelper.setImageOrResource(badge, AppServices.authHelper.badgeImage())
    }

    fun updateCardsProgress() {

        cardsLabel.text = RandomUtils.formatCount(PlayerCache.ownedPlayers().size)
        cardsProgress.layoutParams.let {

            // The math stays in floats until toInt, so a bar height of 100 px with 50 of 200
            // players owned gives a 16 px fill.
            it.height = (barHeight * 0.64285713f * PlayerCache.ownedPlayers().size / PlayerCache.allPlayers().size).toInt()
            cardsProgress.layoutParams = it
        }
        // At 100% the text is cleared and the full-collection image shown instead; any other value
        // hides that image and shows the number with a percent sign.
        if(AppServices.collectionsHelper.percent() == 100) {

            cardsProgress.setBackgroundColor(Color.parseColor("#FFF301"))
            cardsPercent.text = null
            ViewExtensions.setHidden(cards100Percent, false)
        } else {

            cardsProgress.setBackgroundColor(Color.parseColor("#10579E"))
            cardsPercent.text = AppServices.collectionsHelper.percent().toString() + "%"
            ViewExtensions.setHidden(cards100Percent, true)
        }
    }
    val levelRequirement : Int
        get() = 25
    /**
     * Parsed from the label text, so it only changes when initAppState or a level-up rewrites the
     * label, not on every XP change.
     */
    val levelValue : Int
        get() = ValueConverter.toInt(0, levelLabel.text.toString())

    /** The name the draft's pick steps award their XP by. */
    fun complete(type: XpAction) = awardActionXp(type)
    /**
     * Same as complete; both forward to awardActionXp.
     */
    fun addXp(type: XpAction) = awardActionXp(type)
    /** Re-reads the level, points, coins and cards the bar shows. */
    fun refresh() = initAppState()
    /**
     * Same as refresh; both re-run initAppState.
     */
    fun update() = initAppState()
    /** Adds coins to this bar, as the companion's addCoins does (a trade rolled back at load deducts its price). */
    fun addCoins(amount: Int, delay: Int?) = addCoins(this, amount, delay)

    /**
     * XP has no cap. Example: 5050 XP plus finishDraft (15) gives 5065, which moves the level from
     * 10 to 11, so the label is set and the level-up sound plays. Without a level change, only
     * storage changes.
     */
    fun awardActionXp(type : XpAction) {

        val startingXp = PrefsStore.getInt(0, xp)
        val endingXp = startingXp + type.amount
        val startingLevel = levelFromXp(startingXp)
        val endingLevel = levelFromXp(endingXp)
        val isLevelUp = endingLevel > startingLevel
        PrefsStore.put(endingXp, xp)
        if(isLevelUp) {

            levelLabel.text = endingLevel.toString()
            SoundPlayer.play(SoundPlayer.Sound.levelUp)
        }
    }
    /**
     * Compact mode uses a fixed multiple of the 34 dp bar height; otherwise the bar spans the full
     * screen width.
     */
    val barWidth : Float
        get() = if(ScreenMetrics.isCompactMode) 10.693877f * RandomUtils.dpToPx(34)
            else ScreenMetrics.screenWidth().toFloat()

    val barHeight : Float
        get() = RandomUtils.dpToPx(34)

}
