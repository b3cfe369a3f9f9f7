package app.draft

import android.widget.ImageView
import android.widget.TextView
import app.ui4.SettingsDialogView
import app.market.OverlayHost
import app.ui3.RewardBadgeView

/**
 * Runs one lookup or action picked by the action code; each branch casts target to the type it
 * expects, so a target of another type throws ClassCastException. Only the codes app code
 * constructs are here (24, 27, 28); the rest stay in ViewResolverInternals.
 */
class ViewResolver(val target: Any?, val action: Int) : () -> Any? {
    override fun invoke(): Any? = when (action) {
        24 -> (target as RewardBadgeView).findViewById<TextView>(2131296913)
        27 -> {
            OverlayHost.OverlayHostUtil.applyEffect(target as OverlayHost)
            Unit
        }
        else /* 28 */ -> (target as SettingsDialogView).findViewById<ImageView>(2131297644)
    }
}
