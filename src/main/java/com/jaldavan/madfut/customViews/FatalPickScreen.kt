/*
 * Runs the focus-pick overlay of a fatal duel: the local card sits on the left with three focus
 * buttons, the opponent's card arrives face down on the right, and the two chosen stats are
 * compared. AppState.pickSide sets the order of a round. When it is left, show and
 * onButtonSelected run first and setRight triggers the reveal; otherwise setRight runs first and
 * the local pick triggers it. revealRightCard flips the card, decides the winner and schedules
 * showRoundResult and the end-of-duel steps on fixed delays, and a tied stat is settled by
 * comparing card totals. Round state lives in typeLeft, typeRight, winnerSide, cardRightFlipped
 * and animatingResults, while results and win counts go to the shared fatal match, which
 * finishMatch turns into stats, rewards and objective refreshes.
 */
package com.jaldavan.madfut.customViews

import ads.AdSettings
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import challenge.SbcCondition
import com.jaldavan.madfut.R
import app.ui5.PreferenceStore
import app.ui3.TextViewUtils
import app.ui5.animateProgressDefault
import app.ui5.translateX
import app.ui5.translateY
import androidx.core.view.drawToBitmap
import extensions.crossfadeText
import app.ui5.getDrawableId
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.ui5.fadeTo
import app.ui5.addView
import app.ui5.isHidden
import app.ui5.isInteractive
import app.ui5.getDrawableCompat
import app.ui5.setClickAction
import app.ui3.setHidden
import app.ui5.setImageOrResourceSafe
import app.ui5.setInteractive
import app.ui5.setPressAnimation
import extensions.showDialogAnimated
import app.ui3.ImageViewHelper
import app.ui5.getIntTag
import app.ui5.AppUtils
import extensions.toPointsString
import app.ui5.formatSignedWithZero
import app.lineup.AiModeOverlay
import app.state.Focus
import app.state.GameMode
import app.state.AppState
import app.model.Location
import app.state.StorageKey
import app.duos.DuosMessageListener
import app.challenge2.Challenge.ChallengeType
import app.ui4.RewardsView
import app.backup2.StatTracker.StatType
import app.market.FlipAnimation
import app.market.FragmentNavigator.logEvent
import app.market.FragmentNavigator.runDelayed
import app.ui.views.FatalPickScreenLambda
import app.ui.views.FatalPickScreenTask
import app.ui3.FatalPickScreenFunction0

/**
 * The view inflates its own layout in init before any lazy lookup is read, so every lazy view
 * below resolves against fatal_pick_screen.
 */
class FatalPickScreen(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {
    val background: View by lazy { findViewById<View>(R.id.background) }
    val areaLeft by lazy { findViewById<View>(R.id.areaLeft) }
    val areaRight by lazy { findViewById<View>(R.id.areaRight) }
    /**
     * Ordered attack, control, defense; init, setLeft, setRight and the buttonLeft getter all
     * index this list in that order, so the three ids must keep this sequence.
     */
    val buttonsLeft by lazy {
        listOf(
            findViewById<FatalPickScreenButton>(R.id.attackButtonLeft),
            findViewById(R.id.controlButtonLeft),
            findViewById(R.id.defenseButtonLeft)
        )
    }
    /**
     * The lazy list captures each button's y the first time it is read, which in the flow here is
     * in show before any button has moved; show uses it to undo the slides that onButtonSelected
     * and its own opponent-first branch apply.
     */
    val buttonsOrigins: List<Float> by lazy { buttonsLeft.map { it.y } }
    /**
     * Indexes by typeLeft.raw, so it returns the chosen button only after onButtonSelected has set
     * typeLeft; before any pick it follows the initial defense value.
     */
    val buttonLeft: FatalPickScreenButton get() = buttonsLeft[typeLeft.raw]
    val buttonRight by lazy { findViewById<FatalPickScreenButton>(R.id.buttonRight) }

    // CARDS
    val cardLeft by lazy { findViewById<CardSmall>(R.id.cardLeft) }
    val cardRight by lazy { findViewById<CardSmall>(R.id.cardRight) }

    // CHEMISTRY
    val chemistryProgressBarLeft by lazy { findViewById<ProgressBar>(R.id.chemistryProgressBarLeft) }
    val chemistryProgressBarRight by lazy { findViewById<ProgressBar>(R.id.chemistryProgressBarRight) }
    val chemistryLabelLeft by lazy { findViewById<TextView>(R.id.chemistryLabelLeft) }
    val chemistryLabelRight by lazy { findViewById<TextView>(R.id.chemistryLabelRight) }

    // CHEMISTRY BONUS
    val chemistryBonusLabelsLeft by lazy { listOf<TextView>(findViewById(R.id.attackChemistryLabelLeft), findViewById(R.id.controlChemistryLabelLeft), findViewById(R.id.defenseChemistryLabelLeft)) }
    val chemistryBonusLabelsRight by lazy { listOf<TextView>(findViewById(R.id.attackChemistryLabelRight), findViewById(R.id.controlChemistryLabelRight), findViewById(R.id.defenseChemistryLabelRight)) }

    val arrowsAreaLeft by lazy { findViewById<View>(R.id.arrowsAreaLeft) }
    val drawWordLabelRight by lazy { findViewById<TextView>(R.id.drawWordLabelRight) }
    val drawNumberLabelRight by lazy { findViewById<TextView>(R.id.drawNumberLabelRight) }
    val drawWordLabelLeft by lazy { findViewById<TextView>(R.id.drawWordLabelLeft) }
    val drawNumberLabelLeft by lazy { findViewById<TextView>(R.id.drawNumberLabelLeft) }

    //EXTRA ROUND
    val extraRoundArea by lazy { findViewById<View>(R.id.extraRoundArea) }
    val extraRoundLabel by lazy { findViewById<TextView>(R.id.extraRoundLabel) }
    val extraRoundThumb by lazy { findViewById<ImageView>(R.id.extraRoundThumb) }
    val extraRoundBarBackground by lazy { findViewById<ImageView>(R.id.extraRoundBarBackground) }

    // BOOST
    val boostLabelsLeft by lazy { listOf(findViewById<TextView>(R.id.pichichi), findViewById<TextView>(R.id.assistsLeader), findViewById<TextView>(R.id.potm)) }
    val boostLabelsRight by lazy { listOf(findViewById<TextView>(R.id.pichichiRight), findViewById<TextView>(R.id.assistsLeaderRight), findViewById<TextView>(R.id.potmRight)) }
    val boostImageLeft by lazy { findViewById<ImageView>(R.id.boostIconLeft) }
    val boostImageRight by lazy { findViewById<ImageView>(R.id.boostIconRight) }

    // COVER
    val cardCoverRight by lazy { findViewById<View>(R.id.cardCoverRight) }
    val cardCoverRightPosition by lazy { findViewById<TextView>(R.id.cardCoverRightPosition) }
    val cardCoverRightBadge by lazy { findViewById<ImageView>(R.id.cardCoverRightBadge) }

    val darkOverlayRight by lazy { findViewById<View>(R.id.rightDarkOverlay) }
    val flippingAreaRight by lazy { findViewById<View>(R.id.rightFlippingArea) }
    val winnerBackgroundLeft by lazy { findViewById<ImageView>(R.id.winnerBackgroundLeft) }
    val winnerBackgroundRight by lazy { findViewById<ImageView>(R.id.winnerBackgroundRight) }

    /**
     * Both start at defense; setRight replaces typeRight with the opponent's focus, and show reads
     * it in its opponent-first branch, so setRight must run before show there.
     */
    var typeLeft: Focus = Focus.defense
    var typeRight: Focus = typeLeft
    /**
     * True while the right card shows its face; flipCardRight toggles it, and setRight flips back
     * to the cover when it is still set.
     */
    var cardRightFlipped: Boolean = false
    /**
     * left or right for a decided duel; none means the chosen stats tied and the totals phase
     * follows; bottom means the totals tied as well.
     */
    var winnerSide: Location = Location.none
    /**
     * Divisor for the chemistry bars, whose progress is chemistry * 1000 / maxCardChem: chemistry
     * 7 gives 700 normally, and chemistry 2 in debug gives 666 through integer division.
     */
    val maxCardChem: Int get() = if (AppState.debugEnabled) 3 else 10

    /**
     * Raised by setRight and lowered by the last step revealRightCard schedules, so it spans the
     * whole reveal, including any totals phase.
     */
    var animatingResults = false

    init {
        LayoutInflater.from(context).inflate(R.layout.fatal_pick_screen, this)

        // Index i colours the attack, control and defense entries of all four three-item label
        // lists alike, so each list must keep that order.
        listOf(
            AppUtils.getColorCompat(R.color.attackButtonText),
            AppUtils.getColorCompat(R.color.controlButtonText),
            AppUtils.getColorCompat(R.color.defenseButtonText)
        ).forEachIndexed { i, color ->
            chemistryBonusLabelsLeft[i].setTextColor(color)
            chemistryBonusLabelsRight[i].setTextColor(color)
            boostLabelsLeft[i].setTextColor(color)
            boostLabelsRight[i].setTextColor(color)
        }

        // A press scaled to 0.95 routes every left button to onButtonSelected, which does its own
        // interactivity check.
        buttonsLeft.forEach { button ->
            button.setPressAnimation(0.95f) { onButtonSelected(button) }
        }
        // Tapping the backdrop closes the screen; show enables this, while onButtonSelected and
        // dismiss disable it, so a pick cannot be cancelled this way.
        background.setClickAction { dismiss() }
    }

    /**
     * Boost icons and labels show only in the fatalDraft and fatalMyClub modes.
     */
    val shouldShowFatalBoosts get() = AppState.mode == GameMode.fatalDraft || AppState.mode == GameMode.fatalMyClub
    /**
     * Eleven picks per match; revealRightCard increments picksMade once per duel, so after the
     * third reveal this is 8.
     */
    val picksLeft get() = 11 - AppServices.fatalMatch().picksMade

    /**
     * Shows one bonus stat of the totals phase: word and number fade in over 300 ms, the side's
     * button number then counts up by value for 1000 ms, and both labels fade out at 1300 ms, once
     * the count has ended.
     */
    fun showDrawBonus(side: Location, type: Focus, value: Int) {
        val left = Location.left
        val wordLabel = if (side == left) drawWordLabelLeft else drawWordLabelRight
        val numberLabel = if (side == left) drawNumberLabelLeft else drawNumberLabelRight
        val buttonNumberLabel = (if (side == left) buttonLeft else buttonRight).numberLabel
        wordLabel.text = type.verb
        numberLabel.text = "+$value"
        wordLabel.setTextColor(type.color)
        numberLabel.setTextColor(type.color)
        wordLabel.fadeIn(300, fromZero = true)
        numberLabel.fadeIn(300, fromZero = true)
        runDelayed(300) {
            // Parses what the button shows now, falling back to 0 for empty or non-numeric text;
            // with 78 shown and value 65 it counts from 78 to 143, which is why the second bonus,
            // started later, adds on top of the first.
            val current = buttonNumberLabel.text.toString().toIntOrNull() ?: 0
            TextViewUtils.animateNumber(buttonNumberLabel, current, current + value, 1000)
        }
        runDelayed(1300) {
            wordLabel.fadeOut(300)
            numberLabel.fadeOut(300)
        }
    }

    /**
     * Counts the label from from to to while the label and the thumb slide to a fraction of the
     * bar width picked from to, all linear over 1300 ms.
     */
    fun animateExtraRound(from: Int, to: Int, max: Int) {
        val duration = 1300
        TextViewUtils.animateNumber(extraRoundLabel, from, to, duration, LinearInterpolator())
        // Small differences move the thumb within the middle fifth of the bar, larger ones scale with max
        var position = 0.5f
        // From -5 to 5 the thumb shifts by 0.02 per point: to = 3 gives 0.5 - 0.06 = 0.44, and to
        // = -3 gives 0.56.
        if (to in 0..5 || to <= 0 && to >= -5) {
            position -= to / 5.0f * 0.1f
        } else if (to > 5) {
            // Above 5 the fraction runs from 0.4 toward 0 as to nears max: to = 10 with max = 20
            // gives 0.4 - 0.5 * 0.4 = 0.2.
            position = 0.4f - to.toFloat() / max * 0.4f
        } else if (to < -5) {
            // Below -5 it mirrors toward 1: to = -10 with max = 20 gives 0.6 + 0.2 = 0.8.
            position = 0.6f - to.toFloat() / max * 0.4f
        }
        // Subtracting half of each view's width centres it on the chosen point, so the bar needs a
        // laid-out width for the target to land on it.
        extraRoundThumb.translateX(
            extraRoundThumb.x,
            extraRoundBarBackground.width * position - extraRoundThumb.width / 2.0f,
            duration,
            interpolator = LinearInterpolator()
        )
        extraRoundLabel.translateX(
            extraRoundLabel.x,
            extraRoundBarBackground.width * position - extraRoundLabel.width / 2.0f,
            duration,
            interpolator = LinearInterpolator()
        )
    }

    /**
     * Plays the reveal and schedules the whole duel ending on one timeline. For a decided duel the
     * result shows at 1500 ms, the card flips back at 3200, the next step runs at 3400 and the
     * round closes at 3800. A stat tie moves the last three to 9000, 9200 and 9600 to fit the 6000
     * ms totals phase.
     */
    fun revealRightCard() {
        // The duel is counted before any animation runs, and picksLeft reads this count.
        AppServices.fatalMatch().picksMade++
        val duration = 1000
        flipCardRight()
        darkOverlayRight.fadeOut(duration)
        buttonRight.darkOverlay.fadeOut(duration)
        // The right button counts from 0 to the card's stat for typeRight during the same second
        // as the flip.
        TextViewUtils.animateNumber(buttonRight.numberLabel, 0, cardRight.statOf(Location.right, typeRight), duration)
        chemistryLabelRight.text = cardRight.chemistry.toString()
        chemistryLabelRight.fadeIn(duration)
        chemistryBonusLabelsRight[typeRight.raw].fadeIn(duration)
        boostLabelsRight[typeRight.raw].fadeIn(duration)
        chemistryProgressBarRight.animateProgressDefault(0, cardRight.chemistry * 1000 / maxCardChem, duration)
        // Decided now on the chosen stats so the delays below know whether a totals phase follows;
        // showRoundResult reads the outcome 1500 ms later.
        computeWinner(false)
        var delay = 1500
        runDelayed(1500) { showRoundResult() }
        // A draw needs extra time for the total comparison
        if (winnerSide == Location.none) {
            delay = 7300
        }
        // By now cardRightFlipped is set, so this flip back to the cover is instant.
        runDelayed(delay + 1700) { flipCardRight() }
        // The duel's point goes to its winner on the score bar.
        runDelayed(delay + 1700) { FatalPickScreenTask(this, 7)() }
        // The picked card is spent, the opponent's shows, the turn passes on and the screen goes down.
        runDelayed(delay + 1900) { FatalPickScreenFunction0(this, 1)() }
        delay += 2300
        runDelayed(delay) { animatingResults = false; Unit }
        // After ten duels: the result, or the extra round when one goal or none parts the sides.
        runDelayed(delay) { FatalPickScreenLambda(this, 5)() }
    }

    /**
     * Applies winnerSide to the screen and the match. For none it starts the totals phase, which
     * decides winnerSide again and calls this method at 6000 ms to apply the new left, right or
     * bottom outcome.
     */
    fun showRoundResult() {
        val textDuration = 300
        val duration = 600
        val winnerSide = this.winnerSide
        if (winnerSide == Location.left) {
            buttonLeft.winnerImage.fadeIn(duration)
            winnerBackgroundLeft.fadeIn(duration)
            fadeTo(buttonRight.darkOverlay, duration, ending = 0.75f, initialize = true)
            cardRight.fatalOverlay?.let { fadeTo(it, duration, ending = 0.8f, initialize = true) }
            // Stores the outcome on the match card whose index cardLeft's tag holds (copied there
            // by setLeft), then credits the player and the focus counter that finishMatch writes
            // to stats.
            AppServices.fatalMatch().cards[cardLeft.getIntTag()].setDuelResult(this.winnerSide)
            AppServices.fatalMatch().duelWinners.add(cardLeft.player)
            val typeLeft = this.typeLeft
            // Each focus branch returns, so a won duel raises exactly one of the three counters.
            if (typeLeft == Focus.attack) {
                val wins = AppServices.fatalMatch().attackWins
                wins.set(wins.get() + 1)
                return
            }
            if (typeLeft == Focus.control) {
                val wins = AppServices.fatalMatch().controlWins
                wins.set(wins.get() + 1)
                return
            }
            if (typeLeft == Focus.defense) {
                val wins = AppServices.fatalMatch().defenseWins
                wins.set(wins.get() + 1)
                return
            }
        } else {
            // A right win raises no counter and adds no duelWinners entry; only the left card's
            // result is stored.
            if (winnerSide == Location.right) {
                buttonRight.winnerImage.fadeIn(duration)
                winnerBackgroundRight.fadeIn(duration)
                // The left overlay takes typeLeft's button image and darkens to 0.75, while the
                // right side gets its winner art.
                buttonLeft.darkOverlay.setImageOrResourceSafe(getDrawableId("fatal_pick_button_" + typeLeft))
                fadeTo(buttonLeft.darkOverlay, duration, ending = 0.75f, initialize = true)
                cardLeft.fatalOverlay?.let { fadeTo(it, duration, ending = 0.8f, initialize = true) }
                AppServices.fatalMatch().cards[cardLeft.getIntTag()].setDuelResult(this.winnerSide)
                return
            }
            if (winnerSide == Location.none) {
                // Runs each button's two-layer background from its normal image to its draw image;
                // setRight builds the right one and show resets the left ones.
                ImageViewHelper.getTransitionDrawable(buttonLeft.background_2).startTransition(600)
                ImageViewHelper.getTransitionDrawable(buttonRight.background_2).startTransition(600)
                buttonLeft.wordLabel.crossfadeText("TOTAL", textDuration)
                buttonRight.wordLabel.crossfadeText("TOTAL", textDuration)
                // Each side keeps the two focuses it did not pick, in attack, control, defense
                // order; with typeLeft control, the left shows attack and then defense.
                val typesLeft = listOf(Focus.attack, Focus.control, Focus.defense).filter { it != typeLeft }
                val typesRight = listOf(Focus.attack, Focus.control, Focus.defense).filter { it != typeRight }
                val valuesLeft = typesLeft.map { cardLeft.statOf(Location.left, it, false) }
                val valuesRight = typesRight.map { cardRight.statOf(Location.right, it, false) }
                // Sets winnerSide from the totals before the bonuses play, so the call at 6000 ms
                // never sees none again and the recursion stops after one pass.
                computeWinner(true)
                runDelayed(1500) {
                    showDrawBonus(Location.left, typesLeft[0], valuesLeft[0])
                    showDrawBonus(Location.right, typesRight[0], valuesRight[0])
                }
                runDelayed(3600) {
                    showDrawBonus(Location.left, typesLeft[1], valuesLeft[1])
                    showDrawBonus(Location.right, typesRight[1], valuesRight[1])
                }
                runDelayed(6000) { showRoundResult() }
                return
            }
            // bottom means the totals tied too: both sides take the draw art, and only the left
            // card's result is stored, with no win counter raised.
            if (winnerSide == Location.bottom) {
                buttonLeft.darkOverlay.setImageOrResourceSafe(getDrawableId("fatal_pick_button_draw_" + typeLeft))
                fadeTo(buttonLeft.darkOverlay, duration, ending = 0.75f, initialize = true)
                buttonRight.darkOverlay.setImageOrResourceSafe(getDrawableId("fatal_pick_button_draw_" + typeRight))
                fadeTo(buttonRight.darkOverlay, duration, ending = 0.75f, initialize = true)
                cardLeft.fatalOverlay?.let { fadeTo(it, duration, ending = 0.8f, initialize = true) }
                cardRight.fatalOverlay?.let { fadeTo(it, duration, ending = 0.8f, initialize = true) }
                AppServices.fatalMatch().cards[cardLeft.getIntTag()].setDuelResult(this.winnerSide)
            }
        }
    }

    /**
     * Handles a focus pick on the left: it locks the buttons, clears the other focuses' labels,
     * plays an arrow cue and sends the pick, then either waits for the opponent or reveals,
     * depending on AppState.pickSide.
     */
    fun onButtonSelected(button: FatalPickScreenButton) {
        val duration = 300
        // Ignored once the top bar's inactivity count reaches 2 or the button is not interactive;
        // the lock below also stops a second tap from sending a second pick.
        if (AppServices.fatalMatch().topBar.inactivityCount < 2 && button.isInteractive) {
            // A pick resets the inactivity count, except after the round is over.
            if (!AppServices.fatalMatch().topBar.fatalRoundOver) {
                AppServices.fatalMatch().topBar.inactivityCount = 0
            }
            for (leftButton in buttonsLeft) {
                leftButton.setInteractive(false)
                leftButton.blink.setHidden(true)
                val blink = leftButton.blink
                // Stops the infinite blink that show started on every button.
                blink.clearAnimation()
                blink.alpha = 1.0f
            }
            background.setInteractive(false)
            // The focus comes from the button's int tag, not from its position in the list.
            typeLeft = Focus.from(button.getIntTag())
            // The non-chosen bonus and boost labels lose their text so only the chosen focus's
            // values stay readable; setLeft refills them next round.
            chemistryBonusLabelsLeft.forEachIndexed { index, label ->
                label.text = if (index == typeLeft.raw) label.text else null
            }
            boostLabelsLeft.forEachIndexed { index, label ->
                label.text = if (index == typeLeft.raw) label.text else null
            }
            val arrowDuration = 400
            val arrowId = getDrawableId("fatal_pick_arrow_" + typeLeft)
            // Defense slides one arrow down through the area, attack slides one up, and control
            // sends two mirrored arrows across in opposite directions; each arrow removes itself
            // when its slide ends.
            when (typeLeft) {
                Focus.defense -> {
                    val arrow = ImageView(AppServices.activity())
                    // The arrow is 0.317 of the area width tall, so a 300 px wide area gives a 95
                    // px arrow.
                    arrow.layoutParams = ConstraintLayout.LayoutParams(arrowsAreaLeft.width, (arrowsAreaLeft.width * 0.317f).toInt())
                    try {
                        arrow.setBackgroundResource(arrowId)
                    } catch (e: Error) {
                    }
                    arrowsAreaLeft.addView(arrow)
                    arrow.translateY(
                        -(arrowsAreaLeft.width * 0.317f),
                        arrowsAreaLeft.height.toFloat(),
                        duration,
                        onEnd = { (arrow.parent as? ViewGroup)?.removeView(arrow) }
                    )
                }
                Focus.attack -> {
                    val arrow = ImageView(AppServices.activity())
                    arrow.layoutParams = ConstraintLayout.LayoutParams(arrowsAreaLeft.width, (arrowsAreaLeft.width * 0.317f).toInt())
                    try {
                        arrow.setBackgroundResource(arrowId)
                    } catch (e: Error) {
                    }
                    arrowsAreaLeft.addView(arrow)
                    val arrowHeight = arrowsAreaLeft.width * 0.317f
                    arrow.translateY(
                        arrowsAreaLeft.height.toFloat(),
                        -arrowHeight,
                        duration,
                        onEnd = { (arrow.parent as? ViewGroup)?.removeView(arrow) }
                    )
                }
                else -> {
                    val arrow = ImageView(AppServices.activity())
                    val mirroredArrow = ImageView(AppServices.activity())
                    // Control arrows span the full area height and are 0.383 of it wide, so a 200
                    // px high area gives 76 px wide arrows.
                    arrow.layoutParams = ConstraintLayout.LayoutParams((arrowsAreaLeft.height * 0.383f).toInt(), arrowsAreaLeft.height)
                    mirroredArrow.layoutParams = ConstraintLayout.LayoutParams((arrowsAreaLeft.height * 0.383f).toInt(), arrowsAreaLeft.height)
                    try {
                        arrow.setBackgroundResource(arrowId)
                    } catch (e: Error) {
                    }
                    try {
                        mirroredArrow.setBackgroundResource(arrowId)
                    } catch (e: Error) {
                    }
                    // Mirroring horizontally makes the second arrow face the direction of its
                    // opposite slide.
                    mirroredArrow.scaleX = -1f
                    arrowsAreaLeft.addView(arrow)
                    arrowsAreaLeft.addView(mirroredArrow)
                    val arrowWidth = arrowsAreaLeft.height * 0.383f
                    arrow.translateX(
                        arrowsAreaLeft.width.toFloat(),
                        -arrowWidth,
                        arrowDuration,
                        onEnd = { (arrow.parent as? ViewGroup)?.removeView(arrow) }
                    )
                    mirroredArrow.translateX(
                        -arrowWidth,
                        arrowsAreaLeft.width.toFloat(),
                        arrowDuration,
                        onEnd = { (mirroredArrow.parent as? ViewGroup)?.removeView(mirroredArrow) }
                    )
                }
            }
            // The pick goes out as the card index tag and the focus raw value joined by a comma,
            // for example "3,0".
            AppServices.duosListener.send(DuosMessageListener.MessageHeader.fatalPick, cardLeft.getIntTag().toString() + "," + typeLeft.raw)
            // When the local player picks first, the chosen button is raised and the others fade.
            // Buttons 0 and 1 slide to button 2's y, so the chosen one ends in the bottom slot.
            // The timer then runs until setRight brings the opponent's pick.
            if (AppState.pickSide == Location.left) {
                button.elevation = 1.0f
                buttonsLeft.filter { it != button }.forEach { it.fadeOut(duration) }
                buttonsLeft[0].translateY(buttonsLeft[0].y, buttonsLeft[2].y, duration)
                buttonsLeft[1].translateY(buttonsLeft[1].y, buttonsLeft[2].y, duration)
                AppServices.fatalMatch().topBar.startTimer()
                return
            }
            // Otherwise the opponent picked first and setRight has already run, so the reveal
            // starts at once.
            AppServices.fatalMatch().topBar.stopTimers()
            revealRightCard()
        }
    }

    /**
     * Swaps cover and face inside flippingAreaRight, taking 800 ms from cover to face and no time
     * going back, and toggles cardRightFlipped on every call.
     */
    fun flipCardRight() {
        val duration = if (cardRightFlipped) 0 else 800
        val flip = FlipAnimation(cardCoverRight, cardRight, duration)
        // Flipping back plays the animation in reverse with the views swapped
        if (cardRightFlipped) {
            flip.reverse = false
            val backView = flip.toView
            flip.toView = flip.fromView
            flip.fromView = backView
        }
        flippingAreaRight.startAnimation(flip)
        cardRightFlipped = !cardRightFlipped
    }

    /**
     * With total false it compares the two chosen stats, and a tie gives none. With total true it
     * compares each player's side bonus for its focus plus fatalTotal, and a tie gives bottom. For
     * example, 84 against 84 gives none, then totals of 251 against 247 give left.
     */
    fun computeWinner(total: Boolean) {
        // On a draw the whole card totals plus the chosen boosts decide
        if (total) {
            val left = cardLeft.player.getSideBonus(Location.left, typeLeft) + cardLeft.fatalTotal
            val right = cardRight.player.getSideBonus(Location.right, typeRight) + cardRight.fatalTotal
            winnerSide = if (left > right) Location.left else if (left < right) Location.right else Location.bottom
            return
        }
        val left = cardLeft.statOf(Location.left, typeLeft)
        val right = cardRight.statOf(Location.right, typeRight)
        winnerSide = if (left > right) Location.left else if (left < right) Location.right else Location.none
    }

    /**
     * Slides both areas below the view and hides it after the 200 ms slide; it returns at once if
     * the view is already hidden.
     */
    fun dismiss() {
        val duration = 200
        if (isHidden) return
        background.setInteractive(false)
        background.fadeOut(duration)
        extraRoundArea.fadeOut(duration)
        areaLeft.translateY(areaLeft.y, height.toFloat(), duration)
        areaRight.translateY(areaRight.y, height.toFloat(), duration)
        runDelayed(duration) { setHidden(true) }
    }

    /**
     * Loads the opponent's pick face down and resets the right button, chemistry and boost labels.
     * When pickSide is left it slides the right area in and reveals 300 ms later; otherwise it
     * raises the opponent pick screen and starts the local pick timer.
     */
    fun setRight(typeRaw: Int, card: CardSmall) {
        val duration = 200
        // Raised here so the reveal that follows, now or after the local pick, runs with the flag
        // set.
        animatingResults = true
        typeRight = Focus.from(typeRaw)
        cardRight.set(card.player)
        cardRight.fatalOverlay?.setHidden(true)
        cardRight.chemistry = card.chemistry
        cardRight.tag = card.tag
        // The face is hidden and the cover opaque; a leftover flip is undone just below, so the
        // cover faces up.
        cardRight.alpha = 0f
        cardCoverRight.alpha = 1f
        val badge = cardCoverRightBadge
        val hintBitmap = card.fatalHint?.drawToBitmap()
        try {
            badge.setImageBitmap(hintBitmap)
        } catch (e: Error) {
        }
        cardCoverRightPosition.text = card.positionId
        if (cardRightFlipped) {
            flipCardRight()
        }
        // Two-layer background holding the normal and then the draw art for typeRight;
        // showRoundResult starts its transition when the stats tie.
        buttonRight.background_2.setImageDrawable(
            TransitionDrawable(
                arrayOf<Drawable>(
                    getDrawableCompat(getDrawableId("fatal_pick_button_" + typeRight)),
                    getDrawableCompat(getDrawableId("fatal_pick_button_draw_" + typeRight))
                )
            )
        )
        buttonRight.darkOverlay.setImageOrResourceSafe(getDrawableId("fatal_pick_button_" + typeRight))
        buttonRight.darkOverlay.alpha = 0.75f
        buttonRight.winnerImage.alpha = 0f
        buttonRight.wordLabel.text = typeRight.verb
        buttonRight.numberLabel.text = ""
        // The right labels take the y of the left button for the same focus, found by its index in
        // attack, control, defense order.
        buttonRight.wordLabel.y = buttonsLeft[listOf(Focus.attack, Focus.control, Focus.defense).indexOf(typeRight)].wordLabel.y
        buttonRight.numberLabel.y = buttonsLeft[listOf(Focus.attack, Focus.control, Focus.defense).indexOf(typeRight)].numberLabel.y
        // Placeholder until revealRightCard writes the real chemistry.
        chemistryLabelRight.text = "-"
        for (label in chemistryBonusLabelsRight) {
            // Every label gets the same chemistry bonus text; revealRightCard fades in only the
            // one at typeRight.
            label.text = formatSignedWithZero(cardRight.chemistryBonus)
        }
        for (label in chemistryBonusLabelsRight) {
            label.alpha = 0f
        }
        chemistryProgressBarRight.progress = 0
        // The boost icon hides outside the boost modes, or when the three boosts sum to 0.
        boostImageRight.setHidden(
            !shouldShowFatalBoosts || listOf(
                cardRight.player.attackBoost,
                cardRight.player.controlBoost,
                cardRight.player.defenseBoost
            ).sum() == 0
        )
        for (label in boostLabelsRight) {
            label.setHidden(!shouldShowFatalBoosts)
        }
        for (label in boostLabelsRight) {
            label.alpha = 0f
        }
        // A zero boost leaves the label empty rather than showing a signed zero.
        boostLabelsRight[0].text = if (cardRight.player.attackBoost == 0) null else formatSignedWithZero(cardRight.player.attackBoost)
        boostLabelsRight[1].text = if (cardRight.player.controlBoost == 0) null else formatSignedWithZero(cardRight.player.controlBoost)
        boostLabelsRight[2].text = if (cardRight.player.defenseBoost == 0) null else formatSignedWithZero(cardRight.player.defenseBoost)
        if (AppState.pickSide == Location.left) {
            AppServices.fatalMatch().topBar.stopTimers()
            areaRight.setHidden(false)
            areaRight.translateY(height.toFloat(), (height - areaRight.height).toFloat(), duration)
            runDelayed(300) { revealRightCard() }
            return
        }
        val opponentPickScreen = AppServices.fatalMatch().opponentPickScreen
        val backgroundId = getDrawableId("fatal_opponent_pick_" + typeRight)
        try {
            opponentPickScreen.setBackgroundResource(backgroundId)
        } catch (e: Error) {
        }
        val opponentBadge = AppServices.fatalMatch().opponentPickScreenBadge
        val opponentHintBitmap = card.fatalHint?.drawToBitmap()
        try {
            opponentBadge.setImageBitmap(opponentHintBitmap)
        } catch (e: Error) {
        }
        AppServices.fatalMatch().opponentPickScreenPosition.text = card.positionId
        AppServices.fatalMatch().opponentPickScreenType.text = typeRight.verb
        // Slides the opponent pick screen up from the field's bottom edge until its own bottom
        // lines up with that edge.
        val fieldBackground = AppServices.fatalMatch().fieldBackground
        val fieldBottom = fieldBackground.y + fieldBackground.height
        val fieldBackgroundAgain = AppServices.fatalMatch().fieldBackground
        AppServices.fatalMatch().opponentPickScreen.translateY(
            fieldBottom,
            fieldBackgroundAgain.y + fieldBackgroundAgain.height - AppServices.fatalMatch().opponentPickScreen.height,
            duration
        )
        AppServices.fatalMatch().opponentPickScreen.setHidden(false)
        AppServices.fatalMatch().topBar.startTimer()
    }

    /**
     * Resets the screen for a new duel: every left button becomes visible, interactive, undarkened
     * and blinking at its layout y, and the backdrop is tappable. The left card is then loaded and
     * both areas slide up from below.
     */
    fun show(card: CardSmall) {
        val duration = 200
        background.setInteractive(true)
        darkOverlayRight.alpha = 1f
        winnerBackgroundLeft.alpha = 0f
        winnerBackgroundRight.alpha = 0f
        extraRoundArea.setHidden(true)
        for (button in buttonsLeft) {
            button.alpha = 1f
            button.elevation = 0f
            button.setInteractive(true)
            button.setHidden(false)
            button.darkOverlay.alpha = 0f
            button.winnerImage.alpha = 0f
            button.wordLabel.text = button.type.verb
            ImageViewHelper.getTransitionDrawable(button.background_2).resetTransition()
            val blink = button.blink
            // The blink pulses alpha from 0 to 0.3 and back every 800 ms until onButtonSelected
            // clears it.
            val animation = AlphaAnimation(0f, 0.3f)
            animation.duration = 800L
            animation.repeatMode = Animation.REVERSE
            animation.repeatCount = Animation.INFINITE
            blink.startAnimation(animation)
            blink.setHidden(false)
        }
        buttonsLeft.forEachIndexed { index, button ->
            button.y = buttonsOrigins[index]
        }
        setLeft(card)
        // When the local player picks first, the right area stays hidden until setRight slides it
        // in.
        if (AppState.pickSide == Location.left) {
            areaRight.setHidden(true)
        } else {
            areaRight.setHidden(false)
            // When the opponent picked first, only the button for the opposite of typeRight stays
            // visible, moved into the bottom slot, so setRight must already have set typeRight.
            for (button in buttonsLeft) {
                button.setHidden(button.getIntTag() != typeRight.opposite.raw)
            }
            buttonsLeft[0].y = buttonsOrigins[2]
            buttonsLeft[1].y = buttonsOrigins[2]
        }
        background.fadeIn(duration, fromZero = true)
        // Both areas slide from just below the view until they sit flush with its bottom edge.
        areaLeft.translateY(height.toFloat(), (height - areaLeft.height).toFloat(), duration)
        areaRight.translateY(height.toFloat(), (height - areaRight.height).toFloat(), duration)
        setHidden(false)
    }

    /** The names the time-up task opens a round and picks a focus by. */
    fun resetForNewRound(card: CardSmall) = show(card)
    fun onPickSelected(button: FatalPickScreenButton) = onButtonSelected(button)

    /** The names the end-of-duel and extra-round steps (app.ui3, app.ui.views) run the screen by. */
    fun hideResultArea() = dismiss()
    fun showWinner() = showRoundResult()
    fun showTypeFeedback(side: Location, type: Focus, value: Int) = showDrawBonus(side, type, value)
    fun moveExtraRound(from: Int, to: Int, max: Int) = animateExtraRound(from, to, max)
    /** Cleared when the buttons are hidden (FatalPickScreenLambda kind 4). */
    var isBlinking = false

    fun setExtraRound(extraRound: Boolean) {}

    /**
     * Copies the chosen card into the left side: player, chemistry, the tag used as the match card
     * index and the chemistry bar. The boost icon and labels come from the player's left-side
     * bonus, and the three button numbers from the card's attack, control and defense values.
     */
    fun setLeft(card: CardSmall) {
        cardLeft.set(card.player)
        cardLeft.fatalOverlay?.setHidden(true)
        cardLeft.chemistry = card.chemistry
        cardLeft.tag = card.tag
        chemistryLabelLeft.text = card.chemistry.toString()
        for (label in chemistryBonusLabelsLeft) {
            label.text = formatSignedWithZero(card.chemistryBonus)
        }
        chemistryProgressBarLeft.progress = card.chemistry * 1000 / maxCardChem
        boostImageLeft.setHidden(
            !shouldShowFatalBoosts || listOf(
                card.player.getSideBonus(Location.left, Focus.attack),
                card.player.getSideBonus(Location.left, Focus.control),
                card.player.getSideBonus(Location.left, Focus.defense)
            ).sum() == 0
        )
        for (label in boostLabelsLeft) {
            label.setHidden(!shouldShowFatalBoosts)
        }
        val left = Location.left
        boostLabelsLeft[0].text = if (card.player.getSideBonus(left, Focus.attack) == 0) null else formatSignedWithZero(card.player.getSideBonus(left, Focus.attack))
        boostLabelsLeft[1].text = if (card.player.getSideBonus(left, Focus.control) == 0) null else formatSignedWithZero(card.player.getSideBonus(left, Focus.control))
        boostLabelsLeft[2].text = if (card.player.getSideBonus(left, Focus.defense) != 0) formatSignedWithZero(card.player.getSideBonus(left, Focus.defense)) else null
        buttonsLeft[0].numberLabel.text = card.attackValue(left).toString()
        buttonsLeft[1].numberLabel.text = card.controlValue(left).toString()
        buttonsLeft[2].numberLabel.text = card.defenseValue(left).toString()
    }

    companion object {
        /** The match's result, under the name the end-of-duel steps call it by. */
        @JvmStatic fun showResults() = finishMatch()

        /**
         * Skipped unless AppState.lastValue is "Fatal". It marks the match finished, records the
         * result and adds duel stats for fatalMyClub or fatalDraft. It then opens either the
         * melreNex reward dialog or the default rewards screen, refreshes that mode's objectives
         * and logs the finish.
         */
        @JvmStatic
        fun finishMatch() {
            if (AppState.lastValue != "Fatal") return
            AppServices.fatalMatch().jumpToResultButton.setHidden(true)
            PreferenceStore.put(true, StorageKey.matchFinished)
            AiModeOverlay.recordResult(AppServices.getAiModeOverlay(), AppServices.fatalMatch().topBar.result)
            val stats = AppServices.stats()
            // Won and lost duels come from the top bar's scores, and the per-focus counts from the
            // counters that showRoundResult raised.
            if (AppState.mode == GameMode.fatalMyClub) {
                stats.increment(StatType.fatalMyClubDuelsWon, AppServices.fatalMatch().topBar.scoreLeft, false)
                stats.increment(StatType.fatalMyClubDuelsLost, AppServices.fatalMatch().topBar.scoreRight, false)
                stats.increment(StatType.fatalMyClubDuelsWonAttack, AppServices.fatalMatch().attackWins.get(), false)
                stats.increment(StatType.fatalMyClubDuelsWonControl, AppServices.fatalMatch().controlWins.get(), false)
                stats.increment(StatType.fatalMyClubDuelsWonDefense, AppServices.fatalMatch().defenseWins.get(), false)
            } else if (AppState.mode == GameMode.fatalDraft) {
                stats.increment(StatType.fatalDraftDuelsWon, AppServices.fatalMatch().topBar.scoreLeft, false)
                stats.increment(StatType.fatalDraftDuelsLost, AppServices.fatalMatch().topBar.scoreRight, false)
                stats.increment(StatType.fatalDraftDuelsWonAttack, AppServices.fatalMatch().attackWins.get(), false)
                stats.increment(StatType.fatalDraftDuelsWonControl, AppServices.fatalMatch().controlWins.get(), false)
                stats.increment(StatType.fatalDraftDuelsWonDefense, AppServices.fatalMatch().defenseWins.get(), false)
            }
            // One save after all the increments. melreNex writes no duel stats here.
            stats.save()
            if (AppState.mode == GameMode.melreNex) {
                val rtgResult = AppServices.melreNexResult()
                val result = AppServices.fatalMatch().topBar.result
                rtgResult.result = result
                // Rewards start undoubled; canDoubleRewards below decides whether doubling is
                // offered.
                AppState.rewardPending = false
                rtgResult.rewardsDoubled = false
                val resultImage = rtgResult.resultImage
                resultImage.setImageOrResourceSafe(getDrawableId("fatal_rtg_rewards_" + rtgResult.result))
                rtgResult.ltmPointsLabel.text = rtgResult.result.fatalRTGLTMPoints.toPointsString()
                LevelBarView.addLtmPoints(AppServices.levelBar, rtgResult.result.fatalRTGLTMPoints)
                for (view in listOf<View>(
                    rtgResult.fatalUpgradesImage,
                    rtgResult.fatalUpgradesSeparator,
                    rtgResult.fatalUpgradesIcon,
                    rtgResult.fatalUpgradesLabel
                )) {
                    // The upgrade views hide, and no upgrade points are stored, once rtgProgress
                    // reports max level.
                    view.setHidden(AppServices.rtgProgress().isMaxLevel())
                }
                if (!AppServices.rtgProgress().isMaxLevel()) {
                    rtgResult.fatalUpgradesLabel.text = rtgResult.result.melreNexUpgradePoints.toString()
                    PreferenceStore.increment(rtgResult.result.melreNexUpgradePoints, StorageKey.melreNexUpgrades)
                }
                // Doubling needs a ready rewarded ad, a level below max and the setting enabled;
                // then the rewarded and no-thanks buttons show and the exit button hides, and
                // otherwise the reverse.
                rtgResult.canDoubleRewards = AppServices.rewardedAds().isReady() &&
                    !AppServices.rtgProgress().isMaxLevel() &&
                    AdSettings.isDoubleRewardsEnabled()
                for (bubble in rtgResult.x2RewardsBubbles) {
                    bubble.setHidden(true)
                }
                rtgResult.rewardedButton.setHidden(!rtgResult.canDoubleRewards)
                rtgResult.exitButton.setHidden(rtgResult.canDoubleRewards)
                rtgResult.noThanksButton.setHidden(!rtgResult.canDoubleRewards)
                val dialog = rtgResult.dialog
                val dialogBackground = rtgResult.background
                // The reward animation for this result runs from the dialog's show callback.
                showDialogAnimated(0L, rtgResult, dialog, dialogBackground) { rtgResult.animateRewards(result) }
            } else {
                RewardsView.showDefault(AppServices.fatalResultScreen())
            }
            // Each mode refreshes its own objective types; any other mode refreshes none.
            when (AppState.mode) {
                GameMode.melreNex -> AppServices.objectives().refresh(ChallengeType.melreNexBuilder, ChallengeType.melreNexDuels)
                GameMode.fatalMyClub -> AppServices.objectives().refresh(ChallengeType.fatalMyClubWins, ChallengeType.fatalMyClubDuels, ChallengeType.fatalMyClubDomination)
                GameMode.fatalDraft -> AppServices.objectives().refresh(ChallengeType.fatalDraftWins, ChallengeType.fatalDraftDuels, ChallengeType.fatalDraftDomination)
                else -> {}
            }
            AppServices.evosHelper.trackProgress(SbcCondition.Category.fatalDuel)
            logEvent("fatal_finished_match")
        }
    }
}
