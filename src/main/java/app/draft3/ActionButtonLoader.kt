/*
 * Its index picks the behaviour: 0 and 1 look up a view in the owner fragment's layout, where
 * requireView throws if no view exists, and any other index re-enables the action button.
 */
package app.draft3

import app.ui5.setInteractive
import android.view.View
import android.widget.ImageView
import com.jaldavan.madfut.R

class ActionButtonLoader(val owner: GaldeRexMatchFragment, val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        val r = owner
        when (index) {
            0 -> {
                return r.requireView().findViewById<ImageView>(R.id.boostsChoiceTV)
            }
            1 -> {
                return r.requireView().findViewById<View>(R.id.alert2)
            }
            else -> {
                r.actionButton.setInteractive(true)
            }
        }
        return Unit
    }
}
