package app.draft3

import android.graphics.Color
import app.draft.AppServices
import app.match.MatchCommentary
import app.match.MatchCommentary.EventType
import app.model.Location
import app.ui3.TimelineGoalView
import app.ui5.AppUtils
import app.ui5.drawableId
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.ui5.onLottieEnd
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.util.parseIntOr
import app.util.runDelayed
import appstate.currentDraftCup
import com.jaldavan.madfut.R

/**
 * Shows one event of the cup match on the screen (the minute's roll, or the outcome of a choice
 * the user made); a null event (nothing rolled this minute) changes nothing. The event becomes the
 * screen's current one: its icon, title and commentary are shown in the acting side's colours, a
 * goal raises that side's score and plays the goal animation, and the event goes into the event
 * list. Then the match goes on: an event waiting for the user's choice stops the clock and shows
 * the ATTACK/DEFEND button, a scoring chance plays its animation and then shows its outcome, and
 * any other event holds the clock for two seconds.
 */
fun showEvent(screen: GaldeRexMatchFragment, event: MatchCommentary?) {
    if (event == null) return
    val type = event.eventType
    // A goal already shown for the same side, minute and players is not counted twice.
    if (type == EventType.goal && screen.shownEvents.any {
            it.eventType == EventType.goal && it.side == event.side && it.minute == event.minute &&
                it.primaryPlayer == event.primaryPlayer && it.assistPlayer == event.assistPlayer
        }) return
    screen.lineupState = event
    screen.eventIcon.setImageOrResource(drawableId(when (type) {
        EventType.goal -> "draft_cup_match_event_ic_goal"
        EventType.sub -> "draft_cup_match_event_ic_sub"
        EventType.yellowCard -> "draft_cup_match_event_ic_yellow_card"
        EventType.redCard -> "draft_cup_match_event_ic_red_card"
        EventType.secondYellow -> "draft_cup_match_event_ic_second_yellow"
        EventType.miss -> "draft_cup_match_event_ic_miss"
        EventType.save -> "draft_cup_match_event_ic_save"
        EventType.defense -> "draft_cup_match_event_ic_defense"
        EventType.injury -> "draft_cup_match_event_ic_injury"
        EventType.scoringChance -> "draft_cup_match_event_ic_chance"
        EventType.matchStarts, EventType.fullTime, EventType.extraTime, EventType.penaltyShootOut -> "draft_cup_match_event_ic_whistle"
        EventType.info, EventType.didYouKnow -> "draft_cup_match_event_ic_info"
    }))
    screen.eventTitle.text = when (type) {
        EventType.goal -> "GOAL"
        EventType.sub -> "SUBSTITUTION"
        EventType.yellowCard -> "YELLOW CARD"
        EventType.redCard -> "RED CARD"
        EventType.secondYellow -> "SECOND YELLOW CARD"
        EventType.miss -> "WASTED CHANCE"
        EventType.save -> "GOALKEEPER SAVE"
        EventType.defense -> "DEFENSE"
        EventType.injury -> "INJURY"
        EventType.scoringChance -> "SCORING CHANCE"
        EventType.matchStarts -> "MATCH STARTS"
        EventType.fullTime -> "FULL TIME"
        EventType.extraTime -> "EXTRA TIME"
        EventType.penaltyShootOut -> "PENALTY SHOOTOUT"
        EventType.info -> ""
        EventType.didYouKnow -> "DID YOU KNOW?"
    }
    screen.eventDescription.text = event.buildText
    if (type == EventType.matchStarts) return

    val duration = 300
    // The acting side's header and background fade in and the other side's fade out; an event of
    // neither side fades both out.
    val (shown, hidden) = when (event.side) {
        Location.left -> listOf(screen.headerAreaLeft, screen.mainBackgroundLeft) to listOf(screen.headerAreaRight, screen.mainBackgroundRight)
        Location.right -> listOf(screen.headerAreaRight, screen.mainBackgroundRight) to listOf(screen.headerAreaLeft, screen.mainBackgroundLeft)
        else -> emptyList<android.view.View>() to listOf(screen.headerAreaLeft, screen.mainBackgroundLeft, screen.headerAreaRight, screen.mainBackgroundRight)
    }
    shown.forEach { it.fadeIn(duration) }
    hidden.forEach { it.fadeOut(duration) }
    try {
        screen.eventIcon.setBackgroundResource(drawableId(when (event.side) {
            Location.left -> "draft_cup_match_event_icon_background_left"
            Location.right -> "draft_cup_match_event_icon_background_right"
            else -> "draft_cup_match_event_icon_background"
        }))
    } catch (ignored: Error) {
        // A failing resource keeps the current background
    }
    screen.eventTitle.setTextColor(when (event.side) {
        Location.left -> AppUtils.getColorCompat(R.color.teamPrimColor)
        Location.right -> Color.parseColor("#8E8E8E")
        else -> -1
    })

    if (type == EventType.goal) {
        val score = if (event.side == Location.left) screen.scoreLeft else screen.scoreRight
        score.text = (parseIntOr(0, score.text.toString()) + 1).toString()
        // In the second leg of a two-legged tie the aggregate adds the first-leg goals.
        val tie = currentDraftCup().tie
        if (tie.isEnabled()) {
            screen.aggregateLabel.text = "${tie.aggregateLeft() + screen.leftScore()}   AGG   ${tie.aggregateRight() + screen.rightScore()}"
        }
        screen.backgroundGradient.fadeOut(duration)
        screen.backgroundGradientGoal.fadeIn(duration)
        val side = if (event.side == Location.left) "left" else "right"
        screen.lottieGoal.setImageAssetsFolder("lottie_draft_cup_match_goal_$side")
        screen.lottieGoal.setAnimation(if (event.side == Location.left) R.raw.lottie_draft_cup_match_goal_left else R.raw.lottie_draft_cup_match_goal_right)
        screen.lottieGoal.setInvisible(false)
        onLottieEnd(screen.lottieGoal) { GoalLoader(screen, 2)() }
        screen.lottieGoal.playAnimation()
        // The normal gradient comes back 1.5 s into the goal animation.
        runDelayed(1500, BackgroundGradientUpdater(screen, 2))
        // A marker on the timeline at the goal's minute, one minute later when that minute
        // already has one.
        val marker = TimelineGoalView(AppServices.mainActivity)
        val taken = screen.shownEvents.any { it.eventType == EventType.goal && it.minute == event.minute }
        val minute = if (taken) event.minute + 1 else event.minute
        marker.placeAt(minute, event.side)
        screen.timelineArea.addView(marker)
        marker.x = screen.timelineBackground.x + minute.toFloat() / screen.lastMinute * screen.timelineBackground.width -
            marker.layoutParams.width / 2f
        marker.y = screen.timelineArea.height * 0.1f
        marker.fadeIn(duration)
    }
    // The previous event's field icon goes, and this event's icon (if its type and lane or area
    // have one) is put on the field.
    with(FieldIcons) {
        screen.clearFieldIcons()
        fieldIcon(event)?.let { (name, x, y) -> screen.addFieldIcon(name, x, y) }
    }
    if (type != EventType.scoringChance) {
        screen.shownEvents = screen.shownEvents + event
        screen.addMatchEvent(event)
    }
    if (type == EventType.fullTime) return

    if (type == EventType.scoringChance && event.session?.mode != null) {
        // The user's choice decides the chance: the clock waits for the ATTACK/DEFEND button. The
        // choice's outcome (a defense, a miss...) keeps the session and goes on as other events.
        screen.stopCountdown()
        val attack = event.side == Location.left
        screen.actionButtonGlow.setImageOrResource(drawableId(if (attack) "draft_cup_match_attack_button_glow" else "draft_cup_match_defend_button_glow"))
        try {
            screen.actionButton.setBackgroundResource(drawableId(if (attack) "draft_cup_match_attack_button" else "draft_cup_match_defend_button"))
        } catch (ignored: Error) {
            // A failing resource keeps the current background
        }
        screen.actionButton.text = if (attack) "ATTACK" else "DEFEND"
        screen.actionButtonGlow.fadeIn(duration)
        screen.actionButton.fadeIn(duration)
        runDelayed(duration, ActionButtonLoader(screen, 2))
        return
    }
    if (type == EventType.scoringChance) {
        // The chance's animation plays, then its outcome (kept by the lineup) is shown.
        screen.stopCountdown()
        val side = if (event.side == Location.left) "left" else "right"
        screen.lottieScoringChance.setImageAssetsFolder("lottie_draft_cup_match_scoring_chance_$side")
        screen.lottieScoringChance.setAnimation(if (event.side == Location.left) R.raw.lottie_draft_cup_match_scoring_chance_left else R.raw.lottie_draft_cup_match_scoring_chance_right)
        screen.lottieScoringChance.setInvisible(false)
        screen.lottieScoringChance.playAnimation()
        runDelayed(3000, BoostLabelsLoader(screen, 2))
        return
    }
    screen.stopCountdown()
    runDelayed(2000) { screen.startCountdown() }
}

/** After a scoring chance's animation: its outcome is shown as the next event. */
internal fun GaldeRexMatchFragment.startScoringChance(outcome: MatchCommentary) = showEvent(this, outcome)

/**
 * The field icon of an event and its place in the field's 1015x256 frame. The right side's miss,
 * defense and chance icons mirror the left side's lanes; cards and injuries sit in the same nine
 * areas for both sides. Goals, and lanes or areas not listed, have no icon.
 */
private fun fieldIcon(event: MatchCommentary): Triple<String, Int, Int>? {
    val left = event.side == Location.left
    val prefix = if (left) "draft_cup_match_field_ic_left_" else "draft_cup_match_field_ic_right_"
    val lane = event.lane
    return when (event.eventType) {
        EventType.save -> Triple(prefix + "save", if (left) 228 else 561, -21)
        EventType.sub -> Triple(prefix + "sub", if (left) 303 else 544, 121)
        EventType.miss, EventType.defense -> {
            val index = when (lane) {
                MatchCommentary.Lane.left -> 0
                MatchCommentary.Lane.middle -> 1
                MatchCommentary.Lane.right -> 2
                else -> return null
            }
            // The left side's misses and the right side's defenses are drawn near the right goal,
            // the others near the left goal; the right side's lanes run the other way.
            val nearRightGoal = (event.eventType == EventType.miss) == left
            val places = if (nearRightGoal) listOf(608 to -42, 649 to 20, 706 to 112) else listOf(312 to -42, 271 to 20, 214 to 112)
            val (x, y) = places[if (left) index else 2 - index]
            Triple(prefix + if (event.eventType == EventType.miss) "miss" else "defense", x, y)
        }
        EventType.scoringChance -> when (lane) {
            MatchCommentary.Lane.left -> if (left) Triple(prefix + "chance_left", 610, 0) else Triple(prefix + "chance_left", 50, 161)
            MatchCommentary.Lane.middle -> Triple(prefix + "chance_middle", if (left) 649 else 135, 28)
            MatchCommentary.Lane.right -> if (left) Triple(prefix + "chance_right", 653, 161) else Triple(prefix + "chance_right", 260, 0)
            MatchCommentary.Lane.penalty -> Triple(prefix + "chance_penalty", if (left) 692 else 248, 57)
            else -> null
        }
        EventType.yellowCard, EventType.redCard, EventType.secondYellow, EventType.injury -> {
            val area = event.shotArea ?: return null
            val x = listOf(297, 461, 623, 258, 463, 663, 219, 461, 701)[area.ordinal]
            val y = listOf(8, 8, 8, 81, 81, 81, 161, 161, 161)[area.ordinal]
            Triple(prefix + "card", x, y)
        }
        else -> null
    }
}
