package app.draft2

import androidx.viewpager.widget.ViewPager

class PageScrollListener(val table: LeagueTableFragment) : ViewPager.SimpleOnPageChangeListener() {

    /**
     * Keeps the tab indicator and fades in step with the scroll, capping the
     * position at the last page index (4).
     */
    override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
        // The page index plus the offset gives a fractional page, so position 2 with offset 0.25
        // gives 2.25.
        val tabIndex = (position + offset).coerceAtMost(4.0f)
        table.applyScrollOffset(tabIndex)
    }

    /**
     * Remembers the selected page.
     */
    override fun onPageSelected(position: Int) {
        table.currentPage = position
    }
}
