package app.fragments

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.jaldavan.madfut.R

/** List lookups selected by kind: 2 gives the store's tab labels, the children of tab_labels in order. */
class ViewListLookup(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> (target as StoreFragment).rootView.findViewById<ViewGroup>(R.id.tab_labels).children.filterIsInstance<TextView>().toList()
        else -> null
    }
}
