package app.adapters

import android.content.Context
import app.challenge2.Challenge
import app.challenge2.Challenge.ChallengeType
import app.challenge2.SquadChallenge
import app.challenge3.SbcCondition
import app.dotd.SquadCondition
import app.market.FragmentNavigator
import app.state.ScreenMetrics
import com.jaldavan.madfut.customViews.PotdConditionView

// The call forms ObjectivesAdapter reads an objective, its conditions and its group by.

fun Challenge.title(): String = title
fun Challenge.isComplete(): Boolean = isComplete
fun Challenge.currentProgress(): Int = currentProgress
fun Challenge.gradientColors(): List<Int> = gradientColors
/** The objective's second number: the points margin or points a Fatal or Draft objective asks for. */
val Challenge.value: Int get() = secondaryNum

fun SbcCondition.title(): String = title
fun SbcCondition.valueText(): String = valueText
fun SbcCondition.iconRes(): Any = iconRes

/** The SBCs an SBC objective of the group features: the group's own set, named by the group. */
val SquadChallenge.sbcSet: SquadChallenge get() = this

/** One objective cell is the full list width. */
fun ScreenMetrics.cellSize(): Float = viewWidth.toFloat()

/**
 * A pack objective's condition in a condition cell: its first filter (type and value, e.g. rating
 * 75 or league 13) shown as an SBC condition of at least one such card.
 */
fun PotdConditionView.setup(condition: SquadCondition) = setup(SbcCondition(condition.type.name, condition.value))

/** Opens, from an objective cell, the screen of the mode the objective is played in. */
class Navigator private constructor() {
    fun goToObjectiveDetail(objective: Challenge) {
        val tag = when (objective.category) {
            ChallengeType.melreNexBuilder, ChallengeType.melreNexDuels -> "MelreNexMenu"
            ChallengeType.fatalMyClubWins, ChallengeType.fatalMyClubDuels, ChallengeType.fatalMyClubDomination -> "FatalMyClubMenu"
            ChallengeType.fatalDraftWins, ChallengeType.fatalDraftDuels, ChallengeType.fatalDraftDomination -> "FatalMenu"
            ChallengeType.pack, ChallengeType.packAny -> "Store"
            ChallengeType.sbc -> "SBCMenu"
            ChallengeType.puzzles -> "PuzzlesMenu"
            ChallengeType.zenneTec -> "ZenneTecMenu"
            ChallengeType.draft, ChallengeType.draftGoals, ChallengeType.draftCleanSheets, ChallengeType.draftAssists,
            ChallengeType.draftBraces, ChallengeType.draftHatTricks, ChallengeType.draftPokers, ChallengeType.draftEasy,
            ChallengeType.draftPoints -> "DraftMenu"
        }
        FragmentNavigator.showFragment(6, tag)
    }

    companion object {
        private val shared = Navigator()
        /** The one navigator; the context (the cell's) is the app's single activity. */
        fun getShared(context: Context): Navigator = shared
    }
}
