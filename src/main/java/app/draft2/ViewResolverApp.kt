package app.draft2

import com.jaldavan.madfut.R
import android.widget.ImageView
import app.ui.filters.PositionsFilterFragment

/**
 * Lazily resolves views and runs small screen actions; [cover] picks the case and
 * [target] is the object it works on.
 */
class ViewResolver(@JvmField val target: Any, @JvmField val cover: Int) : () -> Any? {
    /**
     * Each case casts target to its own type. Only the case app code constructs (18) is here; the
     * rest stay in ViewResolverInternals.
     */
    override fun invoke(): Any? =
        when (cover) {
            else /* 18 */ -> (target as PositionsFilterFragment).getRootView().findViewById<ImageView>(R.id.primaryPositionsSwitchBackground)
        }
}
