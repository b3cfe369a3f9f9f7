/*
 * Dispatches on id: 0 to 2 return the fragment's frame, top-area and text views by resource id, 3
 * converts the cards with their positions to players and hands them with the formation name to the
 * squad helper, 4 re-enables the boost button, and any other id returns boostIcon1 and boostIcon2
 * found by name.
 */
package app.melrenex

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.player.utils.toPlayersFromCardsWithPosition
import app.ui3.StringUtils
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea

class TeldeRixViewProvider(
    val fragment: TeldeRixSquadFragment, val id: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (id) {
            0 -> fragment.rootView.findViewById<FrameLayout>(2131297670)

            1 -> fragment.rootView.findViewById<TeldeRixSquadTopArea>(2131298678)

            2 -> fragment.rootView.findViewById<TextView>(2131297234)

            3 -> {
                AppServices.squadHelper.process(
                    fragment.cards.toPlayersFromCardsWithPosition(), fragment.formationName, null
                )
                Unit
            }

            4 -> {
                fragment.boostButton.setTouchEnabled(true)
                Unit
            }

            else -> {
                val names = Array(2) { "boostIcon" + (it + 1) }
                names.map { fragment.rootView.findViewById<ImageView>(StringUtils.getViewId(it)) }
            }
        }
    }
}
