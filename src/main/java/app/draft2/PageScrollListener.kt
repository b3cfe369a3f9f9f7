package app.draft2

import androidx.viewpager.widget.ViewPager

class PageScrollListener(val table: LeagueTableFragment) : ViewPager.k_2() {

    /**
     * Keeps the tab indicator and fades in step with the scroll, capping the
     * position at the last page index (4).
     */
    override fun a(offset: Float, position: Int) {
        // The page index plus the offset gives a fractional page, so position 2 with offset 0.25
        // gives 2.25.
        val tabIndex = (position + offset).coerceAtMost(4.0f)
        table.applyScrollOffset(tabIndex)
    }

    /**
     * Remembers the selected page.
     */
    override fun c(position: Int) {
        table.currentPage = position
    }
}
