/*
 * Dispatches on caseIndex for a ZenneTecMenuFragment. Cases 0 to 2 and the default look up and
 * return a view. Case 3 makes the rewarded labels touchable and pops each one in, and
 * ZenneTecRowAction case 3 runs it after the play overlay fades.
 */
package app.zennetec

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui3.popIn
import app.ui3.setTouchEnabled

@Suppress("UNCHECKED_CAST")
class ZenneTecCardReveal(
    private val owner: ZenneTecMenuFragment,
    val caseIndex: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> return owner.rootView.findViewById<View?>(2131297700)
            1 -> return owner.rootView.findViewById<TextView?>(2131298003)
            2 -> return owner.rootView.findViewById<ImageView?>(2131298138)
            3 -> {
                (owner.rewardedLabel.value as List<ImageView>).forEach { it.setTouchEnabled(true) }
                (owner.rewardedLabel.value as List<ImageView>).forEachIndexed { i, label ->
                    popIn(label, 0.5f, 300, i * 50, 0f, (null), 248)
                }
                return Unit
            }
            else -> return owner.rootView.findViewById<View?>(2131297748)
        }
    }
}
