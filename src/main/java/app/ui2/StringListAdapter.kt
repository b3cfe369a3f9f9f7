/*
 * Serves a list of strings to an AdapterView, one misc_sub_cell row per item, with each string
 * shown in the row's tv_game_name TextView.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.jaldavan.madfut.R

class StringListAdapter : BaseAdapter() {
    var items = listOf<String>()

    override fun getCount(): Int = items.size

    override fun getItem(i: Int): Any? = items[i]

    override fun getItemId(i: Int): Long = i.toLong()

    /**
     * Reuses the recycled row when one is passed in, and inflates a new row only when view is
     * null.
     */
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        val inflatedView = view ?: LayoutInflater.from(viewGroup.context).inflate(R.layout.misc_sub_cell, viewGroup, false)
        val gameName = items[i]
        inflatedView.findViewById<TextView>(R.id.tv_game_name).setText(gameName)
        return inflatedView
    }
}
