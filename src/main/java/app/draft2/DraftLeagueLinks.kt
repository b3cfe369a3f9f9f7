package app.draft2

import android.widget.TextView
import app.draft.AppServices
import app.squad.Squad
import app.squad.SquadRepository
import app.state.AppState
import app.ui5.TextViewAnimations
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView

/** The squad builder's squad stands in for the draft while its screen is on the back stack (as isSquadBuilderEnabled). */
fun SquadRepository.Companion.hasSquad(): Boolean = SquadRepository.isSquadBuilderEnabled()

/** A squad-builder squad the league already played must be built again before the next match. */
val Squad.needsRebuild: Boolean get() = isPlayed

/** The league played the squad builder's squad: it is marked played, so the league asks for a new one (needsRebuild). */
fun SquadRepository.clear() {
    AppState.playerPickModel.isPlayed = true
}

/** The draft was submitted (its summary opened): the league plays it no more until a new draft starts. */
fun DraftFragment.isOpen(): Boolean = summarySubmitted

/** Claimed rewards change coins and points: the level bar shows them at once. */
fun LevelBarView.sync() = refresh()

/**
 * Steps of the draft menu's ranks button that wait for its layout. Kind 1 counts the weekly
 * points up from 0 once the button is laid out.
 */
class RanksLayoutCallback(val fragment: DraftMenuFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        val ranksPoints = fragment.rootView.findViewById<TextView>(R.id.ranksPoints)
        TextViewAnimations.animateCounter(ranksPoints, 0, AppServices.zallaLinManager().getWeeklyPoints(), 500)
    }
}

/** The level bar redraws its level, coins and cards once the league screen is in. */
fun LevelBarView.update() = refresh()
