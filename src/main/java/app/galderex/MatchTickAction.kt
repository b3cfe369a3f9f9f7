/*
 * Runs one screen of a simulated match. Each MatchTickAction is a no-argument function, and its
 * index picks what invoking it does. Several indices only look up views under match.rootView and
 * return them. Others run one-off steps: the kickoff sequence at 1, boost activation at 12,
 * re-enabling the continue button at 16 and, for any other index, revealing the outcome stored in
 * AppServices.galdeRexMatchHelper.rightAction. Index 15 advances the clock one minute through
 * simulateMinute, which computes both sides' goal chances from the shared helper, rolls one event
 * and hands it to MatchEventDisplay. Boost activation writes multipliers into that same helper,
 * and every later simulated minute reads them.
 */
package app.galderex

import app.random.DefaultRandom
import app.collections.ListUtils2
import app.util.RandomUtils
import app.support.Analytics
import app.draft.AppServices
import app.market.FragmentNavigator
import app.content.GameSetup
import app.content.GameSetup.Mode
import app.content.MatchCommentary
import app.content.MatchCommentary.CommentaryType
import app.content.MatchSimulator
import app.state.AppState
import app.model.Location
import app.model.StorageKey
import app.ui.views.RewardBadgeView
import app.ui3.ImageViewHelper
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.animateIntValue
import app.ui3.fadeAlpha
import app.ui3.getTagInt
import app.ui3.setHidden
import app.ui3.setTouchEnabled
import android.graphics.Color
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.protobuf.n0_2
import com.jaldavan.madfut.customViews.GaldeRexMatchSubButton
import com.jaldavan.madfut.customViews.RadialGradientView

/**
 * Holds only the fragment it acts on and the selector index. Invoking the same index twice repeats
 * its effect against whatever state the fragment and helper hold at that moment.
 */
class MatchTickAction(
    val match: GaldeRexMatchFragment,
    val index: Int
) : () -> Any? {

    /**
     * The declared result is Any?. Lookup indices return a view or a list of views, and action
     * indices return Unit, so a caller using a lookup result has to cast it to the type its index
     * yields.
     */
    override fun invoke(): Any? {
        return when (index) {
            // findViewById searches the hierarchy on every call and returns null when no view with
            // that id is attached.
            0 -> match.rootView.findViewById<View>(2131296445)
            1 -> {
                // Saves the concatenation of AppServices.galdeRex.first and second, with no
                // separator, under the storage key galdeRexMatchLastPlayedIdName.
                PrefsStore.put(
                    "${AppServices.galdeRex.first}${AppServices.galdeRex.second}",
                    StorageKey.galdeRexMatchLastPlayedIdName
                )
                // match.field.value is cast to ImageView here, so this throws if that holder
                // contains a view of another type.
                ImageViewHelper.animateTintColor(
                    match.field.value as ImageView,
                    Color.parseColor("#99000000"),
                    0,
                    300
                )
                // Kickoff is announced as minute 0 with no side, before the delayed follow-up
                // below is scheduled.
                MatchEventDisplay.showMatchEvent(
                    match,
                    MatchCommentary(
                        type = CommentaryType.matchStarts,
                        side = Location.none,
                        minute = 0
                    )
                )
                // Posts GaldeRexMatchActionFunction with index 15 to the main thread after a delay
                // of 1500, so the follow-up runs only after the kickoff event has had that time on
                // screen.
                FragmentNavigator.postDelayedOnMain(1500, GaldeRexMatchActionFunction(match, 15))
                // The countdown animation is rewound to progress 0 before it is hidden.
                match.lottieCountdown.setProgress(0f)
                setHidden(match.lottieCountdown, true)
                Unit
            }
            2 -> match.rootView.findViewById<ImageView>(2131297189)
            3 -> match.rootView.findViewById<TextView>(2131298576)
            4 -> match.rootView.findViewById<RadialGradientView>(2131296425)
            5 -> match.rootView.findViewById<LottieAnimationView>(2131297691)
            // Builds the three substitution buttons from ids named subButton1 to subButton3,
            // resolved by name through StringUtils.getViewId. List position 0 holds subButton1.
            6 -> List(3) { idx -> match.rootView.findViewById<GaldeRexMatchSubButton>(StringUtils.getViewId("subButton${idx + 1}")) }
            7 -> match.rootView.findViewById<ImageView>(2131297129)
            8 -> match.rootView.findViewById<TextView>(2131296322)
            9 -> match.rootView.findViewById<TextView>(2131298073)
            10 -> match.rootView.findViewById<TextView>(2131298370)
            // Same pattern for the two boost labels, boostsLabel1 and boostsLabel2, in that order.
            11 -> List(2) { idx -> match.rootView.findViewById<TextView>(StringUtils.getViewId("boostsLabel${idx + 1}")) }
            12 -> {
                // Only the holders are read here. Their .value is read later, and only in the
                // timed-boost branch.
                val parkTheBusCancelButton = match.parkTheBusCancelButton
                val momentumLazy = match.momentumLazy
                val momentumLabel = match.momentumLabel
                // Boosts can be activated only between events and while the current match state is
                // not a scoring chance. Otherwise this branch does nothing and returns Unit.
                if (!match.isEventInProgress && match.matchState.type != CommentaryType.scoringChance) {
                    // Tag 1 on the button marks the boost as used, so any later tap falls through
                    // without effect. Setting the tag goes together with disabling touch and
                    // dimming the first boost icon, its label and the button to 30% alpha.
                    if (getTagInt(match.boostsActivateButton) != 1) {
                        setTouchEnabled(match.boostsActivateButton, false)
                        match.boostsActivateButton.tag = 1
                        match.boostIcons[0].alpha = 0.3f
                        match.boostLabels[0].alpha = 0.3f
                        match.boostsActivateButton.alpha = 0.3f
                        match.activateLabel.value.text = "USED"
                        // Park the bus and all out on attack are the timed boosts. Every other
                        // tactic takes the instant branch.
                        val tacticType = match.tacticType
                        if (tacticType != Mode.parkTheBus && tacticType != Mode.allOutOnAttack) {
                            // Instant boost: a guaranteed home scoring chance that ends in a goal
                            match.matchState = MatchCommentary(
                                type = CommentaryType.scoringChance,
                                side = Location.left,
                                minute = match.matchMinute,
                                team = GameSetup(tacticType)
                            )
                            // The goal is parked in the helper's rightAction while matchState
                            // shows the chance. simulateMinute uses the same split, and the
                            // default branch of invoke later shows rightAction.
                            AppServices.galdeRexMatchHelper.rightAction = MatchCommentary(
                                type = CommentaryType.goal,
                                side = Location.left,
                                minute = match.matchMinute
                            )
                            // Auto-play is turned off and the boost views are hidden before
                            // DraftEventRouter shows the forced chance.
                            match.isAutoPlayEnabled = false
                            GaldeRexMatchViews.hideBoostViews(match)
                            DraftEventRouter.showNextEvent(match)
                        } else {
                            // Timed boost lasting 30 minutes
                            match.selectedEventIndex = match.matchMinute + 30
                            GaldeRexMatchViews.hideBoostViews(match)
                            val cancelImage: ImageView
                            val cancelTag: String
                            // Park the bus sets the readiness multipliers to 0.3 for the home side
                            // and 0.2 for the away side. Both are factors in the per-minute goal
                            // formulas in simulateMinute.
                            if (match.tacticType == Mode.parkTheBus) {
                                val helper = AppServices.galdeRexMatchHelper
                                helper.leftReady = 0.3f
                                helper.rightReady = 0.2f
                                momentumLabel.value.text = "-70%"
                                momentumLazy.value.text = "+80%"
                                cancelImage = parkTheBusCancelButton.value
                                cancelTag = "draft_cup_match_boosts_park_the_bus_cancel"
                            } else {
                                val helper = AppServices.galdeRexMatchHelper
                                // All out on attack instead sets the set-piece multipliers to 2.5
                                // home and 1.4 away, which multiply into the same formulas.
                                helper.leftSetPieceReady = 2.5f
                                helper.rightSetPieceReady = 1.4f
                                momentumLabel.value.text = "+120%"
                                momentumLazy.value.text = "-50%"
                                cancelImage = parkTheBusCancelButton.value
                                cancelTag = "draft_cup_match_boosts_all_out_on_attack_cancel"
                            }
                            Analytics.bindDrawable(cancelImage, "<get-parkTheBusCancelButton>(...)", cancelTag, cancelImage)
                            fadeAlpha(
                                match.parkTheBusArea.value,
                                200,
                                null,
                                null,
                                0f,
                                true,
                                false
                            )
                            // The badge starts at the current minute's share of the track width.
                            // For example, minute 45 of a 90-minute timeline on a 900 px track
                            // gives an offset of 450 and leaves 450 remaining.
                            val badgeOffset = match.matchMinute.toFloat() / match.timelineDurationMinutes * match.timelineTrack.width
                            val remainingWidth = match.timelineTrack.width - badgeOffset
                            // Width is a third of the track, cut down to what remains after the
                            // offset, but never below the value from RandomUtils.randomFloat(10).
                            // At minute 85 of 90 on 900 px, the offset is 850, the remaining width
                            // is 50, and min(300, 50) gives 50 before that floor is applied.
                            val highlightWidth = Math.max(
                                Math.min(match.timelineTrack.width * 0.333f, remainingWidth),
                                RandomUtils.randomFloat(10).toFloat()
                            )
                            val rewardBadge = RewardBadgeView(AppServices.mainActivity, highlightWidth.toInt())
                            // The badge sits at 10% of the timeline area's height. x is set after
                            // addView from the track's own x plus the offset, so the badge lines
                            // up with the current minute on the track.
                            rewardBadge.y = match.timelineArea.height * 0.1f
                            val icon = rewardBadge.icon
                            val drawableName = if (match.tacticType == Mode.parkTheBus) {
                                "draft_cup_match_boosts_ic_bus"
                            } else {
                                "draft_cup_match_boosts_ic_attack"
                            }
                            ImageViewHelper.setImageOrResource(
                                icon,
                                StringUtils.getDrawableId(drawableName)
                            )
                            rewardBadge.tag = 2
                            match.timelineArea.addView(rewardBadge)
                            rewardBadge.x = match.timelineTrack.x + badgeOffset
                        }
                    }
                }
                Unit
            }
            13 -> match.rootView.findViewById<View>(2131297791)
            14 -> match.rootView.findViewById<ImageView>(2131296443)
            // Advances the simulated clock by one minute; see simulateMinute.
            15 -> this.simulateMinute()
            16 -> {
                setTouchEnabled(match.continueButton, true)
                Unit
            }
            else -> {
                // Reveals the outcome behind a shown chance. The chance animation is hidden, and
                // whatever rightAction holds is displayed: the goal, the play built for a chance,
                // or the goal forced by a boost.
                setHidden(match.lottieScoringChance, true)
                MatchEventDisplay.showMatchEvent(match, AppServices.galdeRexMatchHelper.rightAction)
                Unit
            }
        }
    }

    /**
     * Runs one tick of the clock. Nothing changes while AppState.matchClockRunning is false or an
     * event is in progress, so the minute stays put until the event ends. Otherwise the tick
     * either ends the match at the duration, or it increments the minute, animates the progress
     * bar, expires a timed boost, computes both goal chances, rolls one event, shows it and
     * refreshes the momentum sliders.
     */
    private fun simulateMinute() {
        if (AppState.matchClockRunning) {
            // A tick arriving when the minute already sits at the limit advances the timeline
            // instead of counting on.
            if (match.matchMinute >= match.timelineDurationMinutes && !match.isEventInProgress) {
                match.advanceTimeline()
                return
            }
            if (match.matchMinute < match.timelineDurationMinutes && !match.isEventInProgress) {
                match.matchMinute += 1
                match.minuteText.value.text = "${match.matchMinute}'"
                match.timelineProgress.alpha = 1f
                // The bar animates from its current width to minute / duration of the track width
                // over cooldownDelayMillis. For example, minute 30 of 90 on a 900 px track targets
                // 300.
                animateIntValue(
                    match.timelineProgress,
                    match.timelineProgress.width,
                    (match.matchMinute.toFloat() / match.timelineDurationMinutes) * match.timelineTrack.width,
                    match.cooldownDelayMillis,
                    LinearInterpolator()
                )
                // A value of -1 means no timed boost is running.
                if (match.selectedEventIndex != -1 && match.matchMinute >= match.selectedEventIndex) {
                    GaldeRexMatchViews.resetTimelineState(match)
                }
                // Reaching the limit on this tick ends the match without rolling an event for that
                // minute.
                if (match.matchMinute >= match.timelineDurationMinutes) {
                    match.advanceTimeline()
                } else {
                    val matchHelper = AppServices.galdeRexMatchHelper
                    val currentMinute = match.matchMinute
                    val roles = matchHelper.roles
                    // The helper's minute is synced first, because the chance blocks below compare
                    // matchHelper.minute rather than currentMinute.
                    matchHelper.minute = currentMinute
                    // Chance of a home goal this minute
                    val leftGoalody: Float = run leftChance@{
                        // The formula runs unless this is the final stage, from minute 80 on, with
                        // the away rating at or above the home rating. In that case the home
                        // chance is 1.0.
                        if (currentMinute < 80 || !AppServices.galdeRex.isFinalStage || matchHelper.awayRating.value < matchHelper.homeRating.value) {
                            // Both gaps are taken from the home side's view. ratingGap is positive
                            // when homeRating.value is higher, and goalsGap is positive when
                            // awayGoals exceeds homeGoals.
                            val ratingGap = matchHelper.homeRating.value - matchHelper.awayRating.value
                            val goalsGap = matchHelper.awayGoals - matchHelper.homeGoals
                            // From activeTacticsBonus, tacticsGap subtracts the away bonus when
                            // the home tactics are active and the home bonus otherwise.
                            val tacticsGap = (matchHelper.activeTacticsBonus - if (matchHelper.homeTactics.isActive()) {
                                matchHelper.awayTactics.bonus
                            } else {
                                matchHelper.homeTactics.bonus
                            }).toFloat()
                            val ratingAhead = ratingGap > 0
                            // trailing and leading compare getHomeRating() with getAwayRating(),
                            // whereas ratingGap and ratingAhead use the .value fields.
                            val trailing = matchHelper.getHomeRating() - matchHelper.getAwayRating() < 0
                            val leading = matchHelper.getHomeRating() - matchHelper.getAwayRating() > 0
                            // Scripted outcomes apply only while boosts are active or the run is
                            // live. Each one sets chanceThreshold and returns a home chance of
                            // 1.0, skipping the formula below.
                            if (AppServices.galdeRex.boosts.isActive() || AppServices.galdeRex.isLive()) {
                                // After minute 90, a one-point deficit fires on the minute equal
                                // to leftPassCount. With tacticsGap of 1 or more it sets threshold
                                // 0.0; with tacticsGap of -1 or more it sets 0.5. If hasPenalties
                                // is already set, rollChance must also succeed.
                                if (matchHelper.minute > 90) {
                                    if (matchHelper.getHomeRating() - matchHelper.getAwayRating() == -1 && tacticsGap >= 1.0f && matchHelper.minute == matchHelper.leftPassCount) {
                                        if (!matchHelper.hasPenalties || DefaultRandom.random.rollChance()) {
                                            matchHelper.chanceThreshold = 0.0f
                                            return@leftChance 1.0f
                                        }
                                    } else if (matchHelper.getHomeRating() - matchHelper.getAwayRating() == -1 && tacticsGap >= -1.0f && matchHelper.minute == matchHelper.leftPassCount && (!matchHelper.hasPenalties || DefaultRandom.random.rollChance())) {
                                        matchHelper.chanceThreshold = 0.5f
                                        return@leftChance 1.0f
                                    }
                                } else {
                                    // Within regulation the same deficit fires on the minute equal
                                    // to rightCorners. It also sets hasPenalties, which then makes
                                    // the after-90 cases depend on rollChance.
                                    if (matchHelper.getHomeRating() - matchHelper.getAwayRating() == -1 && tacticsGap >= 1.0f && matchHelper.minute == matchHelper.rightCorners) {
                                        matchHelper.hasPenalties = true
                                        matchHelper.chanceThreshold = 0.0f
                                        return@leftChance 1.0f
                                    }
                                    if (matchHelper.getHomeRating() - matchHelper.getAwayRating() == -1 && tacticsGap >= -1.0f && matchHelper.minute == matchHelper.rightCorners) {
                                        matchHelper.hasPenalties = true
                                        matchHelper.chanceThreshold = 0.5f
                                        return@leftChance 1.0f
                                    }
                                    // At a two-point deficit, between minutes 60 and 80 and at
                                    // most once per match through hasExtraTime, a trigger minute
                                    // is drawn lazily into rightPassCount, where 0 means not yet
                                    // drawn. If 72 is drawn at minute 64, the chance fires when
                                    // the clock reaches 72.
                                    if (matchHelper.getHomeRating() - matchHelper.getAwayRating() == -2 && tacticsGap >= 0.0f) {
                                        val minute = matchHelper.minute
                                        if (minute >= 60 && minute <= 80 && !matchHelper.hasExtraTime) {
                                            if (matchHelper.rightPassCount == 0) {
                                                matchHelper.rightPassCount = RandomUtils.randomInt(minute, 80)
                                            }
                                            if (matchHelper.minute == matchHelper.rightPassCount) {
                                                matchHelper.hasExtraTime = true
                                                matchHelper.hasPenalties = true
                                                matchHelper.chanceThreshold = 1.0f
                                                return@leftChance 1.0f
                                            }
                                        }
                                    }
                                }
                            }
                            // Dampens the home chance when the home side already leads on rating
                            // and the rating lead covers the goals gap; higher ratings dampen
                            // harder. For example, homeRating.value 5, leading, ratingGap 2 and
                            // goalsGap 1 give 0.5. A rating of 3 or less always gives 1.0.
                            val leftRatingEffect = if (matchHelper.homeRating.value == 4 && leading && ratingGap >= goalsGap) {
                                0.8f
                            } else if (matchHelper.homeRating.value == 5 && leading && ratingGap >= goalsGap) {
                                0.5f
                            } else if (matchHelper.homeRating.value == 6 && !trailing && ratingGap >= goalsGap) {
                                0.3f
                            } else if (matchHelper.homeRating.value >= 7 && !trailing && ratingGap >= goalsGap) {
                                0.1f
                            } else {
                                1.0f
                            }
                            // Thresholds are offsets from AppState.getLimit(), and the 75 rungs are
                            // tested before the 80 rungs. A bonus under cardLimit + 75 with
                            // tacticsGap below -5 therefore gets 0.6, never 0.7.
                            val rightRatingEffect = if (matchHelper.activeTacticsBonus < AppState.getLimit() + 75 && tacticsGap < -5.0f) {
                                0.6f
                            } else if (matchHelper.activeTacticsBonus < AppState.getLimit() + 75 && tacticsGap < 0.0f) {
                                0.8f
                            } else if (matchHelper.activeTacticsBonus < AppState.getLimit() + 80 && tacticsGap < -5.0f) {
                                0.7f
                            } else if (matchHelper.activeTacticsBonus < AppState.getLimit() + 80 && tacticsGap < 0.0f) {
                                0.8f
                            } else {
                                1.0f
                            }
                            // pressure and rightTempoBonus are reset on every minute this formula
                            // runs, so a catch-up boost lasts only while its condition still
                            // holds.
                            matchHelper.pressure = 1.0f
                            matchHelper.rightTempoBonus = 1.0f
                            if (tacticsGap > -6.5f) {
                                if (AppServices.galdeRex.boosts.isActive() || AppServices.galdeRex.isLive()) {
                                    val minute = matchHelper.minute
                                    val leftCorners = matchHelper.leftCorners
                                    // Catch-up ladder where the first matching rung wins. Rungs
                                    // start at leftCorners, rightCards, leftCards and 45, and all
                                    // stop after minute 90. At minute 70 with leftCorners 60,
                                    // trailing, goalsGap 0 and ratingGap 1, goalsGap >= ratingGap
                                    // - 1 holds and pressure becomes 2.7.
                                    if (minute >= leftCorners && minute <= 90 && goalsGap >= ratingGap - 1 && trailing) {
                                        matchHelper.pressure = 2.7f
                                    } else if (minute >= leftCorners && minute <= 90 && goalsGap >= ratingGap - 2 && trailing) {
                                        matchHelper.pressure = 1.9f
                                    } else {
                                        val rightCards = matchHelper.rightCards
                                        if (minute >= rightCards && minute <= 90 && goalsGap >= ratingGap - 1 && trailing) {
                                            matchHelper.pressure = 1.9f
                                        } else if (minute >= rightCards && minute <= 90 && goalsGap >= ratingGap - 2 && trailing) {
                                            matchHelper.pressure = 1.7f
                                        } else if (minute >= matchHelper.leftCards && minute <= 90 && goalsGap >= ratingGap - 1 && trailing) {
                                            matchHelper.pressure = 1.7f
                                        } else if (minute >= 45 && minute <= 90 && goalsGap >= ratingGap - 1 && trailing) {
                                            matchHelper.pressure = 1.6f
                                        } else {
                                            matchHelper.pressure = 1.0f
                                            matchHelper.rightTempoBonus = 1.0f
                                        }
                                    }
                                }
                                val minute = matchHelper.minute
                                // This second ladder applies whether or not boosts are on, when
                                // the goals gap exceeds the rating gap by more than one and
                                // ratingAhead is false. Math.max means it only ever raises
                                // pressure over what the first ladder set.
                                if (minute >= matchHelper.leftCorners && minute <= 90 && goalsGap > ratingGap + 1 && !ratingAhead) {
                                    matchHelper.pressure = Math.max(matchHelper.pressure, 1.9f)
                                } else if (minute >= matchHelper.rightCards && minute <= 90 && goalsGap > ratingGap + 1 && !ratingAhead) {
                                    matchHelper.pressure = Math.max(matchHelper.pressure, 1.6f)
                                } else if (minute >= matchHelper.leftCards && minute <= 90 && goalsGap > ratingGap + 1 && !ratingAhead) {
                                    matchHelper.pressure = Math.max(matchHelper.pressure, 1.4f)
                                } else if (minute >= 45 && minute <= 90 && goalsGap > ratingGap + 1 && !ratingAhead) {
                                    matchHelper.pressure = Math.max(matchHelper.pressure, 1.3f)
                                }
                            }
                            // leftPassing is reset to 1.0 by the away block further down, so
                            // unless other code sets it between ticks, it contributes 1.0 from the
                            // second tick on.
                            val weight = rightRatingEffect * leftRatingEffect * matchHelper.pressure * matchHelper.leftPassing
                            // Scales linearly with awayGoals over 90, so an awayGoals of 0 makes
                            // the whole product 0 before the outer n0_2.d call.
                            val goalsFactor = matchHelper.awayGoals.toFloat() / 90
                            // The attribute sum plus 1 goes through n0_2.d with 0.7f and 2.2f. The
                            // result is multiplied by the boost-set readiness and set-piece
                            // multipliers, goalsFactor and weight, and that product goes through
                            // n0_2.d with 0.005f and 0.085f.
                            n0_2.d(n0_2.d(1 + matchHelper.leftTackling + matchHelper.leftShooting + matchHelper.leftDefending + matchHelper.leftInjuryAdj + matchHelper.leftFitness + matchHelper.leftCounter, 0.7f, 2.2f) * matchHelper.leftReady * matchHelper.leftSetPieceReady * goalsFactor * weight, 0.005f, 0.085f)
                        } else {
                            1.0f
                        }
                    }
                    // Stored on the helper, and the roll below reads it back from there.
                    matchHelper.leftOther = leftGoalody
                    // Chance of an away goal this minute
                    val rightGoalody: Float = run rightChance@{
                        // In the final stage with the away side rated higher, the away chance is
                        // zero, the counterpart of the home block's forced 1.0.
                        if (AppServices.galdeRex.isFinalStage && matchHelper.awayRating.value > matchHelper.homeRating.value) {
                            0.0f
                        } else {
                            // The gaps are taken from the away side's view. tacticsGap uses the
                            // same expression as the home block, sign included.
                            val ratingGap = matchHelper.awayRating.value - matchHelper.homeRating.value
                            val goalsGap = matchHelper.homeGoals - matchHelper.awayGoals
                            val tacticsGap = (matchHelper.activeTacticsBonus - if (matchHelper.homeTactics.isActive()) {
                                matchHelper.awayTactics.bonus
                            } else {
                                matchHelper.homeTactics.bonus
                            }).toFloat()
                            val ratingAhead = ratingGap > 0
                            val trailing = matchHelper.getAwayRating() - matchHelper.getHomeRating() < 0
                            val leading = matchHelper.getAwayRating() - matchHelper.getHomeRating() > 0
                            // Away scripted outcomes need tacticsGap at or below -2 or 0 after
                            // minute 90. The once-per-match two-point case between minutes 60 and
                            // 80 uses leftFouls as its lazily drawn minute and isKnockout as its
                            // flag.
                            if (AppServices.galdeRex.boosts.isActive() || AppServices.galdeRex.isLive()) {
                                if (matchHelper.minute > 90) {
                                    if (matchHelper.getAwayRating() - matchHelper.getHomeRating() == -1 && tacticsGap <= -2.0f && matchHelper.minute == matchHelper.leftPassCount) {
                                        matchHelper.chanceThreshold = 0.0f
                                        return@rightChance 1.0f
                                    }
                                    if (matchHelper.getAwayRating() - matchHelper.getHomeRating() == -1 && tacticsGap <= 0.0f && matchHelper.minute == matchHelper.leftPassCount) {
                                        matchHelper.chanceThreshold = 0.5f
                                        return@rightChance 1.0f
                                    }
                                } else if (matchHelper.getAwayRating() - matchHelper.getHomeRating() == -2 && tacticsGap <= -1.0f) {
                                    val minute = matchHelper.minute
                                    if (minute >= 60 && minute <= 80 && !matchHelper.isKnockout) {
                                        if (matchHelper.leftFouls == 0) {
                                            matchHelper.leftFouls = RandomUtils.randomInt(minute, 80)
                                        }
                                        if (matchHelper.minute == matchHelper.leftFouls) {
                                            matchHelper.isKnockout = true
                                            matchHelper.chanceThreshold = 1.0f
                                            return@rightChance 1.0f
                                        }
                                    }
                                }
                            }
                            // Away dampening uses 0.7 and 0.2 where the home block uses 0.8 and
                            // 0.3.
                            val leftRatingEffect = if (matchHelper.awayRating.value == 4 && leading && ratingGap >= goalsGap) {
                                0.7f
                            } else if (matchHelper.awayRating.value == 5 && leading && ratingGap >= goalsGap) {
                                0.5f
                            } else if (matchHelper.awayRating.value == 6 && !trailing && ratingGap >= goalsGap) {
                                0.2f
                            } else if (matchHelper.awayRating.value >= 7 && !trailing && ratingGap >= goalsGap) {
                                0.1f
                            } else {
                                1.0f
                            }
                            // Both passing multipliers are reset each minute. The ladders then
                            // raise rightPassing, while leftPassing stays 1.0 here and is read by
                            // the home formula on the next tick.
                            matchHelper.rightPassing = 1.0f
                            matchHelper.leftPassing = 1.0f
                            // Away catch-up runs only when tacticsGap is under 3. Its 45-minute
                            // rung needs goalsGap >= ratingGap - 2, looser than the home block's -
                            // 1.
                            if (tacticsGap < 3.0f) {
                                if (AppServices.galdeRex.boosts.isActive() || AppServices.galdeRex.isLive()) {
                                    val minute = matchHelper.minute
                                    val leftCorners = matchHelper.leftCorners
                                    if (minute >= leftCorners && minute <= 90 && goalsGap >= ratingGap - 1 && trailing) {
                                        matchHelper.rightPassing = 2.7f
                                    } else if (minute >= leftCorners && minute <= 90 && goalsGap >= ratingGap - 2 && trailing) {
                                        matchHelper.rightPassing = 1.9f
                                    } else {
                                        val rightCards = matchHelper.rightCards
                                        if (minute >= rightCards && minute <= 90 && goalsGap >= ratingGap - 1 && trailing) {
                                            matchHelper.rightPassing = 1.9f
                                        } else if (minute >= rightCards && minute <= 90 && goalsGap >= ratingGap - 2 && trailing) {
                                            matchHelper.rightPassing = 1.7f
                                        } else if (minute >= matchHelper.leftCards && minute <= 90 && goalsGap >= ratingGap - 1 && trailing) {
                                            matchHelper.rightPassing = 1.7f
                                        } else if (minute >= 45 && minute <= 90 && goalsGap >= ratingGap - 2 && trailing) {
                                            matchHelper.rightPassing = 1.6f
                                        } else {
                                            matchHelper.rightPassing = 1.0f
                                        }
                                    }
                                }
                                val minute = matchHelper.minute
                                if (minute >= matchHelper.leftCorners && minute <= 90 && goalsGap > ratingGap + 1 && !ratingAhead) {
                                    matchHelper.rightPassing = Math.max(matchHelper.rightPassing, 1.9f)
                                } else if (minute >= matchHelper.rightCards && minute <= 90 && goalsGap > ratingGap + 1 && !ratingAhead) {
                                    matchHelper.rightPassing = Math.max(matchHelper.rightPassing, 1.6f)
                                } else if (minute >= matchHelper.leftCards && minute <= 90 && goalsGap > ratingGap + 1 && !ratingAhead) {
                                    matchHelper.rightPassing = Math.max(matchHelper.rightPassing, 1.4f)
                                } else if (minute >= 45 && minute <= 90 && goalsGap > ratingGap + 1 && !ratingAhead) {
                                    matchHelper.rightPassing = Math.max(matchHelper.rightPassing, 1.3f)
                                }
                            }
                            // rightTempoBonus, which the home block resets to 1.0 whenever its
                            // formula runs, multiplies in here.
                            val weight = leftRatingEffect * matchHelper.rightTempoBonus * matchHelper.rightPassing
                            // Mirrors the home formula, using the away fields and homeGoals over
                            // 90.
                            val goalsFactor = matchHelper.homeGoals.toFloat() / 90
                            n0_2.d(n0_2.d(1 + matchHelper.rightTackling + matchHelper.rightShooting + matchHelper.rightDefending + matchHelper.rightInjuryAdj + matchHelper.rightFitness + matchHelper.rightCounter, 0.7f, 2.2f) * matchHelper.rightReady * matchHelper.rightSetPieceReady * goalsFactor * weight, 0.005f, 0.085f)
                        }
                    }
                    matchHelper.rightOther = rightGoalody
                    // Roll the minute's event: each check is conditional on all earlier ones failing
                    val randomValue = MatchSimulator.randomUnit()
                    val leftOther = matchHelper.leftOther
                    val mainEvent: MatchCommentary? = if (randomValue <= leftOther) {
                        // On a home goal, the goal itself goes to rightAction. A scoringChance
                        // copy placed by assignPosition becomes leftAction, and that copy is what
                        // gets shown now. A null from resolveEvent or assignPosition throws at !!.
                        val comment = matchHelper.resolveEvent(
                            MatchCommentary(
                                type = CommentaryType.goal,
                                side = Location.left,
                                minute = currentMinute,
                                scoringChance = ListUtils2.pickRandom(roles, DefaultRandom.random)
                            )
                        )!!
                        matchHelper.rightAction = comment
                        val action = comment.copy()
                        action.type = CommentaryType.scoringChance
                        val positioned = MatchSimulator.assignPosition(action)!!
                        matchHelper.leftAction = positioned
                        matchHelper.chooseSetPiece(positioned)
                        // A team set on the positioned chance marks the stored goal with
                        // isAlternate.
                        if (matchHelper.leftAction.team != null) {
                            matchHelper.rightAction.isAlternate = true
                        }
                        matchHelper.leftAction
                    } else {
                        val sliceWeight = (1.0f - leftOther) * 1.0f
                        val threshold = MatchSimulator.randomUnit()
                        val rightOther = matchHelper.rightOther
                        // Dividing by the mass left after earlier checks keeps each event's
                        // overall chance at its base rate. With leftOther 0.05 and rightOther
                        // 0.04, this compares against 0.04 / 0.95 ≈ 0.0421, and 0.95 × 0.0421 =
                        // 0.04.
                        if (threshold <= rightOther / sliceWeight) {
                            val comment = matchHelper.resolveEvent(
                                MatchCommentary(
                                    type = CommentaryType.goal,
                                    side = Location.right,
                                    minute = currentMinute,
                                    scoringChance = ListUtils2.pickRandom(roles, DefaultRandom.random)
                                )
                            )!!
                            matchHelper.rightAction = comment
                            val action = comment.copy()
                            action.type = CommentaryType.scoringChance
                            val positioned = MatchSimulator.assignPosition(action)!!
                            matchHelper.leftAction = positioned
                            matchHelper.chooseSetPiece(positioned)
                            if (matchHelper.leftAction.team != null) {
                                matchHelper.rightAction.isAlternate = true
                            }
                            matchHelper.leftAction
                        } else {
                            val totalSlice = (1.0f - rightOther) * sliceWeight
                            // Home chance that may or may not score, with leftBonusRatio as its
                            // base rate. The chance is shown now, and the play built from it by
                            // buildPlayAction goes to rightAction for the later reveal.
                            if (MatchSimulator.randomUnit() <= matchHelper.leftBonusRatio / totalSlice) {
                                val positioned = MatchSimulator.assignPosition(
                                    matchHelper.resolveEvent(
                                        MatchCommentary(
                                            type = CommentaryType.scoringChance,
                                            side = Location.left,
                                            minute = currentMinute,
                                            scoringChance = ListUtils2.pickRandom(roles, DefaultRandom.random)
                                        )
                                    )
                                )!!
                                matchHelper.leftAction = positioned
                                val play = matchHelper.resolveEvent(MatchSimulator.buildPlayAction(positioned))!!
                                matchHelper.rightAction = play
                                val shown = matchHelper.leftAction
                                // The play takes the shown chance's lane and keeper, so the
                                // revealed outcome matches what was displayed.
                                play.lane = shown.lane
                                play.keeper = shown.keeper
                                shown
                            } else {
                                val afterLeftBonus = (1.0f - matchHelper.leftBonusRatio) * totalSlice
                                if (MatchSimulator.randomUnit() <= matchHelper.rightBonusRatio / afterLeftBonus) {
                                    val positioned = MatchSimulator.assignPosition(
                                        matchHelper.resolveEvent(
                                            MatchCommentary(
                                                type = CommentaryType.scoringChance,
                                                side = Location.right,
                                                minute = currentMinute,
                                                scoringChance = ListUtils2.pickRandom(roles, DefaultRandom.random)
                                            )
                                        )
                                    )!!
                                    matchHelper.leftAction = positioned
                                    val play = matchHelper.resolveEvent(MatchSimulator.buildPlayAction(positioned))!!
                                    matchHelper.rightAction = play
                                    val shown = matchHelper.leftAction
                                    play.lane = shown.lane
                                    play.keeper = shown.keeper
                                    shown
                                } else {
                                    val leftYellowWeight = (1.0f - matchHelper.rightBonusRatio) * afterLeftBonus
                                    // Cards and injuries use fixed base rates rather than helper
                                    // fields. assignZone is applied to the resolved event before
                                    // it is returned.
                                    if (MatchSimulator.randomUnit() <= 0.022222223f / leftYellowWeight) {
                                        val raw = matchHelper.resolveEvent(
                                            MatchCommentary(type = CommentaryType.yellowCard, side = Location.left, minute = currentMinute)
                                        )
                                        MatchSimulator.assignZone(raw)
                                        raw
                                    } else {
                                        val rightYellowWeight = leftYellowWeight * (1.0f - 0.022222223f)
                                        if (MatchSimulator.randomUnit() <= 0.022222223f / rightYellowWeight) {
                                            val raw = matchHelper.resolveEvent(
                                                MatchCommentary(type = CommentaryType.yellowCard, side = Location.right, minute = currentMinute)
                                            )
                                            MatchSimulator.assignZone(raw)
                                            raw
                                        } else {
                                            val leftRedWeight = rightYellowWeight * (1.0f - 0.022222223f)
                                            if (MatchSimulator.randomUnit() <= 0.0011111111f / leftRedWeight) {
                                                val raw = matchHelper.resolveEvent(
                                                    MatchCommentary(type = CommentaryType.redCard, side = Location.left, minute = currentMinute)
                                                )
                                                MatchSimulator.assignZone(raw)
                                                raw
                                            } else {
                                                val rightRedWeight = leftRedWeight * (1.0f - 0.0011111111f)
                                                if (MatchSimulator.randomUnit() <= 0.0011111111f / rightRedWeight) {
                                                    val raw = matchHelper.resolveEvent(
                                                        MatchCommentary(type = CommentaryType.redCard, side = Location.right, minute = currentMinute)
                                                    )
                                                    MatchSimulator.assignZone(raw)
                                                    raw
                                                } else {
                                                    val leftSecondYellowWeight = rightRedWeight * (1.0f - 0.0011111111f)
                                                    // A second yellow needs a yellow already in that
                                                    // side's list. The random draw comes first in the
                                                    // condition, so it is taken either way.
                                                    if (MatchSimulator.randomUnit() <= 0.0016666667f / leftSecondYellowWeight && !matchHelper.leftYellowCards.isEmpty()) {
                                                        val raw = matchHelper.resolveEvent(
                                                            MatchCommentary(type = CommentaryType.secondYellow, side = Location.left, minute = currentMinute)
                                                        )
                                                        MatchSimulator.assignZone(raw)
                                                        raw
                                                    } else {
                                                        val rightSecondYellowWeight = leftSecondYellowWeight * (1.0f - 0.0016666667f)
                                                        if (MatchSimulator.randomUnit() <= 0.0016666667f / rightSecondYellowWeight && !matchHelper.rightYellowCards.isEmpty()) {
                                                            val raw = matchHelper.resolveEvent(
                                                                MatchCommentary(type = CommentaryType.secondYellow, side = Location.right, minute = currentMinute)
                                                            )
                                                            MatchSimulator.assignZone(raw)
                                                            raw
                                                        } else {
                                                            val injuryWeight = rightSecondYellowWeight * (1.0f - 0.0016666667f)
                                                            if (MatchSimulator.randomUnit() <= 0.0044444446f / injuryWeight) {
                                                                val raw = matchHelper.resolveEvent(
                                                                    MatchCommentary(type = CommentaryType.injury, side = Location.left, minute = currentMinute)
                                                                )
                                                                MatchSimulator.assignZone(raw)
                                                                raw
                                                            } else if (MatchSimulator.randomUnit() <= 0.0044444446f / ((1.0f - 0.0044444446f) * injuryWeight)) {
                                                                val raw = matchHelper.resolveEvent(
                                                                    MatchCommentary(type = CommentaryType.injury, side = Location.right, minute = currentMinute)
                                                                )
                                                                MatchSimulator.assignZone(raw)
                                                                raw
                                                            } else if (matchHelper.subsRemaining > 0) {
                                                                var allowSub = true
                                                                // A non-empty injuredRightIds always allows the
                                                                // substitution. Otherwise the draw must pass the
                                                                // phase table.
                                                                if (matchHelper.injuredRightIds.isEmpty()) {
                                                                    // Substitution likelihood by match phase, subs left and score gap
                                                                    val randomUnit = MatchSimulator.randomUnit()
                                                                    val subsCount = matchHelper.subsRemaining
                                                                    // goalDiff is the away rating minus the home rating
                                                                    // from the .value fields, not the goal counts.
                                                                    val goalDiff = matchHelper.awayRating.value - matchHelper.homeRating.value
                                                                    val minute = matchHelper.minute
                                                                    // Before minute 45 the threshold is 0.
                                                                    val subThreshold = if (minute >= 0 && minute < 45) {
                                                                        0.0f
                                                                    } else if (45 <= minute && minute < 71) {
                                                                        // Minutes 45 to 70. For example, 3 subs left with
                                                                        // goalDiff 0 gives 0.3, and with goalDiff -3 it
                                                                        // gives 1.0.
                                                                        when (subsCount) {
                                                                            1 -> if (goalDiff <= -3) 0.2f else 0.05f
                                                                            2 -> if (goalDiff <= -2) 0.2f else 0.1f
                                                                            3 -> if (goalDiff > -2) 0.3f else 1.0f
                                                                            else -> 0.0f
                                                                        }
                                                                    } else if (71 > minute || minute >= 81) {
                                                                        when (subsCount) {
                                                                            1 -> if (goalDiff > -1) 0.2f else 1.0f
                                                                            2, 3 -> 1.0f
                                                                            else -> 0.0f
                                                                        }
                                                                    } else {
                                                                        // Minutes 71 to 80. With 2 subs, goalDiff 0 gives
                                                                        // 0.3, goalDiff 2 gives 0.15 and goalDiff -2 gives
                                                                        // 1.0.
                                                                        when (subsCount) {
                                                                            1 -> if (goalDiff > -2) {
                                                                                if (Math.abs(goalDiff) <= 1) 0.2f else 0.1f
                                                                            } else {
                                                                                1.0f
                                                                            }
                                                                            2 -> if (goalDiff > -2) {
                                                                                if (Math.abs(goalDiff) > 1) 0.15f else 0.3f
                                                                            } else {
                                                                                1.0f
                                                                            }
                                                                            3 -> 1.0f
                                                                            else -> 0.0f
                                                                        }
                                                                    }
                                                                    // The substitution goes ahead when the draw taken
                                                                    // above is at or below the table value.
                                                                    allowSub = randomUnit <= subThreshold
                                                                }
                                                                if (allowSub) {
                                                                    matchHelper.resolveEvent(
                                                                        MatchCommentary(type = CommentaryType.sub, side = Location.right, minute = currentMinute)
                                                                    )
                                                                } else {
                                                                    null
                                                                }
                                                            } else {
                                                                null
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // mainEvent is null when nothing happened this minute and is passed on as is.
                    // The momentum sliders refresh every simulated minute either way.
                    MatchEventDisplay.showMatchEvent(match, mainEvent)
                    MomentumSliders.updateMomentumSliders(match)
                }
            }
        }
    }
}
