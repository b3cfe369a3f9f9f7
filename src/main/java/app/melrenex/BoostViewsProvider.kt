/*
 * Looks up the boost views of the owning squad fragment's view lazily, by generated names or fixed
 * ids. It also supplies two callbacks that turn touch back on through the owner, the second also
 * clearing the owner's boostAnimating flag.
 */
package app.melrenex

import app.telderix.FatalMyClubSquadFragment
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui3.StringUtils
import app.ui3.setTouchEnabled

class BoostViewsProvider(private val owner: FatalMyClubSquadFragment) {
    /**
     * Generated names run boostLabel1..2 and boostArea1..4, kept in that list order.
     */
    val boostLabels: List<TextView> by lazy { (1..2).map { "boostLabel$it" }.map { owner.view.findViewById<TextView>(StringUtils.getViewId(it)) } }
    val boostAreas: List<View> by lazy { (1..4).map { "boostArea$it" }.map { owner.view.findViewById<View>(StringUtils.getViewId(it)) } }
    val boostButton: View by lazy { owner.view.findViewById(2131297191) }
    val boostAreaLayout: FrameLayout by lazy { owner.view.findViewById(2131297670) }
    val enableButtonTouchFunction: () -> Unit = { owner.boostButton.setTouchEnabled(true) }
    val enableTouchFunction: () -> Unit = {
        owner.boostArea.setTouchEnabled(true)
        owner.boostAnimating = false
    }
}
