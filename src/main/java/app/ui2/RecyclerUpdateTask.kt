/*
 * Acts as a function object for PlayerGridView. Type 0 returns the infinite list recycler. Other
 * types give the adapter the owner's players and reload the list once.
 */
package app.ui2

import androidx.recyclerview.widget.RecyclerView
import app.ui3.reloadData
import com.jaldavan.madfut.R

class RecyclerUpdateTask(private val owner: PlayerGridView, val type: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (type) {
            0 -> owner.findViewById<RecyclerView>(R.id.infiniteListRecycler)
            else -> {
                if (!owner.loaded) {
                    owner.adapter.players = owner.players
                    owner.recyclerView.reloadData() }
                // Set on every call, so any later call skips the reload even if players has
                // changed.
                owner.loaded = true
                Unit
            }
        }
    }
}
