/*
 * Builds a full-screen panel that shows a two-on-two matchup of player cards for one lane (left,
 * middle or right) in a draft match event. Its three buttons share a press-feedback action, and
 * updateCards fills the left cards from the home squad and the right cards from the away squad.
 * Which side attacks and which defends depends on event.isLeftSide. The companion methods choose
 * the players: filterByPosition reduces the squad to one candidate per requested position, and
 * pickAttackers and pickDefenders draw a pair from those candidates, falling back to broader role
 * flags and then to any other player.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.content.MatchCommentary
import app.content.UiAction
import app.state.ScreenMetrics
import app.ui3.setPressFeedback
import app.ui3.trackView
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RoundedView
import com.jaldavan.madfut.realm.Player
import app.util.RandomUtils

/**
 * Set direction and event before calling updateCards, because both are read there to decide the
 * lane and which side attacks.
 */
class DraftDirectionView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * Each view is looked up lazily and the result is cached on first access, so none of these may
     * be read before the layout is inflated in init.
     */
    val headerBadge: ImageView by lazy { findViewById(R.id.header_badge) }
    val title: TextView by lazy { findViewById(R.id.title) }
    /**
     * Kept in left, middle, right order, the same order as directions, so an index into one list
     * matches an index into the other.
     */
    val buttons: List<ImageView> by lazy { listOf<ImageView>(findViewById(R.id.button_left), findViewById(R.id.button_middle), findViewById(R.id.button_right)) }
    val cardsLeft: List<CardSmall> by lazy { listOf<CardSmall>(findViewById(R.id.card1_left), findViewById(R.id.card2_left)) }
    val cardsRight: List<CardSmall> by lazy { listOf<CardSmall>(findViewById(R.id.card1_right), findViewById(R.id.card2_right)) }
    val pitchBackground: ImageView by lazy { findViewById(R.id.pitch_background) }
    val directionIcon: ImageView by lazy { findViewById(R.id.direction_icon) }
    val scoreLeft: TextView by lazy { findViewById(R.id.score_left) }
    val scoreRight: TextView by lazy { findViewById(R.id.score_right) }
    val backgroundLeft: View by lazy { findViewById(R.id.background_left) }
    val backgroundRight: View by lazy { findViewById(R.id.background_right) }
    val winnerLoserBackground: RoundedView by lazy { findViewById(R.id.winner_loser_background) }
    val winnerLoserBadge: ImageView by lazy { findViewById(R.id.winner_loser_badge) }
    val plusLeft: TextView by lazy { findViewById(R.id.plus_left) }
    val plusRight: TextView by lazy { findViewById(R.id.plus_right) }
    val vs: TextView by lazy { findViewById(R.id.vs) }

    /**
     * The away side uses direction.opposite, so a home move down one lane is met on the mirrored
     * lane.
     */
    val directions = listOf(MatchCommentary.Lane.left, MatchCommentary.Lane.middle, MatchCommentary.Lane.right)
    var direction: MatchCommentary.Lane = directions[0]
    /**
     * A default instance until a real event is assigned; only its isLeftSide is read here, inside
     * updateCards.
     */
    var event: MatchCommentary = MatchCommentary()

    init {
        // Inflating into this view must happen before any lazy view property is touched, which is
        // why the button loop comes after it.
        LayoutInflater.from(activity).inflate(R.layout.dialog_cup_draft_choice_direction, this)
        // Fills the screen width and the screen height minus the status bar.
        layoutParams = ConstraintLayout.LayoutParams(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight - ScreenMetrics.statusBarHeight)
        trackView("DialogGaldeRexChooseDirection")
        // Each button gets its own UiAction carrying this panel and the pressed button, so one
        // handler can tell which lane was chosen.
        for (b in buttons) b.setPressFeedback(action = UiAction(5, this, b))
    }

    /**
     * The sum of the two shown cards' player ratings, for example 84 + 79 = 163; it reflects
     * whatever the cards were last set to.
     */
    val totalScoreLeft: Int
        get() = cardsLeft[0].player.rating + cardsLeft[1].player.rating

    val totalScoreRight: Int
        get() = cardsRight[0].player.rating + cardsRight[1].player.rating

    /**
     * Both pickers return two players, and both are read by index 0 and 1 below, so each filtered
     * squad needs at least two players or the fallback calls throw.
     */
    fun updateCards() {
        val homeAll = ArrayList<Player>()
        // Players flagged isDefensive are dropped from both squads before either picker runs, so
        // they are left out of the defending pair as well.
        AppServices.draftSquads.homePlayers.filterTo(homeAll) { !it.isDefensive }
        val awayAll = ArrayList<Player>()
        AppServices.draftSquads.awayPlayers.filterTo(awayAll) { !it.isDefensive }
        val home: List<Player>
        val away: List<Player>
        // When isLeftSide is true the home side attacks down direction; otherwise the home side
        // defends on direction and the away side attacks.
        if (event.isLeftSide) {
            home = pickAttackers(homeAll, direction)
            away = pickDefenders(awayAll, direction.opposite)
        } else {
            home = pickDefenders(homeAll, direction)
            away = pickAttackers(awayAll, direction.opposite)
        }
        cardsLeft[0].set(home[0])
        cardsLeft[1].set(home[1])
        cardsRight[0].set(away[0])
        cardsRight[1].set(away[1])
    }

    companion object {
        /**
         * For each position, takes one matching player other than [excluded]: the first one on the left lane,
         * the last one on the right lane, otherwise the middle one (one of the two centre ones when even).
         */
        @JvmStatic
        fun filterByPosition(list: ArrayList<Player>, positions: List<String>, excluded: Player, direction: MatchCommentary.Lane): ArrayList<Player> {
            val result = ArrayList<Player>()
            when {
                direction == MatchCommentary.Lane.left -> {
                    for (position in positions) {
                        // firstOrNull scans in list order, so the left lane favours players nearer
                        // the start of the squad list.
                        val player = list.firstOrNull { it.position == position && it != excluded }
                        if (player != null) result += player
                    }
                }
                direction == MatchCommentary.Lane.right -> {
                    for (position in positions) {
                        // lastOrNull scans from the end, which mirrors the left-lane rule.
                        val player = list.lastOrNull { it.position == position && it != excluded }
                        if (player != null) result += player
                    }
                }
                else -> {
                    for (position in positions) {
                        // Gathers every matching player, not counting excluded, so a centre one
                        // can be chosen by index.
                        val options = ArrayList<Player>().apply {
                            for (player in list) if (player.position == position && player != excluded) add(player)
                        }
                        val player =
                            if (options.isEmpty()) null else options[(options.size - (if (options.size % 2 == 0) RandomUtils.randomInt(0, 1) else 1)) / 2]
                        if (player != null) result += player
                    }
                }
            }
            return result
        }

        /** Picks two different attacking players for the given lane, falling back to any other player. */
        @JvmStatic
        fun pickAttackers(list: ArrayList<Player>, direction: MatchCommentary.Lane): List<Player> {
            // This fresh Player is passed as the excluded value when no squad member needs to be
            // skipped.
            val none = Player()
            Player()
            if (direction == MatchCommentary.Lane.left) {
                // A wide attacker (LW, LM) is tried first, with a striker as the second choice.
                val attacker = RandomUtils.pickRandom(filterByPosition(list, listOf("LW", "LM"), none, direction))
                if (attacker != null) {
                    // The partner is not the same player as the first pick. It comes from
                    // midfield, the full-back or LM; failing that, from a random winger; and
                    // failing that, from any other player.
                    val mid = RandomUtils.pickRandom(filterByPosition(list, listOf("CM", "CDM", "CAM", "LB", "LM"), attacker, direction)) ?: list.shuffled().firstOrNull { it.isWinger && it != attacker } ?: list.shuffled().first { it != attacker }
                    return listOf(attacker, mid)
                }
                // Only reached when no LW or LM candidate exists; the partner list then leaves out
                // LM.
                val striker = RandomUtils.pickRandom(filterByPosition(list, listOf("ST"), none, direction))
                if (striker != null) {
                    val mid = RandomUtils.pickRandom(filterByPosition(list, listOf("CM", "CDM", "CAM", "LB"), striker, direction)) ?: list.shuffled().firstOrNull { it.isWinger && it != striker } ?: list.shuffled().first { it != striker }
                    return listOf(striker, mid)
                }
            } else if (direction == MatchCommentary.Lane.right) {
                val attacker = RandomUtils.pickRandom(filterByPosition(list, listOf("RW", "RM"), none, direction))
                if (attacker != null) {
                    val mid = RandomUtils.pickRandom(filterByPosition(list, listOf("CM", "CDM", "CAM", "RB", "RM"), attacker, direction)) ?: list.shuffled().firstOrNull { it.isWinger && it != attacker } ?: list.shuffled().first { it != attacker }
                    return listOf(attacker, mid)
                }
                val striker = RandomUtils.pickRandom(filterByPosition(list, listOf("ST"), none, direction))
                if (striker != null) {
                    val mid = RandomUtils.pickRandom(filterByPosition(list, listOf("CM", "CDM", "CAM", "RB"), striker, direction)) ?: list.shuffled().firstOrNull { it.isWinger && it != striker } ?: list.shuffled().first { it != striker }
                    return listOf(striker, mid)
                }
            } else if (direction == MatchCommentary.Lane.middle) {
                // The middle lane prefers a striker paired with a CAM, then with a CM or CDM.
                // Without a striker, it pairs two different central midfielders.
                val striker = RandomUtils.pickRandom(filterByPosition(list, listOf("ST"), none, direction))
                if (striker != null) {
                    val mid = RandomUtils.pickRandom(filterByPosition(list, listOf("CAM"), striker, direction)) ?: RandomUtils.pickRandom(filterByPosition(list, listOf("CM", "CDM"), striker, direction)) ?: list.shuffled().first { it != striker }
                    return listOf(striker, mid)
                }
                val cam = RandomUtils.pickRandom(filterByPosition(list, listOf("CAM", "CM", "CDM"), none, direction))
                if (cam != null) {
                    val mid = RandomUtils.pickRandom(filterByPosition(list, listOf("CAM", "CM", "CDM"), cam, direction)) ?: list.shuffled().first { it != cam }
                    return listOf(cam, mid)
                }
            }
            // The last resort for all lanes: it shuffles the squad and prefers an isLeftWing
            // player, then any winger, then the final shuffled player. With fewer than two
            // players, first throws.
            val players = list.shuffled()
            val attacker = players.firstOrNull { it.isLeftWing } ?: players.firstOrNull { it.isWinger } ?: players.last()
            // The partner is an attacking player other than the first, then a winger, then anyone
            // else.
            val mid = players.firstOrNull { it.isAttacking && it != attacker } ?: players.firstOrNull { it.isWinger && it != attacker } ?: players.first { it != attacker }
            return listOf(attacker, mid)
        }

        /** Picks two different defending players for the given lane, falling back to any other player. */
        @JvmStatic
        fun pickDefenders(list: ArrayList<Player>, direction: MatchCommentary.Lane): List<Player> {
            val none = Player()
            Player()
            if (direction == MatchCommentary.Lane.left) {
                // On a wide lane the first defender is a CB or the lane's full-back, and a
                // midfielder on that side is the partner. If no midfielder fits, it falls back to
                // another back-line player and then to anyone.
                val centreBack = RandomUtils.pickRandom(filterByPosition(list, listOf("CB", "LB"), none, direction))
                if (centreBack != null) {
                    val cdm = RandomUtils.pickRandom(filterByPosition(list, listOf("CM", "CDM", "LM"), centreBack, direction)) ?: list.shuffled().firstOrNull { it.isBack && it != centreBack } ?: list.shuffled().first { it != centreBack }
                    return listOf(centreBack, cdm)
                }
                // Without a CB or full-back, a CDM or LM leads and a CM or CAM partners it.
                val cdm = RandomUtils.pickRandom(filterByPosition(list, listOf("CDM", "LM"), none, direction))
                if (cdm != null) {
                    val cb = RandomUtils.pickRandom(filterByPosition(list, listOf("CM", "CAM"), cdm, direction)) ?: list.shuffled().firstOrNull { it.isBack && it != cdm } ?: list.shuffled().first { it != cdm }
                    return listOf(cdm, cb)
                }
            } else if (direction == MatchCommentary.Lane.right) {
                val centreBack = RandomUtils.pickRandom(filterByPosition(list, listOf("CB", "RB"), none, direction))
                if (centreBack != null) {
                    val cdm = RandomUtils.pickRandom(filterByPosition(list, listOf("CM", "CDM", "RM"), centreBack, direction)) ?: list.shuffled().firstOrNull { it.isBack && it != centreBack } ?: list.shuffled().first { it != centreBack }
                    return listOf(centreBack, cdm)
                }
                val cdm = RandomUtils.pickRandom(filterByPosition(list, listOf("CDM", "RM"), none, direction))
                if (cdm != null) {
                    val cb = RandomUtils.pickRandom(filterByPosition(list, listOf("CM", "CAM"), cdm, direction)) ?: list.shuffled().firstOrNull { it.isBack && it != cdm } ?: list.shuffled().first { it != cdm }
                    return listOf(cdm, cb)
                }
            } else if (direction == MatchCommentary.Lane.middle) {
                // The middle lane pairs a centre-back with a CM or CDM. Failing a CB, it pairs a
                // CDM or CM with a CAM, a wide midfielder or a full-back.
                val cb = RandomUtils.pickRandom(filterByPosition(list, listOf("CB"), none, direction))
                if (cb != null) {
                    val cdm = RandomUtils.pickRandom(filterByPosition(list, listOf("CM", "CDM"), cb, direction)) ?: list.shuffled().firstOrNull { it.isBack && it != cb } ?: list.shuffled().first { it != cb }
                    return listOf(cb, cdm)
                }
                val cdm = RandomUtils.pickRandom(filterByPosition(list, listOf("CDM", "CM"), none, direction))
                if (cdm != null) {
                    val cb = RandomUtils.pickRandom(filterByPosition(list, listOf("CAM", "LM", "RM", "LB", "RB"), cdm, direction)) ?: list.shuffled().firstOrNull { it.isBack && it != cdm } ?: list.shuffled().first { it != cdm }
                    return listOf(cdm, cb)
                }
            }
            // Same shuffled fallback shape as in pickAttackers, using isCentral and isBack. The
            // partner still prefers an isAttacking player first.
            val players = list.shuffled()
            val defender = players.firstOrNull { it.isCentral } ?: players.firstOrNull { it.isBack } ?: players.last()
            val mid = players.firstOrNull { it.isAttacking && it != defender } ?: players.firstOrNull { it.isBack && it != defender } ?: players.first { it != defender }
            return listOf(defender, mid)
        }
    }
}
