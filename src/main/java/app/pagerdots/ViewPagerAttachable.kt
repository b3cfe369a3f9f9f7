/*
 * Adapts a ViewPager to the indicator's a_3 methods, reading pages through currentItem and the
 * adapter's pageCount, with a missing adapter counting as zero pages. e stores its new
 * ViewPagerPageListener in pageListener before passing it to viewPager.b. d removes that stored
 * listener from viewPager.b0, so it has no effect before e runs.
 */
package app.pagerdots

import androidx.viewpager.widget.ViewPager
import app.ui.WormConnectorTracker
import com.tbuonomo.viewpagerdotsindicator.a_2.a_3

class ViewPagerAttachable(val viewPager: ViewPager) : a_3 {

    var pageListener: ViewPagerPageListener? = null

    override fun a() = viewPager.currentItem

    override fun b(position: Int) = viewPager.setCurrentItem(position, true)

    override fun c() = (viewPager.adapter?.pageCount() ?: 0) > 0

    override fun getCount() = viewPager.adapter?.pageCount() ?: 0

    override fun d() {
        pageListener?.apply { viewPager.b0?.remove(this) }
    }

    override fun e(wormConnectorTracker: WormConnectorTracker) {
        ViewPagerPageListener(wormConnectorTracker).also {
            pageListener = it
            viewPager.b(it)
        }
    }

    /**
     * With no adapter the chain yields null rather than 0, so isEmpty is false.
     */
    override fun isEmpty() = viewPager?.adapter?.pageCount() == 0

    class ViewPagerPageListener(val tracker: WormConnectorTracker) : ViewPager.h {
        override fun a(offset: Float, position: Int) = tracker.updateDotPositions(offset, position)
        override fun b(value: Int) {}
        override fun c(value: Int) {}
    }
}
