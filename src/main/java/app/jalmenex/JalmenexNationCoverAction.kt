package app.jalmenex

import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.ui5.*
import com.jaldavan.madfut.R

// Jalmenex screen callbacks, chosen by kind: lazy view lookups, cover lists and the nation cover slide.
class JalmenexNationCoverAction(val screen: PackOpenerFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            screen.rewardedButtonSuperRound.setInvisible(false)
            Unit
        }
        1 -> screen.rootView.findViewById<ImageView>(R.id.crystalLaserR)
        2 -> screen.rootView.findViewById<ImageView>(R.id.platformImage2)
        // Order is front, middle, back for the bottom row, then the same for the top row.
        3 -> arrayOf(screen.coverFrontBottom, screen.coverMiddleBottom, screen.coverBackBottom, screen.coverFrontTop, screen.coverMiddleTop, screen.coverBackTop).asList()
        else -> {
            // The image is set before the slide starts, so the cover moves in already showing it.
            screen.jalmenexTopScreenNationCover.setImageOrResource(ResourceUtils.getDrawableId("jalmenex_nation_cover_2"))
            // Slides at constant speed from fully off the left edge to x 0 over 55 frames, then
            // JalmenexGradientAction kind 5 runs.
            screen.jalmenexTopScreenNationCover.translateX(-screen.jalmenexTopScreenNationCover.width, 0, AppUtils.framesToMillis(55), null, LinearInterpolator(), JalmenexGradientAction(screen, 5))
            Unit
        }
    }
}
