/*
 * Holds the show-button steps, picked by the constructor index. Step 0 fades the show button and
 * chains JalmenexShowButtonEndAction step 0 to that fade. Indices 1 and 2 return looked-up views,
 * step 3 opens the pack through the fragment's checks, and step 4 enables the open-more button.
 * Any other index fades the floor shine over 30 frames.
 */
package app.jalmenex

import android.view.View
import android.widget.TextView
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.framesToMillis
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class JalmenexShowButtonAction(val fragment: PackOpenerFragment, val index: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (index) {
            0 -> {
                // Fades the show button over 200 ms and hands JalmenexShowButtonEndAction step 0 to
                // the fade.
                fragment.showButton.fadeTo(200, accelerate = true, action = JalmenexShowButtonEndAction(fragment, 0))
                return Unit
            }
            1 -> return fragment.rootView.findViewById<TextView>(R.id.jalmenexVolumeAnim)
            2 -> return fragment.rootView.findViewById<View>(R.id.packGlow)
            3 -> {
                fragment.openPackWithChecks()
                return Unit
            }
            4 -> {
                setInteractive(fragment.openMoreButton, true)
                return Unit
            }
            else -> {
                fragment.jalmenexFloorShine.fadeAlpha(framesToMillis(30))
                return Unit
            }
        }
    }
}
