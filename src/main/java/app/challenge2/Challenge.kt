/*
 * Holds one challenge's type, target count, conditions, rewards and flags, and derives its title,
 * gradient colours and completion state from them. Each constructor field can be reached under two
 * names: the primary constructor stores typeIndex, category, target and so on, while the secondary
 * constructor and the alias properties read and write those same fields. Completion is not stored
 * here: isComplete compares target with a count that AppServices.objectivesHelper keeps under
 * typeIndex. title and gradientColors both branch on category, so every ChallengeType needs a case
 * in each.
 */
package app.challenge2

import android.graphics.Color
import app.draft.AppServices
import app.challenge2.Challenge.ChallengeType.*
import app.sbc.SbcChallenge as Challenge3
import app.challenge3.SbcCondition
import app.dotd.SquadCondition
import app.state.Difficulty
import app.state.GameMode
import app.objective.ObjectiveExtra
import app.cards.RewardItem2 as RewardItem

/**
 * The primary constructor requires players, so a call with no arguments resolves to the secondary
 * constructor, whose parameters all have defaults; it forwards each value to the matching field
 * here.
 */
class Challenge(
        var typeIndex: Int,
        var category: ChallengeType,
        var target: Int,
        var objective: SbcCondition = SbcCondition(),
        var objectives: List<SbcCondition> = listOf(),
        var stages: List<SquadCondition> = listOf(),
        var players: List<RewardItem>,
        var enabled: Boolean = true) {

    /** The objectives' own names for the fields above (the groups are stored under these keys). */
    constructor(
        id: Int = 0,
        type: ChallengeType = ChallengeType.draft,
        needed: Int = 0,
        rewards: List<RewardItem> = listOf(),
        condition: SbcCondition = SbcCondition(),
        draftConditions: List<SbcCondition> = listOf(),
        packConditions: List<SquadCondition> = listOf(),
        isRequired: Boolean = true,
    ) : this(id, type, needed, condition, draftConditions, packConditions, rewards, isRequired)

    /**
     * These aliases, and rewards further down, have no field of their own: reading or writing id,
     * type, needed and the rest goes straight to the field they name, so a change made through one
     * name is seen through the other.
     */
    var id: Int get() = typeIndex; set(value) { typeIndex = value }
    var type: ChallengeType get() = category; set(value) { category = value }
    var needed: Int get() = target; set(value) { target = value }
    /**
     * secondaryNum and progress are one stored value; isComplete ignores it and reads
     * currentProgress instead.
     */
    var secondaryNum: Int get() = progress; set(value) { progress = value }
    var descriptionText: String get() = label; set(value) { label = value }
    var condition: SbcCondition get() = objective; set(value) { objective = value }
    var draftConditions: List<SbcCondition> get() = objectives; set(value) { objectives = value }
    var packConditions: List<SquadCondition> get() = stages; set(value) { stages = value }
    var isRequired: Boolean get() = enabled; set(value) { enabled = value }
    var extra: ObjectiveExtra get() = stats; set(value) { stats = value }
    /**
     * sbcConditions and lastDraftId are plain stored fields that neither constructor sets.
     */
    var sbcConditions = listOf<Challenge3>()
    var lastDraftId = ""

    var progress = 0
    var label = ""
    var rewards: List<RewardItem> get() = players; set(value) { players = value }
    /**
     * ltmMode, difficulty and tag are not constructor parameters, so they keep these none or empty
     * defaults until assigned after construction.
     */
    var ltmMode = GameMode.none
    var difficulty = Difficulty.none
    var tag = ""

    var stats = ObjectiveExtra()

    /**
     * The listed branches cover all 22 types, but a type added to ChallengeType without a branch
     * here falls to the else and throws whenever title is read.
     */
    val title: String
        get() = when {
            category == ChallengeType.fatalDraftWins -> "WINS"
            category == ChallengeType.fatalMyClubWins -> "WINS"
            category == ChallengeType.melreNexBuilder -> "SQUAD BUILDER"
            category == ChallengeType.fatalDraftDuels -> "DUELS"
            category == ChallengeType.fatalMyClubDuels -> "DUELS"
            category == ChallengeType.melreNexDuels -> "DUELS"
            category == ChallengeType.fatalMyClubDomination -> "DOMINATION"
            category == ChallengeType.fatalDraftDomination -> "DOMINATION"
            category == ChallengeType.pack -> "FREE PACKS"
            category == ChallengeType.zenneTec -> "POINTS"
            category == ChallengeType.packAny -> "ANY PACKS"
            category == ChallengeType.draft -> "BUILDER"
            category == ChallengeType.draftGoals -> "GOALS"
            category == ChallengeType.draftCleanSheets -> "CLEAN SHEETS"
            category == ChallengeType.draftAssists -> "ASSISTS"
            category == ChallengeType.draftBraces -> "BRACES"
            category == ChallengeType.draftHatTricks -> "HAT TRICKS"
            category == ChallengeType.draftPokers -> "POKERS"
            category == ChallengeType.draftEasy -> "BUILDER"
            category == ChallengeType.draftPoints -> "POINTS"
            // sbc and puzzles yield an empty title rather than throwing.
            category == ChallengeType.sbc -> ""
            category == ChallengeType.puzzles -> ""
            else -> throw NoWhenBranchMatchedException()
        }

    /**
     * Example: target 3 with a stored count of 3 is complete; with no stored entry the count is 0,
     * so only a target of 0 or less is complete. The count is looked up by typeIndex, so
     * challenges with the same id share it.
     */
    val isComplete: Boolean
        get() = (currentProgress >= target)

    /**
     * The stored count is read on every access rather than kept here; a missing entry yields 0.
     */
    val currentProgress: Int
        get() = AppServices.objectivesHelper.soFarCounts[typeIndex]?.get() ?: 0

    /**
     * Unlike title, this when has no else, so the compiler rejects a new ChallengeType until it
     * gets a colour pair here. All draft types share one pair, the melreNex and fatal types
     * another, the two pack types a third; each read parses the strings again and builds a new
     * list.
     */
    val gradientColors: List<Int>
        get() = when (category) {
            draft -> listOf(Color.parseColor("#6989FE"), Color.parseColor("#2847E2"))
            draftEasy -> listOf(Color.parseColor("#6989FE"), Color.parseColor("#2847E2"))
            draftPoints -> listOf(Color.parseColor("#6989FE"), Color.parseColor("#2847E2"))
            draftGoals -> listOf(Color.parseColor("#6989FE"), Color.parseColor("#2847E2"))
            draftCleanSheets -> listOf(Color.parseColor("#6989FE"), Color.parseColor("#2847E2"))
            draftAssists -> listOf(Color.parseColor("#6989FE"), Color.parseColor("#2847E2"))
            draftBraces -> listOf(Color.parseColor("#6989FE"), Color.parseColor("#2847E2"))
            draftHatTricks -> listOf(Color.parseColor("#6989FE"), Color.parseColor("#2847E2"))
            draftPokers -> listOf(Color.parseColor("#6989FE"), Color.parseColor("#2847E2"))
            melreNexBuilder -> listOf(Color.parseColor("#ED2043"), Color.parseColor("#FFC002"))
            melreNexDuels -> listOf(Color.parseColor("#ED2043"), Color.parseColor("#FFC002"))
            fatalMyClubDuels -> listOf(Color.parseColor("#ED2043"), Color.parseColor("#FFC002"))
            fatalDraftDuels -> listOf(Color.parseColor("#ED2043"), Color.parseColor("#FFC002"))
            fatalMyClubWins -> listOf(Color.parseColor("#ED2043"), Color.parseColor("#FFC002"))
            fatalDraftWins -> listOf(Color.parseColor("#ED2043"), Color.parseColor("#FFC002"))
            fatalMyClubDomination -> listOf(Color.parseColor("#ED2043"), Color.parseColor("#FFC002"))
            fatalDraftDomination -> listOf(Color.parseColor("#ED2043"), Color.parseColor("#FFC002"))
            pack -> listOf(Color.parseColor("#F3335A"), Color.parseColor("#FD7017"))
            packAny -> listOf(Color.parseColor("#F3335A"), Color.parseColor("#FD7017"))
            sbc -> listOf(Color.parseColor("#7851EB"), Color.parseColor("#B220F9"))
            puzzles -> listOf(Color.parseColor("#03FF74"), Color.parseColor("#00FFFA"))
            zenneTec -> listOf(Color.parseColor("#FBA917"), Color.parseColor("#FF2900"))
        }

    /**
     * Every constant needs a case in title and gradientColors; the static import at the top lets
     * gradientColors use the bare names.
     */
    enum class ChallengeType {
        melreNexBuilder,
        melreNexDuels,
        fatalMyClubWins,
        fatalMyClubDuels,
        fatalMyClubDomination,
        fatalDraftWins,
        fatalDraftDuels,
        fatalDraftDomination,
        pack,
        packAny,
        draft,
        draftGoals,
        draftCleanSheets,
        draftAssists,
        draftBraces,
        draftHatTricks,
        draftPokers,
        draftEasy,
        draftPoints,
        sbc,
        puzzles,
        zenneTec
    }
}
