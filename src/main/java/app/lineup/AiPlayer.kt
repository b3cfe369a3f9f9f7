/*
 * Picks which card and which Focus the right-hand side plays, then shows that Focus's cover on the
 * card and passes both to lazyCachedFlags().setRight. makeAiMove reads the score and both sides'
 * cards. It sorts the playable right-side cards into elite, good and basic tiers for each of
 * defense, control and attack, and derives per-type totals and slots. All of this is kept in
 * fields that trySuperOffense and chooseSecondMove read, so those two only give sensible results
 * after makeAiMove has filled them. When AppState.pickSide is right the AI leads and chooses a
 * type itself; otherwise chooseSecondMove answers the left side's type with its opposite, and
 * either path may, on a random roll, look for a card the other side cannot beat.
 */
package app.lineup

import app.backup2.RankComparator
import app.data.wrapInList
import app.game.services
import app.game.matchState
import app.game.lazyCachedFlags
import app.game.positionedCards
import app.game.lineupPositions
import app.market.FragmentNavigator.logMessage
import app.backup2.RankComparator as ControlRankComparator
import app.state.AppState
import app.state.Focus
import app.model.Location
import app.ui5.ResourceUtils
import app.ui5.getIntTag
import app.ui5.hasTouchListener
import app.ui5.isHidden
import app.ui5.AppUtils.randomInt
import app.ui5.setImageOrResource
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player
import kotlin.math.abs

/**
 * The tier lists, counts and totals below are working state that makeAiMove rebuilds on each call,
 * while card and type hold the result of the latest move.
 */
internal class AiPlayer {
    /**
     * Set by makeAiMove or its helpers; when there is no candidate card makeAiMove returns before
     * setting it, so reading it before any completed move throws
     * UninitializedPropertyAccessException.
     */
    lateinit var card: CardSmall
    /**
     * makeAiMove sets this to defense first, so it holds a value even on its early return.
     */
    lateinit var type: Focus

    /**
     * For the elite tier a stat must beat each of the card's other two stats by at least this
     * much; e.g. defense 85 with attack 80 and control 78 qualifies (margins 5 and 7).
     */
    private val minDominance = 5
    /**
     * Good tier: the stat equals the card's fatalHighest and is within this many points of at
     * least one of the other two stats.
     */
    private val highestMarginLimit = 4
    /**
     * Basic tier: the stat is not the fatalHighest but trails it by at most this many points; e.g.
     * fatalHighest 82 admits control 78 but not 77.
     */
    private val highestGapLimit = 4

    /**
     * Elite plus good plus basic sizes per type; a nonzero total means that type has at least one
     * tiered card.
     */
    private var defenseTotal = 0
    private var controlTotal = 0
    private var attackTotal = 0

    /**
     * scoreRight minus scoreLeft, so a positive value means the right-hand side leads.
     */
    private var scoreDiff = 0
    /**
     * Their stats are always read at Location.left and treated as the opposing side's cards.
     */
    private var myCards: List<CardSmall> = emptyList()
    /**
     * The only cards the AI may choose: right-side lineup cards whose fatalHint is present and not
     * hidden.
     */
    private var candidateCards: List<CardSmall> = emptyList()
    /**
     * One less than the number of candidates; scoreDiff is compared against ranges built from it.
     */
    private var handSize = 0

    /**
     * How many of myCards have a position in each set below; a card can raise two of these counts
     * at once.
     */
    private var defenderCount = 0
    private var midfielderCount = 0
    private var forwardCount = 0

    /**
     * The sets overlap: CM, CDM, LB and RB are in both defense and control, and LW, RW, LM, RM and
     * CAM in both control and attack.
     */
    private val defensePositions = setOf("GK", "CB", "CDM", "CM", "LB", "RB")
    private val controlPositions = setOf("CM", "CAM", "CDM", "LM", "RM", "LW", "RW", "LB", "RB")
    private val attackPositions = setOf("ST", "LW", "RW", "LM", "RM", "CAM")

    /**
     * Thresholds for randomInt(1, 100) rolls; a roll at or below the value tries the super offense
     * when leading or the super counter when answering.
     */
    private var superOffenseProbability = 10
    private var superCounterProbability = 10
    // The match screen sets these per difficulty tier before the AI plays.
    var primaryChance: Int get() = superOffenseProbability; set(value) { superOffenseProbability = value }
    var secondaryChance: Int get() = superCounterProbability; set(value) { superCounterProbability = value }
    var leagueHintChance = 50
    /**
     * Each list is sorted by its type's right-side stat, highest first. Within a type, good and
     * basic never share a card, since good needs the stat to equal fatalHighest and basic needs it
     * to differ.
     */
    private var defenseElite: List<CardSmall> = emptyList()
    private var defenseGood: List<CardSmall> = emptyList()
    private var defenseBasic: List<CardSmall> = emptyList()
    private var controlElite: List<CardSmall> = emptyList()
    private var controlGood: List<CardSmall> = emptyList()
    private var controlBasic: List<CardSmall> = emptyList()
    private var attackElite: List<CardSmall> = emptyList()
    private var attackGood: List<CardSmall> = emptyList()
    private var attackBasic: List<CardSmall> = emptyList()

    // indexed by Focus.raw: attack, control, defense
    private var typeTotals: List<Int> = emptyList()

    private var cardSelectProbability = 50
    /**
     * Slots are a type's tier total minus how many of myCards play that kind of position; e.g.
     * defenseTotal 3 with defenderCount 1 gives 2, and the result can be negative.
     */
    private var defenseSlots = 0
    private var controlSlots = 0
    private var attackSlots = 0
    /**
     * Ordered defense, control, attack, unlike typeTotals; it is only searched for its maximum and
     * ties, so the order has no effect.
     */
    private var typeSlots: List<Int> = emptyList()

    /**
     * Looks for right-side cards that beat the opponent's best card in the matching contest: right
     * defense against the top opponent attack, control against control, and attack against the top
     * opponent defense. A tie on the stat wins only with a fatalTotal above the best fatalTotal
     * among opponent cards sharing that top value. Returns false and leaves card and type
     * untouched if nothing qualifies; otherwise it sets both and returns true. myCards must be
     * non-empty, or the !! calls throw.
     */
    fun trySuperOffense(): Boolean {
        // Top opponent defense, then the highest fatalTotal among opponent cards tied at it; the
        // same pair is built for control and attack to break stat ties below.
        val opponentMaxDefense = myCards.maxByOrNull { it.getDefense(Location.left) }!!.getDefense(
            Location.left
        )
        val opponentMaxDefenseHighestTotal =
            myCards.filter { it.getDefense(Location.left) == opponentMaxDefense }
                .maxByOrNull { it.fatalTotal }!!
                .fatalTotal
        val opponentMaxControl = myCards.maxByOrNull { it.getControl(Location.left) }!!.getControl(
            Location.left
        )
        val opponentMaxControlHighestTotal =
            myCards.filter { it.getControl(Location.left) == opponentMaxControl }
                .maxByOrNull { it.fatalTotal }!!
                .fatalTotal
        val opponentMaxAttack = myCards.maxByOrNull { it.getAttack(Location.left) }!!.getAttack(
            Location.left
        )
        val opponentMaxAttackHighestTotal =
            myCards.filter { it.getAttack(Location.left) == opponentMaxAttack }
                .maxByOrNull { it.fatalTotal }!!
                .fatalTotal

        // E.g. with a top opponent attack of 80 and best fatalTotal 230 among 80-attack cards:
        // right defense 81 qualifies, 80 needs a fatalTotal above 230, and 79 never does.
        val unbeatableDefenseOffenses =
            candidateCards.filter { it.getDefense(Location.right) > opponentMaxAttack || (it.getDefense(Location.right) == opponentMaxAttack && it.fatalTotal > opponentMaxAttackHighestTotal) }
        val unbeatableControlOffenses =
            candidateCards.filter { it.getControl(Location.right) > opponentMaxControl || (it.getControl(Location.right) == opponentMaxControl && it.fatalTotal > opponentMaxControlHighestTotal) }
        val unbeatableAttackOffenses =
            candidateCards.filter { it.getAttack(Location.right) > opponentMaxDefense || (it.getAttack(Location.right) == opponentMaxDefense && it.fatalTotal > opponentMaxDefenseHighestTotal) }
        // A card that qualifies in several contests appears once per contest; the merged list is
        // ordered by fatalHighest ascending.
        val unbeatableOffenses =
            unbeatableDefenseOffenses.plus(unbeatableControlOffenses).plus(unbeatableAttackOffenses)
                .sortedWith(FatalHighestComparator())

        logMessage("opponentMaxDefense:$opponentMaxDefense, opponentMaxControl=$opponentMaxControl, opponentMaxAttack=$opponentMaxAttack, unbeatableCards=${unbeatableOffenses.map { it.player.displayName() }}")

        if (unbeatableOffenses.isEmpty()) {
            logMessage("Super Offense failed")
            return false
        }

        //choose card
        val elitePlayers =
            (defenseElite.plus(controlElite).plus(attackElite)
                .map { it.player.key() }).toSet()
        val goodPlayers =
            (defenseGood.plus(controlGood).plus(attackGood)
                .map { it.player.key() }).toSet()
        val basicPlayers =
            (defenseBasic.plus(controlBasic).plus(attackBasic)
                .map { it.player.key() }).toSet()

        // Since the list is ascending by fatalHighest, this is the qualifying elite card with the
        // lowest fatalHighest.
        val bestCardEliteFirst = unbeatableOffenses
            .firstOrNull { elitePlayers.contains(it.player.key()) }
        // Among good cards, the one whose two highest stats add up to the least.
        val bestCardGoodSecond = unbeatableOffenses
            .filter { goodPlayers.contains(it.player.key()) }
            .minByOrNull { it.fatalHighest + it.fatalSecondHighest }
        val bestCardBasicThird = unbeatableOffenses
            .firstOrNull { basicPlayers.contains(it.player.key()) }

        // Falls back tier by tier; the final first() runs only for a card in no tier, and the list
        // is known to be non-empty here.
        card =
            bestCardEliteFirst
                ?: bestCardGoodSecond
                ?: bestCardBasicThird
                        ?: unbeatableOffenses.first()
        // Contest precedence is defense, control, attack: a card that qualifies in several
        // contests is played in the first of them, whatever tier it was picked from.
        type = when {
            unbeatableDefenseOffenses.map { it.player.key() }.toSet().contains(card.player.key()) -> Focus.defense
            unbeatableControlOffenses.map { it.player.key() }.toSet().contains(card.player.key()) -> Focus.control
            else -> Focus.attack
        }

        return true
    }

    /**
     * Rebuilds the model from services(), chooses card and type, then paints the cover and calls
     * setRight. The strings passed to logMessage, such as 2.1) or 3.9), label the branch taken.
     */
    fun makeAiMove() {
        logMessage("\nMaking AI move... superOffenseProbability: $superOffenseProbability, superCounterProbability: $superCounterProbability")

        type = Focus.defense
        val facade = services()

        //create my model
        scoreDiff = facade.matchState().scoreRight - facade.matchState().scoreLeft
        myCards = facade.positionedCards()
            .filter { it.card.hasTouchListener }
            .map { it.card }

        candidateCards = facade
            .lineupPositions()
            .filter { it.card.fatalHint.let { hint -> hint != null && !hint.isHidden } }
            .map { it.card }
        // With no candidates, no cover is painted and setRight is not called.
        if (candidateCards.isEmpty()) return
        handSize = candidateCards.size - 1

        defenderCount = myCards.count { defensePositions.contains(it.positionId) }
        midfielderCount = myCards.count { controlPositions.contains(it.positionId) }
        forwardCount = myCards.count { attackPositions.contains(it.positionId) }
        // Elite: defense beats both attack and control by minDominance or more.
        defenseElite = candidateCards
            .filter { (it.getDefense(Location.right) - it.getAttack(Location.right) >= minDominance) && (it.getDefense(Location.right) - it.getControl(Location.right) >= minDominance) }
            .sortedWith(DefenseStatComparator())
        // Good: defense is the card's fatalHighest and within highestMarginLimit of attack or of
        // control; e.g. defense 80, attack 77 and control 60 qualifies through attack.
        defenseGood = candidateCards
            .filter({ it.getDefense(Location.right) == it.fatalHighest })
            .filter { (it.getDefense(Location.right) - it.getAttack(Location.right) <= highestMarginLimit) || (it.getDefense(Location.right) - it.getControl(Location.right) <= highestMarginLimit) }
            .sortedWith(DefenseStatSecondComparator())
        defenseBasic = candidateCards
            .filter { it.getDefense(Location.right) != it.fatalHighest }
            .filter { it.fatalHighest - it.getDefense(Location.right) <= highestGapLimit }
            .sortedWith(DefenseStatThirdComparator())

        // The control tiers here and the attack tiers below repeat the defense filters with the
        // tested stat swapped.
        controlElite = candidateCards
            .filter { (it.getControl(Location.right) - it.getAttack(Location.right) >= minDominance) && (it.getControl(Location.right) - it.getDefense(Location.right) >= minDominance) }
            .sortedWith(ControlStatComparator())
        controlGood = candidateCards
            .filter { it.getControl(Location.right) == it.fatalHighest }
            .filter { (it.getControl(Location.right) - it.getAttack(Location.right) <= highestMarginLimit) || (it.getControl(Location.right) - it.getDefense(Location.right) <= highestMarginLimit) }
            .sortedWith(ControlStatSecondComparator())
        controlBasic = candidateCards
            .filter { it.getControl(Location.right) != it.fatalHighest }
            .filter { it.fatalHighest - it.getControl(Location.right) <= highestGapLimit }
            .sortedWith(ControlStatThirdComparator())

        attackElite = candidateCards
            .filter { (it.getAttack(Location.right) - it.getControl(Location.right) >= minDominance) && (it.getAttack(Location.right) - it.getDefense(Location.right) >= minDominance) }
            .sortedWith(AttackStatComparator())
        attackGood = candidateCards
            .filter { it.getAttack(Location.right) == it.fatalHighest }
            .filter { (it.getAttack(Location.right) - it.getControl(Location.right) <= highestMarginLimit) || (it.getAttack(Location.right) - it.getDefense(Location.right) <= highestMarginLimit) }
            .sortedWith(AttackStatSecondComparator())
        attackBasic = candidateCards
            .filter { it.getAttack(Location.right) != it.fatalHighest }
            .filter { it.fatalHighest - it.getAttack(Location.right) <= highestGapLimit }
            .sortedWith(AttackStatThirdComparator())

        // Tiers of different types are built independently, so one card can count toward several
        // totals.
        defenseTotal = defenseGood.size + defenseElite.size + defenseBasic.size
        controlTotal = controlGood.size + controlElite.size + controlBasic.size
        attackTotal = attackGood.size + attackElite.size + attackBasic.size
        typeTotals = listOf(attackTotal, controlTotal, defenseTotal)
        defenseSlots = defenseTotal - defenderCount
        controlSlots = controlTotal - midfielderCount
        attackSlots = attackTotal - forwardCount
        typeSlots = listOf(defenseSlots, controlSlots, attackSlots)

        // The right-hand side picks first here; otherwise it answers the left side's choice in
        // chooseSecondMove.
        if (AppState.pickSide == Location.right) {
            logMessage("AI picking first")

            // scoreDiff within plus or minus handSize; e.g. 7 candidates give handSize 6, so diffs
            // -6..6 enter, while 7 goes to branch 1).
            if (scoreDiff in -handSize..handSize) {
                // Close-score path: scoreDiff of -1 or more and an absolute value of at most
                // handSize - 4. With handSize 6, diffs -1..2 pass, while -2 goes on to the super
                // offense roll below.
                if (scoreDiff > -2 && abs(scoreDiff) <= handSize - 4) {
                    // With no defense-position card among myCards, lead with the strongest
                    // right-side attack; the total check needs at least one tiered attack card,
                    // but the card itself is taken from all candidates.
                    if (defenderCount == 0 && attackTotal > 0) {
                        logMessage("3.1)")
                        card = candidateCards.maxByOrNull { it.getAttack(Location.right) }!!
                        type = Focus.attack
                    } else if (midfielderCount == 0 && controlTotal > 0) {
                        logMessage("3.2)")
                        card = candidateCards.maxByOrNull { it.getControl(Location.right) }!!
                        type = Focus.control
                    } else if (forwardCount == 0 && defenseTotal > 0) {
                        logMessage("3.3)")
                        card = candidateCards.maxByOrNull { it.getDefense(Location.right) }!!
                        type = Focus.defense
                    } else {
                        // typeSlots was just given three entries, so maxOrNull cannot be null
                        // here.
                        val maxTypeSlots = typeSlots.maxOrNull()!!
                        val ties = typeSlots.filter { it == maxTypeSlots }
                        //if there were any ties at the highest number, sort the tied types and use the first one. otherwise, use the non-tied highest
                        if (ties.size == 1) {
                            // With a single maximum only one of these checks can match; if that
                            // type has no tiered card, 3.7 picks the type with the largest total,
                            // indexOf taking attack, then control, then defense on a tie.
                            if (maxTypeSlots == attackSlots && attackTotal > 0) {
                                logMessage("3.4)")
                                type = Focus.attack
                            } else if (maxTypeSlots == controlSlots && controlTotal > 0) {
                                logMessage("3.5)")
                                type = Focus.control
                            } else if (maxTypeSlots == defenseSlots && defenseTotal > 0) {
                                logMessage("3.6)")
                                type = Focus.defense
                            } else {
                                logMessage("3.7)")
                                type =
                                    Focus.from(typeTotals.indexOf(typeTotals.maxOrNull()))
                            }
                        } else {
                            // Each row holds the Focus, the elite, good and basic sizes, the slots
                            // and the total. Only types tied at the highest slot count with at
                            // least one tiered card are kept.
                            // They are ordered by the elite, good and basic sizes, largest first.
                            val orderedAvailablePicks: List<List<Any>> = listOf(
                                listOf(Focus.defense, defenseElite.size, defenseGood.size, defenseBasic.size, defenseSlots, defenseTotal),
                                listOf(Focus.control, controlElite.size, controlGood.size, controlBasic.size, controlSlots, controlTotal),
                                listOf(Focus.attack, attackElite.size, attackGood.size, attackBasic.size, attackSlots, attackTotal)
                            )
                                .filter { it[4] == maxTypeSlots && (it[5] as Int) > 0 }
                                .sortedWith(
                                    compareByDescending<List<Any>> { it[1] as Int }.then(
                                        compareByDescending<List<Any>> { it[2] as Int }.then(
                                            compareByDescending<List<Any>> { it[3] as Int }
                                        )
                                    )
                                )
                            // sortedWith is stable, so rows equal in all three sizes keep the
                            // defense, control, attack order; the list is empty only when every
                            // tied type has a total of 0.
                            if (orderedAvailablePicks.isEmpty()) {
                                logMessage("3.8)")
                                // Fallback: the card with the largest fatalHighest, played in that
                                // stat's type.
                                card = candidateCards.maxByOrNull { it.fatalHighest }!!
                                type = card.fatalHighestType
                            } else {
                                logMessage("3.9)")
                                type = orderedAvailablePicks.first()[0] as Focus
                            }
                        }

                        // Runs after every outcome of the slot logic, so card becomes the first of
                        // the chosen type's elite, then good, then basic list; first() throws if
                        // all three are empty.
                        if (type == Focus.defense) {
                            logMessage("3.10)")
                            card = defenseElite.plus(defenseGood).plus(defenseBasic).first()
                        } else if (type == Focus.control) {
                            logMessage("3.11)")
                            card = controlElite.plus(controlGood).plus(controlBasic).first()
                        } else {
                            logMessage("3.12)")
                            card = attackElite.plus(attackGood).plus(attackBasic).first()
                        }
                    }
                } else if (randomInt(1, 100) <= superOffenseProbability && trySuperOffense()) {
                    logMessage("Super Offense")
                } else if (defenderCount == 0 && attackTotal > 0) {
                    logMessage("2.1)")
                    card = candidateCards.maxByOrNull { it.getAttack(Location.right) }!!
                    type = Focus.attack
                } else if (midfielderCount == 0 && controlTotal > 0) {
                    logMessage("2.2)")
                    card = candidateCards.maxByOrNull { it.getControl(Location.right) }!!
                    type = Focus.control
                } else if (forwardCount == 0 && defenseTotal > 0) {
                    logMessage("2.3)")
                    card = candidateCards.maxByOrNull { it.getDefense(Location.right) }!!
                    type = Focus.defense
                } else {
                    // The card whose fatalHighest is largest, played in that stat's type.
                    logMessage("2.4)")
                    card = candidateCards.maxByOrNull { it.fatalHighest }!!
                    type = card.fatalHighestType
                }
            } else {
                // Score gap beyond handSize: only the super offense roll or the single strongest
                // stat is tried.
                logMessage("1)")
                if (randomInt(1, 100) <= superOffenseProbability && trySuperOffense()) {
                    logMessage("Super Offense")
                } else {
                    card = candidateCards.maxByOrNull { it.fatalHighest }!!
                    type = card.fatalHighestType
                }
            }
        } else {
            chooseSecondMove()
        }
        logMessage("Finished AI move\n")
        // The card's int tag is used as its index into lineupPositions, so the tag must match that
        // position. The cover is set before setRight is called with type.raw.
        facade.lineupPositions()[card.getIntTag()].card.bottomCard.setImageOrResource(
            ResourceUtils.getDrawableId("fatal_card_cover_$type")
        )
        facade.lazyCachedFlags().setRight(type.raw, card)
    }

    /**
     * Answers the left side's card, which must already be in lazyCachedFlags as cardLeft and
     * typeLeft. type becomes the opposite of typeLeft and is not changed again; only card varies.
     * It uses the tiers, totals, handSize and scoreDiff built by makeAiMove, and each return goes
     * back to makeAiMove, which still paints the cover and calls setRight.
     */
    fun chooseSecondMove() {
        logMessage("AI picking second")

        val facade = services()
        type = facade.lazyCachedFlags().typeLeft.opposite
        // With superCounterProbability 10, roll values up to 10 take the super counter.
        val superCounterRoll = randomInt(1, 100)
        if (superCounterRoll <= superCounterProbability) {
            logMessage("Super Counter")

            // The left card's stat in its chosen type, read at Location.left, is the bar to beat,
            // and fatalTotal breaks a tie.
            val opponentStat =
                facade.lazyCachedFlags().cardLeft.statOf(Location.left, facade.lazyCachedFlags().typeLeft)
            val fatalTotal =
                facade.lazyCachedFlags().cardLeft.fatalTotal
            // Left defense is answered by right attack, left attack by right defense, and control
            // by control. ControlRankComparator is RankComparator imported under another name, so
            // all three lists share one ordering.
            val unbeatableOffenses = when (facade.lazyCachedFlags().typeLeft) {
                //defense
                Focus.defense -> {
                    candidateCards
                        .filter { it.getAttack(Location.right) > opponentStat || (it.getAttack(Location.right) == opponentStat && it.fatalTotal > fatalTotal) }
                        .sortedWith(RankComparator(1))
                }
                //control
                Focus.control -> {
                    candidateCards
                        .filter { it.getControl(Location.right) > opponentStat || (it.getControl(Location.right) == opponentStat && it.fatalTotal > fatalTotal) }
                        .sortedWith(ControlRankComparator(1))
                }
                //attack
                else -> {
                    candidateCards
                        .filter { it.getDefense(Location.right) > opponentStat || (it.getDefense(Location.right) == opponentStat && it.fatalTotal > fatalTotal) }
                        .sortedWith(RankComparator(1))
                }
            }
            logMessage("opponentStat:$opponentStat, opponentType=${facade.lazyCachedFlags().typeLeft}, unbeatableCards=${unbeatableOffenses.map { it.player.displayName() }}")

            if (unbeatableOffenses.isEmpty()) {
                logMessage("Super Counter failed")
                // When nothing beats the left card: with two candidates (handSize 1) play the
                // strongest card in the answering type, otherwise play the card with the smallest
                // fatalHighest.
                if (handSize == 1) {
                    card = candidateCards.maxByOrNull { it.statOf(Location.right, facade.lazyCachedFlags().typeLeft.opposite) }!!
                    return
                } else {
                    card = candidateCards.minByOrNull { it.fatalHighest }!!
                    return
                }
            }

            //choose card only from unbeatable offenses
            val elitePlayers = when (type) {
                Focus.defense -> {
                    defenseElite.map { it.player.key() }.toSet()
                }
                Focus.control -> {
                    controlElite.map { it.player.key() }.toSet()
                }
                else -> {
                    attackElite.map { it.player.key() }.toSet()
                }
            }
            val goodPlayers = when (type) {
                Focus.defense -> {
                    defenseGood.map { it.player.key() }.toSet()
                }
                Focus.control -> {
                    controlGood.map { it.player.key() }.toSet()
                }
                else -> {
                    attackGood.map { it.player.key() }.toSet()
                }
            }
            val basicPlayers = when (type) {
                Focus.defense -> {
                    defenseBasic.map { it.player.key() }.toSet()
                }
                Focus.control -> {
                    controlBasic.map { it.player.key() }.toSet()
                }
                else -> {
                    attackBasic.map { it.player.key() }.toSet()
                }
            }

            // Among winning elite cards, the one with the lowest stat in type; statOf is called
            // with type only, not with the Location.right used elsewhere.
            val bestCardEliteFirst = unbeatableOffenses
                .filter { elitePlayers.contains(it.player.key()) }
                .minByOrNull { it.statOf(type = type) }
            val bestCardGoodSecond = unbeatableOffenses
                .filter { goodPlayers.contains(it.player.key()) }
                .minByOrNull { it.fatalHighest + it.fatalSecondHighest }
            // Basic picks follow the RankComparator order of unbeatableOffenses.
            val bestCardBasicThird = unbeatableOffenses
                .firstOrNull { basicPlayers.contains(it.player.key()) }

            card =
                bestCardEliteFirst
                    ?: bestCardGoodSecond
                    ?: bestCardBasicThird
                            ?: unbeatableOffenses.first()

        } else {
            // Two candidates: always the strongest card in the answering type.
            if (handSize == 1) {
                logMessage("0)")
                card = candidateCards.maxByOrNull { it.statOf(Location.right, type) }!!
            } else {
                when {
                    // No tiered card for the answering type: play the card with the smallest
                    // fatalHighest.
                    typeTotals[type.raw] == 0 -> {
                        logMessage("1)")
                        card = candidateCards.minByOrNull { it.fatalHighest }!!
                    }
                    // Score gap larger than handSize: the strongest card in the type.
                    scoreDiff !in -handSize..handSize -> {
                        logMessage("2)")
                        card = candidateCards.maxByOrNull { it.statOf(Location.right, type) }!!
                    }
                    // Close score: diff of -2 or more and an absolute value of at most handSize -
                    // 4; e.g. handSize 10 admits -2..6.
                    scoreDiff > -3 && abs(scoreDiff) <= handSize - 4 -> {
                        // handSize 9 or more mixes in random picks; smaller hands take branch 5.
                        if (handSize > 8) {
                            print("4)")
                            val strongest = candidateCards.maxByOrNull { it.statOf(Location.right, type) }!!
                            // The tier lists are indexed by type.raw in attack, control, defense
                            // order, matching typeTotals.
                            val stayHome = listOf(
                                attackElite,
                                controlElite,
                                defenseElite
                            )[type.raw]
                            val dawdle = listOf(
                                attackGood,
                                controlGood,
                                defenseGood
                            )[type.raw]
                            val waste = listOf(
                                attackBasic,
                                controlBasic,
                                defenseBasic
                            )[type.raw]
                            val basePicks = stayHome.plus(dawdle).plus(waste)
                            if (basePicks.isEmpty()) {
                                print("4.1)")
                                card = strongest
                                return
                            }
                            // If the answering type is not the strongest card's top stat, pick at
                            // random from the first two tiered cards, elite first.
                            if (strongest.statOf(Location.right, type) < strongest.fatalHighest) {
                                print("4.2)")
                                card = basePicks.take(2).random()
                                return
                            }
                            // If the strongest card is itself elite, pick at random from the two
                            // highest elite cards.
                            if (stayHome.any { it.player.key() == strongest.player.key() }) {
                                print("4.3)")
                                card = stayHome.take(2).random()
                                return
                            }
                            print("4.4)")
                            // Otherwise the strongest card and up to two elite cards are equally
                            // likely; with no elite card the strongest is certain.
                            card = strongest.wrapInList().plus(stayHome.take(2)).random()
                        } else {
                            print("5)")
                            card = candidateCards.maxByOrNull { it.statOf(Location.right, type) }!!
                            // maxStat is the strongest candidate's stat in the answering type.
                            val maxStat = card.statOf(Location.right, type)
                            val stayHome = listOf(
                                attackElite,
                                controlElite,
                                defenseElite
                            )[type.raw]
                            val dawdle = listOf(
                                attackGood,
                                controlGood,
                                defenseGood
                            )[type.raw]
                            val waste = listOf(
                                attackBasic,
                                controlBasic,
                                defenseBasic
                            )[type.raw]
                            val basePicks = stayHome.plus(dawdle).plus(waste)
                            // Elite cards within 4 points of maxStat; e.g. a maxStat of 80 keeps
                            // elite cards at 76 or more.
                            val firstAlternatives = stayHome
                                .filter { it.statOf(Location.right, type) >= maxStat - 4 }
                            // If the strongest card's type stat trails its own fatalHighest by 4
                            // or more, take the first tiered card instead; e.g. maxStat 70 with
                            // fatalHighest 75 switches (70 <= 71), while 72 would not.
                            if (basePicks.isNotEmpty() && maxStat <= (card.fatalHighest - 4)) {
                                card = basePicks.first()
                                print("5.1)")
                                return
                            }

                            // If the strongest card is not elite but an elite card is close, play
                            // that elite card; otherwise the strongest stays.
                            if (stayHome.filter { m -> m.player.key() == card.player.key() }.isEmpty() && firstAlternatives.isNotEmpty()) {
                                print("5.2)")
                                card = firstAlternatives.first()
                                return
                            }
                            return
                        }
                    }
                    else -> {
                        // Remaining scores: the same scheme as branch 5, but alternatives must be
                        // within 2, the gap to fatalHighest must be 8, and the switch to basePicks
                        // also needs scoreLeft below 5.
                        logMessage("3)")
                        card = candidateCards.maxByOrNull { it.statOf(Location.right, type) }!!
                        val maxStat = card.statOf(Location.right, type)
                        val stayHome = listOf(
                            attackElite,
                            controlElite,
                            defenseElite
                        )[type.raw]
                        val dawdle = listOf(
                            attackGood,
                            controlGood,
                            defenseGood
                        )[type.raw]
                        val waste = listOf(
                            attackBasic,
                            controlBasic,
                            defenseBasic
                        )[type.raw]
                        val basePicks = stayHome.plus(dawdle).plus(waste)
                        val firstAlternatives = stayHome
                            .filter { it.statOf(Location.right, type) >= maxStat - 2 }
                        // E.g. maxStat 70 with fatalHighest 78 switches (70 <= 70) only while
                        // scoreLeft is at most 4.
                        if (basePicks.isNotEmpty() && maxStat <= (card.fatalHighest - 8) && facade.matchState().scoreLeft < 5) {
                            card = basePicks.first()
                            logMessage("3.1)")
                            return
                        }

                        if (stayHome.filter { m -> m.player.key() == card.player.key() }.isEmpty() && firstAlternatives.isNotEmpty()) {
                            logMessage("3.2)")
                            card = firstAlternatives.first()
                        }
                        return
                    }
                }
            }
        }
    }

    /**
     * Ascending by fatalHighest, so the lowest value comes first.
     */
    class FatalHighestComparator : Comparator<CardSmall> {
        override fun compare(s1: CardSmall, s2: CardSmall): Int =
            compareValues(s1.fatalHighest, s2.fatalHighest)
    }

    /**
     * Descending by right-side defense; the Second and Third variants order the same way.
     */
    class DefenseStatComparator : Comparator<CardSmall> {
        override fun compare(s1: CardSmall, s2: CardSmall): Int =
                compareValues(s2.getDefense(Location.right), s1.getDefense(Location.right))
    }

    class DefenseStatSecondComparator : Comparator<CardSmall> {
        override fun compare(s1: CardSmall, s2: CardSmall): Int =
                compareValues(s2.getDefense(Location.right), s1.getDefense(Location.right))
    }

    class DefenseStatThirdComparator : Comparator<CardSmall> {
        override fun compare(s1: CardSmall, s2: CardSmall): Int =
                compareValues(s2.getDefense(Location.right), s1.getDefense(Location.right))
    }

    /**
     * Descending by right-side control, as do its Second and Third variants.
     */
    class ControlStatComparator : Comparator<CardSmall> {
        override fun compare(s1: CardSmall, s2: CardSmall): Int =
                compareValues(s2.getControl(Location.right), s1.getControl(Location.right))
    }

    class ControlStatSecondComparator : Comparator<CardSmall> {
        override fun compare(s1: CardSmall, s2: CardSmall): Int =
                compareValues(s2.getControl(Location.right), s1.getControl(Location.right))
    }

    class ControlStatThirdComparator : Comparator<CardSmall> {
        override fun compare(s1: CardSmall, s2: CardSmall): Int =
                compareValues(s2.getControl(Location.right), s1.getControl(Location.right))
    }

    /**
     * Descending by right-side attack, as do its Second and Third variants.
     */
    class AttackStatComparator : Comparator<CardSmall> {
        override fun compare(s1: CardSmall, s2: CardSmall): Int =
                compareValues(s2.getAttack(Location.right), s1.getAttack(Location.right))
    }

    class AttackStatSecondComparator : Comparator<CardSmall> {
        override fun compare(s1: CardSmall, s2: CardSmall): Int =
                compareValues(s2.getAttack(Location.right), s1.getAttack(Location.right))
    }

    class AttackStatThirdComparator : Comparator<CardSmall> {
        override fun compare(s1: CardSmall, s2: CardSmall): Int =
                compareValues(s2.getAttack(Location.right), s1.getAttack(Location.right))
    }
}

/**
 * Cards are matched across the tier and offense lists by player id rather than by CardSmall
 * instance.
 */
private fun Player.key(): String = id
