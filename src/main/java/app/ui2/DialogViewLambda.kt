/*
 * Tag-dispatched callback for the squad tutorial view: tag 0 re-enables background touch, and any
 * other tag returns the characterImage view.
 */
package app.ui2

import android.widget.ImageView
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R

class DialogViewLambda(val owner: SquadTutorialView, val tag: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (tag) {
            0 -> run {
                owner.background.setTouchEnabled(true)
                Unit
            }
            else -> owner.findViewById<ImageView>(R.id.characterImage)
        }
}
