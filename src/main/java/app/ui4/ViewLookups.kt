/*
 * Each class wraps a target and a kind as a zero-argument function that, when invoked, casts the
 * target to a dialog type and returns one view found by id, or, for ViewHandler, runs dismiss.
 * Only ViewProvider and ViewResolver branch on kind; every other class reads one fixed dialog type
 * whatever kind holds.
 */
package app.ui4

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

/*
 * View lookups of the dialogs in this package: kind picks the dialog and the view; each kind
 * casts target to its dialog, so a wrong pair throws ClassCastException.
 */

class ViewProvider(val target: Any, val kind: Int) : () -> Any? {
    /**
     * Only kind 0 means BadgeDialog. Every other kind, not one chosen value, is treated as a
     * RewardDialogView3.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as BadgeDialog).findViewById<ImageView>(R.id.badge)
        else -> (target as RewardDialogView3).findViewById<View>(R.id.rewardArea)
    }
}

class ViewLookup3(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = (target as RewardDialogView3).findViewById<RewardCover>(R.id.rewardCover)
}

class ViewGetterFunction(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = (target as RewardDialogView3).findViewById<ImageView>(R.id.rewardTopImage)
}

class ViewResolver(val target: Any, val kind: Int) : () -> Any? {
    /**
     * Kind 1 on a BadgeDialog falls to the else branch and throws ClassCastException, since only 0
     * and 8 are matched.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as BadgeDialog).findViewById<View>(R.id.closeButton)
        8 -> (target as ZenneTecDialog).findViewById<ListView>(R.id.listView)
        else -> (target as RewardDialogView3).findViewById<TextView>(R.id.rewardLabel)
    }
}

class ViewTaskFunction(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = (target as RewardDialogView3).findViewById<TextView>(R.id.saveButtonLabel)
}

class ViewLookupHandler(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = (target as RewardDialogView3).findViewById<View>(R.id.doubleRewardsButton)
}

class LabelLookupFunction(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = (target as RewardDialogView3).findViewById<TextView>(R.id.doubleRewardsButtonLabel)
}

class ViewLocator(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = (target as ZenneTecDialog).findViewById<View>(R.id.dialog)
}

class ViewGetter(val target: Any, val kind: Int) : () -> Any? {
    /**
     * The same closeButton id is read as a plain View in BadgeDialog but typed as ImageView here.
     */
    override fun invoke(): Any? = (target as ZenneTecDialog).findViewById<ImageView>(R.id.closeButton)
}

/** The close button of the ZenneTec dialog dismisses it. */
class ViewHandler(val target: Any, val kind: Int) : () -> Any? {
    /**
     * Returns whatever dismiss returns.
     */
    override fun invoke(): Any? = (target as ZenneTecDialog).dismiss()
}
