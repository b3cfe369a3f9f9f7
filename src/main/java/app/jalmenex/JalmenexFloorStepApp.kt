package app.jalmenex

import app.ui3.setInvisible

/**
 * One step of the jalmenex animation, chosen by [step]: 5 hides the floor's black background once
 * the floor shine has faded in. The steps no caller builds stay in JalmenexFloorStepInternals.
 */
class JalmenexFloorStep(private val step: Int, private val scene: PackOpenerFragment) : Function0<Unit> {
		override fun invoke() {
				when (step) {
						5 -> scene.jalmenexFloorBlackBackground.setInvisible(true)
				}
		}
}
