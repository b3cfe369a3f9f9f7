package app.mainmenu

import androidx.recyclerview.widget.GridLayoutManager

// Rewarded tokens take up both grid columns.
class PackSpanSizeLookup(private val store: StoreFragment) : GridLayoutManager.SpanSizeLookup() {
    /**
     * A position outside the tokens list gets 1 column instead of throwing.
     */
    override fun getSpanSize(position: Int): Int {
        return if (store.tokensAdapter.tokens.getOrNull(position)?.isRewarded == true) 2 else 1
    }
}
