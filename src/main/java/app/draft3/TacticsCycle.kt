/*
 * Selector 0 cycles the lineup's play style and applies its attack modifier; selectors 1 and any
 * other look up the tactics and skip buttons.
 */
package app.draft3

import com.jaldavan.madfut.R
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.state.PlayBias

class TacticsCycle(private val fragment: GaldeRexMatchFragment, private val selector: Int) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> {
            // Raw values cycle 0 → 1 → 2 → 0. first throws if no PlayBias has the next raw value.
            val nextIndex = if (AppServices.getTeamLineup().playStyle.raw == 2) 0
                            else AppServices.getTeamLineup().playStyle.raw + 1

            val lineup = AppServices.getTeamLineup()
            lineup.playStyle = PlayBias.values().first { it.raw == nextIndex }
            fragment.tacticsButton.setText(AppServices.getTeamLineup().playStyle.description)

            val modLineup = AppServices.getTeamLineup()
            // Attack sets both sides' attack rating to 0.15 and defense sets them to -0.15. Any
            // other style resets both to 0, so each press replaces the previous value rather than
            // adding to it.
            val modifier = when (AppServices.getTeamLineup().playStyle) {
                PlayBias.attack -> 0.15f
                PlayBias.defense -> -0.15f
                else -> 0f
            }
            modLineup.leftAttRating = modifier
            modLineup.rightAttRating = modifier
            Unit
        }
        1 -> fragment.rootView.findViewById<TextView>(R.id.tacticsButton)
        else -> fragment.rootView.findViewById<ImageView>(R.id.skipButton)
    }
}
