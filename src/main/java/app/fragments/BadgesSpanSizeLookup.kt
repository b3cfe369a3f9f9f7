package app.fragments

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid span size lookup for badges
 */
class BadgesSpanSizeLookup(val fragment: BadgesFragment) : GridLayoutManager.SpanSizeLookup() {
    /**
     * Out of 12 spans, 3 fits four items per row inside a league and 4 fits three leagues per row.
     */
    override fun getSpanSize(position: Int) = if (fragment.inLeague) 3 else 4
}
