/*
 * Each invoke posts a type-0 WorkerRunnable to the indicator, which later calls d() on it.
 */
package app.pagerdots

class DotsRefreshAction(
    val dotsIndicator: com.tbuonomo.viewpagerdotsindicator.a_2
) : Function0<Unit> {

    override fun invoke() {
        dotsIndicator.post(WorkerRunnable(dotsIndicator, 0))
    }
}
