/*
 * Runs one step of the pack opener's UI, chosen by the index fixed at construction, each time the
 * instance is invoked. Indices 1 and 2 return looked-up views to the caller, while the other steps
 * act on the fragment and return Unit. Index 4 shows the flying-triangles view and slides it
 * across the screen, attaching JalmenexTrianglesEndAction step 4 to that slide. Every index
 * outside 0 to 4 hides the same view again.
 */
package app.jalmenex

import androidx.recyclerview.widget.RecyclerView
import app.state.ScreenMetrics
import app.ui4.animateJalmenexIn
import app.ui5.framesToMillis
import app.ui5.getViewId
import app.ui5.setGone
import app.ui5.translateX
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.R

class JalmenexCardListAction(val fragment: PackOpenerFragment, val index: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (index) {
            0 -> {
                // A radius of half the bar's current height gives fully rounded ends; before
                // layout the height is 0, so the radius is 0 too.
                with(fragment.bonusProgressBar) { setCornerRadius((0.5f * fragment.bonusProgressBar.height)) }
                return Unit
            }
            1 -> return fragment.rootView.findViewById<RecyclerView>(R.id.responsibleGamingBottom)
            2 -> {
                // Card views are looked up by their id names "card1" to "card9"
                val ref = Array(9) { "card${it + 1}" }
                // The list order follows the names, so position i holds the view with id name
                // "card" followed by i + 1.
                val destination = ArrayList<CardSmall>(9)
                for (element in ref) {
                    val card = fragment.rootView.findViewById<CardSmall>(getViewId(element))
                    destination.add(card)
                }
                return destination
            }
            3 -> {
                fragment.animateJalmenexIn()
                return Unit
            }
            4 -> {
                val fillView = fragment.jalmenexWallFlyingTriangles
                fillView.setGone(false)
                // The slide starts fully off-left, at minus the view's own width, and ends at the
                // view width, so the triangles cross the whole screen in 90 frames.
                fillView.translateX(startX = -fillView.width, endX = ScreenMetrics.viewWidth(), durationMs = framesToMillis(90), action = JalmenexTrianglesEndAction(fragment, 4))
                return Unit
            }
            else -> {
                // Any index outside 0 to 4, negative ones included, lands in this branch.
                val startView = fragment.jalmenexWallFlyingTriangles
                startView.setGone(true)
                return Unit
            }
        }
    }
}
