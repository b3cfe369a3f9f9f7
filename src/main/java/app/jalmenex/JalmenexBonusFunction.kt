package app.jalmenex

import com.jaldavan.madfut.R
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.animateIntValue
import app.ui5.fadeAlpha
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.translateX
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import kotlin.Function0

/**
 * Each selector runs one jalmenex step and returns Unit, or returns the view it looks up.
 */
class JalmenexBonusFunction(val owner: PackOpenerFragment, val selector: Int) : Function0<Any> {
	override fun invoke(): Any
	{
		return when (selector) {
			// show current bonus points and jump the progress bar to them
			0 -> {
				with(owner) {
					bonusCurrentLabel.text = AppUtils.formatNumber(AppServices.packOpenerPoints.currentBonusPoints())
					bonusMaxLabel.text = AppUtils.formatNumber(AppServices.packOpenerPoints.currentBonus().targetPoints)
					// Bar width is the unreached share of the track, animated over 1 ms so it
					// jumps. Example: 250 of 1000 points on a 400 px track gives 300 px.
					bonusProgressBar.animateIntValue(
						bonusProgressBar.width,
						(1 - AppServices.packOpenerPoints.currentBonusPoints().toFloat() /
							AppServices.packOpenerPoints.currentBonus().targetPoints) * bonusProgressTrack.width,
						1
					)
					// Ends are rounded only at zero points, when the bar spans the whole track.
					bonusProgressBar.setCornerRadius(
						if (AppServices.packOpenerPoints.currentBonusPoints() == 0) bonusProgressBar.height / 2f else 0f
					)
				}
				Unit
			}

			// jalmenexCardFrame
			1 -> owner.rootView.findViewById<View>(R.id.jalmenexCardFrame)

			// jalmenex_card_blob
			2 -> owner.rootView.findViewById<ImageView>(R.id.jalmenex_card_blob)

			// use one available pack and refresh the pack state
			3 -> {
				with(owner) {
					saveButton.setInteractive(false)
					openMoreButton.setInteractive(false)
					// The index is set before onOpenMore and refreshPackState run.
					AppState.dotdModel.count = AppState.dotdModel.numAvailable.value - 1
					AppServices.packOpenTracker.onOpenMore()
					// Set before refreshPackState so that call already sees it.
					refreshSkipped = true
					refreshPackState()
				}
				Unit
			}

			// fade the floor colors and the floor shine
			4 -> {
				with(owner) {
					jalmenexFloorColorLeft.fadeAlpha(AppUtils.framesToMillis(20))
					jalmenexFloorColorMiddle.fadeAlpha(AppUtils.framesToMillis(20))
					jalmenexFloorColorRight.fadeAlpha(AppUtils.framesToMillis(20))
					jalmenexFloorShine.fadeAlpha(AppUtils.framesToMillis(20))
				}
				Unit
			}

			// hide the top screen club and slide the nation cover across the screen
			else -> {
				with(owner) {
					jalmenexTopScreenClub.setInvisible(true)
					// Moves linearly from 0 to the screen width over 19 frames, then
					// JalmenexSequenceFunction step 3 runs.
					jalmenexTopScreenNationCover.translateX(
						0,
						ScreenMetrics.screenWidthInPixels(),
						AppUtils.framesToMillis(19),
						interpolator = LinearInterpolator(),
						onEnd = JalmenexSequenceFunction(owner, 3)
					)
				}
				Unit
			}
		}
	}
}
