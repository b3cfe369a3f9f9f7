package app.views

import android.widget.ProgressBar
import app.fragments.StoreFragment
import com.jaldavan.madfut.R

/** View lookups selected by kind: 6 gives the store's loading spinner. */
class ViewLookup(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        6 -> (target as StoreFragment).rootView.findViewById<ProgressBar>(R.id.spinner)
        else -> null
    }
}
