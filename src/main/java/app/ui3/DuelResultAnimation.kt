/*
 * Callable that plays the end-of-duel visuals on a duel screen, chosen by the duel's side (control
 * versus attack or defense), its result and the chance flag. A draw without the chance flag
 * switches to the tiebreaker layout instead. Otherwise the stat and chemistry areas dim and a
 * result title scales in. On the attack or defense side, a won attack fades out and removes both
 * goal overlays and replays the goal Lottie animation instead of setting a new title image.
 */
package app.ui3

import app.draft.AppServices
import app.state.Focus
import app.state.MatchResult
import app.ui5.fadeAlpha
import app.ui5.removeFromParent
import androidx.core.view.isInvisible
import app.ui5.onLottieEnd
import app.ui5.overshootScale
import app.ui5.setImage
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

class DuelResultAnimation(
    private val side: Focus,
    private val result: MatchResult,
    private val screen: TeldeRixDuelScreen,
    private val chanceFlag: Boolean,
) : () -> Unit {

    // ---- Logic ----
    override fun invoke() {
        // The control side opens tiebreaker layout 3 and uses possession titles; every other side
        // opens layout 2 and uses goal-chance titles.
        if (side == Focus.control) {
            if (result == MatchResult.draw && !chanceFlag) {
                screen.showTiebreakerLayout(3)
            } else {
                val vList = listOf(
                    screen.statAreaLeft,
                    screen.statAreaRight,
                    screen.chemistryAreaLeft,
                    screen.chemistryAreaRight,
                    screen.tiebreakerSmallTitle,
                    screen.tiebreakerStatAreaLeft,
                    screen.tiebreakerStatAreaRight
                )

                // Views already at alpha 0 stay hidden, while visible ones fade over 300 ms to
                // 0.15 rather than vanishing; for example, alpha 1 ends at 0.15.
                vList.forEach {
                    fadeAlpha(
                        it,
                        300,
                        ending = if (it.alpha == 0f) 0f else 0.15f
                    )
                }

                // Win and loss name the possession outcome. Any other result, such as a draw with
                // the chance flag set, shows the out-of-bounds title.
                if (result == MatchResult.win) {
                    screen.resultTitle.setImage("fatal_sim_duel_title_possesion_won")
                } else if (result == MatchResult.loss) {
                    screen.resultTitle.setImage("fatal_sim_duel_title_possesion_lost")
                } else {
                    screen.resultTitle.setImage("fatal_sim_duel_title_out_of_bounds")
                }

                screen.resultTitle.overshootScale(
                    0.5f,
                    300
                )
            }
        }
        else {
            if (result == MatchResult.draw && !chanceFlag) {
                screen.showTiebreakerLayout(2)
            }
            else {
                val vList = listOf(
                    screen.statAreaLeft,
                    screen.statAreaRight,
                    screen.chemistryAreaLeft,
                    screen.chemistryAreaRight,
                    screen.tiebreakerSmallTitle,
                    screen.tiebreakerStatAreaLeft,
                    screen.tiebreakerStatAreaRight
                )

                vList.forEach {
                    fadeAlpha(
                        it,
                        300,
                        ending = if (it.alpha == 0f) 0f else 0.15f
                    )
                }

                // A won attack counts as a goal. Each overlay fades over 250 ms and is removed
                // from its parent only in the fade's end callback.
                if (result == MatchResult.win && side == Focus.attack) {
                    val duelGoalOverlay = AppServices.lazyPlayersResult.duelGoalOverlay
                    fadeAlpha(
                        duelGoalOverlay,
                        250,
                        ending = 0.0f,
                        callback = {
                            duelGoalOverlay.removeFromParent()
                        })

                    fadeAlpha(
                        screen.goalOverlay,
                        250,
                        ending = 0.0f,
                        callback = {
                            screen.goalOverlay.removeFromParent()
                        })

                    // Cancelling first stops a run still in progress, so the replay starts from
                    // the beginning.
                    screen.goalLottie.cancelAnimation()
                    // Rewound to 0 and made visible before it plays; onLottieEnd hides it again
                    // when it finishes.
                    screen.goalLottie.progress = 0f
                    screen.goalLottie.isInvisible = false

                    onLottieEnd(screen.goalLottie) { screen.goalLottie.isInvisible = true }

                    screen.goalLottie.playAnimation()
                } else if (result == MatchResult.win && side == Focus.defense
                    || (result == MatchResult.draw && side == Focus.defense && chanceFlag)
                ) {
                    // A successful defense covers both a win and a draw with the chance flag.
                    // isGroupDPosition on the left player picks the save title; otherwise the
                    // tackle title is shown.
                    if(screen.playerLeft.isGroupDPosition()) screen.resultTitle.setImage("fatal_sim_duel_title_great_save")
                    else screen.resultTitle.setImage("fatal_sim_duel_title_great_tackle")
                } else if ((result == MatchResult.loss && side == Focus.attack)
                    || (result == MatchResult.draw && side == Focus.attack && chanceFlag)
                ) {
                    // A lost attack and an attack drawn with the chance flag both show the
                    // missed-chance title.
                    screen.resultTitle.setImage("fatal_sim_duel_title_chance_missed")
                } else if (result == MatchResult.loss && side == Focus.defense) {
                    screen.resultTitle.setImage("fatal_sim_duel_title_goal_conceded")
                }

                // Scales in from 0.5 over 300 ms. This also runs after a goal, when this call set
                // no new title image.
                screen.resultTitle.overshootScale(
                    0.5f,
                    300
                )
            }
        }

    }


}
