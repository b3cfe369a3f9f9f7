/*
 * Binds a dots indicator to a pager-like ViewGroup through three subclass hooks. attach casts the
 * group to Attachable and reads its adapter, registers a refresh observer on that adapter, hands
 * the indicator the wrapper from createAttacher, then calls d() on the indicator.
 */
package app.pagerdots

import android.view.ViewGroup

abstract class DotsIndicatorAttacher<Attachable, Adapter> {

    fun attach(
        dotsIndicator: com.tbuonomo.viewpagerdotsindicator.a_2,
        attachable: ViewGroup
    ) {
        // The cast is unchecked, so a ViewGroup of the wrong type only fails later, when a hook
        // uses it as its concrete type.
        @Suppress("UNCHECKED_CAST")
        val pager = attachable as Attachable
        // A null adapter stops attachment here, before any observer is registered.
        val adapter = getAdapter(pager) ?: throw IllegalStateException("Please set an adapter to " +
                    "the view pager (1 or 2) or the recycler before initializing the dots indicator")
        registerObserver(pager, adapter, DotsRefreshAction(dotsIndicator))
        dotsIndicator.setPager(createAttacher(pager, adapter))
        dotsIndicator.d()
    }

    abstract fun getAdapter(attachable: Attachable): Adapter?
    abstract fun registerObserver(
        attachable: Attachable,
        adapter: Adapter,
        refreshAction: DotsRefreshAction
    )
    abstract fun createAttacher(
        attachable: Attachable,
        adapter: Adapter
    ): com.tbuonomo.viewpagerdotsindicator.a_2.a_3
}
