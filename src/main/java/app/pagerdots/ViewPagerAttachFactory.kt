/*
 * Connects a ViewPager and its PageAdapter to the dots indicator. It wraps the pager in a
 * ViewPagerAttachable and registers an AdapterDataObserver on the adapter's observable, so data
 * changes run the refresh callback.
 */
package app.pagerdots

import androidx.viewpager.widget.ViewPager
import com.tbuonomo.viewpagerdotsindicator.a_2.a_3
import pager.PageAdapter

class ViewPagerAttachFactory : DotsIndicatorAttacher<Any, Any>() {
    override fun createAttacher(attachable: Any, adapter: Any): a_3 {
        val viewPager = (attachable as ViewPager)
        val vpAdapter = (adapter as PageAdapter)
        return ViewPagerAttachable(viewPager)
    }

    override fun getAdapter(attachable: Any): Any? = (attachable as ViewPager).adapter

    /**
     * The bare casts smart-cast adapter so that observable is reachable, and they fail with
     * ClassCastException on wrong argument types.
     */
    override fun registerObserver(attachable: Any, adapter: Any, onChangedCallback: DotsRefreshAction) {
        (attachable as ViewPager)
        (adapter as PageAdapter)
        adapter.observable.registerObserver(AdapterDataObserver(onChangedCallback))
    }
}
