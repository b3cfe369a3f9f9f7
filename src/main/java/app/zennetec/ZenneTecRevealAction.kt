/*
 * Kind 0 returns the card_frame_top view. Kind 1 handles a tap on the best card, and any other
 * kind reveals the bingo conditions.
 */
package app.zennetec

import android.widget.ImageView
import app.analytics.BaseCard
import app.draft.AppServices
import app.sbc.TrackUtils
import app.ui5.fadeAlpha
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class ZenneTecRevealAction(val kind: Int, val screen: ZenneTecFragment) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return screen.getRootView().findViewById<ImageView>(R.id.card_frame_top)
            }

            1 -> {
                // Locks the show pack button and best card, stops the countdown and logs the
                // click. The best card's fade ends in ClubRowRemovedCallback(1), and the click
                // count is reset before the countdown restarts.
                val viewShow = screen.getShowPackButton()
                viewShow.setInteractive(false)

                val viewShow2 = screen.getShowPackButton()
                viewShow2.fadeAlpha(200)
                val viewTop = screen.getBestCardBottom()
                viewTop.setInteractive(false)
                TrackUtils.cancelPosted(screen.countdownRunnable)
                AppServices.analytics()
                    .logEvent(BaseCard.MessageHeader.zenneTecBestCardClicked, null)
                val viewTop2 = screen.getBestCardBottom()
                viewTop2.fadeAlpha(200, endAction = ClubRowRemovedCallback(1, screen))
                screen.coverClickCount = 0
                screen.startCountdownIfNeeded()
                return Unit
            }

            else -> {
                // bingo condition reveal
                if (!screen.bonusPending) {
                    // bonusPending is set at once, so later calls skip the reveal.
                    // getBingoConditions() must hold at least four displays. The fades start at 0,
                    // 100, 200 and 300 ms, and BingoRevealAction2(2) runs its celebration branch
                    // at 1800 ms.
                    screen.bonusPending = true
                    for (idx in 0 until 4) {
                        val display = screen.getBingoConditions()[idx]
                        display.fadeAlpha(300, idx * 100, endAction = BingoConditionShownAction(idx, screen))
                    }
                    screen.postDelayed(1800L, BingoRevealAction2(2, screen))
                }
                return Unit
            }
        }
    }
}
