/*
 * Kind 0 returns the card_frame_bottom view as a CardBig. Any other kind makes the show pack
 * button interactive again and returns Unit.
 */
package app.zennetec

import app.ui5.setInteractive
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

class ShowPackButtonAction(val kind: Int, val screen: ZenneTecFragment) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return screen.getRootView().findViewById<CardBig>(R.id.card_frame_bottom)
            }

            else -> {
                val viewShow = screen.getShowPackButton()
                viewShow.setInteractive(true)
                return Unit
            }
        }
    }
}
