/*
 * Runs one action on a receiver, chosen by `kind`. The actions are hiding SBC conditions,
 * refreshing auto-click callbacks, saving a club squad, starting a match, or handling a new-season
 * squad request. In that last branch, any pending dialog is cleared first. The branch then shows
 * either a toast with the time left until the next season or the new-squad tutorial.
 */
package app.sbc

import app.draft.AppServices
import app.activity.AutoClickHelper
import app.util.RandomUtils
import app.telderix.FatalMyClubSquadFragment
import app.telderix.TeldeRixSquadFragment
import app.state.AppState
import app.model.AppStateKeys
import app.model.TutorialKey
import app.ui.views.MessageToast
import app.ui3.PrefsStore
import app.util.CollectionUtils

class SeasonCallback(private val kind: Int, private val receiver: Any) : () -> Unit {
    /**
     * Leaves out `kind` and defaults it to 1, the `AutoClickHelper` branch.
     */
    constructor(receiver: Any) : this(1, receiver)

    override fun invoke() {
        when (kind) {
            0 -> (receiver as SbcFragment).hideConditions()
            1 -> (receiver as AutoClickHelper).updateEnabledCallbacks()
            2 -> {
                val fragment = receiver as FatalMyClubSquadFragment
                // The squad is saved for the current user's player into the fragment's
                // `squadSlot`. The fragment's squad goes through `CollectionUtils.copyOf` first.
                AppServices.squadService.saveSquad(
                    AppState.getUser().player,
                    CollectionUtils.copyOf(fragment.getSquad()),
                    fragment.squadSlot
                )
            }
            3 -> (receiver as TeldeRixSquadFragment).tryStartMatch()
            else -> {
                val fragment = receiver as TeldeRixSquadFragment
                // The dialog is dismissed only if present, and the field is then nulled so a later
                // call does not dismiss it again.
                val dialog = fragment.pendingDialog
                dialog?.dismiss()
                fragment.pendingDialog = null
                if (AppState.marketModel.isSeasonOver()) {
                    // The remaining time is the season end time minus the elapsed seconds. For
                    // example, 100000 - 99400 = 600 is passed to `formatDuration`.
                    MessageToast.show(
                        AppServices.appPreferences,
                        "New season will start in ${
                            RandomUtils.formatDuration(
                                AppServices.teldeRixHelper.seasonEndTime() - AppState.getElapsedSeconds(),
                                15,
                                null
                            )
                        }.",
                        2000L,
                        2
                    )
                } else {
                    // The flag sets whether `show` forces the tutorial. With 3 matches played, a
                    // non-empty squad and a loss streak of 2 it is true; with a streak of 1 it is
                    // false.
                    val tutorialManager = AppServices.tutorialManager
                    // Always forced for a fresh season or an empty squad, otherwise only after a losing streak
                    val showDialog =
                        AppState.marketModel.matchCount() == 0 ||
                            fragment.getSquadPlayers().isEmpty() ||
                            PrefsStore.getInt(6, AppStateKeys.teldeRixLossStreak) >= 2
                    tutorialManager.show(TutorialKey.teldeRixNewSquad, showDialog)
                }
            }
        }
    }
}
