package app.fragments

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Provides a span size lookup for the grid layout manager.
 */
class GridSpanSizeLookup(private val f: MarketFragment) : GridLayoutManager.SpanSizeLookup() {

    /**
     * Rewarded tokens fill both columns of the two-column grid. Positions with no token take one
     * column.
     */
    override fun getSpanSize(position: Int): Int {
        val token = f.tokenAdapter.tokens.getOrNull(position)
        return if (token?.rewarded == true) {
            2
        } else {
            1
        }
    }
}
