package app.draft3

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.draft.AppServices
import app.first.RealmQueryUtils
import app.market.FragmentNavigator
import app.match.GameSession
import app.squad.SquadRepository
import app.sbc.TrackUtils
import app.state.AppState
import app.text.ImageLoader
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.removeFromParent
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.translateY
import com.jaldavan.madfut.realm.Player
import kotlin.random.Random

/**
 * Animate the boost panel out of view.
 */
internal fun GaldeRexMatchFragment.hideBoostPanel() {
    // Disable input on the boost panel while it animates out.
    subsGradient.setInteractive(false)
    boostsArea.setInteractive(false)
    boostsActivateButton.setInteractive(false)
    // The same 200 ms is used for the slide and for the delayed close action, so that action runs
    // as the slide ends.
    val dur = 200
    fadeAlpha(subsGradient, dur)
    // The panel moves from resting at the bottom to fully off-screen. With content 1000 and panel
    // 300 it goes from 700 to 1000.
    translateY(boostsArea, (contentView.height - boostsArea.height).toFloat(),
        contentView.height.toFloat(), dur, onEnd = { BoostsAreaLoader(this, 2)() })
    FragmentNavigator.postDelayed(dur, BoostsPanelClosedAction(this, 2))
}

/**
 * Reset the boost factors and the timeline highlight, and fade out the tagged timeline
 * view and the park-the-bus area.
 */
internal fun resetMatchState(screen: GaldeRexMatchFragment) {
    val dur = 300
    // Reset the boost multipliers.
    AppServices.teamLineup().boostFactorA = 1f
    AppServices.teamLineup().boostFactorB = 1f
    AppServices.teamLineup().boostFactorC = 1f
    AppServices.teamLineup().boostFactorD = 1f
    // Clear the timeline highlight.
    screen.highlightIndex = -1

    // Find the timeline child tagged 2.
    val v = screen.timelineArea.children.firstOrNull {
        it.tag == 2
    }

    // The tag is cleared only when the fade ends, so a later search for tag 2 no longer finds this
    // view.
    if (v != null) {
        // Fade it away.
        fadeAlpha(v, dur, callback = {
            v.tag = null
        })
    }

    fadeAlpha(screen.parkTheBusArea, dur)
}

/**
 * Configure the boost choice button and stamina boost for the current cup state.
 */
internal fun setupBoosts(screen: GaldeRexMatchFragment) {
    // Both values serve only as selection weights below: 10, 10, 30, 25 and 25, which sum to 100.
    val goalsPer4000ts = 10
    val dur = 25
    if (SquadRepository.isSquadBuilderEnabled()) {
        // In squad builder cups the condition applies to the players of the first 11 names;
        // otherwise it applies to all draft squads.
        TrackUtils.applyListToAll(listOf(AppServices.currentCup().boostCondition), AppState.playerPickModel.playerIds.take(11).map { playerName -> Player.findByIdOrNew(playerName) })
    } else TrackUtils.applyListToAll(listOf(AppServices.currentCup().boostCondition), AppServices.draftStore().players())

    if (AppServices.currentCup().boostCondition.enabled) {
        // Pick the first boost by weight.
        val gsMode = RealmQueryUtils.selectWeighted(
            listOf(
                GameSession.Mode.oneOnOne,
                GameSession.Mode.chooseDirection,
                GameSession.Mode.superSub,
                GameSession.Mode.parkTheBus,
                GameSession.Mode.allOutOnAttack
            ),
            listOf(
                goalsPer4000ts, goalsPer4000ts, 30, dur, dur
            )
        )!! as GameSession.Mode
        screen.goalSpreadMode = gsMode

        if (screen.goalSpreadMode == GameSession.Mode.chooseDirection) {
            // Remove the first chooseDirection entry from the left side's pending events.
            val chargeUpEvents = AppServices.teamLineup().leftPendingEvents
            val index =
                chargeUpEvents.indexOfFirst { it -> it == GameSession.Mode.chooseDirection }
            // Only the first matching entry is removed; nothing happens when none exists.
            if (index != -1) chargeUpEvents.removeAt(index)
        }
        screen.attackBoost = Random.nextBoolean()
        // oneOnOne and chooseDirection share the SUPER ATTACK label.
        if (screen.goalSpreadMode == GameSession.Mode.oneOnOne || screen.goalSpreadMode == GameSession.Mode.chooseDirection) {
            screen.subsButtonLabels[0].text = "SUPER ATTACK"
            ImageLoader.load("draft_cup_match_boosts_ic_super_attack", screen.subsButtonIcons[0])
        } else if (screen.goalSpreadMode == GameSession.Mode.superSub) {
            screen.subsButtonLabels[0].text = "SUPER SUB"
            ImageLoader.load("draft_cup_match_boosts_ic_super_sub", screen.subsButtonIcons[0])
        } else if (screen.goalSpreadMode == GameSession.Mode.parkTheBus) {
            screen.subsButtonLabels[0].text = "PARK THE BUS"
            ImageLoader.load("draft_cup_match_boosts_ic_park_the_bus", screen.subsButtonIcons[0])
        } else if (screen.goalSpreadMode == GameSession.Mode.allOutOnAttack) {
            screen.subsButtonLabels[0].text = "ALL OUT ON ATTACK"
            ImageLoader.load("draft_cup_match_boosts_ic_all_out_on_attack", screen.subsButtonIcons[0])
        }
        val boostPc = AppUtils.randomInt(10, 20)
        // The applied value is capped below the shown percentage: 10 gives 0.05, 15 gives 0.10,
        // and 20 gives 0.12.
        val f = minOf(boostPc - 5, 12) / 100f

        if (screen.attackBoost) {
            // An attack boost raises left stamina; a defense boost lowers right stamina by the
            // same amount.
            AppServices.teamLineup().leftStamina = f
            screen.subsButtonLabels[1].text = "ATTACK BOOST: +" + boostPc + "%"
            ImageLoader.load("draft_cup_match_boosts_ic_stat_attack", screen.subsButtonIcons[1])
        } else {
            AppServices.teamLineup().rightStamina = -f
            screen.subsButtonLabels[1].text = "DEFENSE BOOST: +" + boostPc + "%"
            ImageLoader.load("draft_cup_match_boosts_ic_stat_defense", screen.subsButtonIcons[1])
        }
    } else {
        // With the condition disabled, the mode is none and the boost button is hidden.
        screen.goalSpreadMode = GameSession.Mode.none
        screen.boostsButton.setInvisible(true)
    }
}

/**
 * Icon overlays on the match field area.
 */
internal object FieldIcons {
    /**
     * Add the named drawable as an icon on the field area.
     *
     * Sizes and the [x]/[y] position are given in a 1015x256 frame.
     */
    fun GaldeRexMatchFragment.addFieldIcon(iconName: String, x: Int, y: Int) {
        val drawable = AppUtils.getDrawableCompat(ResourceUtils.getDrawableId(iconName))
        val fieldIcon = ImageView(AppServices.mainActivity)
        // With a 2030 px wide field, a 50 px wide drawable becomes 100 px and x = 100 maps to 200
        // px.
        val params = ConstraintLayout.LayoutParams(
            (drawable.intrinsicWidth / 1015f * fieldArea.width).toInt(),
            (drawable.intrinsicHeight / 256f * fieldArea.height).toInt())
        fieldIcon.layoutParams = params
        fieldIcon.x = x / 1015f * fieldArea.width.toFloat()
        fieldIcon.y = y / 256f * fieldArea.height.toFloat()
        try {
            fieldIcon.background = drawable
        } catch (e: Throwable) {
            // The icon is still added without a background.
        }
        fieldArea.addView(fieldIcon)
        fadeTo(fieldIcon, 300, initialize = true)
    }

    /**
     * Remove every child of the field area except the first.
     */
    fun GaldeRexMatchFragment.clearFieldIcons() {
        // The first child is kept. takeLast throws on a negative count, so the field area must
        // hold at least one child.
        val count = fieldArea.childCount - 1
        val v = fieldArea
        v.children.toList().takeLast(count).forEach { it.removeFromParent() }
    }
}
