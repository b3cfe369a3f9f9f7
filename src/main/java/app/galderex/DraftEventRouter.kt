/*
 * Routes match events to the screens that show them. The two defense methods turn a chosen player
 * into a defense or miss commentary on the shared current event and pass it to showMatchEvent.
 * showNextEvent picks an interactive mini-game from the match state's team mode and fills one
 * shared view per mode with players, stats, labels and reset visuals. Each mode's view is attached
 * to the main container once, slid in with translateX and then driven by an action posted on the
 * main thread after 220 ms. A missing mode skips the mini-game and lets the fragment schedule its
 * auto-advance instead.
 */
package app.galderex

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import app.actions.cardThemes
import app.actions.chooseActionView
import app.actions.chooseDialog
import app.actions.directionView
import app.actions.guessDialog
import app.actions.mainActivity
import app.actions.matchHelper
import app.actions.oneOnOneView
import app.actions.substitutionDialog
import app.content.GameSetup.Mode
import app.content.MatchCommentary.CommentaryType
import app.content.SecondaryComparator
import app.model.CardPosition
import app.model.Location
import app.model.appScreenMetrics
import app.player.utils.filterAvailable
import app.player.utils.filterInjured
import app.player.utils.sortDescending
import app.resources.color
import ai.PlayerComparator
import app.ui2.CardCompareAction
import app.ui2.CardPickAction
import app.ui2.CardRevealAction3
import app.ui2.CardRevealAction4
import app.ui2.GaldeRexAction
import app.ui2.GaldeRexOneOnOneView
import app.ui2.ResultViewSupplier
import app.ui2.SubstitutionDialog
import app.ui3.fadeAlpha
import app.ui3.highlightText
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.translateX
import app.util.postDelayedOnMain
import com.jaldavan.madfut.realm.Player
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max

object DraftEventRouter {
    @JvmStatic
    fun showLeftDefense(fragment: GaldeRexMatchFragment, player: Player) {
        // The helper's currentEvent is shared state; this method edits it in place rather than
        // building a new event, so the assist is cleared explicitly and the lane recomputed for
        // the new primary player.
        val matchHelper = matchHelper()
        val event = matchHelper.currentEvent
        event.primaryPlayer = player
        event.assistPlayer = null
        event.updateLane()

        // Defense on the left is granted to a left-footed own player or to anyone not in the rival
        // list; only a rival (who is not also a left-footed own player) gets a miss. For example,
        // a right-footed own player is not a rival, so the second test passes and the result is a
        // left-side defense.
        if ((player.isLeftFooted && matchHelper.ownPlayers.contains(player)) || !matchHelper.rivalPlayers.contains(player)) {
            event.side = Location.left
            event.setType(CommentaryType.defense)
        } else {
            event.setType(CommentaryType.miss)
        }
        // Penalty-shootout mode is switched off before the event is shown, the opposite of
        // showNextEvent, which switches it on before opening a mini-game.
        fragment.setPenaltyShootout(false)
        showMatchEvent(fragment, event)
    }

    @JvmStatic
    fun showRightDefense(fragment: GaldeRexMatchFragment, player: Player) {
        val matchHelper = matchHelper()
        val event = matchHelper.currentEvent
        event.primaryPlayer = player
        event.assistPlayer = null
        event.updateLane()
        // This test is the mirror of showLeftDefense with the outcomes swapped: a right-footed own
        // player or any non-rival produces a miss, while a rival produces a right-side defense.
        // For example, a left-footed rival fails both tests and gets the defense with side set to
        // right.
        if ((player.isRightFooted && matchHelper.ownPlayers.contains(player)) || !matchHelper.rivalPlayers.contains(player)) {
            event.setType(CommentaryType.miss)
        } else {
            event.side = Location.right
            event.setType(CommentaryType.defense)
        }
        fragment.setPenaltyShootout(false)
        showMatchEvent(fragment, event)
    }

    @JvmStatic
    fun showNextEvent(fragment: GaldeRexMatchFragment) {
        // Delay in milliseconds before the mode's action is posted; beforeDelay is passed as the
        // slide-in delay and fadeInDuration to the background fade.
        val delay = 220
        val beforeDelay = 0
        val fadeInDuration = 200
        val team = fragment.matchState.team
        // With no team or no mode there is no mini-game to show, so control returns to the
        // fragment's automatic flow without touching the background or any view.
        if (team?.mode == null) {
            fragment.scheduleAutoAdvance()
            return
        }
        fragment.setPenaltyShootout(true)
        fadeAlpha(fragment.actionBackground, fadeInDuration, null, null, 0.0f, true, false, null)
        val emptyPlayers = emptyList<Player>()
        // Every branch follows the same order: take the shared view, give it the match state,
        // attach it if it has no parent, reset its visuals and data, slide it in and post its
        // action. Attaching only when parent is null matters because Android refuses to add a view
        // that already has a parent.
        when (fragment.matchState.team?.mode) {
            Mode.chooseHighest -> {
                val actionHelper = chooseDialog()
                actionHelper.event = fragment.matchState
                if (actionHelper.parent == null) {
                    mainActivity().container.addView(actionHelper)
                }
                // Fresh placeholder players let the later isIdEmpty check tell whether the
                // close-stat search below found a pair.
                actionHelper.playerLeft = Player()
                actionHelper.playerRight = Player()
                // Defensive players are excluded and the rest shuffled, so which player is first
                // among equals varies from game to game.
                val ownPlayers = matchHelper().ownPlayers.filter { !it.isDefensive }.shuffled()
                val statOptions: MutableList<Player>
                // On the left side the stat is drawn from pac, sho, pas, dri or phy, and CBs are
                // dropped for pac and dri; otherwise the stat comes from pac, pas, def or phy and
                // the pool is narrowed to positions listed for that stat, with def keeping
                // everyone.
                if (actionHelper.event.isLeftSide) {
                    actionHelper.cardStat =
                        listOf(CardPosition.pac, CardPosition.sho, CardPosition.pas, CardPosition.dri, CardPosition.phy).random()
                    statOptions = if (actionHelper.cardStat === CardPosition.pac || actionHelper.cardStat === CardPosition.dri) {
                        ownPlayers.filter { it.position != "CB" }.toMutableList()
                    } else {
                        ownPlayers.toMutableList()
                    }
                } else {
                    actionHelper.cardStat = listOf(CardPosition.pac, CardPosition.pas, CardPosition.def, CardPosition.phy).random()
                    statOptions = when (actionHelper.cardStat) {
                        CardPosition.pac -> ownPlayers.filter { it.position in setOf("CB", "LB", "RB", "CDM", "CM") }
                            .toMutableList()

                        CardPosition.pas -> ownPlayers.filter { it.position in setOf("CB", "LB", "RB", "CDM") }
                            .toMutableList()

                        CardPosition.phy -> ownPlayers.filter { it.position in setOf("CB", "LB", "RB", "CDM", "CM", "LM", "RM") }
                            .toMutableList()

                        else -> ownPlayers.toMutableList()
                    }
                }
                // Keeps the first player for each distinct value of the chosen stat, so no two
                // candidates tie. If fewer than two distinct values remain, the full non-defensive
                // list is used instead.
                val candidateStat = statOptions.distinctBy { it.getStat(actionHelper.cardStat) }
                var comparisonCandidates: List<Player> =
                    if (candidateStat.size < 2) ownPlayers else candidateStat
                // With fewer than two candidates rated 80 or more in the stat, the two players
                // ranked first by SecondaryComparator are taken and shuffled so either may appear
                // on the left.
                if (comparisonCandidates.filter { it.getStat(actionHelper.cardStat) >= 80 }.size < 2) {
                    val sortedCandidates =
                        comparisonCandidates.sortedWith(SecondaryComparator(actionHelper, 3)).take(2)
                    val players2 =
                        sortedCandidates.shuffled()
                    actionHelper.playerLeft = players2[0]
                    actionHelper.playerRight = players2[1]
                } else {
                    comparisonCandidates = comparisonCandidates.filter {
                        it.getStat(actionHelper.cardStat) >= 80
                    }.toList()
                    // Looks for two different players at most 3 points apart. The break leaves
                    // only the inner loop, so each later candidate with a close partner overwrites
                    // the pair; the last such candidate wins. Example: stats 81, 83 and 90 give
                    // (81,83), then (83,81), and 90 has no partner, so left is 83 and right is 81.
                    for (candidate in comparisonCandidates.toList()) {
                        for (other in comparisonCandidates.toList()) {
                            if (candidate != other && abs(candidate.getStat(actionHelper.cardStat) - other.getStat(
                                    actionHelper.cardStat
                                )) <= 3
                            ) {
                                actionHelper.playerLeft = candidate
                                actionHelper.playerRight = other
                                break
                            }
                        }
                    }
                    // When no pair was within 3 points, playerLeft still holds the placeholder
                    // from above, and the pick falls back to the two players ranked first by
                    // PlayerComparator, shuffled.
                    if (actionHelper.playerLeft.isIdEmpty) {
                        val sortedCandidates =
                            comparisonCandidates.sortedWith(PlayerComparator(actionHelper, 3)).take(2)
                        val players2 =
                            sortedCandidates.shuffled()
                        actionHelper.playerLeft = players2[0]
                        actionHelper.playerRight = players2[1]
                    }
                }
                // Cards and buttons start hidden and untouchable; the posted CardRevealAction3
                // runs after this reset, and the timer text and full progress ring show a
                // 10-second countdown.
                actionHelper.timeUp = false
                actionHelper.cardLeft.alpha = 0.0f
                actionHelper.cardRight.alpha = 0.0f
                setTouchEnabled(actionHelper.buttonLeft, false)
                setTouchEnabled(actionHelper.buttonRight, false)
                setTouchEnabled(actionHelper.cardLeft, false)
                setTouchEnabled(actionHelper.cardRight, false)
                actionHelper.buttonLeft.alpha = 0.0f
                actionHelper.buttonRight.alpha = 0.0f
                actionHelper.timerLabel.text = "10"
                actionHelper.timerLabel.setTextColor(Color.WHITE)
                actionHelper.timerProgressRing.setProgress(100.0f)
                val statName = actionHelper.cardStat.toString().uppercase(Locale.ROOT)
                val subtitleText = SpannableString("WITH THE HIGHEST $statName")
                // The stat name is the last three characters of the subtitle
                subtitleText.setSpan(
                    StyleSpan(Typeface.BOLD_ITALIC),
                    subtitleText.length - 3,
                    subtitleText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Colors the same last three characters that the bold italic span covers, so both
                // spans mark only the stat name.
                subtitleText.setSpan(
                    ForegroundColorSpan(color(2131034202)),
                    subtitleText.length - 3,
                    subtitleText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                actionHelper.subtitle.text = subtitleText
                // Each card outline, both the black and the bright one, uses the big icon for its
                // player's card color.
                val leftIcon = cardThemes().getBigIcon(actionHelper.playerLeft.getColor())
                val rightIcon = cardThemes().getBigIcon(actionHelper.playerRight.getColor())
                setImageOrResource(actionHelper.cardOutlineBlackLeft, leftIcon)
                setImageOrResource(actionHelper.cardOutlineBrightLeft, leftIcon)
                setImageOrResource(actionHelper.cardOutlineBlackRight, rightIcon)
                setImageOrResource(actionHelper.cardOutlineBrightRight, rightIcon)
                translateX(actionHelper, appScreenMetrics(), beforeDelay)
                postDelayedOnMain(delay, CardRevealAction3(actionHelper, 0))
            }

            Mode.chooseDirection -> {
                val actionHelper = directionView()
                actionHelper.event = fragment.matchState
                if (actionHelper.parent == null) {
                    mainActivity().container.addView(actionHelper)
                }
                // The pitch and the direction buttons are shown while icons, scores, result
                // badges, plus labels, the versus label and both card rows are hidden. These
                // resets undo what a previous round left visible on this reused view.
                setInvisible(actionHelper.pitchBackground, false)
                for (view in actionHelper.buttons) {
                    setInvisible(view, false)
                }
                for (view in listOf(
                    actionHelper.directionIcon,
                    actionHelper.backgroundLeft,
                    actionHelper.backgroundRight,
                    actionHelper.scoreLeft,
                    actionHelper.scoreRight,
                    actionHelper.winnerLoserBackground,
                    actionHelper.winnerLoserBadge,
                    actionHelper.plusLeft,
                    actionHelper.plusRight,
                    actionHelper.vs
                )) {
                    setInvisible(view, true)
                }
                for (view in actionHelper.cardsLeft) {
                    setInvisible(view, true)
                }
                for (view in actionHelper.cardsRight) {
                    setInvisible(view, true)
                }
                // Each button is enabled, fully opaque and tagged with its index in buttons, so
                // buttons[0] carries tag 0, buttons[1] tag 1 and so on.
                for ((id, view) in actionHelper.buttons.withIndex()) {
                    setTouchEnabled(view, true)
                    view.alpha = 1.0f
                    view.tag = id
                }
                // The same view serves both sides; only the title says whether the player is
                // choosing attack or defense.
                actionHelper.title.text = if (actionHelper.event.isLeftSide) "DIRECTION OF ATTACK" else "DIRECTION OF DEFENSE"
                actionHelper.plusLeft.setTextColor(Color.parseColor("#4A4F3A"))
                actionHelper.scoreLeft.setTextColor(color(2131034202))
                actionHelper.scoreLeft.text = "0"
                actionHelper.scoreRight.text = "0"
                translateX(actionHelper, appScreenMetrics(), beforeDelay)
                postDelayedOnMain(delay, ResultViewSupplier(actionHelper, 1))
            }

            Mode.chooseAction -> {
                val actionHelper = chooseActionView()
                actionHelper.event = fragment.matchState
                if (actionHelper.parent == null) {
                    mainActivity().container.addView(actionHelper)
                }
                actionHelper.resetState()
                actionHelper.timeUp = false
                // Cards start at a small nonzero alpha rather than 0, unlike the other modes;
                // CardCompareAction takes over from here.
                actionHelper.cardLeft.alpha = 0.01f
                actionHelper.cardRight.alpha = 0.01f
                for (linearLayout in actionHelper.buttons) {
                    setTouchEnabled(linearLayout, false)
                    // Each button layout stays untouchable and all its children are hidden one by
                    // one. A null child at a valid index is turned into an
                    // IndexOutOfBoundsException.
                    for (index in 0 until linearLayout.childCount) {
                        val child =
                            linearLayout.getChildAt(index) ?: throw IndexOutOfBoundsException()
                        child.alpha = 0.0f
                    }
                }
                // This mode shows a 15-second countdown, against 10 in the other timed modes.
                actionHelper.timerLabel.text = "15"
                actionHelper.timerLabel.setTextColor(Color.WHITE)
                actionHelper.timerProgressRing.setProgress(100.0f)
                val leftIcon = cardThemes().getBigIcon(actionHelper.playerLeft.getColor())
                val rightIcon = cardThemes().getBigIcon(actionHelper.playerRight.getColor())
                setImageOrResource(actionHelper.cardOutlineBlackLeft, leftIcon)
                setImageOrResource(actionHelper.cardOutlineBrightLeft, leftIcon)
                setImageOrResource(actionHelper.cardOutlineBlackRight, rightIcon)
                setImageOrResource(actionHelper.cardOutlineBrightRight, rightIcon)
                translateX(actionHelper, appScreenMetrics(), beforeDelay)
                postDelayedOnMain(delay, CardCompareAction(actionHelper, 0))
            }

            Mode.superSub -> {
                val actionHelper: SubstitutionDialog = substitutionDialog()
                actionHelper.event = fragment.matchState
                if (actionHelper.parent == null) {
                    mainActivity().container.addView(actionHelper)
                }
                // Every card, the bonus and chance labels and both arrows are hidden and made
                // untouchable; only the subtitle and the recommended-stat label stay visible.
                actionHelper.subtitle.alpha = 1.0f
                for (card in actionHelper.cards) {
                    setTouchEnabled(card, false)
                }
                setInvisible(actionHelper.great, true)
                setInvisible(actionHelper.boostIcon, true)
                setInvisible(actionHelper.boostLabel, true)
                setInvisible(actionHelper.chanceLabel, true)
                setInvisible(actionHelper.recommendedStat, false)
                setInvisible(actionHelper.arrowGreen, true)
                setInvisible(actionHelper.arrowRed, true)
                for (card in actionHelper.cards) {
                    setInvisible(card, true)
                }
                actionHelper.bigCardIn?.let {
                    setInvisible(it, true)
                }
                actionHelper.bigCardOut?.let {
                    setInvisible(it, true)
                }
                // The recommended stat is any CardPosition value except rating and def, chosen at
                // random each time this mode opens.
                actionHelper.cardStat =
                    CardPosition.values()
                        .filter {
                            it !== CardPosition.rating && it !== CardPosition.def
                        }.random()
                val statName = actionHelper.cardStat.name.uppercase(Locale.ROOT)
                // The full label reads RECOMMENDED STAT followed by the stat name, and the stat
                // name alone is passed as the part to highlight.
                highlightText(
                    actionHelper.recommendedStat,
                    "RECOMMENDED STAT - $statName",
                    actionHelper.cardStat.name.uppercase(Locale.ROOT),
                    color(2131034202),
                    3
                )
                translateX(actionHelper, appScreenMetrics(), beforeDelay)
                postDelayedOnMain(delay, CardPickAction(actionHelper, 0))
            }

            Mode.guessPlayer -> {
                val actionHelper = guessDialog()
                actionHelper.event = fragment.matchState
                if (actionHelper.parent == null) {
                    mainActivity().container.addView(actionHelper)
                }
                actionHelper.timeUp = false
                actionHelper.card.alpha = 0.0f
                for (button in actionHelper.buttons) {
                    setTouchEnabled(button, false)
                    button.alpha = 0.0f
                }
                actionHelper.timerLabel.text = "10"
                actionHelper.timerLabel.setTextColor(Color.WHITE)
                actionHelper.timerProgressRing.setProgress(100.0f)
                // Starts from an empty list so the isEmpty check below can tell whether any
                // position group had four players.
                actionHelper.fourPlayers = emptyPlayers
                val ownAttackers = matchHelper().ownPlayers.filter { !it.isDefensive }.toList()
                val rivalAttackers =
                    matchHelper().rivalPlayers.filter { !it.isDefensive }.toList()
                // Rival and own non-defensive players are pooled and shuffled, then de-duplicated
                // by name and then by baseId, so the four choices never repeat a name or a base
                // card.
                val ownList = (rivalAttackers + ownAttackers).shuffled().distinctBy { it.name }.distinctBy { it.baseId }
                val formations = listOf(
                    setOf("CB", "LB", "RB", "CDM"),
                    setOf("CM", "LM", "RM", "CDM", "CAM"),
                    setOf("LM", "RM", "LW", "RW", "CAM", "ST")
                ).shuffled()
                // The three position groups are tried in shuffled order and the first with at
                // least four matching players supplies four of them. Example: if the first group
                // has 3 players and the next has 5, four of the 5 are used.
                for (formation in formations) {
                    val filtered =
                        ownList.filter { it.position in formation }.shuffled()
                    if (filtered.size >= 4) {
                        actionHelper.fourPlayers = filtered.take(4)
                        break
                    }
                }
                // Because formations was shuffled, formations[0] and formations[1] here are
                // whichever two groups came first, not fixed defender and midfielder groups.
                // Players from the second group come before those of the first when the four are
                // taken.
                if (actionHelper.fourPlayers.isEmpty()) {
                    val defenders = ownList.filter {
                        it.position in formations[0]
                    }.shuffled()
                    val midfielders = ownList.filter {
                        it.position in formations[1]
                    }.shuffled()
                    actionHelper.fourPlayers = (midfielders + defenders).take(4)
                }
                // One of the four is picked at random as the answer, and the card outline below
                // uses that player's color while the buttons show all four names.
                actionHelper.correctPlayer = actionHelper.fourPlayers.random()
                for (i in 0..3) {
                    actionHelper.buttons[i].text = actionHelper.fourPlayers[i].name
                }
                val outlineIcon = cardThemes().getBigIcon(actionHelper.correctPlayer.getColor())
                setImageOrResource(actionHelper.cardOutlineBlack, outlineIcon)
                setImageOrResource(actionHelper.cardOutlineBright, outlineIcon)
                translateX(actionHelper, appScreenMetrics(), beforeDelay)
                postDelayedOnMain(delay, CardRevealAction4(actionHelper, 2))
            }

            Mode.oneOnOne -> {
                val actionHelper = oneOnOneView()
                actionHelper.event = fragment.matchState
                if (actionHelper.parent == null) {
                    mainActivity().container.addView(actionHelper)
                }
                // Top cells hold the user's choices and start enabled at full alpha; bottom cells
                // are dimmed to 0.3 and disabled. All cells are flipped and show only the black
                // card, and the empty card placeholders are shown.
                actionHelper.topSubtitle.text =
                    if (actionHelper.event.isLeftSide) "Choose Your Attacker" else "Choose Your Defender"
                actionHelper.topSubtitle.alpha = 1.0f
                actionHelper.bottomSubtitle.alpha = 0.3f
                actionHelper.cardLeft?.let {
                    setInvisible(it, true)
                }
                actionHelper.cardRight?.let {
                    setInvisible(it, true)
                }
                setInvisible(actionHelper.emptyCardLeft, false)
                setInvisible(actionHelper.emptyCardRight, false)
                setInvisible(actionHelper.winnerLoser, true)
                for (oneOnOneCell in actionHelper.bottomCells) {
                    setTouchEnabled(oneOnOneCell, false)
                    oneOnOneCell.alpha = 0.3f
                    GaldeRexOneOnOneView.flipCard(oneOnOneCell, true)
                }
                for (oneOnOneCell in actionHelper.topCells) {
                    setTouchEnabled(oneOnOneCell, true)
                    oneOnOneCell.alpha = 1.0f
                    GaldeRexOneOnOneView.flipCard(oneOnOneCell, true)
                }
                for (oneOnOneCell in actionHelper.allCells) {
                    setInvisible(oneOnOneCell.highlight, true)
                    setInvisible(oneOnOneCell.card, true)
                    setInvisible(oneOnOneCell.blackCard, false)
                }
                // Non-defensive players are shuffled before sortDescending, then split by
                // filterAvailable and filterInjured for each team.
                val ownList =
                    sortDescending(matchHelper().ownPlayers.filter { !it.isDefensive }.shuffled())
                val rivalList =
                    sortDescending(matchHelper().rivalPlayers.filter { !it.isDefensive }.shuffled())
                val ownAvailable = ownList.filterAvailable()
                val ownInjured = ownList.filterInjured()
                // The attacker list is just the available players when there are at least three;
                // otherwise the injured ones come first, then the available. The defense list is
                // just the injured when there are at least three; otherwise the available come
                // first. Example: 2 available and 4 injured give an attacker list of 6 and a
                // defense list of the 4 injured.
                val leftAttackers1 = (if (ownList.filterAvailable().size >= 3) emptyPlayers else ownList.filterInjured()) + ownAvailable
                val leftDefense1 = (if (ownList.filterInjured().size >= 3) emptyPlayers else ownList.filterAvailable()) + ownInjured
                val rivalAvailable = rivalList.filterAvailable()
                val rivalInjured = rivalList.filterInjured()
                val rightAttackers1 = (if (rivalList.filterAvailable().size >= 3) emptyPlayers else rivalList.filterInjured()) + rivalAvailable
                val rightDefense1 = (if (rivalList.filterInjured().size >= 3) emptyPlayers else rivalList.filterAvailable()) + rivalInjured
                if (actionHelper.event.isLeftSide) {
                    // The left side gets the first two entries plus one random entry from the last
                    // two. On the right, dropping all but the last entry leaves at most one
                    // player, so take(2) adds only that one beside the first entry, and the
                    // padding below fills the third slot.
                    val firstAttackers = leftAttackers1.take(2)
                    actionHelper.playersLeft = (leftAttackers1.drop(max(leftAttackers1.size - 2, 0)).shuffled().take(1) + firstAttackers).shuffled()
                    val firstDefense = rightDefense1.take(1)
                    actionHelper.playersRight = (rightDefense1.drop(max(rightDefense1.size - 1, 0)).shuffled().take(2) + firstDefense).shuffled()
                } else {
                    // When defending, the left side uses the same two-plus-one pattern over the
                    // defense list, while the right side takes three random players from the rival
                    // attacker list.
                    val firstAttackers = leftDefense1.take(2)
                    actionHelper.playersLeft = (leftDefense1.drop(max(leftDefense1.size - 2, 0)).shuffled().take(1) + firstAttackers).shuffled()
                    actionHelper.playersRight = (rightAttackers1).shuffled().take(3)
                }
                // Both sides are topped up to three by prepending random players from the full
                // non-defensive list of the same team.
                if (actionHelper.playersLeft.size < 3) {
                    actionHelper.playersLeft = (ownList.shuffled().take(3 - actionHelper.playersLeft.size)) + actionHelper.playersLeft
                }
                if (actionHelper.playersRight.size < 3) {
                    actionHelper.playersRight = (rivalList.shuffled().take(3 - actionHelper.playersRight.size)) + actionHelper.playersRight
                }
                translateX(actionHelper, appScreenMetrics(), beforeDelay)
                // GaldeRexAction takes over after the delay, once the three players on each side
                // have been set.
                postDelayedOnMain(delay, GaldeRexAction(actionHelper, 0))
            }
            else -> {

            }
        }
    }
}
