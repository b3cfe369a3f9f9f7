/*
 * Runs a step chosen by index on a PackOpenerFragment. Indices 0–2 return a view found in its root
 * view, 3 calls gone(true) on flare2, and any other index calls gone(true) on the card reveal
 * flare.
 */
package app.jalmenex

import android.widget.ImageView
import app.ui5.gone
import com.jaldavan.madfut.R

class JalmenexFlareAction(
    @JvmField val screen: PackOpenerFragment,
    @JvmField val index: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (index) {
            0 -> screen.rootView.findViewById<ImageView>(R.id.bonus_coin)
            1 -> screen.rootView.findViewById<ImageView>(R.id.pack_opener_content)
            2 -> screen.rootView.findViewById<ImageView>(R.id.topTriangle)
            3 -> screen.flare2.gone(true)
            else -> screen.jalmenexCardRevealFlare.gone(true)
        }
}
