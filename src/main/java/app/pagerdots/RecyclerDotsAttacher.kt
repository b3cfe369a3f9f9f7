/*
 * Specializes DotsIndicatorAttacher for a SwipePager whose adapter is a RecyclerView.f_2. It reads
 * the pager's adapter, registers a RecyclerDataObserver on that adapter's a field, and gives the
 * indicator a RecyclerDotsPagerAdapter wrapping the pager.
 */
package app.pagerdots

import app.pager.SwipePager
import androidx.recyclerview.widget.RecyclerView

class RecyclerDotsAttacher :
    DotsIndicatorAttacher<SwipePager, RecyclerView.f_2<*>>() {

    /**
     * A null adapter here makes attach throw before registerObserver runs.
     */
    override fun getAdapter(attachable: SwipePager) = attachable.adapter

    override fun registerObserver(
        attachable: SwipePager,
        adapter: RecyclerView.f_2<*>,
        refreshAction: DotsRefreshAction
    ) {
        val dataObserver = RecyclerDataObserver(refreshAction)
        adapter.a.registerObserver(dataObserver)
    }

    override fun createAttacher(
        attachable: SwipePager, adapter: RecyclerView.f_2<*>
    ): com.tbuonomo.viewpagerdotsindicator.a_2.a_3 {
        return RecyclerDotsPagerAdapter(attachable)
    }
}
