package app.ui4

import app.ui5.scaleWithPreset
import app.ui5.formatOneDecimal
import app.ui5.scaleWithDefaults

class ChemistryMultiplierAction(private val view: TeamComparisonView, private val leftValue: Double, private val rightValue: Double) : () -> Unit {

    override fun invoke() {
        //Set text view values
        view.chemistryMultiplierLeft.text = "x ${leftValue.formatOneDecimal()}"
        view.chemistryMultiplierRight.text = "x ${rightValue.formatOneDecimal()}"

        //Scale text views
        scaleWithPreset(view.chemistryMultiplierLeft, 1f, 1.2f, 300)
        scaleWithPreset(view.chemistryMultiplierRight, 1f, 1.2f, 300)
    }

}
