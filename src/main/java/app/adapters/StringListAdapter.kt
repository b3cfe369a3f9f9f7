/*
 * Supplies an AdapterView with one header row per string in items. It reuses the recycled row view
 * when one is passed in and inflates list_header otherwise.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.jaldavan.madfut.R

class StringListAdapter : BaseAdapter() {
    var items: List<String> = emptyList()

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    /**
     * Ids are plain positions, so the same string gets a different id if its position in items
     * changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.list_header, parent, false)
        val pos = items[position]
        view.findViewById<TextView>(R.id.headerText).text = pos
        return view
    }
}
