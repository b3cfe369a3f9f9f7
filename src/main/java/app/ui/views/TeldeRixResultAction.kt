/*
 * Shows the outcome of a TeldeRix duel step, chosen by phase, result and whether a tiebreak has
 * already happened. An untied draw opens the tiebreaker layout, with 3 in the control phase and 2
 * otherwise. Any other outcome dims the stat, chemistry and tiebreaker views and pops in a result
 * title. In control the title says possession won, lost or out of bounds. In other phases an
 * attacking win plays the goal overlays and animation, and the remaining cases pick a save,
 * tackle, missed-chance or conceded title.
 */
package app.ui.views

import android.view.View
import app.draft.AppServices
import app.actions.DuelAction
import app.state.Focus
import app.state.MatchResult
import app.ui3.addAnimationEndListener
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui5.getDrawableId
import app.ui5.loadImage
import app.ui3.popIn
import app.ui3.setInvisible
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

class TeldeRixResultAction(
    val phase: Focus,
    val result: MatchResult,
    val screen: TeldeRixDuelScreen,
    val tiebreak: Boolean,
) : Function0<Unit> {
    override operator fun invoke() {
        val duration = 300
        if (this.phase == Focus.control) {
            if (this.result == MatchResult.draw && !this.tiebreak) {
                this.screen.showTiebreakerLayout(3)
            } else {
                val views = listOf(this.screen.statAreaLeft, this.screen.statAreaRight, this.screen.chemistryAreaLeft, this.screen.chemistryAreaRight, this.screen.tiebreakerSmallTitle, this.screen.tiebreakerStatAreaLeft, this.screen.tiebreakerStatAreaRight)
                for (v in views) {
                    // Views that are already fully transparent stay at 0, and the others dim to
                    // 0.15, so hidden views are not made visible by the fade.
                    val f = if (v.alpha == 0.0f) 0.0f else 0.15f
                    fadeAlphaTo(v, duration, null, null, f, false, null, 86)
                }
                val title =
                    if (this.result == MatchResult.win) {
                        "fatal_sim_duel_title_possesion_won"
                    } else if (this.result == MatchResult.loss) {
                        "fatal_sim_duel_title_possesion_lost"
                    } else {
                        "fatal_sim_duel_title_out_of_bounds"
                    }
                // Any result other than win or loss, which here means a tiebreak draw, gets the
                // out-of-bounds title.
                loadImage(this.screen.resultTitle, getDrawableId(title))
                val v2: View = this.screen.resultTitle
                popIn(v2, 0.5f, duration, null, 1.0f, null, 244)
            }
        } else {
            if (this.result == MatchResult.draw && !this.tiebreak) {
                this.screen.showTiebreakerLayout(2)
            } else {
                val views2 = listOf(this.screen.statAreaLeft, this.screen.statAreaRight, this.screen.chemistryAreaLeft, this.screen.chemistryAreaRight, this.screen.tiebreakerSmallTitle, this.screen.tiebreakerStatAreaLeft, this.screen.tiebreakerStatAreaRight)
                for (v3 in views2) {
                    val f2 = if (v3.alpha == 0.0f) 0.0f else 0.15f
                    fadeAlphaTo(v3, duration, null, null, f2, false, null, 86)
                }
                if (this.result == MatchResult.win && this.phase == Focus.attack) {
                    // A scored goal plays the goal animation instead of showing a result title
                    var v5: View = AppServices.teldeRixFragment.duelGoalOverlay
                    val duration2 = 250
                    // Both goal overlays fade out over 250 ms, each with its own end callback.
                    fadeAlpha(v5, duration2, null, null, 0.0f, true, false, DuelAction(8), 46)
                    v5 = this.screen.goalOverlay
                    fadeAlpha(v5, duration2, null, null, 0.0f, true, false, TeldeRixDuelOverlaySupplier(this.screen, 7), 46)
                    // The animation is cancelled and rewound to 0 before it is shown and replayed,
                    // so each goal plays from the start; the end listener is attached before
                    // playback begins.
                    this.screen.goalLottie.cancelAnimation()
                    this.screen.goalLottie.progress = 0.0f
                    setInvisible(this.screen.goalLottie, false)
                    addAnimationEndListener(this.screen.goalLottie, TeldeRixDuelPercentSupplier(this.screen, 7))
                    this.screen.goalLottie.playAnimation()
                } else {
                    val title2 =
                        if ((this.result == MatchResult.win && this.phase == Focus.defense) || (this.result == MatchResult.draw && this.phase == Focus.defense && this.tiebreak)) {
                            if (this.screen.playerLeft.isDefensive()) {
                                "fatal_sim_duel_title_great_save"
                            } else {
                                "fatal_sim_duel_title_great_tackle"
                            }
                        } else if ((this.result == MatchResult.loss && this.phase == Focus.attack) || (this.result == MatchResult.draw && this.phase == Focus.attack && this.tiebreak)) {
                            "fatal_sim_duel_title_chance_missed"
                        } else if (this.result == MatchResult.loss && this.phase == Focus.defense) {
                            "fatal_sim_duel_title_goal_conceded"
                        } else {
                            // Null is reached only when the phase is neither attack nor defense,
                            // and the previously loaded title image is left in place.
                            null
                        }
                    if (title2 != null) {
                        loadImage(this.screen.resultTitle, getDrawableId(title2))
                    }
                }
                // This also runs after the goal path, so the result title pops in for every
                // outcome here except an untied draw.
                val v6 = this.screen.resultTitle
                popIn(v6, 0.5f, duration, null, 1.0f, null, 244)
            }
        }
    }
}
