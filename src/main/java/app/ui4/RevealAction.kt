/*
 * Runs one of two follow-up steps selected by mode. Mode 0 marks the chosen super-round cell with
 * a reward image, fades out every other cell and the prompt label, then hands off to a delayed
 * action. Other modes either fade out the show-pack button when the side is bottom or reschedule
 * the delayed pack-open task when auto-open is on.
 */
package app.ui4

import app.util.runDelayed
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.zennetec.ZenneTecFragment
import app.zennetec.ShowPackButtonAction
import app.state.AppState
import app.state.Side
import app.sbc.postDelayed
import app.sbc.cancelPosted
import app.timers.schedulePosted
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.setImageOrResource
import com.jaldavan.madfut.customViews.CellJalveToSuperRound

/**
 * Mode 0 expects a RewardPickView and a CellJalveToSuperRound. Other modes expect a Side and a
 * ZenneTecFragment. Any other types throw ClassCastException.
 */
class RevealAction(
    private val mode: Int,
    private val first: Any?,
    private val second: Any?
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                val pickView = first as RewardPickView
                val chosenCell = second as CellJalveToSuperRound
                val duration = 1000

                pickView.yourRewardImage = ImageView(AppServices.getMainActivity())
                pickView.yourRewardImage?.setImageOrResource(
                    ResourceUtils.getDrawableId("higher_lower_super_round_your_reward")
                )
                // The image height is 93% of the cell height, and its width is 361/445 of that
                // height. A 500-pixel cell gives 465 by about 377 after toInt.
                val calculatedHeight = chosenCell.height * 0.93f
                val calculatedWidth = 361 * calculatedHeight / 445
                pickView.yourRewardImage?.layoutParams = ConstraintLayout.LayoutParams(
                    calculatedWidth.toInt(), calculatedHeight.toInt()
                )

                // The image is centred horizontally, with its vertical centre at 55% of the cell
                // height.
                pickView.yourRewardImage?.x = chosenCell.width / 2f - calculatedWidth / 2
                pickView.yourRewardImage?.y = chosenCell.height * 0.55f - calculatedHeight / 2

                // Index 0 puts the image first among the cell's children, so it draws beneath
                // them.
                chosenCell.addView(pickView.yourRewardImage, 0)
                pickView.yourRewardImage?.fadeTo(duration = 500, fadeIn = true)
                // The chosen cell is skipped so that only the other cells fade.
                for (cell3 in pickView.cells) {
                    if (cell3 == chosenCell) continue

                    (cell3.layer1).fadeAlpha(
                        duration
                    )
                    (cell3.layer2).fadeAlpha(
                        duration
                    )
                    cell3.card.fadeTo(
                        duration = 300,
                        fadeIn = false
                    )

                }

                pickView.tapToChooseRewardLabel.fadeAlpha(
                    duration
                )

                // Runs 1300 after this step, once the 1000 fades have had time to finish.
                runDelayed(1300, ActionUtil(pickView, 14))
                return
            }

            else -> {
                val side = first as Side
                val zenneTec = second as ZenneTecFragment
                val packOpenTask = zenneTec.delayedPackOpen

                // When the side is not bottom and auto-open is off, this step does nothing.
                if (side == Side.bottom) {
                    zenneTec.showPackButton.fadeTo(
                        duration = 100,
                        fadeIn = false,
                        onEnd = { ShowPackButtonAction(1, zenneTec)() }
                    )
                } else if (AppState.autoOpenEnabled) {
                    // Any pending run of the pack-open task is cancelled before it is posted again
                    // with a random delay between 200 and 300.
                    packOpenTask.cancelPosted()
                    schedulePosted(packOpenTask, AppUtils.randomInRange(200, 300))
                }
            }
        }
    }
}
