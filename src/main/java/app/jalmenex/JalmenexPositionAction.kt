/*
 * Runs one of five steps by kind against the shared PackOpenerFragment. Kind 0 claims the reward
 * for the pack rewarded button, and kinds 1 to 3 return views from the root view. Any other kind
 * shows the top-screen position and animates its covers and triangles over 30 frames.
 */
package app.jalmenex

import android.widget.ImageView
import android.widget.TextView
import app.state.ScreenMetrics
import app.ui5.*
import com.jaldavan.madfut.R

// Jalmenex screen callbacks, chosen by kind: lazy view lookups and the top-screen position reveal.
class JalmenexPositionAction(val screen: PackOpenerFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            screen.onRewardClaimed(screen.rewardedButtonPack)
            Unit
        }
        1 -> screen.rootView.findViewById<TextView>(R.id.textCharges)
        2 -> screen.rootView.findViewById<ImageView>(R.id.pointsPts)
        3 -> screen.rootView.findViewById<ImageView>(R.id.pointsPtsInside)
        else -> {
            screen.jalmenexTopScreenPosition.setInvisible(false)
            // The triangles start rotated in opposite directions before scaling from 0.6 to 1.
            screen.jalmenexTopScreenPositionTriangleLeft.rotation = -90.0F
            screen.jalmenexTopScreenPositionTriangleRight.rotation = 90.0F
            // With viewWidth 1000, the left cover slides from 0 to -550 and the right from 500 to
            // 1050, ending 5% past each edge.
            screen.jalmenexTopScreenPositionBlackCoverLeft.translateX(0, -ScreenMetrics.viewWidth / 2 - ScreenMetrics.viewWidth * 0.05, AppUtils.framesToMillis(30))
            screen.jalmenexTopScreenPositionBlackCoverRight.translateX(ScreenMetrics.viewWidth / 2.0F, ScreenMetrics.viewWidth * 1.05F, AppUtils.framesToMillis(30))
            screen.jalmenexTopScreenPositionTriangleLeft.scaleWithPreset(0.6F, 1.0F, AppUtils.framesToMillis(30))
            screen.jalmenexTopScreenPositionTriangleRight.scaleWithPreset(0.6F, 1.0F, AppUtils.framesToMillis(30))
            // Both triangles start at the centre, 500, and move to -50 and 1050, in step with the
            // covers.
            screen.jalmenexTopScreenPositionTriangleLeft.translateXCentered(ScreenMetrics.viewWidth / 2, -ScreenMetrics.viewWidth * 0.05F, AppUtils.framesToMillis(30))
            screen.jalmenexTopScreenPositionTriangleRight.translateXCentered(ScreenMetrics.viewWidth / 2, ScreenMetrics.viewWidth * 1.05F, AppUtils.framesToMillis(30))
            Unit
        }
    }
}
