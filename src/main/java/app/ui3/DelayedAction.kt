package app.ui3

import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.CountdownController
import app.ui4.SuperSubDialogView
import app.ui5.AppUtils
import app.sbc.postDelayed
import app.ui5.setInteractive
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

/**
 * Mode 0 requires a TeldeRixDuelScreen target and any other mode a SuperSubDialogView; a wrong
 * type throws ClassCastException.
 */
class DelayedAction(
    private val target: ConstraintLayout,
    private val index: Int,
    private val mode: Int,
) : () -> Unit {

    override fun invoke() {

        when (mode) {
            0 -> {
                target.apply {
                    val screen = this as TeldeRixDuelScreen
                    screen.tiebreakerHighlight.alpha = 1f
                    screen.taskTiebreakerRandomizerFinished = Runnable {
                        screen.tiebreakerHighlight.alpha = 0f
                        // If the randomizer has not finished by now, the tiebreaker is set up here.
                        screen.setUpTiebreaker(index)

                        // The busy flag clears only after the 3200 ms delay, once the tiebreaker is
                        // bound.
                        AppServices.isTaskInProgress = false
                    }
                    screen.taskTiebreakerRandomizerFinished!!.postDelayed(3200)

                    CountdownController.start(
                        screen.randomizerTiebreaker,
                        index,
                        AppUtils.randomInRange(0, index - 1),
                        screen::tiebreakerRandomizerIndexChanged,
                        DuoActionTask(index, 0, screen)
                    )
                }

            }
            else -> {
                target.apply {
                    val dialog = this as SuperSubDialogView
                    // index must lie within cards.
                    dialog.cards[index].setInteractive(true)

                }
            }
        }


    }

}

/** Moves the tiebreaker highlight to the option the randomizer shows. */
fun TeldeRixDuelScreen.tiebreakerRandomizerIndexChanged(id: Int) = TeldeRixDuelScreen.TiebreakerRandomizerListener(this)(id)
