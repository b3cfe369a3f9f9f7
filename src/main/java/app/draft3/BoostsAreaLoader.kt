/*
 * Indices 0 and 1 look up views in the owner fragment's layout and fail through requireView when
 * no view is attached. Any other index makes the boosts area invisible and returns Unit.
 */
package app.draft3

import app.ui5.setInvisible
import android.view.View
import android.widget.ImageView
import com.jaldavan.madfut.R

class BoostsAreaLoader(val owner: GaldeRexMatchFragment, val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        val r = owner
        when (index) {
            0 -> {
                return r.requireView().findViewById<ImageView>(R.id.boostsLayout)
            }
            1 -> {
                return r.requireView().findViewById<View>(R.id.alert0)
            }
            else -> {
                r.boostsArea.setInvisible(true)
            }
        }
        return Unit
    }
}
