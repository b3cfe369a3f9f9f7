/*
 * Displays the player's level, LTM points, coins and card-collection progress in a bar. It reads
 * its values from PreferenceStore, and the companion writes them back. refresh recomputes the
 * level from stored XP, clamps coins and LTM points into range, and fills every label. awardXp,
 * addCoins and addLtmPoints change the stored values first and then touch only the labels they
 * affect. levelForXp is the single XP-to-level formula that both refresh and awardXp use.
 */
package com.jaldavan.madfut.customViews

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.squad.SectionViewController
import app.squad.PlayerCache
import app.util.ValueConverter
import app.draft.AppServices
import app.market.FragmentNavigator
import app.market.ObfuscatedInt
import app.state.ScreenMetrics
import app.state.StorageKey
import app.state.AppState
import app.ui5.AppUtils
import app.ui3.TextViewUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import unnamed.PlayerIndex
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.isHidden
import app.ui5.runOnNextLayout
import app.ui5.setImageOrResource
import app.ui5.setInvisible

import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class LevelBarView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * Each lookup runs on first access. It relies on the inflate call in init having already added
     * these views as children.
     */
    val badge by lazy { findViewById<ImageView>(R.id.levelBadge) }
    val levelLabel by lazy { findViewById<TextView>(R.id.levelLabel) }
    val ltmPointsLabel by lazy { findViewById<TextView>(R.id.ltmPointsLabel) }
    val coinsLabel by lazy { findViewById<TextView>(R.id.coinsLabel) }
    val cardsLabel by lazy { findViewById<TextView>(R.id.cardsLabel) }
    val cardsPercent by lazy { findViewById<TextView>(R.id.cardsPercent) }
    val cards100Percent by lazy { findViewById<ImageView>(R.id.cards100Percent) }
    val cardsProgress by lazy { findViewById<View>(R.id.cardsProgress) }

    init {
        LayoutInflater.from(activity).inflate(R.layout.level_bar_layout, this)
        // Size comes from the barWidth and barHeight getters, which are recomputed on every read.
        layoutParams = ConstraintLayout.LayoutParams(barWidth.toInt(), barHeight.toInt())
        clipChildren = false
        // The bar sits above the value from ScreenMetrics.getColumnCount by 28% of its own height.
        y = ScreenMetrics.getColumnCount().toFloat() - barHeight * 0.28f
        setInvisible(true)
        // The bar stays invisible, and its labels are filled only when this block runs through
        // runOnNextLayout, not directly during construction.
        runOnNextLayout { refresh() }
    }

    fun refresh() {
        updateBadge()
        // The level is derived from stored XP each time rather than stored itself, so it always
        // follows levelForXp.
        val level = levelForXp(PreferenceStore.getInt(StorageKey.xp))
        levelLabel.text = level.toString()
        // Out-of-range stored values are written back clamped before display. For example, a
        // stored -5 becomes 0 and a stored value above the cap becomes the cap.
        if (PreferenceStore.getInt(StorageKey.ltmPoints) < 0) {
            PreferenceStore.put(0, StorageKey.ltmPoints)
        } else if (PreferenceStore.getInt(StorageKey.ltmPoints) > MAX_LTM_POINTS.value) {
            PreferenceStore.put(MAX_LTM_POINTS.value, StorageKey.ltmPoints)
        }
        ltmPointsLabel.text = AppUtils.formatMillions(PreferenceStore.getInt(StorageKey.ltmPoints))
        if (PreferenceStore.getInt(StorageKey.coins) < 0) {
            PreferenceStore.put(0, StorageKey.coins)
        } else if (PreferenceStore.getInt(StorageKey.coins) > MAX_COINS.value) {
            PreferenceStore.put(MAX_COINS.value, StorageKey.coins)
        }
        coinsLabel.text = AppUtils.formatWithCommas(PreferenceStore.getInt(StorageKey.coins))
        updateCardsProgress()
    }

    fun updateBadge() {
        badge.setImageOrResource(AppServices.getUserInfo().getBadgeResource())
    }

    fun updateCardsProgress() {
        cardsLabel.text = AppUtils.formatWithCommas(PlayerCache.ownedPlayers().size)
        val lp = cardsProgress.layoutParams
        // The bar height scales by the owned fraction of all players. With barHeight 100, 50 owned
        // and 200 total, the result is 100 × 0.642857 × 50 / 200 ≈ 16.07, so the height becomes
        // 16.
        lp.height = (barHeight * 0.64285713f * PlayerCache.ownedPlayers().size / PlayerCache.allPlayers().size).toInt()
        cardsProgress.layoutParams = lp
        // At full completion the percent text is cleared and the top_bar_100 image is shown in its
        // place. Otherwise the percentage text is shown and the image is hidden.
        if (PlayerIndex.completionPercent() == 100) {
            val color = when (AppState.level) {
                26 -> ResourceUtils.parseColorOrDefault("#FFF301")
                27 -> ResourceUtils.parseColorOrDefault("#03FF80")
                else -> ResourceUtils.parseColorOrDefault("#03FF80")
            }
            cardsProgress.setBackgroundColor(color)
            cardsPercent.text = null
            cards100Percent.setImageOrResource(ResourceUtils.getDrawableId("top_bar_100"))
            cards100Percent.setInvisible(false)
        } else {
            cardsProgress.setBackgroundColor(ResourceUtils.parseColorOrDefault("#10579E"))
            cardsPercent.text = "${PlayerIndex.completionPercent()}%"
            cards100Percent.setInvisible(true)
        }
    }

    /** The forms other callers use. */
    /** Fades the level bar out, as playBarAnimation does. */
    fun hide() = playBarAnimation(this)
    /**
     * show, showRewardType and trigger all behave exactly like awardXp.
     */
    fun show(event: RewardType) = awardXp(event)
    fun showRewardType(event: RewardType) = awardXp(event)
    fun trigger(event: RewardType) = awardXp(event)

    fun awardXp(event: RewardType) {
        val prevXp = PreferenceStore.getInt(StorageKey.xp)
        // For example, 140 stored XP plus openPlayerPick's 10 gives 150, which moves the level
        // from 1 to 2.
        val newXp = event.getAmount() + prevXp
        val prevLevel = levelForXp(prevXp)
        val level = levelForXp(newXp)
        PreferenceStore.put(newXp, StorageKey.xp)
        // The label and the level-up section are touched only when the level rises. Smaller gains
        // just store the XP.
        if (level > prevLevel) {
            levelLabel.text = level.toString()
            AppServices.notificationsHelper.openSection(SectionViewController.SectionType.levelUp)
        }
    }

    val barHeight
        get() = AppUtils.dpToPx(34)
    /**
     * In compact mode the width is a fixed multiple of the height. Otherwise the bar spans the
     * full view width.
     */
    val barWidth
        get() = if (ScreenMetrics.isCompactMode) {
            barHeight * 10.693877f
        } else {
            ScreenMetrics.getViewWidth().toFloat()
        }

    val levelRequirement
        get() = 25

    /**
     * This reads the level back from the label text, so it reflects whatever refresh or awardXp
     * last wrote there.
     */
    val levelValue: Int
        get() = ValueConverter.toInt(0, levelLabel.text.toString())

    enum class RewardType() {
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
        zalbeDor,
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

        // Returns the XP that each event adds. Every case is a constant except jalveTo.
        fun getAmount(): Int = when (this) {
            openPack -> 1
            buyPack -> 3
            openPlayerPick -> 10
            makeFirstPick -> 5
            make11Picks, finishDraft -> 15
            loseGaldeRexGame -> 10
            drawGaldeRexGame -> 25
            winGaldeRexGame -> 35
            completeSBC -> 30
            completeSBCGroup -> 200
            galdeRexChampion -> 550
            dailyGaldeRexChampion -> 300
            completeDOTD -> 200
            completeTrade -> 10
            // This uses integer division of the current game score, so a score of 44 gives 2 XP
            // and any score below 15 gives 0.
            jalveTo -> AppServices.getJalveToGame().score.value / 15
            zenneTec, zalbeDor -> 30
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

    companion object {
        @JvmField
        val MAX_COINS = ObfuscatedInt(99_999_999)

        @JvmField
        val MAX_LTM_POINTS = ObfuscatedInt(10_000_000)

        @JvmStatic
        fun addCoins(lb: LevelBarView, value: Int, showAnimation: Boolean = true, delay: Int = 0) {
            val previousValue = PreferenceStore.getInt(StorageKey.coins)
            // The sum is clamped to the coin range. For example, 1000 stored plus -1500 gives
            // -500, which becomes 0.
            val newValue = (value + previousValue).coerceIn(0, MAX_COINS.value)
            PreferenceStore.put(newValue, StorageKey.coins)
            // A delay of -1 stores the new total but leaves the label unchanged.
            if (delay != -1) {
                FragmentNavigator.postDelayed(delay) {
                    if (showAnimation) { TextViewUtils.animateNumber(lb.coinsLabel, previousValue, newValue, 1000) } else { lb.coinsLabel.text = AppUtils.formatWithCommas(newValue) }
                }
            }
        }

        @JvmStatic
        fun addLtmPoints(lb: LevelBarView, value: Int) {
            val previousValue = PreferenceStore.getInt(StorageKey.ltmPoints)
            // Same clamping as addCoins, using the LTM points cap.
            val newValue = (value + previousValue).coerceIn(0, MAX_LTM_POINTS.value)
            PreferenceStore.put(newValue, StorageKey.ltmPoints)
            if (0 != -1) {
                FragmentNavigator.postDelayed(0) {
                    TextViewUtils.animateNumber(lb.ltmPointsLabel, previousValue, newValue, 1000)
                }
            }
        }

        @JvmStatic
        fun playBarAnimation(lb: LevelBarView) {
            lb.fadeAlpha(200)
        }

        @JvmStatic
        fun playBarAnimationWithDelay(lb: LevelBarView) {
            // Whether the fade initializes depends on the bar's current hidden state.
            fadeTo(lb, 200, initialize = lb.isHidden)
        }

        // Levels up to 4200 XP follow cumulative thresholds; past that each level costs 10 XP more than the previous one.
        @JvmStatic
        fun levelForXp(xp: Int): Int {
            return if (xp < 4_200) {
                val thresholds = listOf(150, 200, 250, 350, 450, 550, 650, 750, 850)
                val accumulatedThresholds = thresholds.runningReduce(Int::plus)
                // The running sums are 150, 350, 600, 950, 1400, 1950, 2600, 3350 and 4200. For
                // example, 0 XP gives index 0 and level 1, 150 gives level 2, and 4199 gives level
                // 9.
                accumulatedThresholds.indexOfFirst { xp < it } + 1
            } else {
                var remainingXp = xp
                var requiredXp = 4_200
                var level = 0
                // For example, 4200 XP passes one step (the next requirement becomes 5060) and
                // gives level 10. 5060 passes two steps (the next requirement becomes 5930) and
                // gives level 11.
                while (remainingXp >= requiredXp) {
                    requiredXp += 860 + 10 * level
                    level++
                }
                level + 9
            }
        }
    }
}
