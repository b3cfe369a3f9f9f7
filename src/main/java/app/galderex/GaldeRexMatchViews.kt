/*
 * These extension functions roll the pre-match boosts, reset the timeline between events and slide
 * the boost panel away. showDraftBoosts writes its results into galdeRexMatchHelper.
 * hideBoostViews passes control on through LottieGoalAction ids 17 and 18, and each of those ends
 * in scheduleAutoAdvance.
 */
package app.galderex

import androidx.core.view.children
import app.draft.AppServices
import app.market.FragmentNavigator
import app.content.GameSetup
import app.ui5.loadImage
import app.model.DefaultSquad
import app.scheduling.ActionUtils
import app.ui3.fadeAlphaTo
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.setVisible
import app.ui3.translateY
import app.util.RandomUtils
import com.jaldavan.madfut.realm.Player
import kotlin.random.Random

fun MatchScreen.showDraftBoosts() {
    // With the squad builder available, the condition is checked against the first 11 default
    // squad players; otherwise it is checked against the drafted players. This must run before
    // enabled is read below.
    if (AppServices.galdeRex.isSquadBuilderAvailable()) {
        ActionUtils.assignPlayers(
            listOf(AppServices.galdeRex.boostCondition),
            DefaultSquad.playerIds.take(11).map { Player.fromId(it) })
    } else {
        ActionUtils.assignPlayers(
            listOf(AppServices.galdeRex.boostCondition),
            AppServices.draftFragment.selectedPlayers()
        )
    }
    if (AppServices.galdeRex.boostCondition.enabled) {
        // The weights sum to 100: superSub is drawn 30% of the time, parkTheBus and allOutOnAttack
        // 25% each, and oneOnOne and chooseDirection 10% each. The !! throws if no value comes
        // back.
        this.tacticType = RandomUtils.weightedRandom(
            listOf(
                GameSetup.Mode.oneOnOne,
                GameSetup.Mode.chooseDirection,
                GameSetup.Mode.superSub,
                GameSetup.Mode.parkTheBus,
                GameSetup.Mode.allOutOnAttack
            ),
            listOf(10, 10, 30, 25, 25)
        )!!
        if (this.tacticType == GameSetup.Mode.chooseDirection) {
            // only the first matching choice is removed
            val leftChoices = AppServices.galdeRexMatchHelper.leftChoices
            val index = leftChoices.indexOfFirst { it == GameSetup.Mode.chooseDirection }
            if (index != -1) {
                leftChoices.removeAt(index)
            }
        }
        // This coin flip alone decides whether the stat boost below goes to attack or to defense.
        this.isBusy = Random.nextBoolean()
        // none is never drawn above, so the else branch only completes the when.
        when (this.tacticType) {
            GameSetup.Mode.oneOnOne, GameSetup.Mode.chooseDirection -> {
                this.boostLabels[0].text = "SUPER ATTACK"
                loadImage("draft_cup_match_boosts_ic_super_attack", this.boostIcons[0])
            }
            GameSetup.Mode.superSub -> {
                boostLabels[0].text = "SUPER SUB"
                loadImage("draft_cup_match_boosts_ic_super_sub", boostIcons[0])
            }
            GameSetup.Mode.parkTheBus -> {
                boostLabels[0].text = "PARK THE BUS"
                loadImage("draft_cup_match_boosts_ic_park_the_bus", boostIcons[0])
            }
            GameSetup.Mode.allOutOnAttack -> {
                boostLabels[0].text = "ALL OUT ON ATTACK"
                loadImage("draft_cup_match_boosts_ic_all_out_on_attack", boostIcons[0])
            }
            else -> {
            }
        }
        val statsBoostPercentage = RandomUtils.randomInt(10, 20)
        // The stored value trails the shown percentage by 5 points and is capped at 12. A roll of
        // 15 shows +15% and stores 0.10 (or -0.10 for defense); a roll of 19 shows +19% and stores
        // 0.12.
        val statsBoost = (statsBoostPercentage - 5).coerceAtMost(12).toFloat() / 100
        if (isBusy) {
            AppServices.galdeRexMatchHelper.attackBoost = statsBoost
            boostLabels[1].text = "ATTACK BOOST: +$statsBoostPercentage%"
            loadImage("draft_cup_match_boosts_ic_stat_attack", boostIcons[1])
        } else {
            AppServices.galdeRexMatchHelper.defenseBoost = -statsBoost
            boostLabels[1].text = "DEFENSE BOOST: +$statsBoostPercentage%"
            loadImage("draft_cup_match_boosts_ic_stat_defense", boostIcons[1])
        }
    } else {
        // When the condition is unmet, no tactic is set and the boosts button is hidden.
        tacticType = GameSetup.Mode.none
        boostsButton.setInvisible(true)
    }
}

fun MatchScreen.resetTimelineState() {
    val alphaAnimationDuration = 300
    // All four values go back to 1f, the value updateMomentumSliders tests before it applies its
    // formation shift.
    AppServices.galdeRexMatchHelper.leftReady = 1f
    AppServices.galdeRexMatchHelper.rightReady = 1f
    AppServices.galdeRexMatchHelper.leftSetPieceReady = 1f
    AppServices.galdeRexMatchHelper.rightSetPieceReady = 1f
    selectedEventIndex = -1
    // Only the first child tagged 2 fades, and it is hidden when the fade ends. If no child has
    // that tag, nothing happens.
    timelineArea.children.firstOrNull({ it.tag == 2 })?.let {
        it.fadeAlphaTo(alphaAnimationDuration,
            onEnd = { it.setVisible(false, false) })
    }
    parkTheBusArea.fadeAlphaTo(alphaAnimationDuration)
}

fun MatchScreen.hideBoostViews() {
    // Touch is locked before the 200 ms animations so taps during the slide-out do nothing;
    // LottieGoalAction id 16 unlocks it.
    subsGradient.setTouchEnabled(false)
    boostsArea.setTouchEnabled(false)
    boostsActivateButton.setTouchEnabled(false)
    subsGradient.fadeAlphaTo(200)
    // The panel slides from flush with the bottom of listContainer to just below it. 200 ms after
    // the slide ends, id 17 resets the timeline.
    boostsArea.translateY(
        listContainer.height - boostsArea.height,
        listContainer.height,
        200,
        action = {
            FragmentNavigator.postDelayedOnMain(
                200,
                LottieGoalAction(this, 17)
            )
        })
    // This is posted independently of the slide, so id 18 clears isBoostOpen around the time the
    // slide finishes, before id 17 runs.
    FragmentNavigator.postDelayedOnMain(200, LottieGoalAction(this, 18))
}
