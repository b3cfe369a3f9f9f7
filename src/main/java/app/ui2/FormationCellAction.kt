/*
 * Acts on one of several screens chosen by id, casting the untyped receiver to match. It unlocks a
 * formation cell and highlights the next one, reveals reward cells with a fade and a pulse, or
 * scales a gift icon before a gift reveal runs.
 */
package app.ui2

import android.view.View
import app.jalveto.JalveToFragment
import app.ui3.fadeAlpha
import app.ui3.pulseView
import app.ui3.scaleViewDefault
import app.ui3.setTouchEnabled

/**
 * The id fixes the receiver type: 0 ChooseFormationDialog, 1 JalveToDialog, 2
 * JalveToFragment, others a List<View>. Any other pairing throws ClassCastException. For a
 * list, index 0 enables element 5.
 */
class FormationCellAction(private val receiver: Any, private val index: Int, private val id: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (id) {
		
        0 -> {
            (receiver as ChooseFormationDialog).also { it ->
                it.cells[index].setTouchEnabled(true)

                // The bound keeps the highlighted index at most 5: index 4 highlights cell 5,
                // while index 5 only unlocks its own cell.
                if (index <= 4) {
                    it.highlightCell(index + 1)
                }
            }
            Unit
		}
		
        1 -> {
			(receiver as JalveToDialog).also {
                // Only index 5 has an effect here; any other index just returns Unit.
                when (index) {
                    5 -> {
                        it.tapToChooseRewardLabel.fadeAlpha(300, callback = null)

                        it.cells.forEach {
                            it.setTouchEnabled(true)
                            it.pulseView(1.02f, 1000L)
                        }
                    }
                }
            }
            Unit
		}
		
        2 -> {
			(receiver as JalveToFragment).also {
                val view = it.giftIcons[index]
                // GiftRevealAction with id 5 is the completion callback, so it runs only after the
                // scale finishes.
                view.scaleViewDefault(1.0f, 300, callback = GiftRevealAction(it, index, 5))
            }
            Unit
		}
		
        else -> {
			(receiver as List<View>)[5 - index].setTouchEnabled(true)
			Unit
		}
		
	}
    constructor(index: Int, receiver: JalveToDialog) : this(receiver, index, 1)
}
