package app.zennetec

import app.dialogs.showAlertDialog
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.state.AppState
import app.ui3.HandlerUtils
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.setTouchEnabled

/**
 * The actions of the pack duos screen that app code builds, picked by [kind]: kind 6 is the user's
 * NEXT PACK, kind 9 gives the chat button touch back once its fade ends and kind 10 the NEXT PACK
 * button once it has come in. The other kinds stay in [ZenneTecStateActionInternals].
 */
class ZenneTecStateAction(val kind: Int, val f: ZenneTecFragment) : () -> Any? {

    /** ZenneTecCallback passes the fragment first. */
    constructor(f: ZenneTecFragment, kind: Int) : this(kind, f)

    override fun invoke(): Any? {
        when (kind) {
            6 -> {
                // An online player with 75 seconds or less left, 75 included, is sent to build the
                // squad instead of opening the next pack.
                if (AppState.flagT && f.remainingSeconds <= 75) {
                    // Builds the squad automatically unless the player does it within 10 seconds
                    val autoBuildSquad = Runnable { f.onBuildSquadClicked() }
                    HandlerUtils.scheduleDelayed(autoBuildSquad, 10000)
                    // The button cancels the scheduled auto build, so onBuildSquadClicked runs
                    // only once.
                    showAlertDialog(
                        AppServices.mainActivity, "BUILD SQUAD",
                        "Your time is almost up! You have less than 75 seconds to build your squad.",
                        "BUILD SQUAD", 1,
                        onClick = {
                            HandlerUtils.cancelTask(autoBuildSquad)
                            f.onBuildSquadClicked()
                        }
                    )
                } else {
                    val dur = 200
                    // Both buttons lose touch before the message is sent, so a double tap cannot
                    // send zenneTecNextPackClicked twice.
                    f.nextPackButton.setTouchEnabled(false)
                    f.buildSquadButton.setTouchEnabled(false)
                    HandlerUtils.cancelTask(f.timeoutTask)
                    AppServices.onlineMessagesHelper.send(DuosMessageListener.MessageHeader.zenneTecNextPackClicked, null)
                    f.resetCoverMask(f.coverMaskFrameBottom)
                    f.coverMaskFrameBottom.fadeAlpha(duration = dur, visible = true)
                    f.bottomCards.forEach { c -> c.setTouchEnabled(false) }
                    // goneAtEnd = false keeps the cards in the layout while they are transparent.
                    f.bottomCards.forEach { c -> c.fadeAlphaTo(dur, goneAtEnd = false) }
                    f.buildSquadButton.fadeAlphaTo(dur)
                    // The bottom cover opens only after the 200 ms fade of this button ends.
                    f.nextPackButton.fadeAlphaTo(dur) { f.openBottomCover() }
                    f.topAnimationJob?.cancel(); f.topAnimationJob = null
                    f.rewardedCardShown = false
                    f.topOpenCount = 0
                    f.scheduleIdleTimeout()
                }
                return Unit
            }
            10 -> { f.nextPackButton.setTouchEnabled(true); return Unit }
            9 -> { f.chatButton.setTouchEnabled(true); return Unit }
        }
        return Unit
    }
}
