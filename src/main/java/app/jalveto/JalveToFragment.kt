/*
 * Runs a higher-or-lower card game: each round shows one player card, keeps the next one hidden
 * and asks whether its chosen stat, or its overall rating, is higher or lower. startGame builds
 * the shuffled deck and resets the counters. showNextRound binds players[round] and players[round
 * + 1], picks the stat and the hints, and arms a 15-second timer once the buttons finish fading
 * in. A tap stops the timer and calls revealNextCard, which scores the guess and slides the cards
 * apart; a correct guess goes to finishRound, which slides them back, advances roundCounter and
 * loops into showNextRound. A wrong guess or a timeout goes to endGame, which records the points
 * and hands off to the result view or an ad transition.
 */
package app.jalveto

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.cards.RewardItem2
import app.players.PlayerStore
import app.market.FragmentNavigator
import app.squad.CardThemes
import app.squad.PlayerCache
import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.ObfuscatedInt
import app.state.AppState
import app.state.PlayerAttribute
import app.state.RewardTrigger
import app.state.ScreenMetrics
import app.state.StorageKey
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations
import app.ui5.translateXCentered
import app.ui5.scaleWithPreset
import app.ui5.translateX
import app.sbc.TrackUtils
import app.ui5.fadeIn
import app.ui5.runOnNextLayout
import app.ui5.fadeAlpha as scaleAndFade
import app.ui5.setBottomMargin
import app.ui5.setCenterX
import app.ui5.setInteractive
import app.ui5.trackImpression
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui3.setPressFeedback
import app.ui5.setPressScale
import app.ui5.setTitleContent
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.realm.Player

/**
 * Inflation and listener wiring happen once per instance, while every onCreateView call starts a
 * fresh game on the same views.
 */
class JalveToFragment : AnimatedFragment() {
    /**
     * The deck for the current game; round n compares players[n] with players[n + 1], so indexing
     * past the end throws once the rounds outrun the list.
     */
    private var players: List<Player> = emptyList()
    private var hasStarted = false
    /**
     * Every lazy view below resolves through rootView, so reading any of them before onCreateView
     * inflates the layout throws the lateinit access error.
     */
    lateinit var rootView: View
    private var lastResultImage: ImageView? = null

    private val scoreArea: View by lazy { rootView.findViewById<View>(R.id.scoreArea) }
    private val topArea: View by lazy { rootView.findViewById<View>(R.id.topArea) }
    private val scoreLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.scoreLabel) }
    private val streakLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.streakLabel) }
    private val timerArea: View by lazy { rootView.findViewById<View>(R.id.timerArea) }
    private val timerLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.timerLabel) }
    private val timerRing: ProgressRing by lazy { rootView.findViewById<ProgressRing>(R.id.timerRing) }
    private val thisCard: CardBig by lazy { rootView.findViewById<CardBig>(R.id.thisCard) }
    private val nextCard: CardBig by lazy { rootView.findViewById<CardBig>(R.id.nextCard) }
    val nextCardArea: View by lazy { rootView.findViewById<View>(R.id.nextCardArea) }
    /**
     * The three hint slots; some hint layouts hide the third slot, and showNextRound shows it
     * again at the start of every round.
     */
    private val playerSlots: List<View> by lazy {
        listOf<View>(rootView.findViewById(R.id.playerSlot1), rootView.findViewById(R.id.playerSlot2), rootView.findViewById(R.id.playerSlot3))
    }
    private val playerImages: List<ImageView> by lazy {
        listOf<ImageView>(rootView.findViewById(R.id.playerImage1), rootView.findViewById(R.id.playerImage2), rootView.findViewById(R.id.playerImage3))
    }
    private val playerLabels: List<TextView> by lazy {
        listOf<TextView>(rootView.findViewById(R.id.playerLabel1), rootView.findViewById(R.id.playerLabel2), rootView.findViewById(R.id.playerLabel3))
    }
    private val messageLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.messageLabel) }
    private val resultImage: ImageView by lazy { rootView.findViewById<ImageView>(R.id.resultImage) }

    val lowerButton: ImageView by lazy { rootView.findViewById<ImageView>(R.id.lowerButton) }
    private val higherButton: ImageView by lazy { rootView.findViewById<ImageView>(R.id.higherButton) }
    val playNextRoundContainer: View by lazy { rootView.findViewById<View>(R.id.playNextRoundContainer) }
    val playNextRoundButton: View by lazy { rootView.findViewById<View>(R.id.playNextRoundButton) }
    private val extraRoundArea: View by lazy { rootView.findViewById<View>(R.id.extraRoundArea) }
    private val extraLifeButtonArea: View by lazy { rootView.findViewById<View>(R.id.extraLifeButtonArea) }
    private val bottomArea: View by lazy { rootView.findViewById<View>(R.id.bottomArea) }
    private val hintArea: View by lazy { rootView.findViewById<View>(R.id.hintArea) }
    private val giftAreaView: ImageView by lazy { rootView.findViewById<ImageView>(R.id.giftAreaView) }
    private val noThanksArea: ImageView by lazy { rootView.findViewById<ImageView>(R.id.noThanksArea) }
    private val giftArea: View by lazy { rootView.findViewById<View>(R.id.giftArea) }
    private val giftIcon: ImageView by lazy { rootView.findViewById<ImageView>(R.id.giftIcon) }

    private val giftRewardCover: RewardCover by lazy { rootView.findViewById<RewardCover>(R.id.giftRewardCover) }
    private val giftRewardLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.giftRewardLabel) }
    /**
     * Four cover images placed around the gift reward, in left, top, right, bottom order;
     * finishRound hides all four and reveals them together 1900 ms in.
     */
    val rewardCoverViews: List<ImageView> by lazy {
        listOf<ImageView>(
            rootView.findViewById(R.id.rewardCoverLeft),
            rootView.findViewById(R.id.rewardCoverTop),
            rootView.findViewById(R.id.rewardCoverRight),
            rootView.findViewById(R.id.rewardCoverBottom),
        )
    }

    val extraLifeButton: ImageView by lazy { rootView.findViewById<ImageView>(R.id.extraLifeButton) }
    val noThanksButton: ImageView by lazy { rootView.findViewById<ImageView>(R.id.noThanksButton) }

    /**
     * selectedStat is the ordinal of currentStat in PlayerAttribute.values() and also indexes each
     * card's jalveToIndicators: 0 is the overall rating, and 1 to 6 are face stats whose nums and
     * words sit at selectedStat - 1. The two fields must change together.
     */
    private var currentStat: PlayerAttribute = PlayerAttribute.pac
    private var selectedStat: Int = 0

    /**
     * roundCounter indexes players, and round 0 is untimed. extraPointsCounter is the score,
     * livesCounter is what a correct guess adds, jalveToCounter counts rounds left with the fuller
     * hint, and skipCounter and bonusCounter count correct and wrong guesses.
     */
    private val roundCounter = ObfuscatedInt(0)
    private val extraPointsCounter = ObfuscatedInt(0)
    private val livesCounter = ObfuscatedInt(0)
    val streakCounter = ObfuscatedInt(0)
    private val jalveToCounter = ObfuscatedInt(0)
    private val skipCounter = ObfuscatedInt(0)
    private val bonusCounter = ObfuscatedInt(0)
    /** The names the rewarded-ad callback uses: the points a correct guess adds (5 as a game starts), the streak label and the game's LTM points. */
    val freeRoundCounter: ObfuscatedInt get() = livesCounter
    val coinsLabel: Lazy<TextView> get() = lazyOf(streakLabel)
    val scoreCounter: ObfuscatedInt get() = extraPointsCounter
    val score: ObfuscatedInt get() = extraPointsCounter
    /** The game's counters under the names the result dialog reads (JalveToResultView.showResult). */
    val winStreak: ObfuscatedInt get() = streakCounter
    val ltmPoints: ObfuscatedInt get() = extraPointsCounter
    val correctGuesses: ObfuscatedInt get() = skipCounter
    val wrongGuesses: ObfuscatedInt get() = bonusCounter

    /**
     * Read back from the bound cards, so both are meaningful only after showNextRound has called
     * bindPlayer.
     */
    private val thisPlayer: Player get() = thisCard.player

    private val nextPlayer: Player get() = nextCard.player

    var isFirstRound = true

    /**
     * giftPending makes finishRound show a random reward. rewardedAdWatched, once set, stops
     * endGame from offering any rewarded extra or interstitial for the rest of that game.
     * guessedHigher is written by the tapped button just before revealNextCard reads it.
     */
    private var giftPending = false
    private var extraLifeUsed = false
    private var rewardedAdWatched = false
    private var guessedHigher = false

    // Runs when the round timer runs out.
    private val timerTickListener: Runnable = Runnable {
        // Input goes off first, so a tap during the end-of-game fades cannot start a reveal.
        disableButtons()
        endGame()
    }

    /**
     * Only the counter changes; in this class streakLabel is written just by revealNextCard and
     * startGame.
     */
    fun setStreak(value: Int) {
        streakCounter.set(value)
    }

    fun stopTimer() {
        // The pending timeout is cancelled before the animations, so a guess made near zero cannot
        // also end the game from the timer.
        TrackUtils.cancelPosted(timerTickListener)
        TextViewAnimations.cancelCounterAnimation(timerLabel)
        timerRing.clearAnimation()
    }

    fun resetTimerLabel() {
        // Cancelling here as well keeps a timeout left from an earlier round from firing into the
        // new one.
        TrackUtils.cancelPosted(timerTickListener)
        // Round 0 shows an infinity sign because startTimer never arms the timeout on that round;
        // -1 is opaque white as an ARGB int.
        timerLabel.text = if (roundCounter.value == 0) "∞" else "15"
        timerLabel.setTextColor(-1)
        timerRing.setProgress(100.0f)
    }

    fun endGame() {
        topArea.scaleAndFade(300)
        timerArea.scaleAndFade(300)
        nextCard.scaleAndFade(300)
        thisCard.scaleAndFade(300)
        resultImage.scaleAndFade(300)

        // The game's score is added to the LTM level bar before any result screen appears.
        LevelBarView.addLtmPoints(AppServices.getAlertDialog(), extraPointsCounter.value)
        // roundCounter rises only after correct guesses, so reaching 5 means at least five correct
        // answers; such games add one to the stored super-round count.
        if (roundCounter.value >= 5) {
            PreferenceStore.increment(1, StorageKey.jalveToSuperRoundCounter)
        }

        val adsHelper = AppServices.jalveToResultView
        val jalveToExtraPointsCounter = StorageKey.jalveToExtraPointsCounter
        // && binds tighter than ||, so the offer needs a stored count of at least 21, or at least
        // 5 while the rewarded extra is unseen, plus a loaded rewarded ad and none watched this
        // game. For example, a count of 7 qualifies only while jalveToExtraPointsHasSeenRewarded
        // is false, but 21 qualifies either way.
        adsHelper.setExtra400Points(
            (
                PreferenceStore.getInt(jalveToExtraPointsCounter, null, 6) >= 21 ||
                    PreferenceStore.getInt(jalveToExtraPointsCounter, null, 6) >= 5 &&
                    !PreferenceStore.getBoolean(6, StorageKey.jalveToExtraPointsHasSeenRewarded)
                ) &&
                AppServices.adsHelper.isRewardedLoaded() &&
                !rewardedAdWatched
        )
        val jalveToSuperRoundCounter = StorageKey.jalveToSuperRoundCounter
        // Every third qualifying game gets the super round: stored counts 3, 6 and 9 pass, while 4
        // or 5 do not. The > 0 check excludes 0, which would also pass % 3 == 0.
        AppServices.jalveToResultView.setSuperRound(
            PreferenceStore.getInt(jalveToSuperRoundCounter, null, 6) > 0 &&
                PreferenceStore.getInt(jalveToSuperRoundCounter, null, 6) % 3 == 0 &&
                AppServices.adsHelper.isRewardedLoaded() &&
                !rewardedAdWatched
        )

        // After five or more rounds, if the result view will not offer its own rewarded button and
        // an interstitial is ready, the ad transition for the game-over trigger runs instead;
        // otherwise results appear at once.
        if (roundCounter.value >= 5 &&
            !AppServices.jalveToResultView.shouldShowRewardedButton &&
            AppServices.adsHelper.isInterstitialLoaded() &&
            !rewardedAdWatched
        ) {
            AppServices.adTransitionView.showLoading(RewardTrigger.jalveToGameOver, false)
        } else {
            AppServices.jalveToResultView.showResult()
        }
    }

    fun finishRound() {
        val travelDuration = 700
        // nextCard goes on top because it slides back over thisCard, which starts to fade 600 ms
        // into the 700 ms move.
        thisCard.elevation = 0.0f
        nextCard.elevation = 1.0f
        thisCard.scaleAndFade(100, startDelay = 600)
        thisCard.jalveToIndicators[selectedStat].scaleAndFade(200)
        nextCard.jalveToIndicators[selectedStat].scaleAndFade(200)
        thisCard.applyTextColors()
        nextCard.applyTextColors()
        resultImage.scaleAndFade(200)
        lowerButton.scaleAndFade(200)
        higherButton.scaleAndFade(200)
        // The play-next-round button stays off while the cards travel.
        playNextRoundButton.setInteractive(false)
        if (giftPending) {
            // One reward name is drawn at random from the helper's list each time a pending gift
            // is shown.
            val rewardName = AppServices.jalveToHelper.rewards.random()
            // Coin rewards are named like "coins_5k".
            val amount = if (rewardName.contains("coins")) {
                // "coins_5k" gives "5k", then "5", so 5000. A name without "_" keeps the whole
                // name, and toInt throws if what is left is not an integer. Non-coin rewards count
                // as 1.
                rewardName.substringAfter("_", rewardName).removeSuffix("k").toInt() * 1000
            } else {
                1
            }
            // Coin rewards become the generic "coins" item carrying the parsed amount; others keep
            // their own name.
            val reward = RewardItem2(if (rewardName.contains("coins")) "coins" else rewardName, amount)
            giftRewardCover.bindReward(reward, true, false, false)
            giftRewardLabel.text = reward.formatAmount(rewardName.contains("coins")).uppercase()
            // The reveal is staged: only the icon shows at first, the reward and label replace it
            // at 1300 ms, the covers appear at 1900 ms, and the area fades out at 3500 ms. These
            // delays run independently of the card animation.
            giftIcon.setGone(false)
            giftRewardCover.setGone(true)
            giftRewardLabel.setGone(true)
            for (coverView in rewardCoverViews) {
                coverView.setGone(true)
            }
            giftArea.fadeIn(600, makeVisible = true)
            FragmentNavigator.postDelayed(1300) {
                giftIcon.setGone(true)
                giftRewardCover.setGone(false)
                giftRewardLabel.setGone(false)
            }
            FragmentNavigator.postDelayed(1900) {
                for (coverView in rewardCoverViews) {
                    coverView.setGone(false)
                }
            }
            FragmentNavigator.postDelayed(3500) { giftArea.scaleAndFade(300) }
        }
        // The cards return from the quarter and three-quarter positions to the centre at full
        // size; on a 1080-pixel-wide screen thisCard moves 270→540 and nextCard 810→540.
        scaleWithPreset(thisCard, 0.94f, 1.0f, travelDuration)
        scaleWithPreset(nextCard, 0.94f, 1.0f, travelDuration)
        translateXCentered(thisCard, ScreenMetrics.width() * 0.25, ScreenMetrics.width() * 0.5, travelDuration, {})
        translateXCentered(nextCard, ScreenMetrics.width() * 0.75, ScreenMetrics.width() * 0.5, travelDuration, {
            // The round advances only when nextCard arrives. showNextRound then binds that same
            // player to thisCard at the same spot, with alpha restored, so the visible card does
            // not change.
            roundCounter.set(roundCounter.value + 1)
            showNextRound()
        })
    }

    fun revealNextCard() {
        // A guess is correct when the next card's stat moved in the chosen direction (ties count).
        val correct = if (guessedHigher) nextPlayer.getStat(currentStat) >= thisPlayer.getStat(currentStat) else nextPlayer.getStat(currentStat) <= thisPlayer.getStat(currentStat)
        if (correct) {
            skipCounter.set(skipCounter.value + 1)
            streakCounter.set(streakCounter.value + 1)
            // Each correct guess adds livesCounter's current value, so three correct guesses with
            // it at 5 score 15.
            extraPointsCounter.set(extraPointsCounter.value + livesCounter.value)
        } else {
            // A wrong guess does not reset streakCounter here; it only counts the miss before
            // endGame runs.
            bonusCounter.set(bonusCounter.value + 1)
        }
        scoreLabel.text = extraPointsCounter.value.toString()
        streakLabel.text = streakCounter.value.toString()
        resultImage.setImageOrResource(ResourceUtils.getDrawableId(if (correct) "higher_lower_correct" else "higher_lower_wrong"))
        resultImage.fadeIn(200, makeVisible = true)
        // thisCard is raised so nextCard appears from beneath it as the two move apart.
        thisCard.elevation = 1.0f
        nextCard.elevation = 0.0f
        nextCard.fadeIn(0)
        val travelDuration = 700
        // On a 1080-pixel-wide screen thisCard moves 540→270 and nextCard 540→810, both shrinking
        // to 0.94.
        translateXCentered(thisCard, ScreenMetrics.width() * 0.5, ScreenMetrics.width() * 0.25, travelDuration, {})
        translateXCentered(nextCard, ScreenMetrics.width() * 0.5, ScreenMetrics.width() * 0.75, travelDuration, {})
        scaleWithPreset(thisCard, 1.0f, 0.94f, travelDuration)
        scaleWithPreset(nextCard, 1.0f, 0.94f, travelDuration)
        // nextCardArea slides from flush with the right edge to half its width past it. The game
        // branches only when that slide ends, so the result image stays up for the whole 700 ms.
        translateX(nextCardArea, ScreenMetrics.width() - nextCardArea.width, nextCardArea.width / 2 + ScreenMetrics.width(), travelDuration, onEnd = { if (correct) finishRound() else endGame() })
    }

    /**
     * The game restarts first; then the areas fade in and nextCardArea slides in from off-screen
     * right, the reverse of the slide in revealNextCard.
     */
    fun showGame() {
        startGame()
        val animDuration = 300
        topArea.fadeIn(animDuration, makeVisible = true)
        timerArea.fadeIn(animDuration, makeVisible = true)
        thisCard.fadeIn(animDuration, makeVisible = true)
        nextCardArea.fadeIn(0)
        translateX(nextCardArea, nextCardArea.width / 2 + ScreenMetrics.width(), ScreenMetrics.width() - nextCardArea.width, animDuration)
    }

    fun startTimer() {
        val timerDurationMs = 15_000
        // On round 0 nothing is posted, and the label keeps the infinity sign set by
        // resetTimerLabel.
        if (roundCounter.value == 0) return
        val runnable = timerTickListener
        // Cancelling before posting means a second call, as showRewardGift and the buttons'
        // fade-in end both make, restarts the 15 seconds instead of queuing two timeouts.
        TrackUtils.cancelPosted(runnable)
        TrackUtils.postDelayed(runnable, timerDurationMs)
        TextViewAnimations.animateCounter(
            timerLabel,
            15,
            0,
            timerDurationMs,
            LinearInterpolator(),
        )
        timerRing.animateProgress(100.0f, 0.0f, timerDurationMs, LinearInterpolator())
    }

    fun startGame() {
        val helper = AppServices.jalveToHelper
        // Missing pools fall back to empty lists, so an absent "gold" pool takes the first branch.
        val gold = PlayerStore.pools().byName()["gold"] as ArrayList<Player>? ?: arrayListOf()
        val rareGold = PlayerStore.pools().byName()["rare_gold"] as ArrayList<Player>? ?: arrayListOf()
        // With no gold players, the deck is the first 850 rare golds plus up to 200 random ones
        // beyond them: a pool of 1200 gives 200 + 850, one of 900 gives 50 + 850. With gold
        // players, it is 200 random golds plus every rare gold.
        var ranked = if (gold.isEmpty()) {
            rareGold.drop(850).shuffled().take(200) + rareGold.take(850)
        } else {
            gold.shuffled().take(200) + rareGold
        }
        // Bonus players, 100 random specials and 50 random icons are added, and the whole list is
        // shuffled, so the pool order is gone before filtering.
        ranked = ranked + helper.bonusPlayers
        ranked = PlayerCache.specialPlayers.shuffled().take(100) + ranked
        ranked = (PlayerCache.iconPlayers().shuffled().take(50) + ranked).shuffled()
        // Players in position group D, in league 10, without the man flag, LTM or packable rare
        // are dropped; the rest is the deck for the whole game.
        ranked = ranked.filterTo(ArrayList()) {
            !it.isGroupDPosition &&
                !it.isInLeague10 &&
                it.man &&
                !it.isLtm() &&
                !it.isPackableRare
        }

        this.players = ranked
        scoreLabel.text = "0"
        streakLabel.text = "0"
        // Every counter except streakCounter restarts; livesCounter starts at 5.
        roundCounter.set(0)
        extraPointsCounter.set(0)
        livesCounter.set(5)
        jalveToCounter.set(0)
        skipCounter.set(0)
        bonusCounter.set(0)
        giftPending = false
        extraLifeUsed = false
        rewardedAdWatched = false
        playNextRoundContainer.setGone(true)
        extraLifeButton.setGone(true)
        noThanksButton.setGone(true)
        resultImage.setGone(true)
        // Before the first layout the width is 0; in that case the runOnNextLayout call in
        // onCreateView centres the card instead.
        if (thisCard.width > 0) {
            thisCard.setCenterX(ScreenMetrics.width() / 2.0f)
        }
        showNextRound()
    }

    fun showNextRound() {
        val animDuration = 300
        // finishRound faded thisCard, so its alpha is restored here, and nextCard stays hidden
        // until revealNextCard shows it.
        thisCard.alpha = 1.0f
        nextCard.setGone(true)
        thisCard.elevation = 1.0f
        nextCard.elevation = 0.0f
        resetTimerLabel()

        // Round 3 binds players[3] and players[4], so each round's next card becomes the following
        // round's current card.
        thisCard.bindPlayer(players[roundCounter.value])
        nextCard.bindPlayer(players[roundCounter.value + 1])

        // Rounds with stat 0 compare the overall rating.
        if (AppUtils.randomInRange(1, 100) > 20 || thisPlayer.rating == nextPlayer.rating || thisPlayer.rating == 99) {
            // This local nullable shadows the field, hence this. on the assignment. It takes the
            // first of 1..6, in random order, where the cards differ and this card is not at 99;
            // if none qualifies, a random 1..6 is used, ties included.
            val selectedStat = arrayListOf(1, 2, 3, 4, 5, 6).shuffled()
                .firstOrNull {
                    thisPlayer.getStat(PlayerAttribute.values()[it]) != nextPlayer.getStat(PlayerAttribute.values()[it]) &&
                        thisPlayer.getStat(PlayerAttribute.values()[it]) != 99
                }

            this.selectedStat = selectedStat ?: AppUtils.randomInRange(1, 6)
        } else {
            selectedStat = 0
        }

        currentStat = PlayerAttribute.values()[selectedStat]
        thisCard.jalveToIndicators[selectedStat].fadeIn(animDuration, makeVisible = true)
        nextCard.jalveToIndicators[selectedStat].fadeIn(animDuration, makeVisible = true)

        // The compared value turns white on both cards: the rating text for stat 0, otherwise the
        // stat's number and word at selectedStat - 1.
        if (selectedStat == 0) {
            TextViewAnimations.animateTextColor(thisCard.rating, -1, animDuration)
            TextViewAnimations.animateTextColor(nextCard.rating, -1, animDuration)
        } else {
            TextViewAnimations.animateTextColor(thisCard.nums[selectedStat - 1], -1, animDuration)
            TextViewAnimations.animateTextColor(thisCard.words[selectedStat - 1], -1, animDuration)
            TextViewAnimations.animateTextColor(nextCard.nums[selectedStat - 1], -1, animDuration)
            TextViewAnimations.animateTextColor(nextCard.words[selectedStat - 1], -1, animDuration)
        }

        // The question reuses the stat word printed on the card and colours its first occurrence
        // in the sentence yellow.
        val label = thisCard.getStatWordView(currentStat).text.toString()
        val full = "WILL THE NEXT $label BE HIGHER OR LOWER?"
        val spannable = SpannableString(full)
        val start = spannable.indexOf(label)
        spannable.setSpan(ForegroundColorSpan(ResourceUtils.parseColorOrDefault("#FFE600")), start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        messageLabel.text = spannable

        // The third slot is shown again and every hint image and label is cleared, because the
        // previous round's layout may have hidden or filled them.
        playerSlots[2].setGone(false)
        for (imageView in playerImages) {
            imageView.setImageOrResource(0)
        }
        for (playerLabel in playerLabels) {
            playerLabel.text = null
        }

        // Hints about the next player.
        if (jalveToCounter.value > 0) {
            AppServices.prepareImageCache()
            val bitmap = CardThemes.getSmallBitmap(nextPlayer.color)
            // An Error thrown while setting the bitmap is swallowed and leaves the slot empty;
            // every colour hint below uses the same guard.
            try {
                playerImages[0].setImageBitmap(bitmap)
            } catch (e: Error) {
            }
            playerLabels[2].text = nextPlayer.position
            if (nextPlayer.isIconLeague) {
                playerImages[1].setImageOrResource(ResourceUtils.getDrawableId("nation_large_${nextPlayer.nationId}"))
            } else if (nextPlayer.isSpecialClubId) {
                playerImages[1].setImageOrResource(ResourceUtils.getDrawableId("league_large_${nextPlayer.leagueId}"))
            } else {
                playerImages[1].setImageOrResource(ResourceUtils.getDrawableId("club_large_${nextPlayer.clubId}"))
            }
            jalveToCounter.set(jalveToCounter.value - 1)
        } else if (currentStat == PlayerAttribute.def ||
            currentStat == PlayerAttribute.sho ||
            thisCard.getPlayerStat(currentStat) > 91
        ) {
            // For defence, shooting, or a current stat above 91, one of four hint layouts is
            // picked at random.
            when (AppUtils.randomInRange(1, 4)) {
                1 -> {
                    // Counts players sharing the next player's nation and club; with 8 or more,
                    // only club and position show and the third slot is hidden, otherwise colour,
                    // club and nation show.
                    if (PlayerCache.realm().query(
                            Player::class,
                            "nationId == \$0 AND clubId == \$1",
                            nextPlayer.nationId,
                            nextPlayer.clubId,
                        ).count().find() >= 8
                    ) {
                        playerImages[0].setImageOrResource(ResourceUtils.getDrawableId("club_large_${nextPlayer.clubId}"))
                        playerLabels[1].text = nextPlayer.position
                        playerSlots[2].setGone(true)
                    } else {
                        AppServices.prepareImageCache()
                        val bitmap = CardThemes.getSmallBitmap(nextPlayer.color)
                        try {
                            playerImages[0].setImageBitmap(bitmap)
                        } catch (e: Error) {
                        }
                        playerImages[1].setImageOrResource(ResourceUtils.getDrawableId("club_large_${nextPlayer.clubId}"))
                        playerImages[2].setImageOrResource(ResourceUtils.getDrawableId("nation_large_${nextPlayer.nationId}"))
                    }
                }

                2 -> {
                    playerImages[0].setImageOrResource(ResourceUtils.getDrawableId("club_large_${nextPlayer.clubId}"))
                    playerLabels[1].text = nextPlayer.position
                    playerSlots[2].setGone(true)
                }

                3 -> {
                    playerImages[0].setImageOrResource(ResourceUtils.getDrawableId("league_large_${nextPlayer.leagueId}"))
                    playerImages[1].setImageOrResource(ResourceUtils.getDrawableId("nation_large_${nextPlayer.nationId}"))
                    playerLabels[2].text = nextPlayer.position
                }

                4 -> {
                    AppServices.prepareImageCache()
                    val bitmap = CardThemes.getSmallBitmap(nextPlayer.color)
                    try {
                        playerImages[0].setImageBitmap(bitmap)
                    } catch (e: Error) {
                    }
                    playerImages[1].setImageOrResource(ResourceUtils.getDrawableId("nation_large_${nextPlayer.nationId}"))
                    playerLabels[2].text = nextPlayer.position
                }
            }
        } else if (nextPlayer.isIconLeague) {
            // Icons get colour, nation and position without a random draw.
            AppServices.prepareImageCache()
            val bitmap = CardThemes.getSmallBitmap(nextPlayer.color)
            try {
                playerImages[0].setImageBitmap(bitmap)
            } catch (e: Error) {
            }
            playerImages[1].setImageOrResource(ResourceUtils.getDrawableId("nation_large_${nextPlayer.nationId}"))
            playerLabels[2].text = nextPlayer.position
        } else {
            // Every other case gets either club, nation and position, or colour, club and
            // position.
            when (AppUtils.randomInRange(1, 2)) {
                1 -> {
                    playerImages[0].setImageOrResource(ResourceUtils.getDrawableId("club_large_${nextPlayer.clubId}"))
                    playerImages[1].setImageOrResource(ResourceUtils.getDrawableId("nation_large_${nextPlayer.nationId}"))
                    playerLabels[2].text = nextPlayer.position
                }

                2 -> {
                    AppServices.prepareImageCache()
                    val bitmap = CardThemes.getSmallBitmap(nextPlayer.color)
                    try {
                        playerImages[0].setImageBitmap(bitmap)
                    } catch (e: Error) {
                    }
                    playerImages[1].setImageOrResource(ResourceUtils.getDrawableId("club_large_${nextPlayer.clubId}"))
                    playerLabels[2].text = nextPlayer.position
                }
            }
        }

        lowerButton.setImageOrResource(ResourceUtils.getDrawableId("higher_lower_button_lower"))
        higherButton.setImageOrResource(ResourceUtils.getDrawableId("higher_lower_button_higher"))
        lowerButton.fadeIn(animDuration, makeVisible = true)
        // The timer starts only after the buttons finish fading in, so the 15 seconds begin once
        // they are tappable again.
        higherButton.fadeIn(animDuration, makeVisible = true, onEnd = {
            startTimer()
            lowerButton.setInteractive(true)
            higherButton.setInteractive(true)
        })
        messageLabel.fadeIn(animDuration, makeVisible = true)

        // All indicators are blanked, and then only the selected one on each card gets the orange
        // mark in its rating or stat style.
        for (indicator in thisCard.jalveToIndicators) {
            indicator.setImageOrResource(0)
        }
        for (indicator in nextCard.jalveToIndicators) {
            indicator.setImageOrResource(0)
        }

        if (currentStat == PlayerAttribute.rating) {
            thisCard.jalveToIndicators[selectedStat].setImageOrResource(ResourceUtils.getDrawableId("higher_lower_card_rating_orange"))
            nextCard.jalveToIndicators[selectedStat].setImageOrResource(ResourceUtils.getDrawableId("higher_lower_card_rating_orange"))
        } else {
            thisCard.jalveToIndicators[selectedStat].setImageOrResource(ResourceUtils.getDrawableId("higher_lower_card_stat_orange"))
            nextCard.jalveToIndicators[selectedStat].setImageOrResource(ResourceUtils.getDrawableId("higher_lower_card_stat_orange"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The screen name is recorded and logged to Crashlytics before any view work.
        AppState.lastValue = "JalveTo"
        FirebaseCrashlytics.getInstance().log("fragment_" + AppState.lastValue)
        // A recreated view reuses the same rootView, so registration with AppServices and click
        // wiring are not repeated.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_higher_lower, container, false)
            AppServices.jalveToFragment = this
            AppServices.setJalveToFragment(this)
            rootView.trackImpression("JalveTo Fragment")
            setBottomMargin(rootView)
            // The card can only be centred once the layout has a width.
            rootView.runOnNextLayout { thisCard.setCenterX(ScreenMetrics.width() / 2.0f) }
            // Each guess button records its direction, disables every button and stops the timer
            // before revealing, so one tap resolves the round only once.
            lowerButton.setPressScale(0.95f) {
                guessedHigher = false
                disableButtons()
                stopTimer()
                revealNextCard()
            }
            higherButton.setPressScale(0.95f) {
                guessedHigher = true
                disableButtons()
                stopTimer()
                revealNextCard()
            }
            playNextRoundButton.setPressScale(0.97f) { showGame() }
            // This handler only disables the buttons.
            extraLifeButton.setPressFeedback(0.8f, onClick = { disableButtons() })
            // Declining ends the game at once with the current score.
            noThanksButton.setPressScale(0.98f) {
                disableButtons()
                endGame()
            }
        }

        toggleActionMode(true)
        setTitleContent(ResourceUtils.loadDrawableBitmap("specialbadgehigherlowerstreak"), "Higher or Lower", 0.45f)
        AppServices.getAlertDialog().refresh()
        AppState.adView?.toggleBanner()
        topArea.setGone(false)
        timerArea.setGone(false)
        thisCard.setGone(false)
        nextCardArea.setGone(false)
        rootView.runOnNextLayout { showGame() }
        // A game is bound at once so the views hold cards before layout; after the layout,
        // showGame runs startGame again and animates the areas in, so that second deck is the one
        // played.
        startGame()
        return rootView
    }

    override fun onTransitionEnd() {
        if (!hasStarted) {
            hasStarted = true
        }
        // On round 0 startTimer returns at once, so this arms the timeout only when a later round
        // is showing.
        startTimer()
    }

    /**
     * After the extra-life ad: with the life earned (the ads helper hid the prompt), the game goes
     * on from this round and no other rewarded extra is offered this game; without it, the
     * prompt's buttons take taps again.
     */
    fun showRewardGift() {
        // A still-visible extra-life button means no life was granted.
        if (extraLifeButton.visibility == View.VISIBLE) {
            extraLifeButton.setInteractive(true)
            noThanksButton.setInteractive(true)
            return
        }
        extraLifeUsed = true
        rewardedAdWatched = true
        noThanksButton.setGone(true)
        extraLifeButton.setGone(true)
        // The wrong guess did not advance roundCounter, so the same two players are bound again,
        // with the stat drawn anew.
        showNextRound()
        lowerButton.setInteractive(true)
        higherButton.setInteractive(true)
        // The fade-in end in showNextRound calls startTimer as well; the cancel inside startTimer
        // keeps that to one pending timeout.
        startTimer()
    }

    /**
     * Turns off all four buttons together; showNextRound re-enables the guess buttons when they
     * finish fading in, and showRewardGift re-enables whichever buttons are still needed.
     */
    fun disableButtons() {
        lowerButton.setInteractive(false)
        higherButton.setInteractive(false)
        extraLifeButton.setInteractive(false)
        noThanksButton.setInteractive(false)
    }
}
