/*
 * Sends a player's match-event choice into the on-screen event flow. The two defense choosers
 * write the picked player into the fragment's shared lineupState and choose a defense or a miss
 * from the player's group and the lineup lists that contain them. They then close substitutions
 * and call showEvent. showEventScreen reads the session mode from that same lineupState. With no
 * mode it starts the countdown; otherwise it opens substitutions, fades in the action background,
 * resets and fills the shared overlay view for that mode from both lineups, slides it in from the
 * right and posts that view's follow-up action a little after the slide ends.
 */
package app.draft3

import app.draft.AppServices
import app.match.GameSession
import app.match.MatchCommentary
import app.state.PlayerAttribute
import app.state.ScreenMetrics
import app.model.Location
import app.squad.CardThemes
import app.player.utils.filterAttackers
import app.player.utils.filterDefenders
import app.core.players.sortByDefaultOrder
import app.data.shuffledCopy
import app.market.FragmentNavigator
import app.ui4.CardStatComparator
import app.ui4.CardStatComparator2
import app.ui4.GaldeRexOneOnOneDialog
import app.ui4.ScreenCallback
import app.ui4.ViewAction2
import app.ui4.ViewAction
import app.ui4.SwitchedActionFunction
import app.ui4.ViewFactory
import app.tasks.ViewTask
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations
import app.ui5.fadeTo
import app.ui5.translateX
import app.ui5.setImageOrResourceSafe
import app.ui5.setGone
import app.ui5.setInteractive

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.core.view.children

import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

import java.util.Locale

/**
 * Sets the chosen player as the only actor on the shared lineupState and clears any assist before
 * updateLane runs, so the outcome check and showEvent both see the new player.
 */
fun chooseLeftDefense(myScreen: GaldeRexMatchFragment, player: Player) {
    val c = myScreen.lineupState
    c.primaryPlayer = player
    c.assistPlayer = null
    c.updateLane()
    // && binds tighter than ||, so a player missing from rightPlayers always becomes a left-side
    // defense whatever their group. A player in rightPlayers becomes one only when in group D and
    // also in leftPlayers. Every other case is a miss, and a miss leaves side unchanged.
    if (player.isGroupDPosition() && AppServices.teamLineup.leftPlayers.contains(player) || !AppServices.teamLineup.rightPlayers.contains(player)) {
        c.side = Location.left
        c.eventType = MatchCommentary.EventType.defense
    } else {
        c.eventType = MatchCommentary.EventType.miss
    }
    // Substitutions are closed before showEvent runs.
    myScreen.substitutionsOpen = false
    showEvent(myScreen, c)
}

/**
 * Uses the same condition shape as chooseLeftDefense with group G, but with the outcomes reversed:
 * a match gives a miss and anything else gives a right-side defense.
 */
fun chooseRightDefense(myScreen: GaldeRexMatchFragment, player: Player) {
    val c = myScreen.lineupState
    c.primaryPlayer = player
    c.assistPlayer = null
    c.updateLane()
    // Example: a player only in rightPlayers and not in group G fails both operands and becomes a
    // right defense. A player in neither list passes the second operand and is a miss, while
    // chooseLeftDefense would make the same player a left defense.
    if (player.isGroupGPosition() && AppServices.teamLineup.leftPlayers.contains(player) || !AppServices.teamLineup.rightPlayers.contains(player)) {
        c.eventType = MatchCommentary.EventType.miss
    } else {
        c.side = Location.right
        c.eventType = MatchCommentary.EventType.defense
    }
    myScreen.substitutionsOpen = false
    showEvent(myScreen, c)
}

/**
 * 200 is passed as both the fade and the slide length, and 220 as the post delay. Each mode's
 * follow-up action is therefore queued just after its view has finished sliding in.
 */
fun showEventScreen(myScreen: GaldeRexMatchFragment) {
    val n = 200
    val n2 = 220
    // A missing session and a session with no mode both land here, because the safe call yields
    // null for either.
    if (myScreen.lineupState.session?.mode == null) {
        myScreen.startCountdown()
        return
    }
    // From here on the flag stays true and the background stays shown, even for a mode that the
    // when below ignores.
    myScreen.substitutionsOpen = true
    myScreen.actionBackground.fadeTo(n, show = true)
    when (myScreen.lineupState.session?.mode) {
        GameSession.Mode.superSub -> {
            // Each branch reuses one view held by AppServices. It is added to the root layout only
            // when it has no parent, so repeated events never attach it twice. Every part it shows
            // is therefore reset here.
            val superSubView = AppServices.superSubView.value
            superSubView.event = myScreen.lineupState
            if (superSubView.parent == null) {
                AppServices.mainActivity.rootLayout.addView(superSubView)
            }
            superSubView.subtitle.alpha = 1.0f
            for (card in superSubView.cards) {
                card.setInteractive(false)
            }
            superSubView.great.setGone(true)
            superSubView.boostIcon.setGone(true)
            superSubView.boostLabel.setGone(true)
            superSubView.chanceLabel.setGone(true)
            superSubView.recommendedStat.setGone(false)
            superSubView.arrowGreen.setGone(true)
            superSubView.arrowRed.setGone(true)
            // The cards are disabled above and then hidden here, and the big in and out cards are
            // hidden too. Only the subtitle and the recommended-stat label stay visible.
            for (card in superSubView.cards) {
                card.setGone(true)
            }
            superSubView.bigCardIn?.setGone(true)
            superSubView.bigCardOut?.setGone(true)
            // Any stat except the overall rating and defending can be recommended
            val stats = PlayerAttribute.values().filter { it != PlayerAttribute.rating && it != PlayerAttribute.def }
            // A new stat is picked at random on each event.
            superSubView.selectedCardStat = stats.random()
            val statName = superSubView.selectedCardStat.name.uppercase(Locale.ROOT)
            TextViewAnimations.setColoredText(superSubView.recommendedStat, "RECOMMENDED STAT - ".plus(statName), superSubView.selectedCardStat.name.uppercase(Locale.ROOT), AppUtils.getColorCompat(R.color.gold), 3, 16)
            // Starts one view width to the right and slides back to zero, then ViewFactory is
            // posted to run after the delay.
            superSubView.translateX(ScreenMetrics.viewWidth, 0, n)
            FragmentNavigator.postDelayedOnMain(n2, ViewFactory(superSubView, 8))
        }
        GameSession.Mode.oneOnOne -> {
            val oneOnOneView = AppServices.lazyMenuCache.value
            oneOnOneView.event = myScreen.lineupState
            if (oneOnOneView.parent == null) {
                AppServices.mainActivity.rootLayout.addView(oneOnOneView)
            }
            oneOnOneView.topSubtitle.text = if (oneOnOneView.event.isAttack()) "Choose Your Attacker" else "Choose Your Defender"
            oneOnOneView.topSubtitle.alpha = 1.0f
            oneOnOneView.bottomSubtitle.alpha = 0.3f
            oneOnOneView.cardLeft?.setGone(true)
            oneOnOneView.cardRight?.setGone(true)
            oneOnOneView.emptyCardLeft.setGone(false)
            oneOnOneView.emptyCardRight.setGone(false)
            oneOnOneView.winnerLoser.setGone(true)
            for (cell in oneOnOneView.bottomCells) {
                cell.setInteractive(false)
                cell.alpha = 0.3f
                GaldeRexOneOnOneDialog.flipCard(cell, true)
            }
            for (cell in oneOnOneView.topCells) {
                cell.setInteractive(true)
                cell.alpha = 1.0f
                GaldeRexOneOnOneDialog.flipCard(cell, true)
            }
            for (cell in oneOnOneView.allCells) {
                cell.highlight.setGone(true)
                cell.card.setGone(true)
                cell.blackCard.setGone(false)
            }
            // Unavailable players are dropped, and each side is shuffled before being put into
            // default order.
            val myPlayers = sortByDefaultOrder(shuffledCopy(AppServices.teamLineup.leftPlayers.filter { !it.isUnavailable() }))
            val opponentPlayers = sortByDefaultOrder(shuffledCopy(AppServices.teamLineup.rightPlayers.filter { !it.isUnavailable() }))
            // Each pool is topped up from the other role when it holds fewer than three players
            val myAttackers = filterAttackers(myPlayers)
            // A pool is topped up from the other role when the role itself has fewer than three
            // players, and the other role's players come first. Example: 2 attackers and 6
            // defenders give an attack pool of the 6 defenders followed by the 2 attackers. With 3
            // or more attackers, the pool is the attackers alone.
            val myAttackPool = (if (filterAttackers(myPlayers).size >= 3) emptyList<Player>() else filterDefenders(myPlayers)) + myAttackers
            val myDefenders = filterDefenders(myPlayers)
            val myDefensePool = (if (filterDefenders(myPlayers).size >= 3) emptyList<Player>() else filterAttackers(myPlayers)) + myDefenders
            val opponentAttackers = filterAttackers(opponentPlayers)
            val opponentAttackPool = (if (filterAttackers(opponentPlayers).size >= 3) emptyList<Player>() else filterDefenders(opponentPlayers)) + opponentAttackers
            val opponentDefenders = filterDefenders(opponentPlayers)
            // Follows the same rule as the other pools, with the comparison written the other way
            // round.
            val opponentDefensePool = (if (filterDefenders(opponentPlayers).size < 3) filterAttackers(opponentPlayers) else emptyList<Player>()) + opponentDefenders
            if (oneOnOneView.event.isAttack()) {
                // takeLast(size - 2) is every entry after the first two. The left side therefore
                // gets the pool's first two entries plus one random other, and the three are
                // shuffled. Example: a 5-entry pool yields entries 1 and 2 plus one of entries 3
                // to 5.
                val firstAttackers = myAttackPool.take(2)
                oneOnOneView.leftCards = shuffledCopy(shuffledCopy(myAttackPool.takeLast(Math.max(myAttackPool.size - 2, 0))).take(1) + firstAttackers)
                // The opponent shows its first defender plus two random others from the rest of
                // its defense pool.
                val firstDefender = opponentDefensePool.take(1)
                oneOnOneView.rightCards = shuffledCopy(shuffledCopy(opponentDefensePool.takeLast(Math.max(opponentDefensePool.size - 1, 0))).take(2) + firstDefender)
            } else {
                val firstDefenders = myDefensePool.take(2)
                oneOnOneView.leftCards = shuffledCopy(shuffledCopy(myDefensePool.takeLast(Math.max(myDefensePool.size - 2, 0))).take(1) + firstDefenders)
                // On defense, the opponent's three attackers are drawn at random from its whole
                // attack pool with no fixed picks.
                oneOnOneView.rightCards = shuffledCopy(opponentAttackPool).take(3)
            }
            // A pool of two or fewer entries leaves this side short. Random available players of
            // that side are added at the front, without excluding those already chosen. The list
            // stays short only if the side itself has too few players.
            if (oneOnOneView.leftCards.size < 3) {
                val leftCards = oneOnOneView.leftCards
                oneOnOneView.leftCards = shuffledCopy(myPlayers).take(3 - oneOnOneView.leftCards.size) + leftCards
            }
            if (oneOnOneView.rightCards.size < 3) {
                val rightCards = oneOnOneView.rightCards
                oneOnOneView.rightCards = shuffledCopy(opponentPlayers).take(3 - oneOnOneView.rightCards.size) + rightCards
            }
            oneOnOneView.translateX(ScreenMetrics.viewWidth, 0, n)
            FragmentNavigator.postDelayedOnMain(n2, ViewAction(oneOnOneView, 4))
        }
        GameSession.Mode.chooseDirection -> {
            val directionView = AppServices.directionView.value
            directionView.event = myScreen.lineupState
            if (directionView.parent == null) {
                AppServices.mainActivity.rootLayout.addView(directionView)
            }
            // The direction view is reset to its choosing state: pitch and buttons shown, and
            // every result, score and card view hidden.
            directionView.pitchBackground.setGone(false)
            for (button in directionView.buttons) {
                button.setGone(false)
            }
            for (view in listOf<View>(directionView.directionIcon, directionView.backgroundLeft, directionView.backgroundRight, directionView.scoreLeft, directionView.scoreRight, directionView.winnerLoserBackground, directionView.winnerLoserBadge, directionView.plusLeft, directionView.plusRight, directionView.vs)) {
                view.setGone(true)
            }
            for (card in directionView.cardsLeft) {
                card.setGone(true)
            }
            for (card in directionView.cardsRight) {
                card.setGone(true)
            }
            // Each button is tagged with its position in the list
            var index = 0
            for (button in directionView.buttons) {
                button.setInteractive(true)
                button.alpha = 1.0f
                button.tag = index
                index++
            }
            directionView.title.text = if (directionView.event.isAttack()) "DIRECTION OF ATTACK" else "DIRECTION OF DEFENSE"
            // The left colours are set again on every event.
            directionView.plusLeft.setTextColor(ResourceUtils.parseColorOrDefault("#4A4F3A"))
            directionView.scoreLeft.setTextColor(AppUtils.getColorCompat(R.color.gold))
            directionView.scoreLeft.text = "0"
            directionView.scoreRight.text = "0"
            directionView.translateX(ScreenMetrics.viewWidth, 0, n)
            FragmentNavigator.postDelayedOnMain(n2, SwitchedActionFunction(directionView, 2))
        }
        GameSession.Mode.chooseAction -> {
            val chooseView = AppServices.chooseView.value
            chooseView.event = myScreen.lineupState
            if (chooseView.parent == null) {
                AppServices.mainActivity.rootLayout.addView(chooseView)
            }
            // rollCards runs before the outline lookups below, which read chooseView.playerLeft
            // and playerRight.
            chooseView.rollCards()
            chooseView.choiceMade = false
            // The cards are set almost, but not fully, transparent.
            chooseView.cardLeft.alpha = 0.01f
            chooseView.cardRight.alpha = 0.01f
            for (button in chooseView.buttons) {
                button.setInteractive(false)
                for (child in button.children) {
                    child.alpha = 0.0f
                }
            }
            chooseView.timerLabel.text = "15"
            // -1 is the colour int 0xFFFFFFFF, opaque white. The full progress ring goes with a
            // fresh 15 on the label.
            chooseView.timerLabel.setTextColor(-1)
            chooseView.timerProgressRing.setProgress(100.0f)
            AppServices.updateDraftView()
            // The black and bright outline layers on each side share one image, chosen from that
            // player's colour.
            val leftOutline = CardThemes.getBigIcon(chooseView.playerLeft.color)
            AppServices.updateDraftView()
            val rightOutline = CardThemes.getBigIcon(chooseView.playerRight.color)
            chooseView.cardOutlineBlackLeft.setImageOrResourceSafe(leftOutline)
            chooseView.cardOutlineBrightLeft.setImageOrResourceSafe(leftOutline)
            chooseView.cardOutlineBlackRight.setImageOrResourceSafe(rightOutline)
            chooseView.cardOutlineBrightRight.setImageOrResourceSafe(rightOutline)
            chooseView.translateX(ScreenMetrics.viewWidth, 0, n)
            FragmentNavigator.postDelayedOnMain(n2, ViewAction2(chooseView, 3))
        }
        GameSession.Mode.guessPlayer -> {
            val guessDialog = AppServices.guessDialog.value
            guessDialog.event = myScreen.lineupState
            if (guessDialog.parent == null) {
                AppServices.mainActivity.rootLayout.addView(guessDialog)
            }
            guessDialog.answered = false
            guessDialog.card.alpha = 0.0f
            for (button in guessDialog.buttons) {
                button.setInteractive(false)
                button.alpha = 0.0f
            }
            guessDialog.timerLabel.text = "10"
            guessDialog.timerLabel.setTextColor(-1)
            guessDialog.timerProgressRing.setProgress(100.0f)
            // This is cleared first because the fallback below is detected by fourPlayers still
            // being empty.
            guessDialog.fourPlayers = emptyList()
            val myPlayers = AppServices.teamLineup.leftPlayers.filter { !it.isUnavailable() }
            val opponentPlayers = AppServices.teamLineup.rightPlayers.filter { !it.isUnavailable() }
            // Opponents are listed first, but the shuffle mixes both sides. distinctBy keeps the
            // first occurrence, so a random one of any repeated name survives, and then a random
            // one of any repeated baseId.
            val candidates = shuffledCopy(opponentPlayers + myPlayers)
                .distinctBy { it.name }
                .distinctBy { it.baseId }
            // The groups overlap: CDM sits in the first two, and LM, RM and CAM in the last two.
            // The shuffle changes which group is tried first.
            val positionGroups = shuffledCopy(listOf(setOf("CB", "LB", "RB", "CDM"), setOf("CM", "LM", "RM", "CDM", "CAM"), setOf("LM", "RM", "LW", "RW", "CAM", "ST")))
            // The four options come from the first position group with enough players
            for (positions in positionGroups) {
                val groupPlayers = shuffledCopy(candidates.filter { positions.contains(it.position) })
                if (groupPlayers.size >= 4) {
                    guessDialog.fourPlayers = groupPlayers.take(4)
                    break
                }
            }
            if (guessDialog.fourPlayers.isEmpty()) {
                // positionGroups[0] is whichever group the shuffle put first, not necessarily the
                // defensive set. Players from the group at index 1 are placed ahead of it before
                // the first four are taken.
                val firstGroupPlayers = shuffledCopy(candidates.filter { positionGroups[0].contains(it.position) })
                val secondGroupPlayers = candidates.filter { positionGroups[1].contains(it.position) }
                guessDialog.fourPlayers = (shuffledCopy(secondGroupPlayers) + firstGroupPlayers).take(4)
            }
            // This pick and the button loop both need fourPlayers to hold at least four players,
            // because each of the four buttons reads its own index.
            guessDialog.correctPlayer = guessDialog.fourPlayers.random()
            for (i in 0 until 4) {
                guessDialog.buttons[i].text = guessDialog.fourPlayers[i].name
            }
            AppServices.updateDraftView()
            // Both outline layers use the correct player's colour.
            val outline = CardThemes.getBigIcon(guessDialog.correctPlayer.color)
            guessDialog.cardOutlineBlack.setImageOrResourceSafe(outline)
            guessDialog.cardOutlineBright.setImageOrResourceSafe(outline)
            guessDialog.translateX(ScreenMetrics.viewWidth, 0, n)
            FragmentNavigator.postDelayedOnMain(n2, ScreenCallback(guessDialog, 4))
        }
        GameSession.Mode.chooseHighest -> {
            val highestView = AppServices.highestStatView.value
            highestView.event = myScreen.lineupState
            if (highestView.parent == null) {
                AppServices.mainActivity.rootLayout.addView(highestView)
            }
            // Empty Player placeholders let the isEmptyPlayer check below tell whether the
            // close-pair search found a match.
            highestView.playerLeft = Player()
            highestView.playerRight = Player()
            val myPlayers = shuffledCopy(AppServices.teamLineup.leftPlayers.filter { !it.isUnavailable() })
            val statPlayers: List<Player>
            if (highestView.event.isAttack()) {
                val stat = listOf(PlayerAttribute.pac, PlayerAttribute.sho, PlayerAttribute.pas, PlayerAttribute.dri, PlayerAttribute.phy).random()
                highestView.stat = stat
                // For pace and dribbling on attack, CBs are left out. For any other stat, the
                // whole side is used.
                statPlayers = if (stat == PlayerAttribute.pac || stat == PlayerAttribute.dri) {
                    myPlayers.filter { it.position != "CB" }
                } else {
                    myPlayers
                }
            } else {
                val stat = listOf(PlayerAttribute.pac, PlayerAttribute.pas, PlayerAttribute.def, PlayerAttribute.phy).random()
                highestView.stat = stat
                // For def, no position filter applies and the whole side is used, through else.
                statPlayers = when (stat) {
                    PlayerAttribute.pac -> {
                        val positions = setOf("CB", "LB", "RB", "CDM", "CM")
                        myPlayers.filter { positions.contains(it.position) }
                    }
                    PlayerAttribute.pas -> {
                        val positions = setOf("CB", "LB", "RB", "CDM")
                        myPlayers.filter { positions.contains(it.position) }
                    }
                    PlayerAttribute.phy -> {
                        val positions = setOf("CB", "LB", "RB", "CDM", "CM", "LM", "RM")
                        myPlayers.filter { positions.contains(it.position) }
                    }
                    else -> myPlayers
                }
            }
            // One player is kept per stat value, so the pair cannot tie. With fewer than two
            // distinct values, the code falls back to the whole shuffled side, where ties can
            // happen.
            val distinctStatPlayers = statPlayers.distinctBy { it.getStat(highestView.stat) }
            val pool = if (distinctStatPlayers.size < 2) myPlayers else distinctStatPlayers
            val strongPlayers = pool.filter { it.getStat(highestView.stat) >= 80 }
            if (strongPlayers.size < 2) {
                // The pair is the first two under CardStatComparator, shuffled so that which
                // player sits on the left is random. pair[1] needs the pool to hold at least two
                // players.
                val pair = shuffledCopy(pool.sortedWith(CardStatComparator(highestView)).take(2))
                highestView.playerLeft = pair[0]
                highestView.playerRight = pair[1]
            } else {
                // This is the same set as strongPlayers, so it holds at least two entries.
                val closePlayers = pool.filter { it.getStat(highestView.stat) >= 80 }
                // Prefer two strong players whose stat differs by at most 3
                for (player in closePlayers) {
                    // break leaves only the inner loop, so each later player with a close partner
                    // overwrites the pair. Example: stats 85, 87 and 95 give 85 with 87, then 87
                    // with 85, and 95 finds no partner. The result is 87 on the left and 85 on the
                    // right.
                    for (other in closePlayers) {
                        if (player != other && Math.abs(player.getStat(highestView.stat) - other.getStat(highestView.stat)) <= 3) {
                            highestView.playerLeft = player
                            highestView.playerRight = other
                            break
                        }
                    }
                }
                // If no two strong players lie within 3 of each other, the first two under
                // CardStatComparator2 are used, in random order.
                if (highestView.playerLeft.isEmptyPlayer()) {
                    val pair = shuffledCopy(closePlayers.sortedWith(CardStatComparator2(highestView)).take(2))
                    highestView.playerLeft = pair[0]
                    highestView.playerRight = pair[1]
                }
            }
            // The value is unused. The !! throws NullPointerException when the session is null,
            // before any part of the view is reset.
            highestView.event.session!!
            highestView.choiceMade = false
            highestView.cardLeft.alpha = 0.0f
            highestView.cardRight.alpha = 0.0f
            highestView.buttonLeft.setInteractive(false)
            highestView.buttonRight.setInteractive(false)
            highestView.cardLeft.setInteractive(false)
            highestView.cardRight.setInteractive(false)
            highestView.buttonLeft.alpha = 0.0f
            highestView.buttonRight.alpha = 0.0f
            highestView.timerLabel.text = "10"
            highestView.timerLabel.setTextColor(-1)
            highestView.timerProgressRing.setProgress(100.0f)
            val statName = highestView.stat.toString().uppercase(Locale.ROOT)
            // The last three characters (the stat) are highlighted
            val subtitle = SpannableString("WITH THE HIGHEST ".plus(statName))
            // StyleSpan(3) is Typeface.BOLD_ITALIC and flag 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The styled range is fixed at three characters, so
            // it covers the whole stat name only when statName is exactly three characters long.
            subtitle.setSpan(StyleSpan(3), subtitle.length - 3, subtitle.length, 33)
            subtitle.setSpan(ForegroundColorSpan(AppUtils.getColorCompat(R.color.gold)), subtitle.length - 3, subtitle.length, 33)
            highestView.subtitle.text = subtitle
            AppServices.updateDraftView()
            // updateDraftView is called again before each outline lookup, as in the chooseAction
            // branch.
            val leftOutline = CardThemes.getBigIcon(highestView.playerLeft.color)
            AppServices.updateDraftView()
            val rightOutline = CardThemes.getBigIcon(highestView.playerRight.color)
            highestView.cardOutlineBlackLeft.setImageOrResourceSafe(leftOutline)
            highestView.cardOutlineBrightLeft.setImageOrResourceSafe(leftOutline)
            highestView.cardOutlineBlackRight.setImageOrResourceSafe(rightOutline)
            highestView.cardOutlineBrightRight.setImageOrResourceSafe(rightOutline)
            // The view slides in from the right, and ViewTask is posted to run after the delay.
            highestView.translateX(ScreenMetrics.viewWidth, 0, n)
            FragmentNavigator.postDelayedOnMain(n2, ViewTask(highestView, 2))
        }
        else -> { }
    }
}
