/*
 * A callable switched on kind. 0 returns the pack cover token label, 1 records the top cover
 * mask's current x as slideStart and returns Unit, and anything else re-enables the next pack
 * button.
 */
package app.zennetec

import android.widget.TextView
import com.jaldavan.madfut.R
import app.ui5.setInteractive

internal class PackScreenCallback(
    private val kind: Int,
    private val screen: ZenneTecFragment
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> screen.rootView.findViewById<TextView>(R.id.pack_duos_pack_cover_token)
            1 -> {
                screen.slideStartX = screen.coverMaskFrameTop.x
                Unit
            }
            else -> screen.nextPackButton.setInteractive(true)
        }
    }
}
