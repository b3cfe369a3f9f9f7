package app.draft

import android.widget.ImageView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import app.draft3.DraftCupsFragment
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.state.AppState
import app.state.CompetitionType
import app.state.GameMode
import app.state.InviteType
import app.state.ScreenMetrics
import app.ui2.MatchAdapter2
import app.ui4.ClubLeagueView
import app.ui4.DatabaseDownloadView
import app.ui5.setInteractive
import app.ui5.toggleBanner
import app.ui5.translateX

/**
 * Runs one fixed action chosen by caseIndex; any index outside 0 to 13 hides the loading screen.
 * Indexes 9 and 13 and those outside 0 to 13 are handed to ButtonActionCallback.
 */
class ButtonActionCallbackInternals(val caseIndex: Int) : () -> Any? {
    /**
     * The fragment argument is ignored; only caseIndex decides the action.
     */
    constructor(fragment: AnimatedFragment?, caseIndex: Int) : this(caseIndex)

    override fun invoke(): Any? = when (caseIndex) {
        0 -> LevelBarView(AppServices.getMainActivity())
        1 -> ClubLeagueView(AppServices.getMainActivity())
        2 -> DatabaseDownloadView(AppServices.getMainActivity())
        3 -> { AppState.flagSmallS = true }
        4 -> FragmentNavigator.showFragment(6, "JalveToMenu")
        5 -> AppServices.getMainActivity().findViewById<ImageView>(R.id.packOpenerHelpButton)
        6 -> {
            AppState.adView?.toggleBanner()
            Unit
        }
        7 -> {
            AppState.adView?.toggleBanner()
            Unit
        }
        8 -> MatchAdapter2()
        10 -> FragmentNavigator.showFragment(6, "FatalDraft")
        // Without a connection only the dialog shows. A session that needs sign-in records the
        // zenneTec loading type before signing in; otherwise the mode switches at once and the
        // loading screen appears.
        11 -> {
            if (!AppState.flagW) {
                AppServices.confirmDialog().showDialog("NO INTERNET", "Please check your internet connection.", "OK", 1)
            } else {
                if (AppServices.session().needsSignIn()) {
                    AppServices.loadingScreen.setLoadingType(InviteType.zenneTec)
                    AppServices.session().signIn(GameMode.zenneTec)
                } else {
                    AppState.mode = GameMode.zenneTec
                    AppState.flagX = false
                    AppState.flagY = true
                    AppServices.loadingScreen.show(InviteType.zenneTec)
                    FragmentNavigator.logEvent("pack_duos_selected_online")
                }
            }
        }
        12 -> {}
        else -> ButtonActionCallback(caseIndex)()
    }
}
