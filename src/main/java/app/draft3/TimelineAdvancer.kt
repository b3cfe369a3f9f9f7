/*
 * Runs one tick of a simulated match. Cases 0 and 1 return the timeline animation view and the
 * minute text view. Any other caseIndex advances the clock by one minute while AppState.isActive,
 * moves the progress bar, may call resetMatchState, and at lastMinute hands over to
 * handleFinalStage. On the other minutes it works out per-minute goal chances for the left and
 * right sides, keeping them and several tuning factors on the shared AppServices.teamLineup. One
 * chain of random rolls then picks at most one event to show (goal, chance, card, injury or
 * right-side substitution), which goes to showEvent before animateMomentum runs; the left block
 * must run before the right one, because each reads speed or passing fields that the other resets.
 */
package app.draft3

import com.jaldavan.madfut.R
import android.view.animation.LinearInterpolator
import android.widget.TextView
import kotlin.random.Random
import app.draft.AppServices
import app.match.MatchCommentary
import app.match.TeamLineup
import app.state.AppState
import app.model.Location
import app.ui5.AppUtils
import app.ui5.animateIntValue
import com.airbnb.lottie.LottieAnimationView
import kotlin.math.abs

/**
 * caseIndex fixes which of the three invoke branches this instance runs, and fragment supplies
 * both the views and the mutable match state (minute, lastMinute, matchFinished, triggerMinute)
 * that each tick reads and writes.
 */
internal class TimelineAdvancer(
    private val caseIndex: Int,
    private val fragment: GaldeRexMatchFragment
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> fragment.requireView().findViewById<LottieAnimationView>(R.id.timelineController)
            1 -> fragment.requireView().findViewById<TextView>(R.id.timelineMinuteText)
            else -> {
                // When AppState.isActive is false the tick changes nothing and just returns Unit,
                // so the minute stays where it was.
                if (AppState.isActive) {
                // Reached after a tick has already hit lastMinute; handleFinalStage is called
                // again on each such tick for as long as matchFinished stays false.
                if (fragment.minute >= fragment.lastMinute && !fragment.matchFinished) {
                    fragment.handleFinalStage()
                } else if (fragment.minute < fragment.lastMinute && !fragment.matchFinished) {
                    // The minute is raised before anything else reads it, so every step below sees
                    // the new minute; with lastMinute 90, the tick at 89 moves to 90.
                    fragment.minute++

                    fragment.matchClock.text = "${fragment.minute}'"

                    // Alpha is set to 1 on every tick, so the bar shows whatever alpha it had
                    // before.
                    fragment.timelineProgress.alpha = 1f
                    // Animates the bar linearly from its current width to minute/lastMinute of the
                    // background width over stepDelayMillis; minute 45 of 90 on a 600-pixel
                    // background targets 300.
                    animateIntValue(
                        fragment.timelineProgress,
                        fragment.timelineProgress.width,
                        fragment.minute.toFloat() /
                                fragment.lastMinute *
                                fragment.timelineBackground.width,
                        fragment.stepDelayMillis,
                        LinearInterpolator()
                    )

                    // A triggerMinute of -1 turns this check off; otherwise resetMatchState runs
                    // on any tick whose new minute is at or past triggerMinute.
                    if (fragment.triggerMinute != -1 && fragment.minute >= fragment.triggerMinute) {
                        resetMatchState(fragment)
                    }

                    // The tick that reaches lastMinute ends here without rolling an event, so
                    // events are only rolled for minutes below lastMinute; for lastMinute 90 the
                    // last rolled minute is 89.
                    if (fragment.minute >= fragment.lastMinute) {
                        fragment.handleFinalStage()
                    } else {
                // All match numbers live on this shared TeamLineup, and the fields written below
                // (cohesion, speed, passing, pressingThreshold, the once-only flags and picked
                // minutes) carry over into later ticks.
                val teamLineup = AppServices.teamLineup
                val minute = fragment.minute
                val players = teamLineup.plays
                // For the rest of this tick strength holds the current minute, so each strength
                // comparison below compares a minute with fields such as leftSubs, rightDepth,
                // leftDepth, rightRating and leftRating.
                teamLineup.strength = minute

                val rightSlots = teamLineup.rightSlots
                val leftSlots = teamLineup.leftSlots

                // Chance of a left-side goal in this minute
                teamLineup.leftCohesion = run {
                    // In a guaranteed-victory cup, from minute 80 on, the left side gets a forced 1.0
                    // while rightSlots.value is at least leftSlots.value. Like every forced
                    // return, this skips the 0.005 to 0.085 clamp.
                    if (minute >= 80 &&
                        AppServices.galdeRex.guaranteedVictory &&
                        rightSlots.value >= leftSlots.value
                    ) {
                        return@run 1.0f
                    }
                    // diff is leftSlots.value minus rightSlots.value and delta is ballOffset minus
                    // ballPosition; the right block mirrors both, so each side compares the same
                    // pair of gaps from its own view.
                    val diff = leftSlots.value - rightSlots.value
                    val delta = teamLineup.ballOffset - teamLineup.ballPosition
                    // diffBall is getActiveBalance minus the balance of the other stats object:
                    // rightTeamStats when leftTeamStats is active, else leftTeamStats. The right
                    // block computes it the same way, so the left rules test it with >= and the
                    // right rules with <=.
                    val diffBall =
                        teamLineup.getActiveBalance() -
                            (if (teamLineup.leftTeamStats.isActive())
                                teamLineup.rightTeamStats
                            else
                                teamLineup.leftTeamStats).balance
                    // diffA means the left value is ahead; diffB and diffC mean countLeftSlots is
                    // below or above countRightSlots, and both are false when the counts are
                    // equal.
                    val diffA = diff > 0
                    val diffB = teamLineup.countLeftSlots() - teamLineup.countRightSlots() < 0
                    val diffC = teamLineup.countLeftSlots() - teamLineup.countRightSlots() > 0

                    // The forced-chance rules below apply only while the profile status is active;
                    // with it inactive, only the cup rule above can force the chance, and the
                    // factor formula further down decides otherwise.
                    if (AppServices.profile.status()
                        .isActive()
                    ) {
                        // Past minute 90, the left side is forced to 1.0 only at the single minute
                        // equal to leftSubs, and only when countLeftSlots is exactly one below
                        // countRightSlots.
                        if (teamLineup.strength > 90) {
                            if (teamLineup.countLeftSlots() -
                                teamLineup.countRightSlots() == -1 &&
                                diffBall >= 1.0f &&
                                teamLineup.strength == teamLineup.leftSubs
                            ) {
                                // Once pendingSubstitution is set, the forced value depends on a
                                // coin flip. If the flip fails, the else-if below is skipped as
                                // well, because this outer condition already matched, and the
                                // factor formula decides.
                                if (!teamLineup.pendingSubstitution ||
                                    Random.nextBoolean()
                                ) {
                                    teamLineup.pressingThreshold = 0.0f
                                    return@run 1.0f
                                }
                            } else if (teamLineup.countLeftSlots() -
                                teamLineup.countRightSlots() == -1 &&
                                diffBall >= -1.0f &&
                                teamLineup.strength == teamLineup.leftSubs &&
                                (!teamLineup.pendingSubstitution ||
                                    Random.nextBoolean())
                            ) {
                                // Reached only for diffBall from -1.0 up to below 1.0, since its
                                // other tests match the rule above; it uses the same coin flip and
                                // sets pressingThreshold to 0.5 instead of 0.0.
                                teamLineup.pressingThreshold = 0.5f
                                return@run 1.0f
                            }
                        } else {
                            // Up to minute 90 the minute to match is rightDepth, and firing sets
                            // pendingSubstitution, which makes the stoppage-time rules above
                            // depend on a coin flip.
                            if (teamLineup.countLeftSlots() -
                                teamLineup.countRightSlots() == -1 &&
                                diffBall >= 1.0f &&
                                teamLineup.strength == teamLineup.rightDepth
                            ) {
                                teamLineup.pendingSubstitution = true
                                teamLineup.pressingThreshold = 0.0f
                                return@run 1.0f
                            }
                            // Runs only when the rule above failed, so with the same slot and
                            // minute tests it fires for diffBall from -1.0 up to below 1.0, with
                            // pressingThreshold 0.5.
                            if (teamLineup.countLeftSlots() -
                                teamLineup.countRightSlots() == -1 &&
                                diffBall >= -1.0f &&
                                teamLineup.strength == teamLineup.rightDepth
                            ) {
                                teamLineup.pendingSubstitution = true
                                teamLineup.pressingThreshold = 0.5f
                                return@run 1.0f
                            }
                            // With countLeftSlots two below countRightSlots and diffBall at least
                            // 0, one forced minute is picked, from the current minute up to 80.
                            if (teamLineup.countLeftSlots() -
                                teamLineup.countRightSlots() == -2 &&
                                diffBall >= 0.0f
                            ) {
                                val currentMinute = teamLineup.strength
                                if (currentMinute in 60..80 && !teamLineup.ballWon) {
                                    // A stamina of 0 means no minute has been picked yet. Once
                                    // chosen the value stays, so later ticks compare against it;
                                    // if the first qualifying tick is minute 63 and it picks 71,
                                    // minute 71 forces the chance as long as the tests above still
                                    // hold then.
                                    if (teamLineup.stamina == 0) {
                                        teamLineup.stamina = AppUtils.randomInRange(
                                            currentMinute,
                                            80
                                        )
                                    }
                                    if (teamLineup.strength == teamLineup.stamina) {
                                        // ballWon stops this rule from firing a second time; if
                                        // the tests fail at the picked minute, there is no retry
                                        // after minute 80.
                                        teamLineup.ballWon = true
                                        teamLineup.pendingSubstitution = true
                                        teamLineup.pressingThreshold = 1.0f
                                        return@run 1.0f
                                    }
                                }
                            }
                        }
                    }

                    // The first matching row wins. Rows 4 and 5 need countLeftSlots above
                    // countRightSlots, rows 6 and 7+ only need it not below, and all rows need
                    // diff >= delta. Example: leftSlots.value 6, equal counts, diff 2 and delta 1
                    // give 0.3.
                    val baseFactor = when {
                        leftSlots.value == 4 && diffC && diff >= delta ->
                            0.8f
                        leftSlots.value == 5 && diffC && diff >= delta ->
                            0.5f
                        leftSlots.value == 6 && !diffB && diff >= delta ->
                            0.3f
                        leftSlots.value >= 7 && !diffB && diff >= delta ->
                            0.1f
                        else ->
                            1.0f
                    }
                    // Scales by balance relative to AppState.getLimit(). Any balance under
                    // limit+75 is also under limit+80, so the 0.7 row only applies from limit+75
                    // up to below limit+80. For example, limit+77 with diffBall -6 gives 0.7, and
                    // limit+70 with diffBall -6 gives 0.6.
                    val topAttackFactor = when {
                        teamLineup.getActiveBalance() <
                            AppState.getLimit() + 75 && diffBall < -5f ->
                            0.6f
                        teamLineup.getActiveBalance() <
                            AppState.getLimit() + 75 &&
                            diffBall < 0f ->
                            0.8f
                        teamLineup.getActiveBalance() <
                            AppState.getLimit() + 80 && diffBall < -5f ->
                            0.7f
                        teamLineup.getActiveBalance() <
                            AppState.getLimit() + 80 && diffBall < 0f ->
                            0.8f
                        else ->
                            1.0f
                    }
                    // Both speeds are reset to 1.0 on every tick before the ladders run. Nothing
                    // on this side changes rightSpeed afterwards, so the right block's formula
                    // always reads 1.0.
                    teamLineup.leftSpeed = 1.0f
                    teamLineup.rightSpeed = 1.0f
                    // When diffBall is -6.5 or lower there is no boost at all, and leftSpeed stays
                    // 1.0.
                    if (diffBall > -6.5f) {
                        if (AppServices.profile.status()
                            .isActive()) {
                            // With the profile active, the first matching row sets leftSpeed. Each
                            // row needs the minute to lie between its start field (leftDepth,
                            // rightRating, leftRating or 45) and 90, countLeftSlots below
                            // countRightSlots, and delta at least diff minus 1 or 2.
                            if (teamLineup.strength >= teamLineup.leftDepth &&
                                teamLineup.strength <= 90 &&
                                delta >= diff - 1 &&
                                diffB
                            ) {
                                teamLineup.leftSpeed = 2.7f
                            } else if (teamLineup.strength >= teamLineup.leftDepth &&
                                teamLineup.strength <= 90 &&
                                delta >= diff - 2 &&
                                diffB
                            ) {
                                teamLineup.leftSpeed = 1.9f
                            } else if (teamLineup.strength >= teamLineup.rightRating &&
                                teamLineup.strength <= 90 &&
                                delta >= diff - 1 &&
                                diffB
                            ) {
                                teamLineup.leftSpeed = 1.9f
                            } else if (teamLineup.strength >= teamLineup.rightRating &&
                                teamLineup.strength <= 90 &&
                                delta >= diff - 2 &&
                                diffB
                            ) {
                                teamLineup.leftSpeed = 1.7f
                            } else if (teamLineup.strength >= teamLineup.leftRating &&
                                teamLineup.strength <= 90 &&
                                delta >= diff - 1 &&
                                diffB
                            ) {
                                teamLineup.leftSpeed = 1.7f
                            } else if (teamLineup.strength >= 45 &&
                                teamLineup.strength <= 90 &&
                                delta >= diff - 1 &&
                                diffB
                            ) {
                                teamLineup.leftSpeed = 1.6f
                            } else {
                                teamLineup.leftSpeed = 1.0f
                                teamLineup.rightSpeed = 1.0f
                            }
                        }
                        // This ladder runs whatever the profile status is and can only raise
                        // leftSpeed through maxOf, never lower a boost set above. It needs delta
                        // more than one above diff and the left value not ahead; for example, an
                        // earlier 1.7 combined with this row's 1.9 gives 1.9.
                        if (teamLineup.strength >= teamLineup.leftDepth &&
                            teamLineup.strength <= 90 &&
                            delta > diff + 1 &&
                            !diffA
                        ) {
                            teamLineup.leftSpeed = maxOf(teamLineup.leftSpeed, 1.9f)
                        } else if (teamLineup.strength >= teamLineup.rightRating &&
                            teamLineup.strength <= 90 &&
                            delta > diff + 1 &&
                            !diffA
                        ) {
                            teamLineup.leftSpeed = maxOf(teamLineup.leftSpeed, 1.6f)
                        } else if (teamLineup.strength >= teamLineup.leftRating &&
                            teamLineup.strength <= 90 &&
                            delta > diff + 1 &&
                            !diffA
                        ) {
                            teamLineup.leftSpeed = maxOf(teamLineup.leftSpeed, 1.4f)
                        } else if (teamLineup.strength >= 45 &&
                            teamLineup.strength <= 90 &&
                            delta > diff + 1 &&
                            !diffA
                        ) {
                            teamLineup.leftSpeed = maxOf(teamLineup.leftSpeed, 1.3f)
                        }
                    }
                    // leftPassing is written only by the right-side block below, which sets it to
                    // 1.0 on every tick, so here it still holds the value it had before this tick.
                    val kropkaFactor =
                        topAttackFactor * baseFactor * teamLineup.leftSpeed * teamLineup.leftPassing
                    // ballOffset is divided by 90, so 45 gives 0.5 and 90 gives 1.0.
                    val timeFactor =
                        teamLineup.ballOffset.toFloat() / 90
                    // The ratings sum plus 1 is clamped to 0.70..2.20 before the multiplication,
                    // and the whole product is clamped again below. Example: sum 1.3, defending
                    // and shooting 1, timeFactor 0.5 and kropkaFactor 1 give 0.65, which is then
                    // clamped to 0.085.
                    val sprintingFactor =
                        (1 +
                            teamLineup.leftDefRating +
                            teamLineup.leftMidRating +
                            teamLineup.leftAttRating +
                            teamLineup.leftInjury +
                            teamLineup.leftStamina +
                            teamLineup.leftTactics)
                            .coerceIn(
                                0.70f,
                                2.20f
                            ) * teamLineup.leftDefending *
                            teamLineup.leftShooting *
                            timeFactor *
                            kropkaFactor
                    // As the last expression of run, this clamped value becomes leftCohesion, so
                    // any computed chance lands between 0.005 and 0.085 per minute.
                    sprintingFactor.coerceIn(
                        0.005f,
                        0.085f
                    )
                }

                // Chance of a right-side goal in this minute
                teamLineup.rightCohesion = run {
                    // Unlike the left cup rule, this forced 0.0 applies at any minute and needs
                    // rightSlots.value to be strictly above leftSlots.value.
                    if (AppServices.galdeRex.guaranteedVictory &&
                        rightSlots.value > leftSlots.value
                    ) {
                        return@run 0.0f
                    }
                    val diff = rightSlots.value - leftSlots.value
                    val delta = teamLineup.ballPosition - teamLineup.ballOffset
                    val diffBall =
                        teamLineup.getActiveBalance() -
                            (if (teamLineup.leftTeamStats.isActive())
                                teamLineup.rightTeamStats
                            else
                                teamLineup.leftTeamStats).balance
                    val diffA = diff > 0
                    val diffB = teamLineup.countRightSlots() - teamLineup.countLeftSlots() < 0
                    val diffC = teamLineup.countRightSlots() - teamLineup.countLeftSlots() > 0

                    if (AppServices.profile.status()
                        .isActive()
                    ) {
                        // The right side's stoppage-time rules also match against leftSubs:
                        // diffBall at most -2.0 gives pressingThreshold 0.0, and at most 0.0 gives
                        // 0.5. There is no pendingSubstitution coin flip on this side.
                        if (teamLineup.strength > 90) {
                            if (teamLineup.countRightSlots() -
                                teamLineup.countLeftSlots() == -1 &&
                                diffBall <= -2.0f &&
                                teamLineup.strength == teamLineup.leftSubs
                            ) {
                                teamLineup.pressingThreshold = 0.0f
                                return@run 1.0f
                            }
                            // Checked only after the -2.0 rule failed, so it fires for diffBall
                            // above -2.0 up to 0.0.
                            if (teamLineup.countRightSlots() -
                                teamLineup.countLeftSlots() == -1 &&
                                diffBall <= 0.0f &&
                                teamLineup.strength == teamLineup.leftSubs
                            ) {
                                teamLineup.pressingThreshold = 0.5f
                                return@run 1.0f
                            }
                        } else if (teamLineup.countRightSlots() -
                            teamLineup.countLeftSlots() == -2 &&
                            diffBall <= -1.0f
                        ) {
                            // Up to minute 90 only the two-below rule exists on this side. It
                            // mirrors the left one, with rightSubs as the picked minute and
                            // rightBallWon as the once-only flag, and it needs diffBall at most
                            // -1.0.
                            val currentMinute = teamLineup.strength
                            if (currentMinute in 60..80 && !teamLineup.rightBallWon) {
                                // A rightSubs of 0 means no minute has been picked yet, and once
                                // picked it stays for later ticks.
                                if (teamLineup.rightSubs == 0) {
                                    teamLineup.rightSubs = AppUtils.randomInRange(
                                        currentMinute,
                                        80
                                    )
                                }
                                if (teamLineup.strength == teamLineup.rightSubs) {
                                    teamLineup.rightBallWon = true
                                    teamLineup.pressingThreshold = 1.0f
                                    return@run 1.0f
                                }
                            }
                        }
                    }

                    // The same ladder as baseFactor, mirrored, with 0.7 and 0.2 in place of 0.8
                    // and 0.3; this side has no balance factor.
                    val attackReputationFactor = when {
                        rightSlots.value == 4 && diffC && diff >= delta ->
                            0.7f
                        rightSlots.value == 5 && diffC && diff >= delta ->
                            0.5f
                        rightSlots.value == 6 && !diffB && diff >= delta ->
                            0.2f
                        rightSlots.value >= 7 && !diffB && diff >= delta ->
                            0.1f
                        else ->
                            1.0f
                    }
                    // Resetting leftPassing here also sets the value that the next tick's left
                    // formula reads.
                    teamLineup.rightPassing = 1.0f
                    teamLineup.leftPassing = 1.0f
                    // The boost gate on this side is diffBall below 3.0, mirroring the left side's
                    // -6.5 gate.
                    if (diffBall < 3.0f) {
                        if (AppServices.profile.status()
                            .isActive()) {
                            // The rows match the left ladder except the 45-minute row, which here
                            // accepts delta down to diff minus 2.
                            if (teamLineup.strength >= teamLineup.leftDepth &&
                                teamLineup.strength <= 90 &&
                                delta >= diff - 1 &&
                                diffB
                            ) {
                                teamLineup.rightPassing = 2.7f
                            } else if (teamLineup.strength >= teamLineup.leftDepth &&
                                teamLineup.strength <= 90 &&
                                delta >= diff - 2 &&
                                diffB
                            ) {
                                teamLineup.rightPassing = 1.9f
                            } else if (teamLineup.strength >= teamLineup.rightRating &&
                                teamLineup.strength <= 90 &&
                                delta >= diff - 1 &&
                                diffB
                            ) {
                                teamLineup.rightPassing = 1.9f
                            } else if (teamLineup.strength >= teamLineup.rightRating &&
                                teamLineup.strength <= 90 &&
                                delta >= diff - 2 &&
                                diffB
                            ) {
                                teamLineup.rightPassing = 1.7f
                            } else if (teamLineup.strength >= teamLineup.leftRating &&
                                teamLineup.strength <= 90 &&
                                delta >= diff - 1 &&
                                diffB
                            ) {
                                teamLineup.rightPassing = 1.7f
                            } else if (teamLineup.strength >= 45 &&
                                teamLineup.strength <= 90 &&
                                delta >= diff - 2 &&
                                diffB
                            ) {
                                teamLineup.rightPassing = 1.6f
                            } else {
                                teamLineup.rightPassing = 1.0f
                            }
                        }
                        // As on the left, this ladder only raises rightPassing through maxOf, and
                        // it needs delta more than one above diff with the right value not ahead.
                        if (teamLineup.strength >= teamLineup.leftDepth &&
                            teamLineup.strength <= 90 &&
                            delta > diff + 1 &&
                            !diffA
                        ) {
                            teamLineup.rightPassing = maxOf(teamLineup.rightPassing, 1.9f)
                        } else if (teamLineup.strength >= teamLineup.rightRating &&
                            teamLineup.strength <= 90 &&
                            delta > diff + 1 &&
                            !diffA
                        ) {
                            teamLineup.rightPassing = maxOf(teamLineup.rightPassing, 1.6f)
                        } else if (teamLineup.strength >= teamLineup.leftRating &&
                            teamLineup.strength <= 90 &&
                            delta > diff + 1 &&
                            !diffA
                        ) {
                            teamLineup.rightPassing = maxOf(teamLineup.rightPassing, 1.4f)
                        } else if (teamLineup.strength >= 45 &&
                            teamLineup.strength <= 90 &&
                            delta > diff + 1 &&
                            !diffA
                        ) {
                            teamLineup.rightPassing = maxOf(teamLineup.rightPassing, 1.3f)
                        }
                    }
                    // rightSpeed is 1.0 here, set by the left block this tick, so the product
                    // comes down to attackReputationFactor times rightPassing.
                    val kropkaFactor =
                        attackReputationFactor * teamLineup.rightSpeed * teamLineup.rightPassing
                    // ballPosition is divided by 90, mirroring ballOffset on the left.
                    val timeFactor =
                        teamLineup.ballPosition.toFloat() / 90
                    val defendingFactor =
                        (1 +
                            teamLineup.rightDefRating +
                            teamLineup.rightMidRating +
                            teamLineup.rightAttRating +
                            teamLineup.rightInjury +
                            teamLineup.rightStamina +
                            teamLineup.rightTactics)
                            .coerceIn(
                                0.70f,
                                2.20f
                            ) * teamLineup.rightDefending *
                            teamLineup.rightShooting *
                            timeFactor *
                            kropkaFactor
                    // The same clamp as on the left side: any computed chance lands between 0.005
                    // and 0.085.
                    defendingFactor.coerceIn(0.005f, 0.085f)
                }

                // Each later event is rolled against its chance scaled by what the earlier rolls left over
                val event: MatchCommentary? = run {
                    // Each roll below draws a fresh TeamLineup.randomFloat(), and the first roll
                    // that passes decides the event, so later checks run only when all earlier
                    // ones failed.
                    val chance = TeamLineup.randomFloat()
                    val leftCohesion = teamLineup.leftCohesion
                    // A forced cohesion of 1.0 passes this roll for any draw up to 1.0.
                    if (chance <= leftCohesion) {
                        // A goal produces two entries. simulateEvent's goal goes to rightSetPiece,
                        // and a copy turned into a scoringChance goes through resolveSlotPosition
                        // into leftSetPiece, which is the value returned for display.
                        teamLineup.rightSetPiece =
                            teamLineup.simulateEvent(
                                MatchCommentary(
                                    MatchCommentary.EventType.goal,
                                    Location.left,
                                    minute,
                                    scoringChance = players.random()
                                )
                            )!!
                        teamLineup.leftSetPiece =
                            TeamLineup.resolveSlotPosition(
                                teamLineup.rightSetPiece.copy().apply {
                                    eventType = MatchCommentary.EventType.scoringChance
                                }
                            )!!

                        // consumeEventKind is given the chance copy; when that copy ends up with a
                        // detail, the goal entry is flagged to use list text.
                        teamLineup.consumeEventKind(teamLineup.leftSetPiece)
                        if (teamLineup.leftSetPiece.detail != null) {
                            teamLineup.rightSetPiece.useListText = true
                        }

                        return@run teamLineup.leftSetPiece
                    }

                    val one = 1f
                    // This is what the left-goal roll left over, and the right threshold is
                    // divided by it. Example: leftCohesion 0.05 and rightCohesion 0.04 give a
                    // threshold of 0.04 / 0.95, about 0.042.
                    val afterLeftGoal = (one - leftCohesion) * 1.0f
                    val rightCohesion = teamLineup.rightCohesion
                    if (TeamLineup.randomFloat() <= rightCohesion / afterLeftGoal) {
                        // Follows the same two-entry pattern as the left goal, with
                        // Location.right.
                        teamLineup.rightSetPiece =
                            teamLineup.simulateEvent(
                                MatchCommentary(
                                    MatchCommentary.EventType.goal,
                                    Location.right,
                                    minute,
                                    scoringChance = players.random()
                                )
                            )!!
                        teamLineup.leftSetPiece =
                            TeamLineup.resolveSlotPosition(
                                teamLineup.rightSetPiece.copy().apply {
                                    eventType = MatchCommentary.EventType.scoringChance
                                }
                            )!!

                        teamLineup.consumeEventKind(teamLineup.leftSetPiece)
                        if (teamLineup.leftSetPiece.detail != null) {
                            teamLineup.rightSetPiece.useListText = true
                        }

                        return@run teamLineup.leftSetPiece
                    }

                    // Each later divisor multiplies in one more leftover; continuing the example,
                    // afterRightGoal is 0.96 * 0.95 = 0.912.
                    val afterRightGoal = (one - rightCohesion) * afterLeftGoal
                    if (TeamLineup.randomFloat() <= teamLineup.computeLeftMorale() / afterRightGoal) {
                        // The scoring chance is resolved into leftSetPiece first, and
                        // applyOutcomeWeights on it produces the outcome that is simulated into
                        // rightSetPiece.
                        teamLineup.leftSetPiece =
                            TeamLineup.resolveSlotPosition(
                                teamLineup.simulateEvent(
                                    MatchCommentary(
                                        MatchCommentary.EventType.scoringChance,
                                        Location.left,
                                        minute,
                                        scoringChance = players.random()
                                    )
                                )
                            )!!
                        teamLineup.rightSetPiece =
                            teamLineup.simulateEvent(
                                TeamLineup.applyOutcomeWeights(teamLineup.leftSetPiece)
                            )!!

                        // Copying lane and defender keeps the outcome entry matched to the chance
                        // it follows.
                        teamLineup.rightSetPiece.apply {
                            lane = teamLineup.leftSetPiece.lane

                            defender = teamLineup.leftSetPiece.defender
                        }
                        return@run teamLineup.leftSetPiece
                    }

                    // computeLeftMorale is called again here to build the leftover, rather than
                    // reusing the value from the roll above.
                    val afterLeftChance = (one - teamLineup.computeLeftMorale()) * afterRightGoal
                    if (TeamLineup.randomFloat() <= teamLineup.computeRightMorale() / afterLeftChance) {
                        teamLineup.leftSetPiece =
                            TeamLineup.resolveSlotPosition(
                                teamLineup.simulateEvent(
                                    MatchCommentary(
                                        MatchCommentary.EventType.scoringChance,
                                        Location.right,
                                        minute,
                                        scoringChance = players.random()
                                    )
                                )
                            )!!
                        teamLineup.rightSetPiece =
                            teamLineup.simulateEvent(
                                TeamLineup.applyOutcomeWeights(teamLineup.leftSetPiece)
                            )!!

                        teamLineup.rightSetPiece.apply {
                            lane = teamLineup.leftSetPiece.lane

                            defender = teamLineup.leftSetPiece.defender
                        }
                        return@run teamLineup.leftSetPiece
                    }

                    val afterRightChance = (one - teamLineup.computeRightMorale()) * afterLeftChance
                    // From here on the thresholds are fixed constants rather than side-specific
                    // chances, still divided by the running leftover, and each card or injury goes
                    // through assignPlayerSlot after simulateEvent.
                    if (TeamLineup.randomFloat() <= 0.022222223f / afterRightChance) {
                        return@run teamLineup.simulateEvent(
                            MatchCommentary(
                                MatchCommentary.EventType.yellowCard,
                                Location.left,
                                minute
                            )
                        ).apply { TeamLineup.assignPlayerSlot(this) }
                    }

                    // yellowRest is applied twice, once after each side's yellow roll.
                    val yellowRest = one - 0.022222223f
                    val afterLeftYellow = afterRightChance * yellowRest
                    if (TeamLineup.randomFloat() <= 0.022222223f / afterLeftYellow) {
                        return@run teamLineup.simulateEvent(
                            MatchCommentary(
                                MatchCommentary.EventType.yellowCard,
                                Location.right,
                                minute
                            )
                        ).apply { TeamLineup.assignPlayerSlot(this) }
                    }

                    val afterRightYellow = afterLeftYellow * yellowRest
                    if (TeamLineup.randomFloat() <= 0.0011111111f / afterRightYellow) {
                        return@run teamLineup.simulateEvent(
                            MatchCommentary(
                                MatchCommentary.EventType.redCard,
                                Location.left,
                                minute
                            )
                        ).apply { TeamLineup.assignPlayerSlot(this) }
                    }

                    val redRest = one - 0.0011111111f
                    val afterLeftRed = afterRightYellow * redRest
                    if (TeamLineup.randomFloat() <= 0.0011111111f / afterLeftRed) {
                        return@run teamLineup.simulateEvent(
                            MatchCommentary(
                                MatchCommentary.EventType.redCard,
                                Location.right,
                                minute
                            )
                        ).apply { TeamLineup.assignPlayerSlot(this) }
                    }

                    val afterRightRed = afterLeftRed * redRest
                    // The random draw is taken before the picked-ids check, so a draw is used up
                    // even when leftPickedIds is empty and no second yellow can follow.
                    if (TeamLineup.randomFloat() <= 0.0016666667f / afterRightRed &&
                        teamLineup.leftPickedIds.isNotEmpty()
                    ) {
                        return@run teamLineup.simulateEvent(
                            MatchCommentary(
                                MatchCommentary.EventType.secondYellow,
                                Location.left,
                                minute
                            )
                        ).apply { TeamLineup.assignPlayerSlot(this) }
                    }

                    val secondYellowRest = one - 0.0016666667f
                    val afterLeftSecondYellow = afterRightRed * secondYellowRest
                    // Works the same way for the right side, with rightPickedIds.
                    if (TeamLineup.randomFloat() <= 0.0016666667f / afterLeftSecondYellow &&
                        teamLineup.rightPickedIds.isNotEmpty()
                    ) {
                        return@run teamLineup.simulateEvent(
                            MatchCommentary(
                                MatchCommentary.EventType.secondYellow,
                                Location.right,
                                minute
                            )
                        ).apply { TeamLineup.assignPlayerSlot(this) }
                    }

                    val afterRightSecondYellow = afterLeftSecondYellow * secondYellowRest
                    if (TeamLineup.randomFloat() <= 0.0044444446f / afterRightSecondYellow) {
                        return@run teamLineup.simulateEvent(
                            MatchCommentary(
                                MatchCommentary.EventType.injury,
                                Location.left,
                                minute
                            )
                        ).apply { TeamLineup.assignPlayerSlot(this) }
                    }

                    // The right injury divisor writes out the leftover of the left injury roll
                    // inline instead of naming it.
                    if (TeamLineup.randomFloat() <=
                        0.0044444446f / ((one - 0.0044444446f) * afterRightSecondYellow)
                    ) {
                        return@run teamLineup.simulateEvent(
                            MatchCommentary(
                                MatchCommentary.EventType.injury,
                                Location.right,
                                minute
                            )
                        ).apply { TeamLineup.assignPlayerSlot(this) }
                    }

                    // Only the right side gets substitution events, and only while
                    // substitutionsLeft is above 0; with none left, a tick where every roll failed
                    // yields no event.
                    if (teamLineup.substitutionsLeft > 0) {
                        // A non-empty rightInjuredIds forces a sub without drawing a number,
                        // because || stops there. Otherwise the table below gives a threshold that
                        // is not divided by any leftover.
                        val shouldGenerateSub =
                            teamLineup.rightInjuredIds.isNotEmpty() ||
                            TeamLineup.randomFloat() <= run {
                                val diffSubs = teamLineup.substitutionsLeft
                                val diffConf = rightSlots.value - leftSlots.value
                                val ballOffset = teamLineup.strength
                                // The threshold is chosen by minute (strength), subs left and
                                // diffConf (right value minus left). Examples: minute 50 with 3
                                // left and diffConf -2 gives 1.00; minute 75 with 2 left and
                                // diffConf 0 gives 0.30; minute 85 with 1 left and diffConf -1
                                // gives 1.00. Before minute 45, or with more than 3 left, it gives
                                // 0.00.
                                when {
                                    ballOffset in 0..44 -> 0.00f
                                    ballOffset in 45..70 -> {
                                        when (diffSubs) {
                                            1 -> if (diffConf <= -3) 0.20f else 0.05f
                                            2 -> if (diffConf <= -2) 0.20f else 0.10f
                                            3 -> if (diffConf > -2) 0.30f else 1.00f
                                            else -> 0.00f
                                        }
                                    }
                                    ballOffset in 71..80 -> {
                                        when (diffSubs) {
                                            1 -> if (diffConf > -2) {
                                                if (abs(diffConf) <= 1) 0.20f else 0.10f
                                            } else 1.00f
                                            2 -> if (diffConf > -2) {
                                                if (abs(diffConf) > 1) 0.15f else 0.30f
                                            } else 1.00f
                                            3 -> 1.00f
                                            else -> 0.00f
                                        }
                                    }
                                    else -> {
                                        when (diffSubs) {
                                            1 -> if (diffConf > -1) 0.20f else 1.00f
                                            2, 3 -> 1.00f
                                            else -> 0.00f
                                        }
                                    }
                                }
                            }

                        // simulateEvent's result is returned unchanged as the tick's event.
                        if (shouldGenerateSub) {
                            teamLineup.simulateEvent(
                                MatchCommentary(MatchCommentary.EventType.sub, Location.right, minute)
                            )
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }

                // showEvent gets the event or null, and animateMomentum runs after it on every
                // simulated tick, whatever was rolled.
                showEvent(fragment, event)
                animateMomentum(fragment)
                    }
                }
                }
                // The tick branch always returns Unit, while cases 0 and 1 return views.
                Unit
            }
        }
    }
}
