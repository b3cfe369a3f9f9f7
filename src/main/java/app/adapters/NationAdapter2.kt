/*
 * Shows nation ids as square cells a third of the screen width wide. Each cell gets the nation's
 * name from TeamNames and a badge drawable named after the id. Callers assign items directly, and
 * because the setter sends no notify call, the list only redraws when the caller notifies the
 * adapter.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.challenge3.TeamNames
import app.state.ScreenMetrics
import app.ui3.drawableRes
import app.ui3.mapByKey
import app.ui3.pressScaleAndAlpha
import app.ui3.setARDrawable
import app.ui3.setSize
import com.jaldavan.madfut.R

class NationAdapter2 : RecyclerView.Adapter<NationAdapter2.NationHolder>() {

    var items: List<Int> = emptyList()

    /**
     * Computed once when the adapter is built, so later width changes leave cells unchanged. A
     * 1080 px screen gives 360 px cells.
     */
    val cellSize = ScreenMetrics.screenWidth() / 3

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NationHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sbc_setup, parent, false)
        view.setSize(cellSize, cellSize)
        return NationHolder(view)
    }

    override fun onBindViewHolder(holder: NationHolder, position: Int) {
        val nationId = items[position]
        holder.nationId = nationId
        holder.name.text = "nation_".mapByKey(nationId, TeamNames.namesById)
        holder.badge.setARDrawable(drawableRes("nation_badge_$nationId"))
    }

    inner class NationHolder(b: View) : RecyclerView.ViewHolder(b) {
        val root = b
        val badge by lazy { root.findViewById<ImageView>(R.id.badge) }
        val name by lazy { root.findViewById<TextView>(R.id.name) }
        var nationId = 0
        init {
            root.pressScaleAndAlpha(0.98f) { root.setOnClickListener(null) }
        }

    }
}
