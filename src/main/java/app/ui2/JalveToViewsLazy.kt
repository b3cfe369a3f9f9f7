/*
 * A single Function0 type whose integer index selects what invoke does for a GaldeRexChooseDialog.
 * Indexes 0 and 1, and any index outside 0 to 3, return a child view found by id. Indexes 2 and 3
 * run actions on the dialog and return Unit.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView

public class JalveToViewsLazy(private val owner: GaldeRexChooseDialog, private val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                return owner.findViewById<ImageView>(2131296688)
            }
            1 -> {
                return owner.findViewById<TextView>(2131298660)
            }
            2 -> {
                // Event status must be non-null here, or the `!!` throws. prepareEvent runs when
                // the event is active and can continue, or when it is inactive and can start.
                // Every other case calls show, for example an inactive event whose canStart is
                // false.
                if (!owner.event.status!!.active || !owner.event.canContinue()) {
                    if (owner.event.status!!.active || !owner.event.canStart()) {
                        owner.show()
                    } else {
                        owner.prepareEvent()
                    }
                } else {
                    owner.prepareEvent()
                }
                return Unit
            }
            3 -> {
                owner.onChoose(owner.buttonLeft)
                return Unit
            }
            else -> {
                return owner.findViewById<ImageView>(2131296687)
            }
        }
    }
}
