/*
 * For mode 0, makes the host's viewOpponentSquadButton interactive and returns Unit; any other
 * mode returns the host's iv_no_favorite image view.
 */
package app.ui4

import android.widget.ImageView
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class TradeViewAction(
    val host: BingoPanelHolder,
    val mode: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                host.viewOpponentSquadButton.setInteractive(true)
                Unit
            }
            else -> host.findViewById<ImageView>(R.id.iv_no_favorite)
        }
    }
}
