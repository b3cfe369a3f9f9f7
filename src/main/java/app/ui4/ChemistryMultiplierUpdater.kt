/*
 * Writes both chemistry multipliers into their labels as "x " followed by
 * OkioUtil.formatOneDecimal of the value, then runs the same 300 ms scaleAndFade from 1.0 to 1.2
 * on each label.
 */
package app.ui4

import app.ui5.OkioUtil
import app.ui5.scaleAndFade

class ChemistryMultiplierUpdater(
    val owner: BingoPanelHolder,
    val leftMultiplier: Double,
    val rightMultiplier: Double,
) : Function0<Any?> {
    override fun invoke(): Any? {
        owner.chemistryMultiplierLeft.text = "x ${OkioUtil.formatOneDecimal(leftMultiplier)}"
        owner.chemistryMultiplierRight.text = "x ${OkioUtil.formatOneDecimal(rightMultiplier)}"
        scaleAndFade(owner.chemistryMultiplierLeft, 1.0f, 1.2f, 300)
        scaleAndFade(owner.chemistryMultiplierRight, 1.0f, 1.2f, 300)
        return Unit
    }
}
