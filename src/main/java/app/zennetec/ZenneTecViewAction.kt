/*
 * Kinds 0–6 and 9 fetch header, clock, timer and cover views. Kinds 7, 8 and 10 run the
 * build-squad handler, open the system developer settings screen and animate timer45sec. Every
 * remaining kind plays the full-bingo reveal over the fragment's four bingo displays and its
 * rewards view.
 */
package app.zennetec

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.fadeScaleImageDefault
import app.ui3.scaleFade
import app.ui3.scaleViewIn
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MaskableFrameLayout

/** View lookups and actions of the pack duos screen, picked by [kind]. */
class ZenneTecViewAction(val kind: Int, val f: ZenneTecFragment) : () -> Any? {

    /**
     * Kinds that look up a view return it, and kinds that act return Unit. Every kind above 10
     * runs the full-bingo animation, including the kind 11 that ZenneTecStateAction posts 1800 ms
     * after the displays fade.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> return f.rootView.findViewById(R.id.superjacket) as ImageView
            1 -> return f.rootView.findViewById(R.id.header) as View
            2 -> return f.rootView.findViewById(R.id.clock) as TextView
            3 -> return f.rootView.findViewById(R.id.timer1) as TextView
            4 -> return f.rootView.findViewById(R.id.topLayout) as ConstraintLayout
            5 -> return f.rootView.findViewById(R.id.bottomBg) as View
            6 -> return f.rootView.findViewById(R.id.coverMaskFrameTop) as MaskableFrameLayout
            7 -> { f.onBuildSquadClicked(); return Unit }
            8 -> {
                // Uses the standard Settings action for the Developer options screen;
                // startActivity throws if no activity on the device handles it.
                val intent = Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
                f.startActivity(intent)
                return Unit
            }
            9 -> return f.rootView.findViewById(R.id.footer) as View
            10 -> { f.timer45sec.scaleFade(.4f, 300, 1200); return Unit }
            else -> {
                // Each display i starts at i*100 ms. For example, display 2 gets a letter scale
                // delay of 200 ms, a letter fade delay of 300 ms, checkmark fades of 200 ms from
                // 400 ms, and an explosion delay of 200 ms.
                val bingoRewards = f.fullBingoRewards
                val fullIn = 200
                f.bingoDisplays.forEachIndexed { i, bd ->
                    bd.letter.scaleViewIn(2.5f, 1f, 700, i * 100)
                    val delay = i * 100
                    bd.letter.fadeAlphaTo(500, delay + 100)
                    bd.checkmarkTop.fadeAlpha(duration = fullIn, delayMillis = delay + 200, visible = true)
                    bd.checkmarkBottom.fadeAlpha(duration = fullIn, delayMillis = delay + 200, visible = true)
                    bd.explosion.fadeScaleImageDefault(.2f, 2.2f, delay)
                }
                // The rewards view starts at delay 0 and fades after 250 ms, so it plays alongside
                // the first displays rather than after the last one.
                bingoRewards.scaleViewIn(2.2f, 1f, 500, 0)
                bingoRewards.fadeAlphaTo(250, 250)
                return Unit
            }
        }
    }
}
