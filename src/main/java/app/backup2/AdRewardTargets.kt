package app.backup2

import app.chat.zennetec.ZenneTecRanks
import app.chat.zennetec.ZenneTecState
import app.dalmetra.LeaderboardManager
import app.dalmetra.ZalbeDorManager
import app.draft.AppServices
import app.core.puzzles.PuzzlesFragment
import app.draft5.PuzzleRewardConfig
import app.market.ObfuscatedInt
import app.squad.Squad
import app.state.AppState
import app.telderix.MelreNexState
import app.ui2.PurchasableAdapter
import app.ui4.ZalbeDorRewardsView
import app.ui5.setInteractive
import app.ui4.ZenneTecRewardsView
import app.zennetec.ZenneTecFragment
import com.jaldavan.madfut.customViews.CardSmall

/** Told when a rewarded ad has finished loading (AdManager.loadRewardedAd). */
interface RewardedAdObserver {
    fun onRewardedAdLoaded()
}

/** The match being played: a live online opponent (flagT) is a friend match, offered a replay. */
object MatchSession {
    val isFriendMatch: Boolean get() = AppState.flagT
}

/** The weekly ranks the after-match rewarded points go to. */
val ZenneTecState.ranking: ZenneTecRanks get() = AppServices.zenneTecManager
val ZalbeDorManager.ranking: LeaderboardManager get() = cache

/** Adds the points and tells whether a new rank was reached. */
fun ZenneTecRanks.rankWithPoints(points: Int): Boolean = addPoints(points)
fun LeaderboardManager.rankWithPoints(points: Int): Boolean = addPoints(points)

fun ZenneTecRewardsView.setNewRank(isNew: Boolean) { newRank = isNew }
fun ZalbeDorRewardsView.setNewRank(isNew: Boolean) { newRank = isNew }

/** The bottom-pack card that shows the rewarded card, while one is shown. */
val ZenneTecFragment.rewardedCard: CardSmall? get() = if (rewardedCardShown) bottomCards.getOrNull(bonusCardIndex) else null

/** The stage's rewarded choice was watched: its buttons go away like the normal choice's. */
fun MelreNexState.resume() = AppServices.melreNexStageView.value.disableButtons()

/** The puzzle's points earned so far, and its gift reward. */
val PuzzleRewardConfig.stats: PuzzleRewardConfig get() = this
fun PuzzleRewardConfig.earnedPoints(): Int = points.value
val PuzzleRewardConfig.reward get() = giftReward

/** The store row whose open is under way, and its open button kept off while it loads. */
val PurchasableAdapter.Companion.activeHolder: PurchasableAdapter.PurchasableHolder? get() = openingHolder
fun PurchasableAdapter.PurchasableHolder.setLoading(loading: Boolean) = getOpenButton().setInteractive(!loading)

// The names CardTapHandler uses for the puzzle screen's state.
/** Slots whose card the puzzle placed itself: these cards can not be moved. */
val PuzzlesFragment.lockedTags: Set<Int>
    get() = AppState.currentPuzzle.lockedPlayerIds.mapIndexedNotNull { index, id -> if (id.isEmpty()) null else index }.toSet()
/** The chemistry before the last count, and the count itself; crossing the limit shows the glitter. */
val PuzzlesFragment.filledSlots: Int get() = previousChemistry
val PuzzlesFragment.slotCounter: ObfuscatedInt get() = chemistryCounter
fun PuzzlesFragment.onSlotsFilled() = showGlitter()

/** The squad's rating and chemistry totals (MatchRewards). */
val Squad.ratingSource: ObfuscatedInt get() = rating
val Squad.chemistrySource: ObfuscatedInt get() = chemistry
fun ObfuscatedInt.total(): Int = value

/** The screen unit the share footer is sized from (100 dp): the footer is 60 dp high. */
val app.state.ScreenMetrics.screenRowCount: Int get() = minItems

/** The draft's current squad rating and chemistry, which the draft rank's rewards are rolled from. */
fun app.zallalin.ZallaLinManager.getCurrent(): com.jaldavan.madfut.customViews.RatingChemistryBar =
    AppServices.draftFragment.getRatingChemistry()

/** The simulated match's final score: home is the left side, away the right. */
fun app.draft2.SimulationFragment.getHomeScore(): Int = leftScore
fun app.draft2.SimulationFragment.getAwayScore(): Int = rightScore

/** Opens the pack just set for the store (the pack opener, or the black screen on its way). */
fun pack.PackManager.Companion.refreshStore() = logOrShowError()
