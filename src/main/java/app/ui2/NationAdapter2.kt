/*
 * Lists nations by numeric id. Each row looks up its name in TeamNames and its badge drawable from
 * the id, and the first row draws its separators differently.
 */
package app.ui2

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.sbc.TeamNames
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setInvisible

class NationAdapter2 : BaseAdapter() {
    var nations: List<Int> = emptyList()

    override fun getCount(): Int = if (nations.isEmpty()) 0 else nations.size

    override fun getItem(i: Int): Any = nations[i]

    override fun getItemId(i: Int): Long = i.toLong()

    override fun getView(
        position: Int,
        convertView: View?,
        parent: android.view.ViewGroup
    ): View {
        val v = convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_nation_2, parent, false)

        val nationId = nations[position]

        // Keys are built from the id, so id 14 reads name key nation_14 and drawable
        // nation_badge_14.
        v.findViewById<TextView>(R.id.nationNameLabel).text =
            TeamNames.names["nation_$nationId"]

        val badgeImage = v.findViewById<View>(R.id.nationBadgeImage) as ImageView
        val badgeId = ResourceUtils.getDrawableId("nation_badge_$nationId")
        badgeImage.setImageOrResource(badgeId)

        val topLine = v.findViewById<View>(R.id.topLine)
        // The first row hides its top line, and it is the only row that shows its bottom line.
        topLine.setInvisible(position == 0)

        val botLine = v.findViewById<View>(R.id.botLine)
        botLine.setInvisible(position != 0)

        return v
    }
}
