/*
 * Runs the card-grid reveal steps, picked by the constructor index. Step 4 makes the recycler
 * visible and fades in each attached child in the order that JalmenexCardOrderKey gives. Each fade
 * is staggered by 50 ms per sorted position. The final branch scales up the glow explosion and
 * hands it JalmenexFlareAction2 step 4 as its action.
 */
package app.jalmenex

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import app.ui5.fadeTo
import app.ui5.framesToMillis
import app.ui5.scaleWithPreset
import app.ui5.screenScale
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class JalmenexCardsRevealAction(val fragment: PackOpenerFragment, val index: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (index) {
            0 -> {
                setInteractive(fragment.topCardArea, true)
                return Unit
            }
            1 -> return fragment.rootView.findViewById<ImageView>(R.id.flare2)
            2 -> return fragment.rootView.findViewById<ImageView>(R.id.jalmenexSpotlight)
            3 -> return fragment.rootView.findViewById<ImageView>(R.id.jalmenexCoverBack)
            4 -> {
                val recycler = fragment.recyclerView
                // The container is set to alpha 1 first, so it is already visible while its
                // children fade in one by one.
                recycler.alpha = 1f
                val pullView = ArrayList<View>()
                val layoutManager = fragment.recyclerView.layoutManager
                // The cast requires a GridLayoutManager and throws ClassCastException for any
                // other layout manager. The span count is passed to the order key so that it can
                // rank the children by grid position.
                val columns = (layoutManager as GridLayoutManager).spanCount
                // Example: with 6 attached children, the sorted views start their 300 ms fades
                // with delays of 0, 50, 100, 150, 200 and 250 ms.
                val childCount = fragment.recyclerView.childCount
                // Only children currently attached to the RecyclerView are collected, so items
                // that are not laid out are not animated.
                for (count in 0 until childCount) {
                    val pulledView = fragment.recyclerView.getChildAt(count)
                    pullView.add(pulledView)
                }
                // Fade the cards in one after another, in the order given by their grid position
                pullView.sortedWith(compareBy(JalmenexCardOrderKey(fragment, columns))).forEachIndexed { applyTo, item ->
                    item.fadeTo(300, (applyTo * 50).toLong(), AccelerateDecelerateInterpolator(), accelerate = true)
                }
                return Unit
            }
            else -> {
                // The glow scales from 0.6 to screenScale(3.2, 2.0f) over 30 frames.
                val glowExplosion = fragment.jalmenexCardRevealGlowExplosion
                // JalmenexFlareAction2 step 4 falls into its final branch, which hides this glow
                // explosion again.
                glowExplosion.scaleWithPreset(0.6f, screenScale(3.2, 2.0f), framesToMillis(30), action = JalmenexFlareAction2(fragment, 4))
                return Unit
            }
        }
    }
}
