/*
 * When the bingo condition at index is achieved, this adds one to the number shown in bingosLeft;
 * otherwise it changes nothing.
 */
package app.ui4

import app.ui5.TextViewAnimations.parseNumber

class BingosUpdater(
    val owner: BingoPanelHolder,
    val index: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        if (owner.bingoConditions[index].achieved) {
            owner.bingosLeft.text = (parseNumber(owner.bingosLeft) + 1)
                .toString()
        }
        return Unit
    }
}
