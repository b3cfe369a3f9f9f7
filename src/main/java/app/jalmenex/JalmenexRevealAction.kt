/*
 * Runs a step chosen by index on a PackOpenerFragment. Indices 0 and 1 return views from its root
 * view. Index 2 grows the final reveal dots to 2.4 × 2.2 while fading them out, both over 20
 * frames so the two effects finish together. Any other index calls gone(true) on the nation cover.
 */
package app.jalmenex

import android.widget.ImageView
import app.ui5.fadeOut
import app.ui5.frames
import app.ui5.gone
import app.ui5.scaleTo
import com.jaldavan.madfut.R

class JalmenexRevealAction(
    @JvmField val screen: PackOpenerFragment,
    @JvmField val index: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (index) {
            0 -> screen.rootView.findViewById<ImageView>(R.id.latest_purchase_image)
            1 -> screen.rootView.findViewById<ImageView>(R.id.jalmenexFloor)
            2 -> {
                with(screen) {
                    jalmenexFinalRevealDots.scaleTo(
                        scaleX = 2.4f,
                        scaleY = 2.2f,
                        duration = frames(20),
                    )
                    jalmenexFinalRevealDots.fadeOut(duration = frames(20))
                }
            }

            else -> screen.jalmenexTopScreenNationCover.gone(true)
        }
}
