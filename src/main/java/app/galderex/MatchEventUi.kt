/*
 * Turns one match commentary event into screen updates on the fragment passed in. It first drops
 * goals that are disabled or already shown. It then records goal and tackle progress in the shared
 * helpers and stores the event as fragment.matchState, which every later block reads. Icon, title
 * and text are set for every event type. A matchStarts event stops there and re-enables autoplay.
 * Every other type runs the side highlight, score, timeline marker, field icon, player cards and a
 * final step chosen by type: the action button, the scoring-chance animation with a 3000 ms post,
 * nothing for fullTime, or a 2000 ms repost of pagerAdapter.
 */
package app.galderex

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import app.draft.AppServices
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.challenge.Condition
import app.challenge2.Challenge
import app.content.MatchCommentary
import app.content.MatchCommentary.ChanceType
import app.content.MatchCommentary.CommentaryType
import app.content.MatchCommentary.Lane
import app.content.MatchCommentary.Zone
import app.content.Providers
import app.model.Location
import app.state.ScreenMetrics
import app.online.LambdaDispatcher
import app.ui3.TimelineGoalView
import app.ui3.AnimInterpolators
import app.ui3.HandlerUtils
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.addAnimationEndListener
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.popIn
import app.ui3.rightEdgeX
import app.ui3.setBackgroundResourceSafe
import app.ui3.setInvisible
import app.util.ArrayUtils
import app.collect.ListBuilder
import app.util.NumberCompare
import app.util.RandomUtils
import app.view.ViewGroupIterable
import com.jaldavan.madfut.R

/**
 * A null event leaves the fragment untouched. A goal that is disabled or a repeat returns before
 * any state changes, so it is neither stored nor counted in the helpers.
 */
fun showMatchEvent(fragment: GaldeRexMatchFragment, event: MatchCommentary?) {
    // The lazy holders are captured once here. Their views are only created through .value at the
    // places that need them.
    val secondaryCardAreaLazy = fragment.secondaryCardArea
    val actionButtonGlowLazy = fragment.actionButtonGlow
    val rightGlowLazy = fragment.rightGlow
    val leftGlowLazy = fragment.leftGlow
    val matchEvents = fragment.matchEvents
    val pagerAdapter = fragment.pagerAdapter
    if (event != null) {
        val minute = event.minute
        val type = event.type
        if (type == CommentaryType.goal) {
            // This check runs before the duplicate check and before matchEvents.add, so a disabled
            // goal never enters matchEvents.
            if (AppServices.getGaldeRex().goalsDisabled) {
                return
            }
            // A goal that was already shown for the same side, minute and players is skipped
            if (matchEvents.any {
                    // A goal with the same scorer and minute but a different assist player counts
                    // as a new goal and is shown.
                    it.side == event.side && it.minute == minute &&
                        it.primaryPlayer == event.primaryPlayer && it.assistPlayer == event.assistPlayer
                }) {
                return
            }
        }
        // Pending callbacks on pagerAdapter are dropped so that an earlier event cannot advance
        // the pager while this one is on screen. The final block posts a new one where needed.
        HandlerUtils.cancel(pagerAdapter)
        // From here on the code reads fragment.matchState, not event. The miss handling further
        // down rewrites players on matchState, and the card blocks after it see those changes.
        fragment.matchState = event
        // Autoplay stays off for every type except matchStarts, which switches it back on below.
        fragment.autoPlayEnabled = false
        Log.i(
            "blah",
            "Event: type=" + event.type + ", minute=" + minute + ", side=" + event.side + ", primaryPlayer=" + event.primaryPlayer.name + ", secondaryPlayer=" + (event.assistPlayer?.name) + ", opponentDefensivePlayer=" + (event.keeper?.name) + ", action=" + (event.team?.let { "Action: mode=${it.mode}" }) + ", shotType=" + event.chanceType?.raw + ", chanceLocation=" + event.lane + ", eventLocation=" + event.zone
        )
        if (type == CommentaryType.goal) {
            // The goal is stored only after the duplicate check has passed, so a second delivery
            // of the same goal is rejected by that check next time.
            matchEvents.add(event)
            // Left is counted as the user's side. It raises goalsScored by one and reports goal
            // and assist progress to both the objectives and evos helpers. Every other side raises
            // goalsConceded.
            if (event.side == Location.left) {
                val matchHelper = AppServices.getGaldeRexMatchHelper()
                matchHelper.goalsScored.set(matchHelper.goalsScored.get() + 1)
                AppServices.getObjectivesHelper()
                    .trackProgress(Challenge.Type.draftGoals, Challenge.Type.draftAssists)
                AppServices.getEvosHelper()
                    .trackProgress(Condition.Category.draftGoal, Condition.Category.draftAssist)
            } else {
                val matchHelper = AppServices.getGaldeRexMatchHelper()
                matchHelper.goalsConceded.set(matchHelper.goalsConceded.get() + 1)
            }
        }
        // Tackle progress is reported only for defense events on the left side.
        if (type == CommentaryType.defense && event.side == Location.left) {
            AppServices.getEvosHelper().trackProgress(Condition.Category.draftTackle)
        }
        // Every event type except matchStarts cancels the fragment's auto advance.
        if (type != CommentaryType.matchStarts) {
            fragment.cancelAutoAdvance()
        }
        // Both this when and the title when below are expressions without an else branch. A new
        // CommentaryType therefore needs a branch in each of them before the code compiles.
        ImageViewHelper.setImageOrResource(
            fragment.eventIcon, when (type) {
            CommentaryType.goal -> StringUtils.getDrawableId("draft_cup_match_event_ic_goal")
            CommentaryType.sub -> StringUtils.getDrawableId("draft_cup_match_event_ic_sub")
            CommentaryType.yellowCard -> StringUtils.getDrawableId("draft_cup_match_event_ic_yellow_card")
            CommentaryType.redCard -> StringUtils.getDrawableId("draft_cup_match_event_ic_red_card")
            CommentaryType.secondYellow -> StringUtils.getDrawableId("draft_cup_match_event_ic_second_yellow")
            CommentaryType.miss -> StringUtils.getDrawableId("draft_cup_match_event_ic_miss")
            CommentaryType.save -> StringUtils.getDrawableId("draft_cup_match_event_ic_save")
            CommentaryType.defense -> StringUtils.getDrawableId("draft_cup_match_event_ic_defense")
            CommentaryType.injury -> StringUtils.getDrawableId("draft_cup_match_event_ic_injury")
            CommentaryType.scoringChance -> StringUtils.getDrawableId("draft_cup_match_event_ic_chance")
            // All four phase changes share the whistle icon.
            CommentaryType.matchStarts, CommentaryType.fullTime, CommentaryType.extraTime, CommentaryType.penaltyShootout -> StringUtils.getDrawableId(
                "draft_cup_match_event_ic_whistle"
            )
            CommentaryType.info, CommentaryType.didYouKnow -> StringUtils.getDrawableId("draft_cup_match_event_ic_info")
        }
        )
        fragment.eventTitle.text = when(event.type)  {
            CommentaryType.goal -> "GOAL"
            CommentaryType.sub -> "SUBSTITUTION"
            CommentaryType.yellowCard -> "YELLOW CARD"
            CommentaryType.redCard -> "RED CARD"
            CommentaryType.secondYellow -> "SECOND YELLOW CARD"
            CommentaryType.miss -> "WASTED CHANCE"
            CommentaryType.save -> "GOALKEEPER SAVE"
            CommentaryType.defense -> "DEFENSE"
            CommentaryType.injury -> "INJURY"
            CommentaryType.scoringChance -> "SCORING CHANCE"
            CommentaryType.matchStarts -> "MATCH STARTS"
            CommentaryType.fullTime -> "FULL TIME"
            CommentaryType.extraTime -> "EXTRA TIME"
            CommentaryType.penaltyShootout -> "PENALTY SHOOTOUT"
            // Info events get an empty title, and their content comes from buildText alone.
            CommentaryType.info -> ""
            CommentaryType.didYouKnow -> "DID YOU KNOW?"
        }
        fragment.eventText.value.text = event.buildText()

        // A matchStarts event skips every visual step below: no highlight, no cards, no field icon
        // and no delayed post.
        if(type == CommentaryType.matchStarts) {
            fragment.autoPlayEnabled = true
        } else {
            // This duration is shared by every fade in the rest of the function.
            val duration = 300

            // The acting side's glow, header and background get fadeAlpha, and the opposite side's
            // get fadeAlphaTo. An event with neither side applies fadeAlphaTo to both.
            if (fragment.matchState.side == Location.left) {
                (leftGlowLazy.value as View).fadeAlpha(duration)
                (rightGlowLazy.value as View).fadeAlphaTo(duration)
                fragment.headerAreaLeft.fadeAlpha(duration)
                fragment.headerAreaRight.fadeAlphaTo(duration)
                fragment.mainBackgroundLeft.fadeAlpha(duration)
                fragment.mainBackgroundRight.fadeAlphaTo(duration)
                // An Error thrown while setting the icon background is swallowed, so the rest of
                // the update still runs with the previous background.
                try {
                    fragment.eventIcon.setBackgroundResource(StringUtils.getDrawableId("draft_cup_match_event_icon_background_left"))
                } catch (e: Error) {
                }
                // The left title colour comes from a colour resource, while the right side uses a
                // fixed grey.
                fragment.eventTitle.setTextColor(RandomUtils.getColor(2131034202))
            } else if (fragment.matchState.side == Location.right) {
                (rightGlowLazy.value as View).fadeAlpha(duration)
                (leftGlowLazy.value as View).fadeAlphaTo(duration)
                fragment.headerAreaRight.fadeAlpha(duration)
                fragment.headerAreaLeft.fadeAlphaTo(duration)
                fragment.mainBackgroundRight.fadeAlpha(duration)
                fragment.mainBackgroundLeft.fadeAlphaTo(duration)
                try {
                    fragment.eventIcon.setBackgroundResource(StringUtils.getDrawableId("draft_cup_match_event_icon_background_right"))
                } catch (e: Error) {
                }
                fragment.eventTitle.setTextColor(Color.parseColor("#8E8E8E"))
            } else {
                (leftGlowLazy.value as View).fadeAlphaTo(duration)
                (rightGlowLazy.value as View).fadeAlphaTo(duration)
                fragment.headerAreaLeft.fadeAlphaTo(duration)
                fragment.headerAreaRight.fadeAlphaTo(duration)
                fragment.mainBackgroundLeft.fadeAlphaTo(duration)
                fragment.mainBackgroundRight.fadeAlphaTo(duration)
                try {
                    fragment.eventIcon.setBackgroundResource(StringUtils.getDrawableId("draft_cup_match_event_icon_background"))
                } catch (e: Error) {
                }
                // -1 is the ARGB int 0xFFFFFFFF, which is opaque white, and is used for events
                // that belong to neither side.
                fragment.eventTitle.setTextColor(-1)
            }

            run {
                // The displayed score text is read, parsed and written back one higher. For
                // example, "2" becomes "3" on the scoring side. The left side parses with a
                // default of 0.
                if (fragment.matchState.type == CommentaryType.goal) {
                    if (fragment.matchState.side == Location.left) {
                        fragment.homeScoreText.text =
                            (NumberCompare.parseIntOrDefault(0, fragment.homeScoreText.text.toString()) + 1).toString()
                        (fragment.backgroundGradientGoal.background as GradientDrawable).setColors(
                            intArrayOf(
                                RandomUtils.getColor(2131034202),
                                Color.parseColor("#151515")
                            )
                        )
                    } else {
                        // The away score uses the plain parse, with no default value.
                        fragment.awayScoreText.text =
                            (NumberCompare.parseInt(fragment.awayScoreText.text.toString()) + 1).toString()
                        (fragment.backgroundGradientGoal.background as GradientDrawable).setColors(
                            intArrayOf(
                                Color.parseColor("#C5C5C5"),
                                Color.parseColor("#151515")
                            )
                        )
                    }

                    // This runs after the score text has been raised. For example, with first-leg
                    // goals 2 and 1 and getHomeScore returning 1 and getAwayScore returning 0, the
                    // label reads "3   AGG   1".
                    if (AppServices.getGaldeRex().tie.isTwoLegged()) {
                        fragment.aggregateLabel.value.text =
                            "${AppServices.getGaldeRex().tie.firstLegHomeGoals() + fragment.getHomeScore()}   AGG   ${AppServices.getGaldeRex().tie.firstLegAwayGoals() + fragment.getAwayScore()}"
                    }

                    // The normal gradient is swapped for the goal gradient, whose first colour was
                    // set above by side and whose second colour is always #151515.
                    fragment.backgroundGradient.value.fadeAlphaTo(duration)
                    fragment.backgroundGradientGoal.fadeAlpha(duration)

                    // The assets folder is set before the animation, and both the folder and the
                    // raw resource are chosen by side: left, or anything else.
                    if (fragment.matchState.side == Location.left) {
                        fragment.lottieGoal.setImageAssetsFolder("lottie_draft_cup_match_goal_left")
                        fragment.lottieGoal.setAnimation(R.raw.lottie_draft_cup_match_goal_left)
                    } else {
                        fragment.lottieGoal.setImageAssetsFolder("lottie_draft_cup_match_goal_right")
                        fragment.lottieGoal.setAnimation(R.raw.lottie_draft_cup_match_goal_right)
                    }
                    fragment.lottieGoal.setInvisible(false)

                    // A new end listener is attached on every goal before the animation is
                    // started.
                    fragment.lottieGoal.addAnimationEndListener(LottieGoalAction(fragment, 19))

                    fragment.lottieGoal.e()

                    // GaldeRexMatchSwitchFunction runs on the main thread 1500 ms after the goal,
                    // independent of when the animation ends.
                    FragmentNavigator.postDelayedOnMain(1500L,
                        GaldeRexMatchSwitchFunction(fragment, 18)
                    )
                }
            }

            run {
                if (fragment.matchState.type == CommentaryType.goal) {
                    // The existing markers are collected before the new marker is added at the
                    // addView call, so the list never contains the new marker. The cast assumes
                    // every child kept by the filter is a TimelineGoalView.
                    @Suppress("UNCHECKED_CAST")
                    val existingTimelineGoals =
                        ListBuilder.toList(
                            ListBuilder.filter(ViewGroupIterable(fragment.timelineArea), LambdaDispatcher(9))
                        ) as List<TimelineGoalView>
                    // Half of offsetX is subtracted from the marker's x below, which shifts the
                    // marker left of its computed position by that half.
                    var offsetX = ScreenMetrics.screenWidth() * AnimInterpolators.scaleFactor(
                        0.037f,
                        0.8f
                    )
                    // The minute is mapped along the track. For example, minute 45 of a 90-minute
                    // timeline on an 800 px track gives 45/90*800 = 400.
                    var startX =
                        ((fragment.matchMinute.toFloat() / fragment.timelineDurationMinutes) * fragment.timelineTrack.width)
                    var replace = false
                    val newTimelineGoal = TimelineGoalView(AppServices.getMainActivity())

                    newTimelineGoal.showGoal(fragment.matchMinute, fragment.matchState.side)

                    // The marker is added first and positioned after, so setX and setY act on a
                    // view that is already in the timeline area.
                    fragment.timelineArea.addView(newTimelineGoal)

                    // A goal in a minute that already has a marker is placed one minute later
                    run {
                        // The check compares against matchState.minute, but the new position uses
                        // fragment.matchMinute + 1. With 90 minutes and 800 px, a second goal at
                        // 45 lands at 46/90*800 ≈ 408.9. The shift happens at most once, so a
                        // third goal in that minute also lands on 46.
                        for (timelineGoal in existingTimelineGoals) {
                            if (timelineGoal.minute == fragment.matchState.minute) {
                                startX =
                                    (((fragment.matchMinute + 1).toFloat() / fragment.timelineDurationMinutes) * fragment.timelineTrack.width)
                                newTimelineGoal.minute = fragment.matchMinute + 1
                                return@run
                            }
                        }
                    }

                    // The final x is the track's own x plus the minute offset, minus half of
                    // offsetX.
                    newTimelineGoal.setX(fragment.timelineTrack.x + startX - offsetX / 2)
                    // The marker sits at 10% of the timeline area's height.
                    newTimelineGoal.setY(fragment.timelineArea.height * 0.1f)

                    // Overlapped markers of the same side lose their label
                    for (existingTimelineGoal in existingTimelineGoals) {
                        // The overlap flag is recomputed for each existing marker. Up to minute
                        // 99, the marker overlaps when its x is at or left of the other marker's
                        // right edge. From minute 100, a further 2 dp of slack counts as overlap.
                        // Only earlier markers lose their label, never the new one.
                        replace =
                            if (fragment.matchMinute <= 99 && newTimelineGoal.x <= existingTimelineGoal.rightEdgeX()) true
                            else fragment.matchMinute >= 100 && newTimelineGoal.x <= existingTimelineGoal.rightEdgeX() + RandomUtils.dpToPx(
                                2
                            )
                        // Markers of the opposite side keep their label even when overlapped.
                        if (existingTimelineGoal.side == fragment.matchState.side && replace) {
                            existingTimelineGoal.label.text = null
                        }
                    }

                    // The new marker is faded with ignoreOnComplete set to true.
                    newTimelineGoal.fadeAlpha(duration, ignoreOnComplete = true)
                }
            }

            // Old field icons are cleared first. Only one branch of the when below can run, so
            // this call leaves at most one new field icon.
            BoostIcons.removeBoostIcons(fragment)
            run {
                // Any side other than left, including events with no side, takes the right-side
                // branch below.
                if (fragment.matchState.side == Location.left) {
                    when(fragment.matchState.type) {
                        CommentaryType.save  -> {
                            BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_save", 228, -21)
                        }
                        CommentaryType.miss -> {
                            // An unmatched lane adds no icon, while the removal above has already
                            // happened, so the field ends up empty.
                            when(fragment.matchState.lane) {
                                Lane.left -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_miss", 608, -42)
                                }
                                Lane.middle -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_miss", 649, 20)
                                }
                                Lane.right -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_miss", 706, 112)
                                }
                                else -> {}
                            }
                        }
                        CommentaryType.defense -> {
                            when(fragment.matchState.lane) {
                                Lane.left -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_defense", 312, -42)
                                }
                                Lane.middle -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_defense", 271, 20)
                                }
                                Lane.right -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_defense", 214, 112)
                                }
                                else -> {}
                            }
                        }
                        CommentaryType.sub -> {
                            BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_sub", 303, 121)
                        }
                        CommentaryType.scoringChance -> {
                            when(fragment.matchState.lane) {
                                Lane.left -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_chance_left", 610, 0)
                                }
                                Lane.middle -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_chance_middle", 649, 28)
                                }
                                Lane.right -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_chance_right", 653, 161)
                                }
                                Lane.penalty -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_chance_penalty", 692, 57)
                                }
                                else -> {}
                            }
                        }
                        // Cards and injuries are placed by zone rather than by lane. The zone
                        // values are the same on both sides, and only the drawable name differs.
                        CommentaryType.yellowCard, CommentaryType.redCard, CommentaryType.secondYellow, CommentaryType.injury -> {
                            when(fragment.matchState.zone) {
                                Zone.left -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_card", 297, 8)
                                }
                                Zone.middle -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_card", 461, 8)
                                }
                                Zone.right -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_card", 623, 8)
                                }
                                Zone.mid -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_card", 258, 81)
                                }
                                Zone.center -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_card", 463, 81)
                                }
                                Zone.midt -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_card", 663, 81)
                                }
                                Zone.leftAttack -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_card", 219, 161)
                                }
                                Zone.centerAttack -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_card", 461, 161)
                                }
                                Zone.rightAttack -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_left_card", 701, 161)
                                }
                                else -> {}
                            }
                        }
                        else -> {}
                    }
                } else {
                    // The right-side miss and defense branches reuse the left-side defense and
                    // miss numbers in reversed lane order. For example, right defense with
                    // Lane.left uses 706, 112, the same as left miss with Lane.right.
                    when(fragment.matchState.type) {
                        CommentaryType.save -> {
                            BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_save", 561, -21)
                        }
                        CommentaryType.miss -> {
                            when(fragment.matchState.lane) {
                                Lane.left -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_miss", 214, 112)
                                }
                                Lane.middle -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_miss", 271, 20)
                                }
                                Lane.right -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_miss", 312, -42)
                                }
                                else -> {}
                            }
                        }
                        CommentaryType.defense -> {
                            when(fragment.matchState.lane) {
                                Lane.left -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_defense", 706, 112)
                                }
                                Lane.middle -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_defense", 649, 20)
                                }
                                Lane.right -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_defense", 608, -42)
                                }
                                else -> {}
                            }
                        }
                        CommentaryType.sub -> {
                            BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_sub", 544, 121)
                        }
                        CommentaryType.scoringChance -> {
                            when(fragment.matchState.lane) {
                                Lane.left -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_chance_left", 50, 161)
                                }
                                Lane.middle -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_chance_middle", 135, 28)
                                }
                                Lane.right -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_chance_right", 260, 0)
                                }
                                Lane.penalty -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_chance_penalty", 248, 57)
                                }
                                else -> {}
                            }
                        }
                        CommentaryType.yellowCard, CommentaryType.redCard, CommentaryType.secondYellow, CommentaryType.injury -> {
                            when(fragment.matchState.zone) {
                                Zone.left -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_card", 297, 8)
                                }
                                Zone.middle -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_card", 461, 8)
                                }
                                Zone.right -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_card", 623, 8)
                                }
                                Zone.mid -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_card", 258, 81)
                                }
                                Zone.center -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_card", 463, 81)
                                }
                                Zone.midt -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_card", 663, 81)
                                }
                                Zone.leftAttack -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_card", 219, 161)
                                }
                                Zone.centerAttack -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_card", 461, 161)
                                }
                                Zone.rightAttack -> {
                                    BoostIcons.addBoostIcon(fragment, "draft_cup_match_field_ic_right_card", 701, 161)
                                }
                                else -> {}
                            }
                        }
                        else -> {}
                    }
                }
            }

            // On a miss with an assist player, the second value of the missOutcomes entry for this
            // round decides the shooter. True keeps the primary player, and false promotes the
            // assist player. The assist is then cleared, so the secondary card below stays hidden
            // for misses. The round must have an entry, or the non-null assertion throws.
            if (fragment.matchState.type == CommentaryType.miss) {
                fragment.matchState.setPrimaryPlayer(if (fragment.matchState.assistPlayer != null) {
                    if (Providers.missOutcomes.value[fragment.matchState.round]!!.second) fragment.matchState.primaryPlayer else fragment.matchState.assistPlayer!!
                } else {
                    fragment.matchState.primaryPlayer
                })
                fragment.matchState.assistPlayer = null
            }
            // The primary card needs a non-empty player id, and it is never shown for scoring
            // chances.
            if (!fragment.matchState.primaryPlayer.isIdEmpty && fragment.matchState.type != CommentaryType.scoringChance) {

                fragment.timelineRoot.value.set(fragment.matchState.primaryPlayer)


                // timelineLayout is visible only for a goal with an assist, and
                // timelineProgressLazy only for a substitution.
                fragment.timelineLayout.value.setInvisible(fragment.matchState.type != CommentaryType.goal || fragment.matchState.assistPlayer == null)
                fragment.timelineProgressLazy.value.setInvisible(fragment.matchState.type != CommentaryType.sub)
                fragment.primaryCardArea.popIn(0.4f, 400)
            } else {
                fragment.primaryCardArea.setInvisible(true)
            }

            run {
                val chanceType: ChanceType? = fragment.matchState.chanceType
                // The second card appears only when there is an assist player, the event is not a
                // scoring chance and the chance type is neither a penalty nor a free kick.
                if (fragment.matchState.assistPlayer != null && type != CommentaryType.scoringChance && chanceType != ChanceType.penalty && chanceType != ChanceType.freeKick) {

                    fragment.momentumBar.value.set(fragment.matchState.assistPlayer)

                    // Within the second card, momentumArea is shown only for goals and
                    // parkTheBusArea only for substitutions.
                    fragment.momentumArea.value.setInvisible(fragment.matchState.type != CommentaryType.goal)
                    fragment.parkTheBusArea.value.setInvisible(fragment.matchState.type != CommentaryType.sub)
                    // With two cards, the primary card moves to the left edge.
                    fragment.primaryCardArea.setX(0.0f)
                    secondaryCardAreaLazy.value.popIn(0.4f, 400)
                    return@run
                }
                // With one card, the primary card is centred, assuming it is 55% of the
                // container's width. For a 1000 px container, x = 500 - 275 = 225.
                fragment.primaryCardArea.setX(fragment.listContainer.width / 2.0f - (fragment.listContainer.width * 0.55f) / 2.0f)
                secondaryCardAreaLazy.value.setInvisible(true)
            }

            run {
                // fullTime ends the function here, with no button, animation or post. Otherwise
                // exactly one of three endings runs, checked in this order: a team, a scoring
                // chance, or the default repost.
                if (type != CommentaryType.fullTime) {
                    // The team check reads event.team, not matchState. Left shows an ATTACK button
                    // and every other side shows DEFEND.
                    if (event.team != null) {
                        if (fragment.matchState.side == Location.left) {
                            ImageViewHelper.setImageOrResource(
                                actionButtonGlowLazy.value,
                                StringUtils.getDrawableId(
                                    "draft_cup_match_attack_button_glow"
                                )
                            )
                            fragment.actionButton.setBackgroundResourceSafe(
                                StringUtils.getDrawableId("draft_cup_match_attack_button")
                            )
                            fragment.actionButton.text = "ATTACK"
                        } else {
                            ImageViewHelper.setImageOrResource(
                                actionButtonGlowLazy.value,
                                StringUtils.getDrawableId(
                                    "draft_cup_match_defend_button_glow"
                                )
                            )
                            fragment.actionButton.setBackgroundResourceSafe(
                                StringUtils.getDrawableId("draft_cup_match_defend_button")
                            )
                            fragment.actionButton.text = "DEFEND"
                        }
                        // The face URLs of the primary, assist and keeper players are handed to
                        // ClickerGuard. The array holds null wherever the assist or keeper is
                        // absent.
                        ClickerGuard.addBlockRules(
                            ArrayUtils.toList(
                                arrayOf<String?>(
                                    fragment.matchState.primaryPlayer.faceUrl,
                                    fragment.matchState.assistPlayer?.faceUrl,
                                    fragment.matchState.keeper?.faceUrl
                                )
                            )
                        )
                        actionButtonGlowLazy.value.fadeAlpha(duration)
                        // GaldeRexMatchActionFunction is passed to popIn together with the
                        // button's pop-in scale and duration.
                        fragment.actionButton.popIn(0.4f, 400, GaldeRexMatchActionFunction(fragment, 18))
                        return@run
                    }
                    // A scoring chance without a team plays the side-specific animation. It then
                    // posts MatchTickAction on the main thread after 3000 ms instead of reposting
                    // pagerAdapter.
                    if (type == CommentaryType.scoringChance) {
                        if (fragment.matchState.side == Location.left) {
                            fragment.lottieScoringChance.setImageAssetsFolder("lottie_draft_cup_match_scoring_chance_left")
                            fragment.lottieScoringChance.setAnimation(R.raw.lottie_draft_cup_match_scoring_chance_left)
                        } else {
                            fragment.lottieScoringChance.setImageAssetsFolder("lottie_draft_cup_match_scoring_chance_right")
                            fragment.lottieScoringChance.setAnimation(R.raw.lottie_draft_cup_match_scoring_chance_right)
                        }

                        fragment.lottieScoringChance.setInvisible(false)

                        fragment.lottieScoringChance.e()
                        FragmentNavigator.postDelayedOnMain(3000L,
                             MatchTickAction(fragment, 17))
                        return@run
                    }
                    // Cancelling again before posting keeps a single pending pagerAdapter
                    // callback, which fires after 2000 ms for every remaining event type.
                    HandlerUtils.cancel(pagerAdapter)
                    HandlerUtils.postDelayed(pagerAdapter, 2000)
                }
            }
        }
    }
}
