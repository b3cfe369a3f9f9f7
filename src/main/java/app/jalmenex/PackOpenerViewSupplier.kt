/*
 * Picks one pack-opener action by type when invoked: 0 passes the super-round rewarded button to
 * onRewardClaimed, 1 to 3 look up the two position triangles and the green floor under the root
 * view, and any other type animates them.
 */
package app.jalmenex

import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import app.ui5.fadeTo
import app.ui5.framesToMillis
import app.ui5.rotate
import com.jaldavan.madfut.R

internal class PackOpenerViewSupplier(
    private val screen: PackOpenerFragment,
    private val type: Int
) : () -> Any? {

    override fun invoke(): Any? = when (type) {
        0 -> screen.onRewardClaimed(screen.rewardedButtonSuperRound)
        1 -> screen.rootView.findViewById<ImageView>(R.id.jalmenex_top_screen_position_triangle_left)
        2 -> screen.rootView.findViewById<ImageView>(R.id.jalmenex_top_screen_position_triangle_right)
        3 -> screen.rootView.findViewById<ImageView>(R.id.jalmenex_green_floor)
        else -> {
            // The triangles turn in opposite directions over 5 frames, easing out, while the floor
            // fades in over 35 frames.
            screen.jalmenexTopScreenPositionTriangleLeft.rotate(-90f, 5.framesToMillis, interpolator = DecelerateInterpolator())
            screen.jalmenexTopScreenPositionTriangleRight.rotate(90f, 5.framesToMillis, interpolator = DecelerateInterpolator())
            screen.jalmenexGreenFloor.fadeTo(35.framesToMillis, fadeIn = true)
        }
    }
}
