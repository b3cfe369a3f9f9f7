/*
 * Runs one action chosen by index against the owning SbcFragment. Index 0 and any unknown index
 * return views, and index 1 previews the current formation. Index 2 performs squad submission.
 * When validateSquad passes, it locks the controls, bumps the completion counters, saves and
 * syncs, resets the conditions, refreshes the SBC lists, records progress, and requests a backup.
 */
package app.sbc

import android.view.View
import app.draft.AppServices
import app.market.FragmentNavigator
import app.autoclick.XorMaskedInt
import app.challenge.Condition
import app.challenge2.Challenge
import app.player.utils.toPlayersFromCardsWithPosition
import app.squad.DatabaseHelper
import app.squad.SbcRepositoryHelper
import app.state.RewardTrigger
import app.state.AppState
import app.model.StorageKey
import app.model.ViewMode
import app.sbc.StandardBadgeSupplier
import app.ui3.PrefsStore
import app.ui3.refreshUi
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar

class SbcCompletionLambda(private val owner: app.sbc.SbcFragment, private val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        val action = index
        val fragment = owner
        when (action) {
            0 -> return fragment.rootView.findViewById<View>(R.id.saveLoadLayout)
            1 -> {
                AppServices.getFormationPreviewHelper().showFormation(
                    fragment.cards.toPlayersFromCardsWithPosition(),
                    fragment.squadName,
                    null
                )
                return Unit
            }
            2 -> {
                // When validation fails, nothing changes and Unit is still returned.
                if (fragment.validateSquad()) {
                    val view = fragment.submitButton
                    // The submit, delete and card-info buttons stop taking touches, and a blocking
                    // view is shown during the sequence that follows.
                    view.setTouchEnabled(false)
                    val view2 = fragment.deleteButton
                    view2.setTouchEnabled(false)
                    val view3 = fragment.cardInfoButton
                    view3.setTouchEnabled(false)
                    fragment.blockingView.setInvisible(false)
                    AppServices.getSwitchCardsHelper().clearSelection()
                    fragment.hideOverlay()
                    fragment.lastSquadId = -1
                    val repository = (AppServices.getSbcHelper())
                    // The per-SBC completion count is keyed by the draft id, and a missing entry
                    // counts as 0: no entry becomes 1, and a stored 2 becomes 3.
                    val prev = repository.sbcsCompletedCounts[AppState.draftController.id]
                    repository.sbcsCompletedCounts[AppState.draftController.id] = XorMaskedInt( ((prev?.get()) ?: 0) + 1 )
                    StandardBadgeSupplier.increment(AppState.draftController.title, "sbc", 1)
                    AppServices.getPackOpenerResult()
                    SbcRepositoryHelper.save(AppServices.getSbcFragment().currentSquad())
                    AppServices.refreshCounters()
                    DatabaseHelper.sync()
                    repository.persist()
                    // Every condition of the current draft is marked as not completed before the
                    // fragment UI is refreshed.
                    for (condition in AppState.draftController.conditions) {
                        condition.completed = false
                    }
                    AppServices.getSbcFragment().refreshUi()
                    // In debug mode the squad ids are recorded and evolution progress is
                    // triggered, and the live and group list handling below is skipped.
                    if (AppState.debugEnabled) {
                        AppState.draftController.squadPlayerIds = AppServices.getSbcFragment().cards.map { it1 -> it1.card.player.getUniqueId() }
                        AppServices.getEvosHelper().onProgress(Condition.Trigger.sbc)
                        AppServices.getEvosHelper().refresh()
                    } else {
                        if (AppState.draftController.isLive()) {
                            AppState.draftController.squadPlayerIds = AppServices.getSbcFragment().cards.map { it1 -> it1.card.player.getUniqueId() }
                            if (AppState.mode != ViewMode.group) {
                                val items = repository.liveSbcs
                                // If no live SBC has this id, indexOfFirst gives -1 and the list
                                // is left as it is before the refresh.
                                val position = items.indexOfFirst { it.id == AppState.draftController.id }
                                if(position != -1) items.removeAt(position)
                                repository.refreshSbcs()
                            } else {
                                repository.refreshGroup()
                            }
                        } else {
                            // SBCs that are not live store eleven empty strings instead of the
                            // squad's player ids.
                            AppState.draftController.squadPlayerIds = mutableListOf<String>().apply{repeat(11){
                                add("")
                            }}
                            if (AppState.mode != ViewMode.group) {
                                repository.refreshSbcs()
                            } else {
                                repository.refreshGroup()
                            }
                        }
                    }
                    // Draft-pick and link progress are recorded in every validated path, debug
                    // included.
                    AppServices.getDraftPickHelper().trackProgress(Challenge.Source.sbc)
                    AppServices.getLinksHelper().addProgress(LevelProgressBar.Action.completeSBC)
                    val sbcId = AppState.draftController.id
                    // ids from 100000 upwards belong to live SBCs
                    if (sbcId >= 100000) {
                        // The whole completed set is written back under liveSBCsCompletedIds on
                        // each completion; for example, id 100000 is stored but 99999 is not.
                        repository.completedLiveIds.add(sbcId)
                        PrefsStore.putCollection(repository.completedLiveIds, StorageKey.liveSBCsCompletedIds)
                    }
                    FragmentNavigator.logEvent("sbc_completed")
                    val backupHelper = (AppServices.getBackupHelper())
                    // A backup is requested with the sbc trigger after the analytics event is
                    // logged.
                    backupHelper.requestBackup(RewardTrigger.sbc, false)
                }
                return Unit
            }
            else -> return fragment.rootView.findViewById<View>(R.id.button_web)
        }
    }
}
