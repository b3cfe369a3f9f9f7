package app.ui3

import android.util.Log
import app.backup2.DailyLoginController
import app.draft.AppServices
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import com.google.firebase.firestore.DocumentSnapshot

/**
 * The kinds app code constructs (3: the server time document read for the daily login, from
 * DailyLoginController.readServerTime); the others stay in ResultHandler.kt, which the build
 * leaves out.
 */
class ResultHandler(
    private val owner: Any,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            else /* 3 */ -> with(owner as DailyLoginController) {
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
                        // No saved streak, or at least one day past the saved day index, marks a
                        // refresh.
                        if (!(savedStreak != 0 && dayGap < 1) || (savedStreak >= 7 && dayGap >= 1)) {
                            refreshPending = true
                            // The dialog opens at once only on the main menu with no menu click;
                            // otherwise the menu opens it when it is next shown.
                            if (DailyLoginController.isOnMainMenu() && !AppServices.mainMenu!!.menuClicked) {
                                showDialog()
                            }
                        } else if (PreferenceStore.getInt(StorageKey.sbcGroupNewestId) > 0 && AppState.counter == 1 && DailyLoginController.isOnMainMenu()) {
                            AppServices.newGroupDialog.value.setGroup(AppServices.sbcHelper.sbcGroups[0])
                        } else if (PreferenceStore.getInt(StorageKey.objectivesGroupNewestId) > 0 && AppState.counter == 1 && DailyLoginController.isOnMainMenu()) {
                            AppServices.newGroupDialog.value.setGroup(AppServices.objectivesHelper.groups[0])
                        }
                    }
                }
                return Unit
            }
        }
    }
}
