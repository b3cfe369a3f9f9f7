/*
 * When invoked with no arguments, it writes both chemistry multipliers into the comparison view as
 * "x" plus the value formatted to one decimal. It then runs the same scale from 1 to 1.2 with a
 * value of 300 on both labels.
 */
package app.ui4

import app.ui5.OkioUtil
import app.ui5.scaleWithPreset
import app.ui5.scaleWithDefaults

class ChemistryMultiplierAction(private val view: TeamComparisonView, private val leftValue: Double, private val rightValue: Double) : () -> Unit {

    override fun invoke() {
        //Set text view values
        view.chemistryMultiplierLeft.text = "x ${OkioUtil.formatOneDecimal(leftValue)}"
        view.chemistryMultiplierRight.text = "x ${OkioUtil.formatOneDecimal(rightValue)}"

        //Scale text views
        scaleWithPreset(view.chemistryMultiplierLeft, 1f, 1.2f, 300)
        scaleWithPreset(view.chemistryMultiplierRight, 1f, 1.2f, 300)
    }

}
