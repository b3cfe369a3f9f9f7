/*
 * Deferred callback for the daily login view, selected by kind. Kind 0 looks up a child view. Kind
 * 1 fades the bottom gradient, unless the seven-day reward is done or the download-new-app prompt
 * is due, and schedules the next step. Any other kind centres the current-day marker on the
 * streak's day.
 */
package app.ui2

import app.ui4.DailyLoginView as DailyLoginRewardView

import app.market.FragmentNavigator
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui3.centerX
import app.ui3.fadeAlpha
import app.ui3.getCenterX
import android.view.View

// Runs one of several callbacks for [owner], selected by [kind].
class StreakDayAction(
    val owner: DailyLoginRewardView,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return owner.findViewById<View>(2131296831)
            1 -> {
                val durationMs = 300
                if (!PrefsStore.getBoolean(StorageKey.dailyLoginCompletedSeven) && !owner.shouldShowDownloadNewApp) {
                    owner.bottomGradientView.fadeAlpha(
                        duration = durationMs,
                        enableHardwareLayer = true
                    )
                }
                // The delay equals the fade duration, so DailyLoginRewardAction kind 2 starts when
                // the fade ends.
                FragmentNavigator.postDelayedOnMain(durationMs, DailyLoginRewardAction(owner, 2))
            }
            else -> with(owner) {
                currentDay.centerX(sevenDays[streakIndex].getCenterX())
            }
        }
        return Unit
    }
}
