package app.ui4

import android.widget.ImageView
import app.fragments.PlayerPickFragment
import com.jaldavan.madfut.R

/** Kind 5: the overlay drawn over the player pick screen's card while it flips. */
class ViewLookup(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? =
        (target as PlayerPickFragment).getRootView().findViewById<ImageView>(R.id.cardFlipOverlay)
}
