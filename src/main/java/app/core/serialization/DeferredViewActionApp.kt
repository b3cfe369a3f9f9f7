/*
 * A single Function0 that runs one view job chosen by caseIndex. Case 3 returns the toggleOpen
 * view of a PlayerPickFragment, case 12 fills in and slides in a pre-match dialog for a
 * FatalMatchFragment, and case 18 updates a PositionsFilterFragment's switch. Any other value does
 * nothing and returns Unit. For case 12, the user's side comes from UserInfo, the opponent's from
 * AppState.opponent, and the user's record from the helper of the current mode. The dialog's
 * countdown is then reset before it is animated in. The melreNex mode uses the lazily built RTG
 * dialog, and every other mode uses the draft dialog.
 */
package app.core.serialization

import app.backup2.StatTracker
import android.view.View
import app.draft.AppServices
import app.fragments.PlayerPickFragment
import com.jaldavan.madfut.R
import app.telderix.FatalMatchFragment
import app.models.UserInfo
import app.sbc.cancelPosted as maybeCancel
import app.sbc.postDelayed as scheduleAfter
import app.state.AppState
import app.state.GameMode
import app.text.ImageLoader
import app.ui.filters.PositionsFilterFragment
import app.ui2.VersusView as PreMatchDialog
import app.ui4.VersusCountdownView as RtgPreMatchDialog
import app.ui4.ScreenCallback
import app.ui4.ViewAction2
import app.ui5.AppUtils.formatNumber
import app.ui5.getDrawableId
import app.ui5.removeFromParent
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.slideIn
import java.util.Locale

/**
 * The app's branches of the merged deferred action (the others stay in
 * DeferredViewActionInternals): kind 12 shows the pre-match dialog of the fatal match once the
 * chat has faded, kind 18 moves the positions filter's switch. The target must be the type its
 * kind casts to.
 */
class DeferredViewAction(@JvmField val target: Any?, @JvmField val caseIndex: Int) : Function0<Any?> {

    /**
     * Only case 3 returns a value the caller can use. Cases 12 and 18 end in Unit, and an
     * unmatched caseIndex falls through to the final Unit.
     */
    override operator fun invoke(): Any? {
        when (caseIndex) {
            // The view is looked up in the fragment's root view on every call. A target of any
            // other type throws ClassCastException at the cast.
            3 -> return (target as PlayerPickFragment).getRootView().findViewById<View>(R.id.toggleOpen)
            12 -> {
                // The cast throws ClassCastException if kind 12 is built with a target that is not
                // a FatalMatchFragment.
                val match = target as FatalMatchFragment
                // The chat layout is detached from its parent before either pre-match dialog is shown.
                val chatLayout = AppServices.chatHelper.chatLayout
                if (chatLayout != null) {
                    chatLayout.removeFromParent()
                }

                // If the match is not ready, the links are refreshed and no dialog is shown.
                if (!AppState.matchReady) {
                    match.refreshLinks()
                } else {
                    val mode = AppState.mode
                    val melreNex = GameMode.melreNex
                    // The mode read here chooses between the two dialogs. The later checks in both
                    // branches read AppState.mode again.
                    if (mode == melreNex) {
                        // The lazy value is built on first access and reused afterwards, so every
                        // field set below overwrites whatever a previous match left in the same
                        // dialog instance.
                        val value = AppServices.lazyRtgDialog.value as RtgPreMatchDialog
                        // Resets the countdown to its starting state: the timer image is hidden, shows
                        // the "3" frame, and counts from 3 seconds.
                        AppState.countdownActive = false
                        value.timerImage.alpha = 0.0f
                        ImageLoader.load("dialog_pre_match_timer_3", value.timerImage)
                        value.second = 3
                        value.countingDown = false
                        value.spinner.setInvisible(false)
                        val nameLeft = value.nameLeft
                        AppServices.userInfo
                        nameLeft.text = UserInfo.username.uppercase(Locale.ROOT)
                        val badgeLeft = value.badgeLeft
                        AppServices.userInfo
                        badgeLeft.setImageOrResource(UserInfo.badge)
                        if (AppState.mode == melreNex) {
                            val areaLeft = value.areaLeft
                            val backgroundId = getDrawableId("ltm_pre_match_dialog_left_fatal_rtg")
                            // the background is optional, errors while loading it are ignored
                            try {
                                areaLeft.setBackgroundResource(backgroundId)
                            } catch (e: Error) {
                            }
                            // The user's wins are the count of the draft leagues helper's wins
                            // collection, passed through formatNumber. The opponent's wins further
                            // down are shown with a plain toString.
                            value.winsLeft.text = formatNumber(AppServices.draftLeaguesHelperInstance.wins.count())
                            value.lastFiveGamesLeft.set(AppServices.draftLeaguesHelperInstance.lastFiveGames)
                        }
                        // Names are upper-cased with Locale.ROOT so that the result does not
                        // depend on the device's language; under Turkish rules, for example, "i"
                        // would become a dotted capital.
                        value.nameRight.text = AppState.opponent.username.uppercase(Locale.ROOT)
                        value.badgeRight.setImageOrResource(AppState.opponent.badge)
                        value.winsRight.text = AppState.opponent.wins.toString()
                        value.lastFiveGamesRight.set(AppState.opponent.lastFiveGames)
                        if (AppState.mode == melreNex) {
                            val areaRight = value.areaRight
                            val backgroundId = getDrawableId("ltm_pre_match_dialog_right_fatal_rtg")
                            // The right-hand background follows the same ignore-on-error rule as the
                            // left.
                            try {
                                areaRight.setBackgroundResource(backgroundId)
                            } catch (e: Error) {
                            }
                        }
                        // The pending timeout is cancelled before rescheduling, so only one is queued.
                        value.taskCountdown.maybeCancel()
                        // The countdown task is posted to run 5000 ms from now.
                        value.taskCountdown.scheduleAfter(5000)
                        // The dialog and its backdrop are slid in with 60 and 0L as timing
                        // arguments, and ViewAction2 with kind 18 is passed as the last argument.
                        slideIn(60, 0L, value, value.dialog, value.backdrop, null, null, ViewAction2(value, 18))
                    } else {
                        // The draft dialog has draws, losses and trophy fields that the RTG dialog
                        // lacks. In this branch no spinner or area backgrounds are touched, and no
                        // countdown task is posted.
                        val value = AppServices.lazyDraftDialog.value as PreMatchDialog
                        AppState.countdownActive = false
                        value.timerImage.alpha = 0.0f
                        ImageLoader.load("dialog_pre_match_timer_3", value.timerImage)
                        value.second = 3
                        value.countingDown = false
                        val nameLeft = value.nameLeft
                        AppServices.userInfo
                        nameLeft.text = UserInfo.username.uppercase(Locale.ROOT)
                        val badgeLeft = value.badgeLeft
                        AppServices.userInfo
                        badgeLeft.setImageOrResource(UserInfo.badge)
                        val fatalDraft = GameMode.fatalDraft
                        // In modes other than fatalDraft and fatalMyClub, the series and division
                        // views keep their previous visibility.
                        if (AppState.mode == fatalDraft) {
                            // Each count in the fatal draft record is shown as plain digits. The
                            // trophy label shows the number of completed fatal draft seasons, read
                            // from statTracker rather than from the draft stats.
                            value.winsLeft.text = AppServices.fatalDraftHelper.stats.wins.count().toString()
                            value.drawsLeft.text = AppServices.fatalDraftHelper.stats.draws.count().toString()
                            value.lossesLeft.text = AppServices.fatalDraftHelper.stats.losses.count().toString()
                            value.lastFiveGamesLeft.set(AppServices.fatalDraftHelper.stats.lastFiveGames)
                            value.fatalTrophiesLabelLeft.text =
                                AppServices.statTracker.getStat(StatTracker.StatType.fatalDraftSeasonsCompleted).toString()
                            value.fatalMyClubSeriesLeft.setInvisible(true)
                            value.fatalMyClubSeriesTextLeft.setInvisible(true)
                            value.fatalDraftDiv1ImageLeft.setInvisible(false)
                        } else if (AppState.mode == GameMode.fatalMyClub) {
                            // fatalMyClub takes its record, trophies and series level from
                            // AppState.puzzleModel instead of a mode helper.
                            value.winsLeft.text = AppState.puzzleModel.wins.count().toString()
                            value.drawsLeft.text = AppState.puzzleModel.draws.count().toString()
                            value.lossesLeft.text = AppState.puzzleModel.losses.count().toString()
                            value.lastFiveGamesLeft.set(AppState.puzzleModel.lastFiveGames)
                            value.fatalTrophiesLabelLeft.text = AppState.puzzleModel.trophies.toString()
                            // The drawable name ends with the series level, e.g. level 2 gives
                            // "dialog_pre_match_fatal_my_club_2".
                            value.fatalMyClubSeriesLeft.setImageOrResource(getDrawableId("dialog_pre_match_fatal_my_club_" + AppState.puzzleModel.rating.value))
                            value.fatalMyClubSeriesLeft.setInvisible(false)
                            value.fatalMyClubSeriesTextLeft.setInvisible(false)
                            value.fatalDraftDiv1ImageLeft.setInvisible(true)
                        }
                        // The opponent's record is filled in whatever the mode, so every field on
                        // the right changes on each showing, unlike the series views.
                        value.nameRight.text = AppState.opponent.username.uppercase(Locale.ROOT)
                        value.badgeRight.setImageOrResource(AppState.opponent.badge)
                        value.winsRight.text = AppState.opponent.wins.toString()
                        value.drawsRight.text = AppState.opponent.draws.toString()
                        value.lossesRight.text = AppState.opponent.losses.toString()
                        value.lastFiveGamesRight.set(AppState.opponent.lastFiveGames)
                        value.fatalTrophiesLabelRight.text = AppState.opponent.trophies.toString()
                        val currentMode = AppState.mode
                        // The right-hand series and division views mirror the left-hand visibility for
                        // the same mode.
                        if (currentMode == fatalDraft) {
                            value.fatalMyClubSeriesRight.setInvisible(true)
                            value.fatalMyClubSeriesTextRight.setInvisible(true)
                            value.fatalDraftDiv1ImageRight.setInvisible(false)
                        } else if (currentMode == GameMode.fatalMyClub) {
                            // The right-hand series image is built from the user's puzzleModel
                            // rating, so both sides show the same series image.
                            value.fatalMyClubSeriesRight.setImageOrResource(getDrawableId("dialog_pre_match_fatal_my_club_" + AppState.puzzleModel.rating.value))
                            value.fatalMyClubSeriesRight.setInvisible(false)
                            value.fatalMyClubSeriesTextRight.setInvisible(false)
                            value.fatalDraftDiv1ImageRight.setInvisible(true)
                        }
                        // Unlike the RTG branch, this one passes backgroundView as the backdrop
                        // and ScreenCallback with kind 19 as the last argument.
                        slideIn(60, 0L, value, value.dialog, value.backgroundView, null, null, ScreenCallback(value, 19))
                    }
                }
                Unit
            }
            18 -> {
                (target as PositionsFilterFragment).updateSwitchPosition()
                Unit
            }
        }
        return Unit
    }
}
