/*
 * Each kind maps to one fixed outcome: kinds 0–5 and any kind above 8 look up and cast a child of
 * rootView, while kinds 6, 7 and 8 change fragment state and return Unit, so callers must cast
 * lookup results themselves.
 */
package app.zennetec

import android.widget.ImageView
import android.widget.TextView
import android.view.View
import app.ui3.fadeAlphaTo
import app.ui3.setTouchEnabled
import app.ui3.HandlerUtils
import app.draft.AppServices
import app.duos.DuosMessageListener
import com.jaldavan.madfut.R

/** View lookups and actions of the pack duos screen, picked by [kind]. */
class ZenneTecNextAction(val kind: Int, val f: ZenneTecFragment) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            // A missing id or a view of another class makes the cast throw instead of returning
            // null, so lookups need rootView already inflated.
            0 -> return f.rootView.findViewById(R.id.bronzeFlag) as ImageView
            1 -> return f.rootView.findViewById(R.id.close) as ImageView
            2 -> return f.rootView.findViewById(R.id.timer45sec) as View
            3 -> return f.rootView.findViewById(R.id.buildSquadButton) as TextView
            4 -> return f.rootView.findViewById(R.id.shareButtonRight) as ImageView
            5 -> return f.rootView.findViewById(R.id.shareButtonLeft) as ImageView
            6 -> {
                // The masks change only once the top frame's counter reaches 1; below that, this
                // branch just returns Unit.
                if (f.coverMaskFrameTop.infiniteLoopCounter >= 1) {
                    f.coverMaskFrameTop.setMask(R.drawable.pack_zennetec_mask)
                    f.coverMaskFrameBottom.setMask(R.drawable.pack_zennetec_mask)
                }
                return Unit
            }
            7 -> {
                val dur = 200
                // Touch is turned off on both the pack button and the best card before their 200
                // ms fades, so further taps on them are not taken while they fade.
                f.showPackButton.setTouchEnabled(false)
                f.showPackButton.fadeAlphaTo(dur)
                f.bestCardBottom.setTouchEnabled(false)
                // The old timeout is cancelled first, and a new one is scheduled only at the end,
                // after topOpenCount is reset to 0.
                HandlerUtils.cancelTask(f.timeoutTask)
                AppServices.onlineMessagesHelper.send(DuosMessageListener.MessageHeader.zenneTecBestCardClicked, null)
                f.bestCardBottom.fadeAlphaTo(dur) { f.onBestCardHidden() }
                f.topOpenCount = 0
                f.scheduleIdleTimeout()
                return Unit
            }
            8 -> { f.openBottomCover(); return Unit }
            else -> return f.rootView.findViewById(R.id.nextPackButton) as TextView
        }
    }
}
