/*
 * Writes both chemistry multipliers as "x" plus one decimal. US symbols make the separator a dot
 * on every device locale, so 1.5 becomes "x 1.5" and 0.96 becomes "x 1.0". Both labels then scale
 * from 1 to 1.2 over 300 ms.
 */
package app.ui2

import app.ui3.fadeInScale
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ChemistryMultiplierUpdater(val owner: ZenneTecView, val leftMultiplier: Double, val rightMultiplier: Double) : () -> Unit {
    override fun invoke() {
        val symbolsUs = DecimalFormatSymbols(Locale.US)
        val leftText = DecimalFormat("#0.0", symbolsUs).format(leftMultiplier)
        owner.chemistryMultiplierLeft.text = "x $leftText"
        val rightText = DecimalFormat("#0.0", symbolsUs).format(rightMultiplier)
        owner.chemistryMultiplierRight.text = "x $rightText"
        owner.chemistryMultiplierLeft.fadeInScale(startScale = 1f, endScale = 1.2f, duration = 300)
        owner.chemistryMultiplierRight.fadeInScale(startScale = 1f, endScale = 1.2f, duration = 300)
    }
}
