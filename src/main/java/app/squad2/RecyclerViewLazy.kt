/*
 * Finds a view by selector, casting owner to SquadBuilderFormationFragment for 0 and to
 * QueryCardView otherwise, so a mismatched owner throws ClassCastException.
 */
package app.squad2

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.views.QueryCardView

internal class RecyclerViewLazy(val owner: Any, val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> (owner as SquadBuilderFormationFragment).rootView.findViewById<RecyclerView>(2131298207)
            else -> (owner as QueryCardView).findViewById<TextView>(2131297869)
        }
    }
}
