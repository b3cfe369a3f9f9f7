/*
 * Runs one match-screen action per caseId as a function object that FragmentNavigator can post to
 * the main thread, or returns a view found under fragment.rootView. Action cases read and write
 * the fragment's flags, such as isPaused, isEventInProgress and needsListRefresh, and return Unit.
 * Case 16 is the continue step. During a penalty shootout it resets and shows the shootout dialog
 * kept in AppServices. Otherwise it switches the screen to the event list once, handing off to
 * GaldeRexMatchSwitchFunction case 16 after the layout animation. Several cases turn touch off on
 * a button before animating, and other cases here or in GaldeRexMatchSwitchFunction turn it back
 * on.
 */
package app.galderex

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.FragmentNavigator
import app.collections.ListUtils
import app.collections.ListUtils2
import app.content.MatchCommentary.CommentaryType
import app.backup2.RankComparator
import market.SortKeyComparator
import app.util.RandomUtils
import app.state.ScreenMetrics
import app.ui2.CardViewsAction
import app.ui2.RewardsDialogView
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.TextViewUtils
import app.ui3.ViewExtensions
import app.ui3.animateLayoutInt
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.translateX
import com.jaldavan.madfut.R

/**
 * Each caseId picks one action. Most cases look up a view under the fragment's root view, and the
 * rest run match-screen steps and return Unit. Case 19 is the else branch and is posted by the
 * substitution step in GaldeRexMatchSwitchFunction, so the ids are shared with callers.
 */
class GaldeRexMatchActionFunction(
    val fragment: GaldeRexMatchFragment,
    val caseId: Int,
) : () -> Any? {
    /**
     * Returns the view for lookup cases, or null when findViewById finds no view with that id, and
     * Unit for action cases, hence the Any? return type.
     */
    override fun invoke(): Any? {
        return when (caseId) {
            0 -> fragment.rootView.findViewById<TextView>(R.id.statText)
            1 -> fragment.rootView.findViewById<ConstraintLayout>(R.id.statMID)
            2 -> fragment.rootView.findViewById<View>(R.id.statTotalActionsBackground)
            3 -> fragment.rootView.findViewById<ConstraintLayout>(R.id.minutesPlayedContainer)
            4 -> fragment.rootView.findViewById<TextView>(R.id.headerLeft)
            5 -> fragment.rootView.findViewById<View>(R.id.outCardBackgroundBorder)
            6 -> {
                // Ignored while a match event is running, so the pause state cannot flip
                // mid-event; the pause button's touch is turned off here and nothing in this case
                // turns it back on.
                if (!fragment.isEventInProgress) {
                    val view = fragment.pauseButton
                    ViewExtensions.setTouchEnabled(view, false)
                    // Toggles the state: resuming restores the pause icon and restarts the
                    // auto-advance timer, while pausing shows the resume icon and cancels the
                    // timer so no automatic step follows.
                    if (fragment.isPaused) {
                        fragment.isPaused = false
                        val pauseButton = fragment.pauseButton
                        ImageViewHelper.setImageOrResource(pauseButton, StringUtils.getDrawableId("draft_cup_match_ic_button_pause"))
                        fragment.scheduleAutoAdvance()
                    } else {
                        fragment.isPaused = true
                        val pauseButton = fragment.pauseButton
                        ImageViewHelper.setImageOrResource(pauseButton, StringUtils.getDrawableId("draft_cup_match_ic_button_resume"))
                        fragment.cancelAutoAdvance()
                    }
                    // Posted after fragment.cooldownDelayMillis whether the match was paused or
                    // resumed.
                    FragmentNavigator.postDelayedOnMain(fragment.cooldownDelayMillis, MatchScreenLambda(fragment, 16))
                }
                Unit
            }
            7 -> fragment.rootView.findViewById<View>(R.id.ConstraintLayout)
            8 -> fragment.rootView.findViewById<TextView>(R.id.GKPlayerNationality)
            9 -> fragment.rootView.findViewById<View>(R.id.statPANTop)
            10 -> fragment.rootView.findViewById<View>(R.id.statWFButton)
            11 -> fragment.rootView.findViewById<View>(R.id.dialogView2)
            12 -> fragment.rootView.findViewById<View>(R.id.dialogView3)
            13 -> fragment.rootView.findViewById<TextView>(R.id.buyText)
            14 -> fragment.rootView.findViewById<ImageView>(R.id.awayTeamShirt)
            15 -> {
                // Every button in disabledButtons is faded with setVisible false and made
                // touchable again, then auto-advance restarts; the list itself is not emptied.
                val itt = fragment.disabledButtons.iterator()
                while (itt.hasNext()) {
                    val view = itt.next()
                    fadeAlpha(view, 300, setVisible = false)
                    ViewExtensions.setTouchEnabled(view, true)
                }
                fragment.scheduleAutoAdvance()
                Unit
            }
            16 -> {
                // Durations in milliseconds: 200 for the slide and short fade, 400 for the list
                // reveal and layout growth, 300 for fades and the text colour change.
                val shortDuration: Int = 200
                val longDuration: Int = 400
                val fadeDuration: Int = 300
                val view = fragment.continueButton
                // The continue button is made untouchable first, so a second tap cannot restart
                // either branch while its animations run.
                ViewExtensions.setTouchEnabled(view, false)
                if (fragment.matchState.type == CommentaryType.penaltyShootOut) {
                    val continueButton = fragment.continueButton
                    fadeAlphaTo(continueButton, fadeDuration)
                    val actionBackground = fragment.actionBackground
                    fadeAlpha(actionBackground, shortDuration, startFromZero = true)
                    // Resets the shootout dialog and picks each side's five takers and goalkeeper
                    val value = AppServices.penaltyShootoutDialog.value
                    // Every counter, both scores and the attacking flag go back to zero or false,
                    // because the dialog object is kept in AppServices and still holds the
                    // previous shootout's values.
                    value.playerIndexLeft = 0
                    value.playerIndexRight = 0
                    value.shotIndex = 0
                    value.markerIndex = 0
                    value.scoreLeft = 0
                    value.scoreRight = 0
                    value.attacking = false
                    val leftPlayers = AppServices.galdeRexMatchHelper.leftPlayers
                    // Left is sorted with SortKeyComparator(5) and right with RankComparator(7).
                    // Each side then becomes the last five of its sorted list followed by the
                    // first five in random order. With eleven sorted players p1 to p11, drop(6)
                    // leaves p7 to p11, and shuffled p1 to p5 are appended, giving ten takers.
                    value.playersLeft = ListUtils2.sortedWith(SortKeyComparator(5), leftPlayers)
                    val shuffledLeft = ListUtils.shuffled(ListUtils2.take(value.playersLeft, 5))
                    val sortedLeft = value.playersLeft
                    value.playersLeft = ListUtils2.concat(ListUtils2.drop(sortedLeft.size - 5, sortedLeft), shuffledLeft)
                    val rightPlayers = AppServices.galdeRexMatchHelper.rightPlayers
                    value.playersRight = ListUtils2.sortedWith(RankComparator(7), rightPlayers)
                    val shuffledRight = ListUtils.shuffled(ListUtils2.take(value.playersRight, 5))
                    val sortedRight = value.playersRight
                    value.playersRight = ListUtils2.concat(ListUtils2.drop(sortedRight.size - 5, sortedRight), shuffledRight)
                    // The keeper is the last defensive player in the unsorted team list, falling
                    // back to that list's first player when none is defensive.
                    val keeperLeft = leftPlayers.lastOrNull { it.isDefensive() }
                    value.gkLeft = keeperLeft ?: ListUtils2.first(leftPlayers)
                    val keeperRight = rightPlayers.lastOrNull { it.isDefensive() }
                    value.gkRight = keeperRight ?: ListUtils2.first(rightPlayers)
                    val badgeLeft = value.badgeLeft
                    // The left badge comes from authHelper and the right badge from the current
                    // GaldeRex rank.
                    ImageViewHelper.setImageOrResource(badgeLeft, AppServices.authHelper.badge)
                    val badgeRight = value.badgeRight
                    ImageViewHelper.setImageOrResource(badgeRight, AppServices.galdeRex.rank.badge)
                    // Markers added during the last shootout are detached and the list is emptied,
                    // and the fixed markers on both sides are reset to the plain marker image.
                    val markerIterator = value.greenRedMarkers.iterator()
                    while (markerIterator.hasNext()) {
                        ViewExtensions.detachFromParent(markerIterator.next())
                    }
                    value.greenRedMarkers.clear()
                    val leftIterator = value.markersLeft.iterator()
                    while (leftIterator.hasNext()) {
                        val marker = leftIterator.next()
                        ImageViewHelper.setImageOrResource(marker, StringUtils.getDrawableId("draft_cup_dialog_penalty_shootout_marker"))
                    }
                    val rightIterator = value.markersRight.iterator()
                    while (rightIterator.hasNext()) {
                        val marker = rightIterator.next()
                        ImageViewHelper.setImageOrResource(marker, StringUtils.getDrawableId("draft_cup_dialog_penalty_shootout_marker"))
                    }
                    val winnerBannerLeft = value.winnerBannerLeft
                    ViewExtensions.setInvisible(winnerBannerLeft, true)
                    val winnerBannerRight = value.winnerBannerRight
                    ViewExtensions.setInvisible(winnerBannerRight, true)
                    // The dialog is added to the activity's content layout only when it has no
                    // parent, since Android throws when a view that already has a parent is added
                    // again.
                    if (value.parent == null) {
                        AppServices.mainActivity.contentLayout.addView(value)
                    }
                    // Slides in from the screen's right edge to x 0 over 200 ms; CardViewsAction
                    // case 2 is posted at 220 ms, so it runs just after the slide ends.
                    value.advanceShot()
                    translateX(value, ScreenMetrics.width, 0, shortDuration)
                    FragmentNavigator.postDelayedOnMain(220, CardViewsAction(value, 2))
                } else {
                    // needsListRefresh records that the list transition has already run. After
                    // that, or when the two scores sum to zero as in 0-0, continue only calls
                    // RewardsDialogView.resetMode.
                    if (!fragment.needsListRefresh) {
                        val homeScore = fragment.homeScore
                        if (fragment.awayScore + homeScore <= 0) {
                            val promotionsHelper = AppServices.promotionsHelper
                            RewardsDialogView.resetMode(promotionsHelper)
                        } else {
                            // Set before animating, so any later continue goes straight to
                            // resetMode.
                            fragment.needsListRefresh = true
                            val primaryCardArea = fragment.primaryCardArea
                            // Hides both card areas and runs fadeAlphaTo on the backgrounds,
                            // field, headers and event texts. It then swaps the event icon to the
                            // whistle and animates the continue text to the yellow colour.
                            ViewExtensions.setHidden(primaryCardArea, true)
                            val secondaryCardArea = fragment.secondaryCardArea.value
                            ViewExtensions.setHidden(secondaryCardArea, true)
                            val mainBackgroundLeft = fragment.mainBackgroundLeft
                            fadeAlphaTo(mainBackgroundLeft, fadeDuration, onEnd = null)
                            val mainBackgroundRight = fragment.mainBackgroundRight
                            fadeAlphaTo(mainBackgroundRight, fadeDuration, onEnd = null)
                            val layout = fragment.fieldArea
                            fadeAlphaTo(layout, fadeDuration, onEnd = null)
                            val headerAreaLeft = fragment.headerAreaLeft
                            fadeAlphaTo(headerAreaLeft, fadeDuration, onEnd = null)
                            val headerAreaRight = fragment.headerAreaRight
                            fadeAlphaTo(headerAreaRight, fadeDuration, onEnd = null)
                            val eventTitle = fragment.eventTitle
                            fadeAlphaTo(eventTitle, fadeDuration, onEnd = null)
                            val eventDescription = fragment.eventDescription.value
                            fadeAlphaTo(eventDescription, fadeDuration, onEnd = null)
                            val eventIcon = fragment.eventIcon
                            ImageViewHelper.setImageOrResource(eventIcon, StringUtils.getDrawableId("draft_cup_match_event_ic_whistle"))
                            val continueButton = fragment.continueButton
                            TextViewUtils.animateTextColor(continueButton, RandomUtils.getColor(R.color.galdeRexYellow), fadeDuration)
                            val listViewBackground = fragment.listViewBackground.value
                            fadeAlpha(listViewBackground, longDuration, startFromZero = true)
                            val continueGradient = fragment.continueGradient.value
                            fadeAlpha(continueGradient, longDuration, startFromZero = true)
                            val backgroundLinework = fragment.backgroundLinework.value
                            fadeAlphaTo(backgroundLinework, fadeDuration)
                            val momentumArea = fragment.momentumArea.value
                            fadeAlphaTo(momentumArea, fadeDuration)
                            val mainArea = fragment.mainArea
                            // mainArea grows from 46.7% to 66% of the root height over 400 ms;
                            // with a 2000 px root that is 934 to 1320.
                            animateLayoutInt(
                                mainArea,
                                fragment.rootView.height * 0.467f,
                                fragment.rootView.height * 0.66f,
                                longDuration
                            )
                            // At 420 ms, just after the 400 ms growth ends,
                            // GaldeRexMatchSwitchFunction case 16 hands fragment.matchEvents to
                            // the list adapter.
                            FragmentNavigator.postDelayedOnMain(420, GaldeRexMatchSwitchFunction(fragment, 16))
                        }
                    } else {
                        val promotionsHelper = AppServices.promotionsHelper
                        RewardsDialogView.resetMode(promotionsHelper)
                    }
                }
                Unit
            }
            17 -> {
                // Case 17 makes the boosts area invisible, and case 18 turns touch back on for the
                // action button.
                val view = fragment.boostsArea
                ViewExtensions.setInvisible(view, true)
                Unit
            }
            18 -> {
                val view = fragment.actionButton
                ViewExtensions.setTouchEnabled(view, true)
                Unit
            }
            else -> {
                // Reached by every id not listed above, including 19, which turns touch back on
                // for the substitutes gradient and each substitute button once they have slid in.
                val view = fragment.subsGradient
                ViewExtensions.setTouchEnabled(view, true)
                val iterator = fragment.subButtons.iterator()
                while (iterator.hasNext()) {
                    val button = iterator.next().button
                    ViewExtensions.setTouchEnabled(button, true)
                }
                Unit
            }
        }
    }
}
