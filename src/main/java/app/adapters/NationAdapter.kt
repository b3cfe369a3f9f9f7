/*
 * Lists nation ids in rows inflated from item_nation, reusing convertView when given. Each row
 * gets its name from TeamNames.namesById, a badge drawable looked up by name, and separators that
 * differ for the first row.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import android.widget.ImageView
import app.challenge3.TeamNames
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import com.jaldavan.madfut.R

class NationAdapter : BaseAdapter() {

    override fun getCount(): Int = if (nations.isEmpty()) 0 else nations.size

    override fun getItem(position: Int): Any = nations[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * getView reads nations[position] directly, so each position must be inside this list.
     */
    var nations: List<Int> = listOf()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
        (convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_nation, parent, false)).also {
            val nationId = nations[position]

            // The key is "nation_" plus the id, so id 12 looks up "nation_12".
            it.findViewById<TextView>(R.id.name).text = TeamNames.namesById["nation_$nationId"]

            // badge
            it.findViewById<ImageView>(R.id.badge).setImageOrResource("nation_badge_$nationId".getDrawableId())

            // hidden on the first item
            it.findViewById<View>(R.id.separator_dashed).setInvisible(position == 0)

            // shown only on the first item
            it.findViewById<View>(R.id.separator).setInvisible(position != 0)
        }
}
