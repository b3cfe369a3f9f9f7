/*
 * Builds the screen where a lane is chosen: it inflates a choose-direction layout, sizes itself
 * from ScreenMetrics, and shows two player cards for each squad. refreshCards reads both lineups
 * and drops players for whom isGroupDPosition is true. It then uses event.isLeftSide to decide
 * which squad gets pickAttackers and which gets pickDefenders, using direction for the left squad
 * and direction.opposite for the right. The companion pickers choose a primary player by position
 * through pickNeighbours, then a partner, and fall back to shuffled picks. direction and event
 * must be set before refreshCards, and the score totals read whatever players the cards then hold.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.data.shuffledCopy
import app.draft.AppServices
import app.match.MatchCommentary
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.setPressFeedback
import app.ui5.trackImpression
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RoundedView
import com.jaldavan.madfut.realm.Player

class ChooseDirectionView(activity: MainActivity) : ConstraintLayout(activity) {

    /**
     * Each lazy view is looked up on first access, so it must not be read before init has inflated
     * the layout into this view; the cast throws if an id is missing or has another view type.
     */
    val headerBadge by lazy { findViewById(R.id.header_badge) as ImageView }
    val title by lazy { findViewById(R.id.header_title) as TextView }

    /**
     * Ordered left, middle, right, the same order as directions below, so an index into buttons
     * matches a lane in directions.
     */
    val buttons by lazy {
        listOf(
            findViewById(R.id.choose_direction_button_left) as ImageView,
            findViewById(R.id.choose_direction_button_middle) as ImageView,
            findViewById(R.id.choose_direction_button_right) as ImageView
        )
    }

    /**
     * Index 0 is the top card and index 1 the bottom; refreshCards puts the first player of a pair
     * on top.
     */
    val cardsLeft by lazy { listOf(
        findViewById(R.id.left_card_top) as CardSmall,
        findViewById(R.id.left_card_bottom) as CardSmall
    ) }

    val cardsRight by lazy { listOf(
        findViewById(R.id.right_card_top) as CardSmall,
        findViewById(R.id.right_card_bottom) as CardSmall
    ) }

    val pitchBackground by lazy { findViewById(R.id.choose_direction_pitch_background) as ImageView }
    val directionIcon by lazy { findViewById(R.id.choose_direction_icon) as ImageView }
    val scoreLeft by lazy { findViewById(R.id.choose_direction_score_left) as TextView }
    val scoreRight by lazy { findViewById(R.id.choose_direction_score_right) as TextView }
    val backgroundLeft by lazy { findViewById(R.id.score_background_left) as View }
    val backgroundRight by lazy { findViewById(R.id.score_background_right) as View }
    val winnerLoserBackground by lazy { findViewById(R.id.winner_loser_marker_background) as RoundedView }
    val winnerLoserBadge by lazy { findViewById(R.id.winner_loser_marker_badge) as ImageView }
    val plusLeft by lazy { findViewById(R.id.plus_left) as TextView }
    val plusRight by lazy { findViewById(R.id.plus_right) as TextView }
    val vs by lazy { findViewById(R.id.vs) as TextView }

    init {
        LayoutInflater.from(activity).inflate(R.layout.activity_choose_direction, this)
        // Width is the full viewWidth, while height is viewHeight minus ScreenMetrics.rowCount.
        setLayoutParams(ConstraintLayout.LayoutParams(ScreenMetrics.viewWidth, ScreenMetrics.viewHeight - ScreenMetrics.rowCount))
        trackImpression("DialogGaldeRexChooseDirection")

        // add press effect to all three buttons
        buttons.forEach {
            // Each button passes itself as the third argument, so the action can tell which of the
            // three was released; the first argument is 0 for every button.
            it.setPressFeedback(
                alpha = 0.9f, onRelease = { DraftChoiceAction(0, this, it)() }
            )
        }
    }

    val directions = listOf(MatchCommentary.Lane.left, MatchCommentary.Lane.middle, MatchCommentary.Lane.right);
    /**
     * Lane used for the left squad's pair; the right squad is picked on direction.opposite.
     */
    var direction = MatchCommentary.Lane.left
    /**
     * Only isLeftSide is read here: when true the left squad attacks and the right squad defends,
     * otherwise the roles swap.
     */
    var event = MatchCommentary()

    // fill the cards with the pair of each squad for the chosen direction
    fun refreshCards() {
        // Both squads are copied into new ArrayLists before picking, so the pickers work on their
        // own lists.
        val squadA = AppServices.teamLineup.leftPlayers.filter { !it.isGroupDPosition() }
        val squadB = AppServices.teamLineup.rightPlayers.filter { !it.isGroupDPosition() }

        val leftPair: List<Player>
        val rightPair: List<Player>

        if (event.isLeftSide) {
            leftPair = pickAttackers(ArrayList(squadA), direction)
            rightPair = pickDefenders(ArrayList(squadB), direction.opposite)
        } else {
            leftPair = pickDefenders(ArrayList(squadA), direction)
            rightPair = pickAttackers(ArrayList(squadB), direction.opposite)
        }

        // Every path through the pickers ends in a two-element list, so indexes 0 and 1 exist
        // whenever the pickers return; a filtered squad with fewer than two players makes them
        // throw instead.
        cardsLeft[0].set(leftPair[0])
        cardsLeft[1].set(leftPair[1])
        cardsRight[0].set(rightPair[0])
        cardsRight[1].set(rightPair[1])
    }

    companion object {

        // for each position, picks a player other than [me] playing there, if the squad has one
        @JvmStatic
        fun pickNeighbours(
            squad: ArrayList<Player>, positions: List<String>, me: Player, lane: MatchCommentary.Lane
        ): ArrayList<Player> {
            // The result holds at most one player per position, in the order of positions, and
            // positions with no match are skipped, so it can be empty; any lane other than left or
            // right takes the middle branch.
            return if (lane == MatchCommentary.Lane.left) {
                // first matching player from the front of the squad
                positions.mapNotNull { face -> squad.firstOrNull { it.position == face && it != me } }
                    .toCollection(ArrayList())
            } else if (lane == MatchCommentary.Lane.right) {
                // last matching player from the back of the squad
                positions.mapNotNull { face -> squad.lastOrNull { it.position == face && it != me } }
                    .toCollection(ArrayList())
            } else {
                // middle one of the matching players
                positions.map { face ->
                    val faces = squad.filter { it.position == face && it != me }

                    if (faces.isEmpty()) {
                        null
                    } else {
                        // with an even count, randomly one of the two middle players
                        val r = if (faces.size % 2 == 0) AppUtils.randomInRange(0, 1) else 1
                        // With 5 matches r is 1 and the index is (5-1)/2 = 2; with 4 matches r of
                        // 0 gives index 2 and r of 1 gives index 1, the two middle players; one
                        // match gives index 0.
                        faces[(faces.size - r) / 2]
                    }
                }.filterNotNull().toCollection(ArrayList())
            }
        }

        /**
         * Returns an attacking pair. The primary is chosen at random from the pickNeighbours
         * results for the lane's positions, and the partner comes from supporting positions with
         * the primary excluded. Example on the left lane: with LM players A then B and an LW
         * player C, pickNeighbours returns [C, A], so the primary is C or A.
         */
        @JvmStatic
        fun pickAttackers(squad: ArrayList<Player>, lane: MatchCommentary.Lane): List<Player> {
            var attackers = listOf<Player>()
            // none is passed as the excluded player in the first search and marks that no primary
            // was found.
            val none = Player()
            var me = none

            // prioritize left side
            if (lane == MatchCommentary.Lane.left) {
                // From the candidates, randomOrNull picks one at random. An
                // empty candidate list leaves me as none.
                me = pickNeighbours(
                    squad, listOf("LW", "LM"), none, lane
                ).randomOrNull() ?: none

                // The partner list also holds LM, so an LM primary can pair with another LM
                // player. If no supporting position matches, a random group E player other than me
                // is used, then anyone else; first throws if me is the only player.
                if (me != none) {
                    // wing player and a supporting player
                    attackers = listOf(
                        me, pickNeighbours(
                            squad, listOf("CM", "CDM", "CAM", "LB", "LM"), me, lane
                        ).randomOrNull() ?: shuffledCopy(squad).firstOrNull { it.isGroupEPosition() && it != me }
                        ?: shuffledCopy(squad).first { it != me })
                } else {
                    // There is no left winger, so the lane falls back to a striker.
                    me = pickNeighbours(
                        squad, listOf("ST"), none, lane
                    ).randomOrNull() ?: none

                    if (me != none) {
                        // striker and a supporting player
                        attackers = listOf(
                            me, pickNeighbours(
                                squad, listOf("CM", "CDM", "CAM", "LB"), me, lane
                            ).randomOrNull() ?: shuffledCopy(squad).firstOrNull { it.isGroupEPosition() && it != me }
                            ?: shuffledCopy(squad).first { it != me })
                    }
                }
            }
            // prioritize right side
            else if (lane == MatchCommentary.Lane.right) {
                // Mirrors the left lane with RW/RM wingers and RB as a supporting back.
                me = pickNeighbours(
                    squad, listOf("RW", "RM"), none, lane
                ).randomOrNull() ?: none

                if (me != none) {
                    // wing player and a supporting player
                    attackers = listOf(
                        me, pickNeighbours(
                            squad, listOf("CM", "CDM", "CAM", "RB", "RM"), me, lane
                        ).randomOrNull() ?: shuffledCopy(squad).firstOrNull { it.isGroupEPosition() && it != me }
                        ?: shuffledCopy(squad).first { it != me })
                } else {
                    me = pickNeighbours(
                        squad, listOf("ST"), none, lane
                    ).randomOrNull() ?: none

                    if (me != none) {
                        // striker and a supporting player
                        attackers = listOf(
                            me, pickNeighbours(
                                squad, listOf("CM", "CDM", "CAM", "RB"), me, lane
                            ).randomOrNull() ?: shuffledCopy(squad).firstOrNull { it.isGroupEPosition() && it != me }
                            ?: shuffledCopy(squad).first { it != me })
                    }
                }
            } else if (lane == MatchCommentary.Lane.middle) {
                // The middle lane starts from a striker. The partner is preferably a CAM, then a
                // CM or CDM, and unlike the wide lanes there is no group E fallback.
                me = pickNeighbours(
                    squad, listOf("ST"), none, lane
                ).randomOrNull() ?: none

                if (me != none) {
                    // forward striker and creative midfielder, or midfielder
                    attackers = listOf(
                        me, pickNeighbours(
                            squad, listOf("CAM"), me, lane
                        ).randomOrNull() ?: pickNeighbours(
                            squad, listOf("CM", "CDM"), me, lane
                        ).randomOrNull() ?: shuffledCopy(squad).first { it != me })
                } else {
                    // Without a striker, both players come from the same three midfield positions,
                    // with the primary excluded from the second search.
                    me = pickNeighbours(
                        squad, listOf("CAM", "CM", "CDM"), none, lane
                    ).randomOrNull() ?: none
                    if (me != none) {
                        // creative midfielder and midfielder
                        attackers = listOf(
                            me, pickNeighbours(
                                squad, listOf("CAM", "CM", "CDM"), me, lane
                            ).randomOrNull() ?: shuffledCopy(squad).first { it != me })
                    }
                }
            }
            // Reached only when the lane found no primary. The first pick is group A, else group
            // E, else the first shuffled player; the second is group B, else group E, else anyone
            // but the first. An empty squad makes first() throw.
            if (attackers.isEmpty()) {
                // no pair for the lane: pick both from the shuffled squad
                shuffledCopy(squad).let {
                    val a = it.firstOrNull { it.isGroupAPosition() }
                        ?: it.firstOrNull { it.isGroupEPosition() } ?: it.first()

                    attackers = listOf(
                        a,
                        it.firstOrNull { it.isGroupBPosition() && it != a }
                            ?: it.firstOrNull { it.isGroupEPosition() && it != a } ?: it.first { it != a }
                    )
                }
            }
            return attackers
        }

        /**
         * Returns a defending pair built the same way as pickAttackers, but primaries come from
         * back or holding positions and the fallback partners use group F in place of group E.
         */
        @JvmStatic
        fun pickDefenders(squad: ArrayList<Player>, lane: MatchCommentary.Lane): List<Player> {
            var defenders = listOf<Player>()
            val none = Player()
            var me = none

            // prioritize left side
            if (lane == MatchCommentary.Lane.left) {
                me = pickNeighbours(
                    squad, listOf("CB", "LB"), none, lane
                ).randomOrNull() ?: none

                // A CB or LB primary is paired with a CM, CDM or LM; a CB found first leaves LB
                // players unused as the primary's partner.
                if (me != none) {
                    // back and midfielder
                    defenders = listOf(
                        me, pickNeighbours(
                            squad, listOf("CM", "CDM", "LM"), me, lane
                        ).randomOrNull() ?: shuffledCopy(squad).firstOrNull { it.isGroupFPosition() && it != me }
                        ?: shuffledCopy(squad).first { it != me })
                } else {
                    // With no CB or LB, a CDM or LM leads and a central or attacking midfielder
                    // supports.
                    me = pickNeighbours(
                        squad, listOf("CDM", "LM"), none, lane
                    ).randomOrNull() ?: none

                    if (me != none) {
                        // midfielder and central midfielder
                        defenders = listOf(
                            me, pickNeighbours(
                                squad, listOf("CM", "CAM"), me, lane
                            ).randomOrNull() ?: shuffledCopy(squad).firstOrNull { it.isGroupFPosition() && it != me }
                            ?: shuffledCopy(squad).first { it != me })
                    }
                }
            }
            // prioritize right side
            else if (lane == MatchCommentary.Lane.right) {
                // Mirrors the left lane with RB and RM in place of LB and LM.
                me = pickNeighbours(
                    squad, listOf("CB", "RB"), none, lane
                ).randomOrNull() ?: none

                if (me != none) {
                    // back and midfielder
                    defenders = listOf(
                        me, pickNeighbours(
                            squad, listOf("CM", "CDM", "RM"), me, lane
                        ).randomOrNull() ?: shuffledCopy(squad).firstOrNull { it.isGroupFPosition() && it != me }
                        ?: shuffledCopy(squad).first { it != me })
                } else {
                    me = pickNeighbours(
                        squad, listOf("CDM", "RM"), none, lane
                    ).randomOrNull() ?: none

                    if (me != none) {
                        // midfielder and central midfielder
                        defenders = listOf(
                            me, pickNeighbours(
                                squad, listOf("CM", "CAM"), me, lane
                            ).randomOrNull() ?: shuffledCopy(squad).firstOrNull { it.isGroupFPosition() && it != me }
                            ?: shuffledCopy(squad).first { it != me })
                    }
                }
            } else if (lane == MatchCommentary.Lane.middle) {
                // The middle lane searches for CB only, so full-backs are never the primary here.
                me = pickNeighbours(
                    squad, listOf("CB"), none, lane
                ).randomOrNull() ?: none

                if (me != none) {
                    // centre back and midfielder
                    defenders = listOf(
                        me, pickNeighbours(
                            squad, listOf("CM", "CDM"), me, lane
                        ).randomOrNull() ?: shuffledCopy(squad).firstOrNull { it.isGroupFPosition() && it != me }
                        ?: shuffledCopy(squad).first { it != me })
                } else {
                    me = pickNeighbours(
                        squad, listOf("CDM", "CM"), none, lane
                    ).randomOrNull() ?: none

                    // Without a CB, the partner list widens to wide and attacking positions, so
                    // CAM, LM, RM, LB and RB can all support a holding midfielder.
                    if (me != none) {
                        // midfielder and a wide or attacking player
                        defenders = listOf(
                            me, pickNeighbours(
                                squad, listOf("CAM", "LM", "RM", "LB", "RB"), me, lane
                            ).randomOrNull() ?: shuffledCopy(squad).firstOrNull { it.isGroupFPosition() && it != me }
                            ?: shuffledCopy(squad).first { it != me })
                    }
                }
            }
            // Same two-step fallback as the attackers, but the first pick prefers group C, then
            // group F, and the second prefers group B, then group F.
            if (defenders.isEmpty()) {
                // no pair for the lane: pick both from the shuffled squad
                shuffledCopy(squad).let {
                    val a = it.firstOrNull { it.isGroupCPosition() }
                        ?: it.firstOrNull { it.isGroupFPosition() } ?: it.first()

                    defenders = listOf(
                        a,
                        it.firstOrNull { it.isGroupBPosition() && it != a }
                            ?: it.firstOrNull { it.isGroupFPosition() && it != a } ?: it.first { it != a })
                }
            }
            return defenders
        }
    }

    /**
     * Sums the ratings of the players currently on the cards, so it reflects the last refreshCards
     * call; for example, ratings 84 and 79 give 163.
     */
    val totalScoreLeft: Int
        get() = cardsLeft[0].player.rating + cardsLeft[1].player.rating

    val totalScoreRight: Int
        get() = cardsRight[0].player.rating + cardsRight[1].player.rating


}
