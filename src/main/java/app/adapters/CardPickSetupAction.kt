/*
 * Acts as a callable whose kind picks the work: kind 0 opens the SBC screen for the holder's sbc
 * and returns Unit, while 1, 2 and any other value return the title, card image or cover view.
 */
package app.adapters

import android.widget.ImageView
import android.widget.TextView
import app.state.AppState
import app.model.ViewMode
import app.market.FragmentNavigator
import com.jaldavan.madfut.R

class CardPickSetupAction(val target: CardPickView.CardPickHolder, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val sbc = target.sbc
                AppState.draftController = sbc
                // Ids of 100000 or more also switch the app to live mode and clear flagU.
                if (sbc.id >= 100000) {
                    AppState.flagU = false
                    AppState.serverMode = ViewMode.live
                }
                FragmentNavigator.showFragment(swap = 4, navRef = "SBC")
                Unit
            }
            1 -> target.view.findViewById<TextView>(R.id.title)
            2 -> target.view.findViewById<ImageView>(R.id.cardImage)
            else -> target.view.findViewById<ImageView>(R.id.cardCover)
        }
    }
}
