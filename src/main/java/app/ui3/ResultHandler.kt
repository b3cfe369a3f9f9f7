package app.ui3

import android.util.Log
import app.backup2.DailyLoginController
import app.draft.AppServices
import app.state.AppState
import app.state.StorageKey
import app.ui4.ChemistryDialogView
import app.ui4.animateJalmenexIn
import app.ui5.PreferenceStore
import app.jalmenex.PackOpenerFragment
import com.google.firebase.firestore.DocumentSnapshot
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.realm.Player

/**
 * Dispatches on kind and casts owner for it. Kinds 0 to 3 return Unit, and any other kind returns
 * a Boolean.
 */
class ResultHandler(
    private val owner: Any,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> with(owner as FatalPickScreen) {
                hideResultArea()
                return Unit
            }
            1 -> with(owner as ChemistryDialogView) {
                hide()
                return Unit
            }
            2 -> with(owner as PackOpenerFragment) {
                animateJalmenexIn()
                return Unit
            }
            3 -> with(owner as DailyLoginController) {
                if (AppState.isLatestLevel()) {
                    // A missing or non-Long "time" gives null. Null, zero or a negative time
                    // leaves everything untouched.
                    val dailyLoginTime = (p1 as DocumentSnapshot?)?.data?.get("time") as? Long
                    if (dailyLoginTime != null && dailyLoginTime > 0) {
                        // 86400 seconds per day
                        dayIndex = dailyLoginTime.toInt() / 86400
                        Log.i("blah", "Daily Login time: $dailyLoginTime, dayIndex: $dayIndex, deviceTime: ${AppState.getElapsedSeconds()}")
                        val savedDayIndex = PreferenceStore.getInt(StorageKey.dailyLoginDayIndex)
                        val savedStreak = PreferenceStore.getInt(StorageKey.dailyLoginStreak)
                        val dayGap = dayIndex - savedDayIndex
                        // This reduces to: no saved streak, or at least one day past the saved day
                        // index. For example, a saved index of 19000 and a dayIndex of 19001 give
                        // a gap of 1, which marks a refresh.
                        if (!(savedStreak != 0 && dayGap < 1) || (savedStreak >= 7 && dayGap >= 1)) {
                            refreshPending = true
                            // refreshPending is always set here. The dialog opens at once only on
                            // the main menu, with no menu click and no daily dialog pending.
                            if (DailyLoginController.isOnMainMenu() && !AppServices.mainMenu!!.menuClicked && !AppServices.mainMenu!!.dailyPending) {
                                showDialog()
                            }
                        } else if (PreferenceStore.getInt(StorageKey.sbcGroupNewestId) > 0 && AppState.counter == 1 && DailyLoginController.isOnMainMenu()) {
                            AppServices.groupDialog.setGroup(AppServices.sbcHelper.squadIds()[0])
                        } else if (PreferenceStore.getInt(StorageKey.objectivesGroupNewestId) > 0 && AppState.counter == 1 && DailyLoginController.isOnMainMenu()) {
                            AppServices.groupDialog.setGroup(AppServices.adsPrefs.objectives()[0])
                        }
                    }
                    return Unit
                }
                return Unit
            }
            else -> with(owner as Pair<*, *>) {
                val player = p1 as Player
                return (player.id == (second as Player).id)
            }
        }
    }
}
