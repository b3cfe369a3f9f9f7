/*
 * Every callback, a through e, runs the shared DotsRefreshAction. c(positionStart) calls b() first
 * and then invokes the action itself, so it triggers the action twice.
 */
package app.pagerdots

import androidx.recyclerview.widget.RecyclerView

class RecyclerDataObserver(
    val refreshAction: DotsRefreshAction
) : RecyclerView.h() {
    override fun a() = refreshAction.invoke()
    override fun c(positionStart: Int) {
        b()
        refreshAction.invoke()
    }
    override fun d(positionStart: Int) = refreshAction.invoke()
    override fun e(positionStart: Int) = refreshAction.invoke()
    override fun b() = refreshAction.invoke()
}
