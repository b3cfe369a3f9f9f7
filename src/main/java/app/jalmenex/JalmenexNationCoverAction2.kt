/*
 * Holds the nation-cover steps, chosen by the constructor index. Indices 0 to 2 return looked-up
 * views, and step 3 asks the fragment to open the pack. Step 4 swaps in the second nation-cover
 * image and slides it in with JalmenexNationCoverEndAction step 5 attached. Every other index
 * hides the black floor background.
 */
package app.jalmenex

import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.ui5.framesToMillis
import app.ui5.getDrawableId
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.translateX
import com.jaldavan.madfut.R

class JalmenexNationCoverAction2(val fragment: PackOpenerFragment, val index: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (index) {
            0 -> return fragment.rootView.findViewById<ImageView>(R.id.btnActionOpen)
            1 -> return fragment.rootView.findViewById<ImageView>(R.id.introHeadline)
            2 -> return fragment.rootView.findViewById<ImageView>(R.id.tvPackName)
            3 -> {
                // This is the same entry point as JalmenexShowButtonAction step 3, so both
                // sequences open the pack through the fragment's checks.
                fragment.openPackWithChecks()
                return Unit
            }
            4 -> {
                val startView = fragment.jalmenexTopScreenNationCover
                // The image is resolved by drawable name before the slide. The cover then enters
                // from fully off-left to x 0 over 55 frames, with JalmenexNationCoverEndAction step
                // 5 attached.
                startView.setImageOrResource(getDrawableId("jalmenex_nation_cover_2"))
                startView.translateX(startX = -startView.width, endX = 0, durationMs = framesToMillis(55), interpolator = LinearInterpolator(), action = JalmenexNationCoverEndAction(fragment, 5))
                return Unit
            }
            else -> {
                // Any index outside 0 to 4 reaches this branch.
                val blob = fragment.jalmenexFloorBlackBackground
                blob.setGone(true)
                return Unit
            }
        }
    }
}
