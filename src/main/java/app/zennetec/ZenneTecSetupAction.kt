/*
 * Most kinds return a cast child of rootView. Kinds 7 and 9 call the fragment's bottom and top
 * cover openers, kind 8 records the start of an in-match ad watch, and every unlisted kind turns
 * touch back on for the show-pack button.
 */
package app.zennetec

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui3.HandlerUtils
import app.ui3.PrefsStore
import app.ui5.getViewId
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.stopPulse
import app.state.RewardTrigger
import app.model.StorageKey
import app.duos.DuosMessageListener
import app.draft.AppServices
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay

/** View lookups and actions of the pack duos screen, picked by [kind]. */
class ZenneTecSetupAction(val kind: Int, val f: ZenneTecFragment) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            // Returns the four bingo displays in number order, resolving the ids bingoDisplay1 to
            // bingoDisplay4 by name through getViewId.
            0 -> return (1..4).map { i -> f.rootView.findViewById(getViewId("bingoDisplay$i")) as ZenneTecBingoConditionDisplay }
            1 -> return f.rootView.findViewById(R.id.livePlayers) as View
            2 -> return f.rootView.findViewById(R.id.centerBg) as ImageView
            3 -> return f.rootView.findViewById(R.id.top) as ConstraintLayout
            4 -> return f.rootView.findViewById(R.id.opponent) as TextView
            5 -> return f.rootView.findViewById(R.id.background) as ImageView
            6 -> return f.rootView.findViewById(R.id.coverMaskFrameBottom) as MaskableFrameLayout
            7 -> { f.openBottomCover(); return Unit }
            8 -> {
                // The overlay button is disabled, hidden and stopped from pulsing together, so it
                // is not left tappable or animating while invisible.
                f.watchingAdOverlayButton.setTouchEnabled(false)
                f.watchingAdOverlayButton.setInvisible(true)
                f.watchingAdOverlayButton.stopPulse()
                // bottomCoverOpened is set before the timeout is cancelled, so fragment code that
                // reads the flag sees the cover as open from this point.
                f.bottomCoverOpened = true
                HandlerUtils.cancelTask(f.timeoutTask)
                // The games-since-rewarded count goes back to 0 each time this branch runs, before
                // the opponent is messaged and the reward trigger is tracked.
                PrefsStore.put(StorageKey.zenneTecGamesSinceRewarded, 0)
                AppServices.onlineMessagesHelper.send(DuosMessageListener.MessageHeader.zenneTecWatchAdDuringMatchStarted, null)
                AppServices.adsHelper.trackEvent(RewardTrigger.zenneTecLTMPointsDuringMatch)
                return Unit
            }
            9 -> { f.openTopCover(); return Unit }
            10 -> return f.rootView.findViewById(R.id.logo) as ImageView
            else -> { f.showPackButton.setTouchEnabled(true); return Unit }
        }
    }
}
