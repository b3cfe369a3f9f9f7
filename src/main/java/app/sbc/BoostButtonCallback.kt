/*
 * Runs one of three actions on a receiver, chosen by `kind`: it hides SBC conditions, submits a
 * club squad, or toggles a squad's boost area. The receiver is cast to the type that branch
 * expects.
 */
package app.sbc

import app.market.FragmentNavigator
import app.melrenex.ChooseDialogAnimator
import app.telderix.FatalMyClubSquadFragment
import app.telderix.TeldeRixSquadFragment
import app.ui3.ViewExtensions

/**
 * A receiver that is not of the type the chosen branch expects throws ClassCastException when
 * invoked. Any `kind` other than 0 or 1 takes the boost-area branch.
 */
class BoostButtonCallback(private val kind: Int, private val receiver: Any) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (receiver as SbcFragment).hideConditions()
            1 -> (receiver as FatalMyClubSquadFragment).trySubmitSquad()
            else -> {
                val boostButton = (receiver as TeldeRixSquadFragment).boostButton

                // The boost button is disabled before the area is toggled. A follow-up
                // `ChooseDialogAnimator` is then posted with delay 300 on the main thread.
                ViewExtensions.setEnabled(boostButton, false)
                val e = (receiver as TeldeRixSquadFragment).getBoostArea()
                // A non-negative y opens the area and a negative y closes it, so y = 0 opens and y
                // = -120 closes.
                if (e.y >= 0.toFloat()) {
                    (receiver as TeldeRixSquadFragment).openBoostArea()
                } else {
                    (receiver as TeldeRixSquadFragment).closeBoostArea()
                }
                FragmentNavigator.postDelayedOnMain(300, ChooseDialogAnimator(receiver as TeldeRixSquadFragment, 4))
            }
        }
    }
}
