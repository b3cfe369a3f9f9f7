/*
 * Kind 0 returns the ok_btn view. Any other kind either warns the player to build a squad or moves
 * on to the next pack. The warning path posts a SquadDataLoader to run after 10 seconds and also
 * hands that same loader to the dialog through LineupView. The next pack path locks both buttons,
 * stops the countdown and covers the bottom area. It then fades the bottom cards and buttons and
 * clears per-pack state before restarting the countdown.
 */
package app.zennetec

import android.view.View
import app.analytics.BaseCard
import app.draft.AppServices
import app.draft.SquadDataLoader
import app.sbc.TrackUtils
import app.state.AppState
import app.ui3.ConfirmDialog
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class ZenneTecNextPackAction(val kind: Int, val screen: ZenneTecFragment) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return screen.getRootView().findViewById<View>(R.id.ok_btn)
            }

            else -> {
                val requestUrl = AppState.timedMatch
                // Only a timed match with getTimerProgress() at 75 or below takes the warning
                // path. For example, 60 shows the dialog, while 76, or any untimed match, goes on
                // to the next pack.
                if (requestUrl && screen.getTimerProgress() <= 75) {
                    SquadDataLoader(screen, 3).let {
                        TrackUtils.postDelayed(it, 10000L)
                        ConfirmDialog.showDialog(
                            AppServices.currentActivity(),
                            "BUILD SQUAD",
                            "Your time is almost up! You have less than 75 seconds to build your squad.",
                            "BUILD SQUAD",
                            1,
                            null,
                            null,
                            null,
                            0,
                            LineupView(it, screen)
                        )
                    }
                } else {
                    val viewGo2 = screen.getNextPackButton()
                    viewGo2.setInteractive(false)
                    val viewFin = screen.getBuildSquadButton()
                    viewFin.setInteractive(false)
                    TrackUtils.cancelPosted(screen.countdownRunnable)
                    AppServices.analytics()
                        .logEvent(
                            BaseCard.MessageHeader.zenneTecNextPackClicked,
                            null
                        )
                    val layoutOne = screen.getCoverMaskFrameBottom()
                    screen.resetCoverMask(layoutOne)
                    val frameBottom = screen.getCoverMaskFrameBottom()
                    frameBottom.fadeTo(
                        duration = 200,
                        animate = true
                    )
                    for (i in screen.getBottomCards()) i.setInteractive(false)
                    for (i in screen.getBottomCards()) i.fadeAlpha(
                        200,
                        animate = false
                    )
                    val btnType = screen.getBuildSquadButton()
                    btnType.fadeAlpha(200)
                    val viewGo3 = screen.getNextPackButton()
                    viewGo3.fadeAlpha(
                        200,
                        endAction = NextPackEndAction(1, screen)
                    )
                    val btnTypeFour = screen.topAnimation
                    if (btnTypeFour != null) {
                        btnTypeFour.stopAnimation()
                    }
                    // Per-pack state is cleared: the top animation is stopped and dropped, and
                    // rewardedCard and coverClickCount go back to their start values. The
                    // countdown then restarts.
                    screen.topAnimation = null
                    screen.rewardedCard = false
                    screen.coverClickCount = 0
                    screen.startCountdownIfNeeded()
                }
                return Unit
            }
        }
    }
}
