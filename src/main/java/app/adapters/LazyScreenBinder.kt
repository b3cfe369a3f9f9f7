/*
 * One lambda bound to an evolution view holder, with behaviour chosen by kind. Kind 0 handles a
 * tap on the holder's bound evolution, and kinds 1, 2 and any other value return a view looked up
 * in the holder's item view.
 */
package app.adapters

import android.view.View
import android.widget.TextView
import app.market.FragmentNavigator
import challenge.SbcChallenge as Challenge
import app.state.AppState
import com.jaldavan.madfut.R

class LazyScreenBinder(private val owner: app.ui2.EvolutionAdapter.EvoViewHolder, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val evolution: Challenge = owner.boundEvolution
                // The evolution is stored in AppState.rewardModel before navigating, so it is
                // already set when the fragment opens.
                AppState.rewardModel = evolution
                // An evolution with no players opens screen 4 ("MyCards"), and otherwise screen 6
                // ("Evos").
                if (evolution.players.isEmpty()) {
                    FragmentNavigator.showFragment(4, "MyCards")
                } else {
                    FragmentNavigator.showFragment(6, "Evos")
                }
                return Unit
            }
            // Any kind other than 0, 1 or 2 falls through to the pot_count lookup.
            1 -> return owner.itemView.findViewById<View>(R.id.cover_container)
            2 -> return owner.itemView.findViewById<TextView>(R.id.evolution_name)
            else -> return owner.itemView.findViewById<TextView>(R.id.pot_count)
        }
    }
}
