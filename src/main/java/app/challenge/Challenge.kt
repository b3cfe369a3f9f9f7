package app.challenge

import app.cards.RewardItem2 as RewardItem
import app.draft.AppServices
import app.challenge.Condition
import app.draft5.PuzzleRewardConfig
import app.sbc.SbcCondition as QuestConditionGroup
import app.sbc.SbcChallenge as QuestConditionHeader
import app.state.Difficulty
import app.state.GameMode
import app.ui5.ResourceUtils

/**
 * Progress is not stored on this object. [count] reads it from the shared challenge-count cache by
 * [index], so two challenges built with the same index share progress.
 */
class Challenge {
    var currency: List<QuestConditionHeader> = emptyList()
    /** The SBCs of an SBC objective, under the name the objectives and SBC lists read. */
    val conditions: List<QuestConditionHeader> get() = currency

    /**
     * The game mode to use for a challenge
     */
    var ltmMode: GameMode = GameMode.none

    /**
     * The difficulty of a challenge
     */
    var difficulty: Difficulty = Difficulty.none

    /**
     * A list of conditions for a challenge
     */
    var tags: List<Condition> = emptyList()

    /**
     * The rewards of the challenge
     */
    var rewards: List<RewardItem> = emptyList()

    /**
     * A [PuzzleRewardConfig] for the challenge
     */
    var stats: PuzzleRewardConfig = PuzzleRewardConfig()

    var current: Int = 0

    /**
     * The key under which the progress of the challenge is stored, see [count].
     */
    var index: Int

    /**
     * The accumulated value required to mark a challenge as complete
     */
    var target: Int = 1

    /**
     * A [QuestConditionGroup] of the challenge
     */
    var progress: QuestConditionGroup = QuestConditionGroup()

    /**
     * Further [QuestConditionGroup]s of the challenge
     */
    var progressSteps: List<QuestConditionGroup> = emptyList()
    /** The squad conditions of a draft objective (its draftConditions), as the draft's challenge panel shows them. */
    val challenge: List<QuestConditionGroup> get() = progressSteps

    /**
     * The challenge [title]
     */
    var title: String = ""

    /**
     * A challenge [description] message
     */
    var description: String = ""

    /**
     * Whether the challenge is enabled
     */
    var enabled = true

    /** An empty challenge (index 0, draft, target 1) for the map readers to fill in. */
    constructor() : this(0, Category.draft, 1)

    /**
     * Instantiate a new [Challenge]
     *
     * @param index The key of the challenge's progress
     * @param category The [Category] of the challenge
     * @param target The target value of the challenge
     * @param progress A [QuestConditionGroup] for the challenge
     * @param progressSteps Further [QuestConditionGroup]s for the challenge
     * @param tags A list of [Condition]s associated with the challenge
     * @param rewards A list of [RewardItem]s of the challenge
     * @param enabled Whether the challenge is enabled
     */
    constructor(
        index: Int,
        category: Category,
        target: Int,
        progress: QuestConditionGroup = QuestConditionGroup(),
        progressSteps: List<QuestConditionGroup> = listOf(),
        tags: List<Condition> = listOf(),
        rewards: List<RewardItem> = listOf(),
        enabled: Boolean = true
    ) {
        // Only these fields come from the arguments. Mode, difficulty, stats, title, description,
        // currency and current keep their declared defaults until they are set afterwards.
        this.index = index
        this.category = category
        this.target = target
        this.progress = progress
        this.progressSteps = progressSteps
        this.tags = tags
        this.rewards = rewards
        this.enabled = enabled
    }

    /**
     * The [Category] of the challenge
     */
    var category: Category

    /**
     * Colors based on the [Category]
     */
    fun colors(): List<Int> {
        // This when has no else branch, so adding a [Category] constant will not compile until it
        // gets colors here. Every branch yields exactly two parsed colors.
        return when (category) {
            Category.melreNexBuilder,
            Category.melreNexDuels,
            Category.fatalMyClubDuels,
            Category.fatalDraftDuels,
            Category.fatalMyClubWins,
            Category.fatalDraftWins,
            Category.fatalMyClubDomination,
            Category.fatalDraftDomination -> {
                listOf(
                    ResourceUtils.parseColorOrDefault("#ED2043"),
                    ResourceUtils.parseColorOrDefault("#FFC002")
                )
            }

            Category.pack, Category.packAny -> {
                listOf(
                    ResourceUtils.parseColorOrDefault("#F3335A"),
                    ResourceUtils.parseColorOrDefault("#FD7017")
                )
            }

            Category.draft,
            Category.draftEasy,
            Category.draftPoints,
            Category.draftGoals,
            Category.draftCleanSheets,
            Category.draftAssists,
            Category.draftBraces,
            Category.draftHatTricks,
            Category.draftPokers -> {
                listOf(
                    ResourceUtils.parseColorOrDefault("#6989FE"),
                    ResourceUtils.parseColorOrDefault("#2847E2")
                )
            }

            Category.sbc -> {
                listOf(
                    ResourceUtils.parseColorOrDefault("#7851EB"),
                    ResourceUtils.parseColorOrDefault("#B220F9")
                )
            }

            Category.puzzles -> {
                listOf(
                    ResourceUtils.parseColorOrDefault("#03FF74"),
                    ResourceUtils.parseColorOrDefault("#00FFFA")
                )
            }

            Category.zenneTec -> {
                listOf(
                    ResourceUtils.parseColorOrDefault("#FBA917"),
                    ResourceUtils.parseColorOrDefault("#FF2900")
                )
            }
        }
    }

    /**
     * Get the value stored in the cache under the challenge [index], if one exists.
     *
     * @return The stored value, or 0
     */
    fun count(): Int {
        // A missing cache entry reads as 0. With target 3 and a stored value of 2, [isComplete] is
        // false. With no entry and a target of 0 or less, it is already true.
        return AppServices.lazyAdsCache().challengeCounts().get(index)?.getValue() ?: 0
    }

    /**
     * Like [colors], this when is exhaustive, so every category needs a label here.
     */
    fun categoryLabel(): String = when (category) {
        Category.melreNexBuilder -> "SQUAD BUILDER"
        Category.pack -> "FREE PACKS"
        Category.packAny -> "ANY PACKS"
        Category.fatalDraftDomination, Category.fatalMyClubDomination -> "DOMINATION"
        Category.melreNexDuels, Category.fatalDraftDuels, Category.fatalMyClubDuels -> "DUELS"
        Category.fatalDraftWins, Category.fatalMyClubWins -> "WINS"
        Category.draftPoints, Category.zenneTec -> "POINTS"
        // These categories show no label. Callers get an empty string, not null.
        Category.sbc, Category.puzzles -> ""
        Category.draftGoals -> "GOALS"
        Category.draftCleanSheets -> "CLEAN SHEETS"
        Category.draftAssists -> "ASSISTS"
        Category.draftBraces -> "BRACES"
        Category.draftHatTricks -> "HAT TRICKS"
        Category.draftPokers -> "POKERS"
        Category.draft, Category.draftEasy -> "BUILDER"
    }

    /**
     * Check if the challenge is complete
     *
     * @return The value of [count] is >= [target]
     */
    fun isComplete(): Boolean = this.count() >= target

    /**
     * Each constant must be handled in both [colors] and [categoryLabel], because neither has an
     * else branch.
     */
    enum class Category {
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
