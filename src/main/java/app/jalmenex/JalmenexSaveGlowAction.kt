/*
 * Covers the save-button and glow steps, selected by the constructor index. Step 0 puts the action
 * buttons into their opening state and step 4 enables the save button. Indices 1 to 3 return
 * looked-up views to the caller. The final branch scales the second glow lines from 1.3 to 2.0
 * over 25 frames while fading them with 20 and 20 frames.
 */
package app.jalmenex

import android.view.View
import android.widget.TextView
import app.ui5.fadeAlpha
import app.ui5.framesToMillis
import app.ui5.scaleWithPreset
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class JalmenexSaveGlowAction(val fragment: PackOpenerFragment, val index: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (index) {
            0 -> {
                fragment.updateActionButtons(isOpening = true)
                return Unit
            }
            1 -> return fragment.rootView.findViewById<TextView>(R.id.dimmer)
            2 -> return fragment.rootView.findViewById<TextView>(R.id.jalmenexPackGlow)
            3 -> return fragment.rootView.findViewById<View>(R.id.summaryChart)
            4 -> {
                setInteractive(fragment.saveButton, true)
                return Unit
            }
            else -> {
                val glowLines2 = fragment.jalmenexGlowLines2
                glowLines2.scaleWithPreset(1.3f, 2.0f, framesToMillis(25), framesToMillis(0))
                fragment.jalmenexGlowLines2.fadeAlpha(framesToMillis(20), framesToMillis(20))
                return Unit
            }
        }
    }
}
