package app.fragments

import app.market.AnimatedFragment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.draft2.DraftLeaguesFragment
import app.telderix.FatalMyClubSquadFragment
import app.ui5.ViewExt
import com.jaldavan.madfut.R

/**
 * The indexes of the merged UiActionLambda that no caller constructs: 5 found the draft leagues'
 * list in its first tab, 19 restored the fatal my-club boost area. UiActionLambda keeps the
 * indexes the app builds.
 */
class UiActionLambdaInternals(val target: AnimatedFragment, val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        val owner = target
        return when (index) {
          5 -> ((owner as DraftLeaguesFragment).tabHeaderOne.value as View).findViewById<RecyclerView>(R.id.leaguesRecycler)
          19 -> {
            val fragment = (owner as FatalMyClubSquadFragment)
            val view = fragment.boostArea
            // The boost area and the animating flag are restored together.
            ViewExt.setInteractive(view, true)
            fragment.animating = false
            Unit
          }
          else -> null
        }
    }
}
