/*
 * Runs animateTextColor on the dialog's priceLabel with the stored value and fixed arguments 300
 * and 1000.
 */
package app.ui4

import app.ui5.TextViewAnimations

internal class PriceLabelUpdater(
    val owner: PurchaseDialogView,
    val value: Int,
) : () -> Any {
    override fun invoke(): Any {
        TextViewAnimations.animateTextColor(owner.priceLabel, value, 300, 1000)
        return Unit
    }
}
