/*
 * Exposes a SwipePager to the indicator through the a_3 interface. Count, emptiness and current
 * item are read live from the pager and its adapter on every call, so nothing is cached here.
 */
package app.pagerdots

import app.pager.SwipePager
import app.ui.WormConnectorTracker

class RecyclerDotsPagerAdapter(val pager: SwipePager) :
        com.tbuonomo.viewpagerdotsindicator.a_2.a_3 {

    override fun getCount(): Int {
        // With no adapter, the count is 0.
        return pager.adapter?.a() ?: 0
    }

    /**
     * True only when an adapter exists and reports at least one item.
     */
    override fun c() = (pager.adapter?.a() ?: 0) > 0

    override fun e(onPageChangeListenerHelper: WormConnectorTracker) {
        pageChangeListener = PageChangeCallback()
        throw NullPointerException()
    }

    override fun d() {
        if (pageChangeListener != null) {
            throw NullPointerException()
        }
    }

    override fun a(): Int = pager.currentItem
    /**
     * With no adapter this returns false, because null is not equal to 0, even though getCount
     * reports 0.
     */
    override fun isEmpty(): Boolean = pager.adapter?.a() == 0

    override fun b(index: Int) {
        throw NullPointerException()
    }

    class PageChangeCallback : SwipePager.PageCallback()

    var pageChangeListener: PageChangeCallback? = null
}
