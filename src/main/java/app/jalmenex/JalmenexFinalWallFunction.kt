package app.jalmenex

import com.jaldavan.madfut.R
import app.draft.AppServices
import app.ui3.ViewClickHandler
import app.ui5.AppUtils
import app.ui5.setClickActionWithView
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.translateY
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import kotlin.Function0

class JalmenexFinalWallFunction(val owner: PackOpenerFragment, val selector: Int) : Function0<Any> {
	override fun invoke(): Any
	{
		return when (selector) {
			// enable the show button and make the top card clickable
			0 -> {
				// The top card becomes clickable only now, together with the show button.
				owner.showButton.setInteractive(true)
				owner.topCard.setClickActionWithView(ViewClickHandler(owner, 6))
				Unit
			}

			// jalmenexBottomScreenClubShadow
			1 -> owner.rootView.findViewById<ConstraintLayout>(R.id.jalmenex_bottom_screen_club_shadow)

			// topScreenClub
			2 -> owner.rootView.findViewById<View>(R.id.top_screen_club)

			// refresh the top bar and update the action buttons
			3 -> {
				AppServices.alertDialog.refresh()
				// Runs after the top bar refresh.
				updateActionButtons(owner, true)
				Unit
			}

			// show the final wall and slide the green gradient up over it
			4 -> {
				with(owner) {
					jalmenexFinalWall.setInvisible(false)
					jalmenexFinalGreenGradient.setInvisible(false)
					// Starts with the gradient's bottom on the background's bottom edge and ends
					// just above the top. Example: background 2000, gradient 600 gives 1400 to
					// -600 over 50 frames. Selector 5 then hides it.
					jalmenexFinalGreenGradient.translateY(
						jalmenexBackgroundView.height - jalmenexFinalGreenGradient.height,
						-jalmenexFinalGreenGradient.height,
						AppUtils.framesToMillis(50),
						onEnd = JalmenexFinalWallFunction(owner, 5)
					)
				}
				Unit
			}

			// hide the green gradient once it has slid past
			else -> {
				owner.jalmenexFinalGreenGradient.setInvisible(true)
				Unit
			}
		}
	}
}
