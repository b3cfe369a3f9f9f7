package app.draft3

import com.jaldavan.madfut.R
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.state.PlayBias

class TacticsCycle(private val fragment: GaldeRexMatchFragment, private val selector: Int) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> {
            // Cycles the raw play style 0, 1, 2 and back to 0. A PlayBias must exist for each of
            // these raw values, or first throws NoSuchElementException.
            val nextIndex = if (AppServices.getTeamLineup().getPlayStyle().getRaw() == 2) 0
                            else AppServices.getTeamLineup().getPlayStyle().getRaw() + 1

            val lineup = AppServices.getTeamLineup()
            lineup.setPlayStyle(PlayBias.values().first { it.getRaw() == nextIndex })
            fragment.tacticsButton.setText(AppServices.getTeamLineup().getPlayStyle().getDescription())

            val modLineup = AppServices.getTeamLineup()
            // The same modifier goes to both sides' attack rating: +0.15 for attack, -0.15 for
            // defense, and 0 otherwise.
            val modifier = when (AppServices.getTeamLineup().getPlayStyle()) {
                PlayBias.attack -> 0.15f
                PlayBias.defense -> -0.15f
                else -> 0f
            }
            modLineup.setLeftAttRating(modifier)
            modLineup.setRightAttRating(modifier)
            Unit
        }
        1 -> fragment.rootView.findViewById<TextView>(R.id.tacticsButton)
        else -> fragment.rootView.findViewById<ImageView>(R.id.skipButton)
    }
}
