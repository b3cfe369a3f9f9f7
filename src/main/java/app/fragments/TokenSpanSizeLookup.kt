package app.fragments

import androidx.recyclerview.widget.GridLayoutManager

/**
 * The store's token grid: rewarded tokens fill both columns of the two-column grid, as in the
 * market's (GridSpanSizeLookup); positions with no token take one column.
 */
class TokenSpanSizeLookup(private val f: StoreFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val token = f.tokensAdapter.tokens.getOrNull(position)
        return if (token?.rewarded == true) 2 else 1
    }
}
