/*
 * Runs one fixed action chosen by caseIndex: building a dialog view or adapter, finding an image
 * view in the main activity, setting AppState.flagSmallS, starting the online invite flow or
 * launching pack opening. Every call performs the action anew. Indexes without a branch, such as
 * 5, 6 and 10, do nothing and return Unit.
 */
package app.draft

import app.ui2.PromotionsDialogView
import android.widget.ImageView
import app.draft3.DraftCupsFragment
import app.market.AnimatedFragment
import app.state.AppState
import app.state.CompetitionType
import app.state.GameMode
import app.state.InviteType
import app.state.StorageKey
import app.ui2.PlayerStatsAdapter
import app.ui4.EvoResultView
import app.ui4.RewardDialogView3
import app.ui5.PreferenceStore
import app.ui5.expandActionMode
import app.ui5.removeFromParent
import app.ui5.toggleBanner
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.jaldavan.madfut.R

class StartupActionCallbackInternals(val caseIndex: Int) : () -> Any? {
    /**
     * The fragment argument is discarded; only caseIndex decides what invoke does.
     */
    constructor(fragment: AnimatedFragment?, caseIndex: Int) : this(caseIndex)

    override fun invoke(): Any? = when (caseIndex) {
        // Cases 0 to 2 build a new view with the main activity as context on every call, so
        // callers get a fresh instance each time.
        0 -> PromotionsDialogView(AppServices.getMainActivity())
        1 -> RewardDialogView3(AppServices.getMainActivity())
        2 -> EvoResultView(AppServices.getMainActivity())
        3 -> { AppState.flagSmallS = true }
        // Sets the same flag as case 3, then works on the store screen and banner; refresh is
        // called last, after those changes.
        4 -> {
            AppState.flagSmallS = true
            AppServices.storeScreen().expandActionMode()
            AppState.adView?.toggleBanner()
            AppServices.storeScreen().refresh()
        }
        7 -> AppServices.getMainActivity().findViewById<ImageView>(R.id.popularityIndicator)
        8 -> AppServices.getMainActivity().findViewById<ImageView>(R.id.bookmarkIcon)
        9 -> PlayerStatsAdapter("goals")
        // Sign-in still uses the zenneTec mode but records zenneTecSendInvite as the loading type.
        // A signed-in user gets the invite dialog straight away.
        11 -> {
            if (!AppState.flagW) {
                AppServices.confirmDialog().showDialog("NO INTERNET", "Please check your internet connection.", "OK", 1)
            } else {
                if (AppServices.session().needsSignIn()) {
                    AppServices.loadingScreen.setLoadingType(InviteType.zenneTecSendInvite)
                    AppServices.session().signIn(GameMode.zenneTec)
                } else {
                    AppServices.zenneTecInviteDialog.value.show()
                }
            }
        }
        12 -> {
            // Zero is written under numPacksSinceCompletedBonus before the packOpener mode is
            // launched, so that write always comes first.
            PreferenceStore.putDefault(0, StorageKey.numPacksSinceCompletedBonus)
            AppServices.gameLauncher().launch(GameMode.packOpener)
        }
        else -> {}
    }
}
