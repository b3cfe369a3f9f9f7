package app.gens

import app.autoclick.XorMaskedInt
import app.challenge2.Challenge
import app.challenge2.ObjectiveManager
import app.challenge2.SquadChallenge
import app.draft.AppServices

/** An objective group's state for the year switch: it runs while its reward is unclaimed. */
class GroupState(private val claimed: Boolean) {
    fun isRunning(): Boolean = !claimed
}

fun SquadChallenge.state(): GroupState = GroupState(AppServices.objectivesHelper.claimedIds.contains(id))

fun SquadChallenge.isCompleted(): Boolean = isComplete

fun Challenge.currentProgress(): Int = currentProgress

/** The objectives' progress counts by objective id (what Challenge.currentProgress reads). */
fun ObjectiveManager.progress(): HashMap<Int, XorMaskedInt> = soFarCounts

/** Saves the progress counts. */
fun ObjectiveManager.save() = saveSoFarCounts()
