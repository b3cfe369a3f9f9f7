/*
 * Wraps one deferred UI step as a no-argument function. Each public constructor fixes the kind, so
 * the cast in invoke always matches the stored target.
 */
package app.ui3

import androidx.constraintlayout.widget.ConstraintLayout
import app.ui4.RewardPickView
import app.ui5.fadeTo
import app.ui5.pulse
import app.ui5.setInteractive
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

// kind 0 acts on a TeldeRixDuelScreen, any other kind on a RewardPickView
class DuelRevealTask private constructor(
	private val kind: Int,
	private val value: Int,
	private val target: ConstraintLayout
) : () -> Unit {
	constructor(value: Int, view: RewardPickView) : this(1, value, view)

	constructor(screen: TeldeRixDuelScreen, value: Int) : this(0, value, screen)

	override fun invoke() {
		when (kind) {
			0 -> {
				val screen = target as TeldeRixDuelScreen
				screen.setUpTiebreaker(value)
			}
			else -> {
				val view = target as RewardPickView
				// A RewardPickView reacts only to value 5: the tap prompt fades out over 300, and
				// every cell becomes interactive and starts a pulse at scale 1.02 every 1000 ms.
				if (value == 5) {
					view.tapToChooseRewardLabel.fadeTo(300, fadeIn = false)
					for (round in view.cells) {
						round.setInteractive(true)
						round.pulse(1.02f, 1000L)
					}
				}
			}
		}
	}
}
