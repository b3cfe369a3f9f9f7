/*
 * Presents a stat duel between two player cards for a cup match event and turns the chosen card
 * into match commentary. rollCards picks one player from each lineup and three stat pairings for
 * the duel. It stores them in playerLeft/playerRight and in the index-aligned
 * cardStatsLeft/cardStatsRight, and animateIn then brings the view in. Once selectedPlayer and
 * selectedCardStat are set, setupEvent fills the event's players and shot type, hands it to the
 * match dialog and slides the view out. clearViews then removes the view, its added overlays and
 * the pending timeout runnable. event must be assigned before rollCards, because its side decides
 * which lineup supplies the attacking card.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft3.addMatchEvent
import app.core.players.filterAttackCandidates
import app.core.players.filterDefenceCandidates
import app.core.players.sortByDefaultOrder
import app.match.MatchCommentary
import app.state.PlayerAttribute
import app.state.ScreenMetrics
import app.sbc.TrackUtils
import app.ui5.AppUtils
import app.ui5.fadeAlpha
import app.ui5.translateX
import app.ui5.setPressScale
import app.ui5.trackImpression
import app.ui5.removeFromParent
import app.util.RandomUtils.pickOrNull
import app.util.selectWeighted
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.realm.Player
import kotlin.math.abs

class GaldeRexChooseView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * Added to a parent outside this class; clearViews only detaches it when it is non-null.
     */
    var buttonOutline: ImageView? = null
    /**
     * Set by the posted runnable, by choiceMade and by setTimeUp; all three write this same flag.
     */
    private var timeUp = false
    val cardOutlineBrightLeft: ImageView by kotlin.lazy { findViewById(R.id.cardOutlineBrightLeft) }
    val cardOutlineBlackLeft: ImageView by kotlin.lazy { findViewById(R.id.cardOutlineBlackLeft) }
    val cardOutlineBrightRight: ImageView by kotlin.lazy { findViewById(R.id.cardOutlineBrightRight) }
    val cardOutlineBlackRight: ImageView by kotlin.lazy { findViewById(R.id.cardOutlineBlackRight) }
    val cardLeft: CardBig by kotlin.lazy { findViewById(R.id.cardLeft) }
    val cardRight: CardBig by kotlin.lazy { findViewById(R.id.cardRight) }
    val timerLabel: TextView by kotlin.lazy { findViewById(R.id.timerLabel) }
    val timerProgressRing: ProgressRing by kotlin.lazy { findViewById(R.id.timerProgressRing) }
    val buttons: List<ConstraintLayout> by kotlin.lazy { listOf<ConstraintLayout>(findViewById(R.id.buttonLeft), findViewById(R.id.buttonCenter), findViewById(R.id.buttonRight)) }
    /**
     * Overlay views added elsewhere; clearViews detaches each one and then empties the list, so a
     * later clear cannot touch them again.
     */
    var statHighlightsLeft: ArrayList<View> = ArrayList()
    var statHighlightsRight: ArrayList<View> = ArrayList()
    var event = MatchCommentary()
    /** The name the cup match's event handler resets this view's timeUp by, before each event. */
    var choiceMade: Boolean
        get() = timeUp
        set(value) { timeUp = value }
    /**
     * The card shown on the left side; on a left-side event this is the attacking player,
     * otherwise the defending one.
     */
    var playerLeft = Player()
    var playerRight = Player()
    /**
     * Parallel lists: element i of each side is one duel, a left stat compared against a right
     * stat.
     */
    var cardStatsLeft: List<PlayerAttribute> = emptyList()
    var cardStatsRight: List<PlayerAttribute> = emptyList()
    var selectedPlayer = Player()
    var selectedCardStat = PlayerAttribute.pac
    /**
     * When run, it marks time as up; clearViews cancels it through TrackUtils.cancelPosted so it
     * cannot fire after the view has been removed.
     */
    val runnable = Runnable {
        timeUp = true
    }

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_draft_cup_choose, this)
        // Width is the full view width; height is the view height minus
        // ScreenMetrics.getRowCount().
        layoutParams = ConstraintLayout.LayoutParams(ScreenMetrics.getViewWidth(), ScreenMetrics.getViewHeight() - ScreenMetrics.getRowCount())
        trackImpression("DialogGaldeRexChooseAction")
        // Each button settles the stat duel its tag indexes (ViewActionFunction2 kind 0).
        for (button in buttons) {
            button.setPressScale(0.94f) {
                ViewActionFunction2(0, button, this@GaldeRexChooseView)()
            }
        }
    }

    /**
     * attempt counts retries caused by a poor stat spread. Below 10 on the right side with a large
     * enough game-state gap, the highest attack candidate is always used; after that the choice is
     * random, so retries can find another pairing.
     */
    fun rollCards(attempt: Int = 0) {
        // Chooses which positions the attacking player may come from, weighted 70/25/5 across
        // forwards and wide players, midfielders and full-backs, and centre-backs.
        val possibleTargetPositions = selectWeighted(
            listOf<Collection<String>>(
                setOf("ST", "LW", "RW", "CAM", "LM", "RM"),
                listOf("CM", "CDM", "LB", "RB"),
                listOf("CB")
            ),
            listOf(70, 25, 5)
        )!!
        val myPlayers = if (event.isLeftSide) AppServices.teamLineup.leftPlayers else AppServices.teamLineup.rightPlayers
        val enemyPlayers = if (event.isLeftSide) AppServices.teamLineup.rightPlayers else AppServices.teamLineup.leftPlayers
        val myBestPlayer =
            if (attempt < 10 && event.isRightSide && AppServices.gameState().current.value - AppServices.gameState().reference().value >= 7.0f) {
                myPlayers.filterAttackCandidates().sortByDefaultOrder().firstOrNull() ?: myPlayers.random()
            } else {
                // Falls back from the rolled position group, to any attack candidate, to any
                // player. random() throws on an empty list, so the lineup must not be empty.
                pickOrNull(myPlayers.filter { possibleTargetPositions.contains(it.position) })
                    ?: pickOrNull(myPlayers.filterAttackCandidates())
                    ?: myPlayers.random()
            }
        // Maps the attacker's position to the defensive positions that face it. An unknown
        // position gives no enemies, and the defence-candidate fallback below is used instead.
        val enemyPositions = when (myBestPlayer.position) {
            "ST" -> setOf("CB", "CDM", "LB", "RB")
            "LW" -> setOf("CB", "RB", "CDM")
            "RW" -> setOf("CB", "LB", "CDM")
            "CAM" -> setOf("CB", "CDM", "LB", "RB")
            "CM" -> setOf("CM", "CDM")
            "CDM" -> setOf("CM", "CDM")
            "LB" -> setOf("RM", "RB", "CB")
            "RB" -> setOf("LM", "LB", "CB")
            "LM" -> setOf("CB", "RB", "CDM")
            "RM" -> setOf("CB", "LB", "CDM")
            "CB" -> setOf("CDM", "CM", "CB", "RB", "LB")
            else -> emptySet()
        }
        // Closest match first: opponents are sorted by how near their defense is to the attacker's
        // attack.
        val enemies =
            enemyPlayers.filter { enemyPositions.contains(it.position) }
                .sortedWith(DistanceComparator(myBestPlayer))
        // When the second-closest opponent is within 8, either of the top two may be picked. For
        // example, attack 80 against defenses 79 and 86 gives |80 − 86| = 6, so one of the two is
        // chosen at random.
        val idealTargetPlayer =
            if (enemies.size >= 2 && abs(myBestPlayer.attack - enemies[1].defense) <= 8) enemies[AppUtils.randomInRange(
                0,
                1
            )] else enemies.firstOrNull()
                ?: pickOrNull(enemyPlayers.filterDefenceCandidates())
                ?: enemyPlayers.random()
        // Places the attacker on the side the event belongs to and the opponent on the other side.
        playerLeft = (if (event.isLeftSide) myBestPlayer else idealTargetPlayer)
        playerRight = (if (event.isLeftSide) idealTargetPlayer else myBestPlayer)
        // Clears both stat lists before the new ones are computed.
        cardStatsRight = emptyList()
        cardStatsLeft = cardStatsRight
        // Each pairing's third value is the left player's stat minus the right player's stat, so a
        // positive value means the left card wins that duel. The two lists differ in which stats
        // each side fights with.
        val fittingCardStats = sequence {
            yieldAll(
                if (event.isLeftSide) mutableListOf<Triple<PlayerAttribute, PlayerAttribute, Int>>(
                    Triple(
                        PlayerAttribute.pac,
                        PlayerAttribute.pac,
                        0
                    ),
                    Triple(PlayerAttribute.pac, PlayerAttribute.phy, 0),
                    Triple(PlayerAttribute.pac, PlayerAttribute.def, 0),
                    Triple(PlayerAttribute.sho, PlayerAttribute.def, 0),
                    Triple(PlayerAttribute.sho, PlayerAttribute.phy, 0),
                    Triple(PlayerAttribute.pas, PlayerAttribute.def, 0),
                    Triple(PlayerAttribute.pas, PlayerAttribute.phy, 0),
                    Triple(PlayerAttribute.pas, PlayerAttribute.pac, 0),
                    Triple(PlayerAttribute.dri, PlayerAttribute.def, 0),
                    Triple(PlayerAttribute.dri, PlayerAttribute.pac, 0),
                    Triple(PlayerAttribute.phy, PlayerAttribute.phy, 0),
                    Triple(PlayerAttribute.phy, PlayerAttribute.def, 0)
                ) else mutableListOf<Triple<PlayerAttribute, PlayerAttribute, Int>>(
                    Triple(
                        PlayerAttribute.pac,
                        PlayerAttribute.pac,
                        0
                    ),
                    Triple(PlayerAttribute.pac, PlayerAttribute.dri, 0),
                    Triple(PlayerAttribute.pac, PlayerAttribute.pas, 0),
                    Triple(PlayerAttribute.def, PlayerAttribute.pac, 0),
                    Triple(PlayerAttribute.def, PlayerAttribute.sho, 0),
                    Triple(PlayerAttribute.def, PlayerAttribute.pas, 0),
                    Triple(PlayerAttribute.def, PlayerAttribute.dri, 0),
                    Triple(PlayerAttribute.def, PlayerAttribute.phy, 0),
                    Triple(PlayerAttribute.phy, PlayerAttribute.pac, 0),
                    Triple(PlayerAttribute.phy, PlayerAttribute.sho, 0),
                    Triple(PlayerAttribute.phy, PlayerAttribute.pas, 0),
                    Triple(PlayerAttribute.phy, PlayerAttribute.phy, 0)
                )
            )
        }.map { groups -> Triple(groups.first, groups.second, playerLeft.getStat(groups.first) - playerRight.getStat(groups.second)) }
            .toMutableList()
        // Left-card wins, smallest margin first. Ties with a margin of zero fall in neither tier.
        val tier1 = fittingCardStats.filter { it.third > 0 }.sortedBy { it.third }
        // Left-card losses, closest to zero first; for example −2 comes before −10.
        val tier2 = fittingCardStats.filter { it.third < 0 }.sortedByDescending { it.third }
        // Not enough usable stat matchups: roll again, with a random card once the fixed best has failed 10 times
        if (tier1.isEmpty() || tier1.size + tier2.size < 3) {
            rollCards(attempt + 1)
            return
        }
        // Every branch below collects exactly three pairings. The pairs in each list are distinct,
        // so the tier2.first lookup always finds a second entry.
        val selectedStats = mutableListOf<Triple<PlayerAttribute, PlayerAttribute, Int>>()
        // With a single left win, two losses are added; one is within 8 if possible, and a second
        // different one within 15 where available.
        if (tier1.size == 1) {
            selectedStats.add(tier1[0])
            val closeToTier1 = tier2.filter { abs(it.third) <= 8 }
            val moderateDistTier2 = tier2.filter { abs(it.third) <= 15 }
            if (closeToTier1.isNotEmpty()) {
                val selectedTier2Gap1 = closeToTier1.random()
                val selectedTier2Gap2 = moderateDistTier2.shuffled().firstOrNull {
                    it != selectedTier2Gap1
                } ?: tier2.first { it != selectedTier2Gap1 }
                selectedStats.addAll(listOf(selectedTier2Gap1, selectedTier2Gap2))
            } else selectedStats.addAll(tier2.take(2))
        } else if (tier2.size == 1) {
            // With a single loss, the two narrowest left wins are added beside it.
            selectedStats.add(tier2[0])
            selectedStats.addAll(tier1.take(2))
        } else {
            // One left win within 8 is picked at random, otherwise the narrowest one. For example,
            // wins 3 and 12 with losses −5, −11 and −20 give 3, −5 (the only loss within 8), and
            // −11 (the other loss within 15).
            val bestUncappedTier1Stat =
                pickOrNull(tier1.filter { it.third <= 8 }) ?: tier1.first()
            selectedStats.add(bestUncappedTier1Stat)
            val closeToTier1 = tier2.filter { abs(it.third) <= 8 }
            val moderateDistTier2 = tier2.filter { abs(it.third) <= 15 }
            if (closeToTier1.isNotEmpty()) {
                val selectedTier2Gap1 = closeToTier1.random()
                val selectedTier2Gap2 = moderateDistTier2.shuffled().firstOrNull {
                    it != selectedTier2Gap1
                } ?: tier2.first { it != selectedTier2Gap1 }
                selectedStats.addAll(listOf(selectedTier2Gap1, selectedTier2Gap2))
            } else selectedStats.addAll(tier2.take(2))
            // Only non-zero when tier2 is empty; the total of at least three then ensures that two
            // other wins remain.
            val remainingStatsNeededCount = 3 - selectedStats.size
            if (remainingStatsNeededCount > 0) {
                val appropriateUnpickedTier1Stats =
                    tier1.filter { it != bestUncappedTier1Stat }
                selectedStats.addAll(
                    appropriateUnpickedTier1Stats.take(
                        remainingStatsNeededCount
                    )
                )
            }
        }
        // Shuffling hides which position holds the winning duel. Both lists come from the same
        // shuffled order, so they stay aligned.
        selectedStats.shuffle()
        cardStatsLeft = selectedStats.map { groups -> groups.first }
        cardStatsRight = selectedStats.map { groups -> groups.second }
    }

    fun animateIn() {
       // The match fragment's action background and this view are both animated over 200.
       // ViewActionLambda kind 1 runs only after the slide finishes.
       fadeAlpha(AppServices.galdeRexMatchFragment.actionBackground, 200)
        translateX(this, 0, ScreenMetrics.getViewWidth(), 200) {
            ViewActionLambda(this@GaldeRexChooseView, 1)()
        }
    }

    /**
     * Cancels the timeout first, so it cannot flip timeUp after the view is gone.
     */
    fun clearViews() {
        TrackUtils.cancelPosted(runnable)
        this.removeFromParent()
        buttonOutline?.let { it.removeFromParent() }
        for (view in statHighlightsLeft) {
            view.removeFromParent()
        }
        for (view in statHighlightsRight) {
            view.removeFromParent()
        }
        statHighlightsLeft.clear()
        statHighlightsRight.clear()
    }

    fun setTimeUp(timeUp: Boolean) {
        this.timeUp = timeUp
    }

    /**
     * Reads selectedPlayer and selectedCardStat, so both must be set before this call.
     */
    fun setupEvent() {
        if (event.isLeftSide) {
            // A pas selection always gives isFinisher true, and sho always gives false. Any other
            // stat rolls a chance by position; for example an ST is true for rolls 1–25, which is
            // 25%.
            var isFinisher = true
            if (selectedCardStat != PlayerAttribute.pas) {
                isFinisher = selectedCardStat != PlayerAttribute.sho &&
                    when (selectedPlayer.position) {
                        "ST" -> AppUtils.randomInRange(1, 100) <= 25
                        "CDM" -> AppUtils.randomInRange(1, 100) <= 65
                        "LW", "RW", "LM", "RM" -> AppUtils.randomInRange(1, 100) <= 40
                        "CM", "CAM" -> AppUtils.randomInRange(1, 100) <= 50
                        "CB" -> AppUtils.randomInRange(1, 100) <= 30
                        "LB", "RB" -> AppUtils.randomInRange(1, 100) <= 75
                        else -> false
                    }
            }
            // Left-side candidates leave out group-D positions and the selected player, matched by
            // id.
            val defaultEligibleTargets =
                AppServices.teamLineup.leftPlayers.filter { !it.isGroupDPosition && it.id != selectedPlayer.id }
            if (isFinisher) {
                // When isFinisher is true, the selected player becomes the assist, and the primary
                // player is weighted by attack squared. For example, attacks of 80 and 60 give
                // weights 6400 and 3600, a 64% and 36% split.
                event.primaryPlayer = selectWeighted(
                    defaultEligibleTargets,
                    defaultEligibleTargets.map { player -> player.attack * player.attack }
                )!!
                event.assistPlayer = selectedPlayer
            } else {
                event.primaryPlayer = selectedPlayer
                event.assistPlayer = selectWeighted(
                    defaultEligibleTargets,
                    defaultEligibleTargets.map { player -> player.control * player.control })!!
            }
        } else {
            // On the right side, the selected player is always the primary player.
            event.primaryPlayer = selectedPlayer
            // Must run after primaryPlayer is set so the scorer is excluded from the assist choice.
            val eligibleAssists =
                AppServices.teamLineup.rightPlayers.filter { !it.isGroupDPosition && it != event.primaryPlayer }
            // Assigned without !!, so assistPlayer takes whatever selectWeighted returns here,
            // null included.
            event.assistPlayer = selectWeighted(
                eligibleAssists,
                eligibleAssists.map { player -> player.control * player.control })
        }
        // A centre-back primary player only ever gets a header (30) or a corner (70).
        if (event.primaryPlayer.position == "CB") {
            event.shotType =
                selectWeighted(
                    listOf(
                        MatchCommentary.ShotType.headerShot,
                        MatchCommentary.ShotType.corner
                    ),
                    listOf(30, 70)
                )
        } else {
            // The weights sum to 100, so each one is a percentage; tap-in is the most likely at
            // 20.
            event.shotType =
                selectWeighted(
                    listOf(
                        MatchCommentary.ShotType.oneOnOne,
                        MatchCommentary.ShotType.volley,
                        MatchCommentary.ShotType.outsideTheBox,
                        MatchCommentary.ShotType.tapIn,
                        MatchCommentary.ShotType.headerShot,
                        MatchCommentary.ShotType.corner,
                        MatchCommentary.ShotType.freeKick,
                        MatchCommentary.ShotType.penalty
                    ),
                    listOf(15, 10, 10, 20, 15, 10, 10, 10)
                )!!
        }
        // A penalty or free kick taken by the selected player has no assist.
        if ((event.shotType == MatchCommentary.ShotType.penalty || event.shotType == MatchCommentary.ShotType.freeKick) && event.primaryPlayer == selectedPlayer) event.assistPlayer =
            null
        AppServices.galdeRexMatchDialog.showEvent(event)
        // The view slides out the opposite way to its entry, and it is cleared only once the
        // animation ends.
        translateX(this, 0, -ScreenMetrics.getViewWidth(), 200) {
            clearViews()
        }
    }

    /**
     * Orders defenders by the absolute gap between their defense and the target's attack. For
     * example, with attack 85, defenses 84, 90 and 70 sort by gaps 1, 5 and 15.
     */
    internal class DistanceComparator(private val target: Player) : Comparator<Player> {
        override fun compare(p0: Player, p1: Player): Int =
            compareValues(abs(target.attack - p0.defense), abs(target.attack - p1.defense))
    }
}
