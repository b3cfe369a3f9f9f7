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
 * Dispatches on kind and casts owner for it. Kinds 0 to 2 return Unit, and any other kind returns
 * a Boolean. Kind 3, the daily login's server time, stands in ResultHandlerApp.kt, which the build
 * compiles.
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
            else -> with(owner as Pair<*, *>) {
                val player = p1 as Player
                return (player.id == (second as Player).id)
            }
        }
    }
}
