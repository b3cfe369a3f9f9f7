/*
 * Combines lookups of the top half of the screen with three flows. Kind 7 animates the top cards
 * in, and kind 8 either fills and shows the pre-match rank dialog or animates the counters in.
 * Kind 11 starts the full-bingo sequence once and then hands off to ZenneTecViewAction kind 11
 * through a delayed post, so the two classes share the fragment's bingoDisplays.
 */
package app.zennetec

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.storage.Analytics
import app.dialogs.showAlertDialog
import app.format.formatScore
import app.state.AppState
import app.model.Location
import app.model.StorageKey
import app.duos.DuosMessageListener
import app.ui3.HandlerUtils
import app.ui3.PrefsStore
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui5.getViewId
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ProgressRing

/** View lookups and actions of the pack duos screen, picked by [kind]. */
class ZenneTecStateActionInternals(val kind: Int, val f: ZenneTecFragment) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return f.rootView.findViewById(R.id.myTeam) as ImageView
            1 -> return f.rootView.findViewById(R.id.bestCardImage) as ImageView
            2 -> return f.rootView.findViewById(R.id.timeleft) as View
            3 -> return f.rootView.findViewById(R.id.stats) as ConstraintLayout
            4 -> return f.rootView.findViewById(R.id.bestCardTop) as CardBig
            // Returns the six small top cards in order, sixCardsTop1 to sixCardsTop6; kinds 6, 9,
            // 10 and any other unlisted kind fall through to the progress ring lookup at the end.
            5 -> return (1..6).map { i -> f.rootView.findViewById(getViewId("sixCardsTop$i")) as CardSmall }
            7 -> { f.animateCardsIn(f.topCards.value, Location.top); return Unit }
            8 -> {
                if (AppState.flagT) {
                    val rc = AppServices.rankCountdown.value
                    AppState.preMatchDialogClosed = false
                    rc.timerImage.alpha = 0f
                    Analytics.trackView("pack_duos_pre_match_dialog_timer_5", rc.timerImage)
                    // The dialog countdown restarts at 5 and is not yet counting, which matches
                    // the 5000 ms delay its task is rescheduled with below.
                    rc.second = 5
                    rc.countingDown = false
                    rc.spinner.setInvisible(false)
                    rc.nameLeft.setText(AppServices.authHelper.name.uppercase())
                    rc.badgeLeft.setImageOrResource(AppServices.authHelper.badge)
                    rc.currentRankBadgeLeft.setImageOrResource(AppServices.zenneTecHelperAlt.season.getCurrentRank().badgeResId)
                    // A missing stored best rank falls back to rank 6; a rank number not found in
                    // season.ranks gives a null name, which is passed straight to setText.
                    rc.bestRankLeft.setText(AppServices.zenneTecHelperAlt.season.ranks.firstOrNull { r -> r.rank == PrefsStore.getInt(StorageKey.zenneTecBestRank, 6) }?.name?.uppercase())
                    rc.lastFiveAvgLeft.setText(AppServices.zenneTecHelperAlt.getLastFiveAverage().formatScore())
                    rc.nameRight.setText(AppState.opponent.username.uppercase())
                    rc.badgeRight.setImageOrResource(AppState.opponent.badge)
                    // Opponent ranks are matched by number against the same season list, and an
                    // unmatched number yields a null badge id or name.
                    rc.currentRankBadgeRight.setImageOrResource(AppServices.zenneTecHelperAlt.season.ranks.firstOrNull { r -> r.rank == AppState.opponent.zenneTecCurrentRank }?.badgeResId)
                    rc.bestRankRight.setText(AppServices.zenneTecHelperAlt.season.ranks.firstOrNull { r -> r.rank == AppState.opponent.zenneTecBestRank }?.name?.uppercase())
                    rc.lastFiveAvgRight.setText(AppState.opponent.zenneTecLastFiveAverage.formatScore())
                    HandlerUtils.cancelTask(rc.taskCountdown)
                    HandlerUtils.scheduleDelayed(rc.taskCountdown, 5000)
                    showWithSlide(60, 0L, null, rc, rc.dialog, rc.background, null) { rc.onDialogShown() }
                } else {
                    f.animateCountersIn()
                }
                return Unit
            }
            11 -> {
                // adWatchPending is set here and never cleared in this class, so only the first
                // call starts the fades and the delayed reward; later calls just return Unit.
                if (!f.adWatchPending) {
                    f.adWatchPending = true
                    PrefsStore.increment(StorageKey.zenneTecFullBingos, 1)
                    for (i in 0 until 4) {
                        // Fades are staggered at 0, 100, 200 and 300 ms, each lasting 300 ms, so
                        // the last ends at 600 ms; each display is then hidden through
                        // runOnAliveViewsStateless.
                        f.bingoDisplays[i].fadeAlphaTo(300, i * 100) { f.runOnAliveViewsStateless { hideBingoDisplay(i) } }
                    }
                    // At 1800 ms, ZenneTecViewAction kind 11 runs the full-bingo reward animation.
                    f.postDelayed(1800) { ZenneTecViewAction(11, f).invoke() }
                }
                return Unit
            }
            else -> return f.rootView.findViewById(R.id.progressRing) as ProgressRing
        }
    }
}
