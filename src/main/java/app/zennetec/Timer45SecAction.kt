/*
 * Kind 0 returns the card_frame ImageView. Any other kind calls scaleFade on the screen's
 * timer45sec image with 0.4f, 300, 1200 and null, then returns Unit.
 */
package app.zennetec

import android.widget.ImageView
import app.ui5.scaleFade
import com.jaldavan.madfut.R

class Timer45SecAction(val kind: Int, val screen: ZenneTecFragment) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return screen.getRootView().findViewById<ImageView>(R.id.card_frame)
            }

            else -> {
                val timerView = screen.timer45sec.value
                timerView.scaleFade(
                    0.4f,
                    300,
                    1200,
                    null
                )
                return Unit
            }
        }
    }
}
