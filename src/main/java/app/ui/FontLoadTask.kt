/*
 * A posted Runnable that either re-lays out a card or invokes a function, depending on kind.
 */
package app.ui

import com.jaldavan.madfut.customViews.CardWithPosition
import kotlin.jvm.functions.Function0

class FontLoadTask(
    val target: Any,
    val kind: Int,
) : Runnable {

    /** Re-lays out the card once posted. */
    constructor(card: CardWithPosition) : this(card, 1)

    override fun run() {
        // Kinds other than 1 and 2 do nothing.
        when (kind) {
            1 -> (target as CardWithPosition).requestLayout()
            2 -> (target as Function0<*>).invoke()
        }
    }
}
