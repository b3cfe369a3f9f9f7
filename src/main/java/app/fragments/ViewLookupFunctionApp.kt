/*
 * Maps an ordinal to one lookup or action on owner, which runs when invoked. Ordinal 2 returns the
 * backup confirm screen's arrow view, 27 submits the current SBC and returns Unit, and any other
 * ordinal returns null. Submission changes shared state in AppState and AppServices: counts,
 * rewards and saves, then challenge progress or the stored SBC groups or live list. It runs only
 * when canSubmit() is true, and otherwise Unit comes back with nothing changed.
 */
package app.fragments

import android.widget.ImageView
import app.backup.BackupConfirmFragment
import app.callbacks.SbcFragment
import app.cards.RewardUtils
import app.challenge2.Challenge
import challenge.SbcCondition
import app.draft.AppServices
import app.market.FragmentNavigator
import app.market.ObfuscatedInt
import app.state.AppState
import app.state.ChallengeMode
import app.state.RewardTrigger
import app.state.StorageKey
import app.backup2.CoinValues
import app.squad.DatabaseHelper
import app.ui5.PreferenceStore
import app.ui5.removeMenuProvider
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView

/**
 * The app's ordinals of the merged lookup (the others stay in ViewLookupFunctionInternals): 2 finds
 * the backup confirm screen's arrow, 27 completes the current SBC. Only these two are built by the
 * app's screens.
 */
class ViewLookupFunction(
    @JvmField val owner: Any,
    @JvmField val ordinal: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (ordinal) {
            2 -> {
                val arg = (this.owner as BackupConfirmFragment).rootView.findViewById<ImageView?>(R.id.arrow)
                arg
            }
            27 -> {
                // Completes the current SBC: records it, saves progress and updates the stored squads.
                val arg = this.owner as SbcFragment
                if (arg.canSubmit()) {
                    // The three buttons are made non-interactive and the blocking view is shown
                    // before any stored state changes.
                    arg.submitButton.setInteractive(false)
                    arg.deleteButton.setInteractive(false)
                    arg.cardInfoButton.setInteractive(false)
                    arg.blockingView.setInvisible(false)
                    AppServices.switchCardsHelper.reset()
                    arg.animateConditionsIn()
                    arg.currentSbcId = -1
                    val sbcRepository = AppServices.sbcHelper
                    sbcRepository.completionCounts.put(
                        AppState.draftController.id,
                        ObfuscatedInt((sbcRepository.completionCounts.get(AppState.draftController.id)?.get() ?: 0) + 1)
                    )
                    RewardUtils.applyRewards(AppState.draftController.rewards, "sbc")
                    AppServices.saveSquads()
                    CoinValues.decrementUsage(AppServices.sbcFragment.nonConceptPlayerDefinitionIds)
                    AppServices.syncFirebase()
                    DatabaseHelper.saveIdCounts()
                    sbcRepository.saveCompletionCounts()
                    // Conditions are reset to unmet only after the rewards and saves, so the next
                    // attempt at this SBC starts with none met.
                    for (element in AppState.draftController.conditions) {
                        element.isMet = false
                    }
                    AppServices.sbcFragment.removeMenuProvider()
                    // In a challenge, the submitted cards' player ids are stored and challenge
                    // progress is updated, and neither the groups nor the live list is saved.
                    if (AppState.isChallenge) {
                        AppState.draftController.playerDefinitionIds = AppServices.sbcFragment.cards.map { it.card.player.id }
                        AppServices.objectivesHelper.updateProgress(Challenge.ChallengeType.sbc)
                    } else {
                        // With enough cards, the submitted ids are kept. Group mode saves the
                        // groups; otherwise the SBC is removed from liveSbcs before the live list
                        // is saved.
                        if (AppState.draftController.hasEnoughCards()) {
                            AppState.draftController.playerDefinitionIds = AppServices.sbcFragment.cards.map { it.card.player.id }
                            if (AppState.serverMode == ChallengeMode.group) {
                                sbcRepository.saveSbcGroups()
                            } else {
                                // Drop the completed SBC from the live list.
                                val liveSbcs = sbcRepository.liveSbcs
                                val index = liveSbcs.indexOfFirst { it.id == AppState.draftController.id }
                                if (index != -1) {
                                    // This builds a new list without that index and assigns it
                                    // back, so only the first entry with this id is dropped.
                                    sbcRepository.liveSbcs = liveSbcs.filterIndexed { i, _ -> i != index }
                                }
                                sbcRepository.saveLiveSbcs()
                            }
                        } else {
                            // Without enough cards, the ids become 11 empty strings, and the
                            // groups or live list are saved with the SBC still in place.
                            AppState.draftController.playerDefinitionIds = ArrayList<String>(11).apply { for (i in 0 until 11) { add("") } }
                            if (AppState.serverMode == ChallengeMode.group) {
                                sbcRepository.saveSbcGroups()
                            } else {
                                sbcRepository.saveLiveSbcs()
                            }
                        }
                    }
                    AppServices.evosHelper.trackProgress(SbcCondition.Category.sbc)
                    AppServices.alertDialog.show(LevelBarView.RewardType.completeSBC)
                    // Live SBC ids start at 100000.
                    if (AppState.draftController.id >= 100000) {
                        // The id is added to completedSbcIds, and the whole collection is written
                        // under liveSBCsCompletedIds.
                        sbcRepository.completedSbcIds.add(AppState.draftController.id)
                        PreferenceStore.putDefault(sbcRepository.completedSbcIds, StorageKey.liveSBCsCompletedIds)
                    }
                    FragmentNavigator.logEvent("sbc_completed")
                    AppServices.transitionView.showLoading(RewardTrigger.sbc, false)
                }
                Unit
            }
            else -> null
        }
    }
}
