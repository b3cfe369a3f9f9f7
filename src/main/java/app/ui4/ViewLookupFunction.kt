/*
 * Callback bodies for many unrelated screens sit behind one integer switch: each instance holds an
 * owner object and a key, and invoking it casts the owner to the type that key expects and runs
 * that branch. Lookup branches return a view or a list of views found by id or by a name built at
 * runtime. Action branches change the owner's views, the shared AppState and the AppServices
 * singletons, and then return Unit. A key must always be paired with an owner of the matching
 * type, or the cast fails with ClassCastException.
 */
package app.ui4

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.backup.BackupConfirmFragment
import app.cards2.LtmPointsHolder
import app.core.puzzles.PuzzlesMenuFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.draft.AppServices
import app.draft2.DraftFragment
import app.draft2.DraftMenuFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexFragment
import app.draft3.GaldeRexSquadsFragment
import app.zalbedor.ZalbeDorFragment
import app.match.MatchEvent
import app.evolutions.EvolutionsFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixSquadFragment
import app.fragments.CollectionsPlayersFragment
import app.fragments.MyCardsFragment
import app.fragments.PlayerPickFadeCallback
import app.fragments.PlayerPickFragment
import app.jalveto.GiftArrowsHideAction
import app.jalveto.JalveToFragment
import app.market.FragmentNavigator
import app.models.OpponentRecord
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecRanksFragment
import app.screens.LazyLookup
import app.state.AppState
import app.state.InviteType
import app.state.ScreenMetrics
import app.model.Location
import app.tasks.DelayedTask
import app.trading.TradingFragment
import app.trading.TradingFriendsFragment
import app.ui.filters.ColorFilterFragment
import app.ui3.DeferredViewAction
import app.ui5.ResourceUtils
import app.ui5.animateIntValue
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.setGone
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.translateX
import app.utils.ChemistryUtils
import app.utils.CollectionUtils2
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardWithPosition

/** Shared callback whose behaviour is selected by [key]; [context] is the owner it acts on. */
class ViewLookupFunctionInternals(val context: Any, val key: Int) : () -> Any? {
    /**
     * Branches that find views return what they find; branches that perform actions fall through
     * to the final return Unit, so callers get either a view, a list or Unit.
     */
    override fun invoke(): Any? {
        when (key) {
            0 -> return (context as CodeEntryPanel).findViewById<View>(R.id.backButton)
            1 -> return (context as VoteView).findViewById<TextView>(R.id.noCountText)
            3 -> return (context as CollectionsPlayersFragment).rootView
                .findViewById<ProgressBar>(R.id.progressSlot)
            4 -> return (context as MyCardsFragment).rootView
                .findViewById<TextView>(R.id.duplicateCount)
            5 -> {
                // The three buttons are disabled first so no second pick or exit can start while
                // the screen fades out.
                val fragment = context as PlayerPickFragment
                fragment.getChoosePlayerButton().setInteractive(false)
                fragment.getOpenMoreButton().setInteractive(false)
                fragment.getExitButton().setInteractive(false)
                val pick = AppState.currentPlayerPick
                // Points the pick at the last available entry, so with 5 entries the index becomes
                // 4; an empty list gives -1.
                pick.index = pick.available.size - 1

                // User data is saved before the fade starts, so the new index is stored even if
                // the fade never completes.
                AppServices.userDataStore().save()
                fragment.blackScreen.fadeTo(300, fadeIn = false, onEnd = { PlayerPickFadeCallback(fragment, 1)() })
            }

            6 -> {
                val fragment = context as BackupConfirmFragment
                // When already signed in the backup runs at once; otherwise sign-in runs first and
                // gets a ViewLoaderFunction callback built on the same fragment.
                when {
                    AppServices.backupService().isSignedIn ->
                        AppServices.backupService().backup(LazyLookup(fragment, 1))

                    else -> AppServices.backupService()
                        .signIn(false, AppState.level, ViewLoaderFunction(fragment, 25))
                }
            }

            7 -> (context as DraftFragment).updateRanksScreen()

            8 -> return (context as DraftMenuFragment).rootView
                .findViewById<View>(R.id.viewDraftSquads)

            9 -> {
                val fragment = context as LeagueTableFragment
                // The list order matches the order of the ids, so callers can read the views by
                // position.
                return listOf(
                    R.id.txtLeagueWeek,
                    R.id.txtTopScorer,
                    R.id.txtTopKeeper,
                    R.id.btnBack,
                    R.id.btnInfo
                ).map { fragment.requireView().findViewById<TextView>(it) }
            }

            // Advances the match simulation by one minute
            10 -> {
                val adapterItems = (context as SimulationFragment).adapterItems
                var shouldSkipPause = false
                // These early returns also skip posting the follow-up task further down, so this
                // branch does not schedule another tick when the app is inactive or the match is
                // over.
                if (!AppState.isAppActive) return Unit
                if (context.matchFinished) return Unit
                // Checked before the increment so a tick that arrives after the last minute ends
                // the match instead of counting past matchLength.
                if (context.elapsedMinute >= context.matchLength) {
                    context.finishMatch()
                    return Unit
                }
                context.elapsedMinute++
                if (context.elapsedMinute > 90) {
                    context.minuteText.text = "90+${context.elapsedMinute - 90}'"
                } else {
                    context.minuteText.text = "${context.elapsedMinute}'"
                }
                context.timelineCursor.alpha = 1f
                val cursor = context.timelineCursor
                // The cursor grows to the played fraction of the track over one tick, for example
                // minute 45 of 90 on a 600 px track animates to 300 px.
                cursor.animateIntValue(
                    cursor.width,
                    context.elapsedMinute.toFloat() / context.matchLength * context.timelineTrack.width,
                    context.tickDelayMs,
                    LinearInterpolator()
                )
                // Checked again after the increment, so at minute 90 of 90 the label and cursor
                // update and the match then ends on this same tick.
                if (context.elapsedMinute >= context.matchLength) {
                    context.finishMatch()
                    return Unit
                }
                // Only the first event with this minute is handled; a minute with no event returns
                // here without stopping the timer.
                val event = context.events.firstOrNull { it.minute == context.elapsedMinute } ?: return Unit
                val eventType = event.type
                // The regular timer is stopped while an event is shown, and is resumed later
                // through the delayed task posted at the end of this branch.
                context.stopTimer()
                // The player is picked from the stats of the event's side, home for Location.left
                // and away otherwise.
                AppServices.draftSession().simulator.pickEventPlayer(
                    event,
                    if (event.side == Location.left) context.homeStats else context.awayStats, true
                )
                context.lastEvent = event
                adapterItems.add(event)

                if (eventType == MatchEvent.EventType.goal) {
                    shouldSkipPause = true
                    if (context.lastEvent.side == Location.left) {
                        // The label shows the score after this goal as leftScore + 1; this branch
                        // does not change leftScore itself.
                        context.leftScoreText.text = "${context.leftScore + 1}"
                        // Haptic feedback and the goal animation run only for goals by the left
                        // side.
                        context.rootView.performHapticFeedback(3)
                        context.goalLottie.cancelAnimation()
                        // Cancelling the animation and rewinding it to 0 restarts it from the
                        // beginning even if a previous goal animation was still playing.
                        context.goalLottie.setProgress(0f)
                        context.goalLottie.fadeTo(200, fadeIn = true)
                        context.goalLottie.playAnimation()
                    } else {
                        context.rightScoreText.text = "${context.rightScore + 1}"
                    }
                }

                context.placeGoalMarker()
                val adapterIndex = adapterItems.lastIndex
                context.eventsAdapter.a.c(adapterIndex)
                // When the new event is not the first row, the goal marker in the row before it is
                // made visible.
                if (adapterIndex > 0) {
                    context.recyclerView.G(adapterIndex - 1)?.a?.findViewById<View>(R.id.goalMarker)
                        ?.setInvisible(false)
                }
                context.recyclerView.post(DeferredViewAction(context, 3))
                val task = DelayedTask(context, 3)
                context.delayedTask = task
                // Goals keep the screen paused longer, 1400 ms instead of 1000 ms, before the
                // delayed task runs; the task is kept in delayedTask.
                context.rootView.postDelayed(task, if (shouldSkipPause) 1400L else 1000L)
            }

            11 -> {
                val fragment = context as GaldeRexFragment
                return listOf(
                    R.id.txtCupCaption,
                    R.id.txtCupBody
                ).map { fragment.rootView.findViewById<TextView>(it) }
            }

            12 -> return (context as GaldeRexSquadsFragment).rootView
                .findViewById<ImageView>(R.id.imgSquadDelete)

            13 -> {
                val fragment = context as ZalbeDorFragment
                // Builds the names cardRight1 to cardRight11 and resolves each one to a view id by
                // name, so the list holds the 11 views in that order.
                return Array(11) { i -> "cardRight" + (i + 1) }
                    .map { fragment.rootView.findViewById<CardWithPosition>(ResourceUtils.getViewId(it)) }
            }

            14 -> return (context as LtmPointsHolder).rootView.findViewById<TextView>(R.id.tvLtmPoints)

            15 -> return (context as EvolutionsFragment).rootView.findViewById<TextView>(R.id.tvProgressText)

            // For this key the owner is a String, which is passed on as the argument for screen 6.
            16 -> FragmentNavigator.showFragment(6, context as String)

            17 -> {
                val fragment = context as FatalMenuFragment
                // Resolves draftRewardAmount1 to draftRewardAmount3 by name, in order.
                return Array(3) { i -> "draftRewardAmount" + (i + 1) }
                    .map { fragment.requireView().findViewById<TextView>(ResourceUtils.getViewId(it)) }
            }

            18 -> {
                val fragment = context as FatalMyClubSquadFragment
                // Resolves boostArea1 to boostArea4 by name, in order.
                return Array(4) { i -> "boostArea" + (i + 1) }
                    .map { fragment.rootView.findViewById<View>(ResourceUtils.getViewId(it)) }
            }

            19 -> return (context as app.telderix.PlayerPickFragment).rootView.findViewById<ImageView>(
                R.id.countdownLottie
            )

            20 -> {
                val fragment = context as TeldeRixFragment
                // The countdown starts before the animation is rewound to its start and hidden.
                fragment.startCountdown()
                fragment.countdownLottie.setProgress(0f)
                fragment.countdownLottie.setGone(true)
            }

            21 -> return (context as TeldeRixSquadFragment).rootView
                .findViewById<View>(R.id.actionsArea)

            23 -> {
                val fragment = context as JalveToFragment
                // The button is disabled before the next round is shown, so it cannot start a
                // second round during the transition.
                fragment.playNextRoundButton.setInteractive(false)
                fragment.showNextRound()
                fragment.playNextRoundContainer.fadeAlpha(
                    300,
                    onEnd = { GiftArrowsHideAction(fragment, 1)() }
                )
                fragment.nextCardArea.fadeTo(0)
                // The card area slides in from the right over 300 ms, for example with a 1080 px
                // view width and a 200 px wide area it moves from 1180 to 880.
                fragment.nextCardArea.translateX(
                    ScreenMetrics.viewWidth + fragment.nextCardArea.width / 2,
                    ScreenMetrics.viewWidth - fragment.nextCardArea.width,
                    300
                )
            }

            24 -> return (context as ZenneTecMenuFragment).rootView.findViewById<TextView>(R.id.btnRanks)

            25 -> return (context as ZenneTecRanksFragment).rootView.findViewById<View>(R.id.refreshIn)

            26 -> return (context as PuzzlesMenuFragment).requireView().findViewById<TextView>(
                R.id.puzzleDays
            )

            27 -> {
                val fragment = context as SquadBuilderFragment
                // The player id is read from blinkingCard before reset() is called on it, and that
                // id is removed from the squad's player list.
                fragment.playerIds.remove(AppState.blinkingCard.player.id)
                AppState.blinkingCard.reset()
                AppServices.switchCardsHelper.cancel()
                // Chemistry is recalculated before the rating bar is updated from the same cards.
                AppServices.chemistryCalculator().updateChemistry(
                    fragment.cards, fragment.linksArea, fragment.squadName,
                    fragment.ratingChemistryBar
                )
                AppServices.ratingHelper
                ChemistryUtils.updateRatingBar(fragment.cards, fragment.ratingChemistryBar)
                fragment.deleteButton.setInvisible(true)
                fragment.cardInfoButton.setInvisible(true)
                // The save button stays hidden while a player pick is active.
                fragment.saveSquadButton.setInvisible(AppState.playerPickModel.isActive())
            }

            28 -> return (context as TradingFragment).requireRootView()
                .findViewById<ImageView>(R.id.imgHowItWorks)

            else -> {
                // Every key without its own branch ends up here, so its owner must be a
                // TradingFriendsFragment.
                val fragment = context as TradingFriendsFragment
                // Nothing happens when no position is selected.
                fragment.selectedPosition?.let { pos ->
                    val list = if (fragment.lastListView == fragment.recentListView)
                        AppServices.friendsManager().recentPlayers
                    else
                        AppServices.friendsManager().friends
                    val record = CollectionUtils2.itemAt(pos, list) as OpponentRecord?
                    if (record != null) {
                        AppServices.analytics().logEvent(InviteType.tradingSendInvite)
                        AppServices.friendsManager().sendTradeInvite(record.username)
                        fragment.clearSelection(true)
                    }
                }
            }
        }
        return Unit
    }
}
