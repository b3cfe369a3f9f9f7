/*
 * Acts as a no-argument function whose fixed selector picks what it returns or does: a chooser or
 * reward view, a text view found by id, a standings adapter, a column count or a one-item list, or
 * an action. The actions open the privacy policy link, show the online rewards, refresh a helper,
 * or set up an offline fatal-draft simulation. The secondary constructor ignores its fragment and
 * always selects 3.
 */
package app.draft

import android.widget.TextView
import app.backup2.SocialLinkOpener
import app.data.wrapInList
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.screens.AuthFragment
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui2.StandingsAdapter
import app.ui4.GaldeRexChooseView
import app.ui4.RewardPickView
import app.ui4.reset
import java.util.Locale
import kotlin.jvm.functions.Function0

class CurrentCardFinder(
    @JvmField val selector: Int
) : Function0<Any?> {

    /**
     * The fragment argument is never stored or read.
     */
    constructor(fragment: AuthFragment) : this(3)

    override fun invoke(): Any? {
        return when (selector) {
            0 -> GaldeRexChooseView(AppServices.getMainActivity())
            1 -> RewardPickView(AppServices.getMainActivity())
            // findViewById gives null when the current layout has no view with this id, so callers
            // must handle a null TextView.
            2 -> AppServices.getMainActivity().findViewById<TextView>(2131298994)
            3 -> {
                AppServices.urlHelper
                SocialLinkOpener.open(SocialLinkOpener.LinkType.privacyPolicy)
                Unit
            }
            4 -> StandingsAdapter()
            5 -> {
                // The rewards are read from the invites helper at call time, not cached.
                AppServices.rewardsDialogView.showRewards(AppServices.getOnlineInvitesHelperInstance().rewards, GameMode.galdeRex)
                Unit
            }
            6 -> {
                val session = AppServices.getSimSession()
                // The draft summary screen returns to the draft itself
                val returnScreen = if (AppState.lastValue == "DraftSummary") "Draft" else AppState.lastValue
                session.returnScreen = returnScreen
                AppServices.getSimDraftHelper().reset()
                AppState.mode = GameMode.fatalDraft
                // Played against the AI, as the offline choice is: an online match played before
                // leaves the online flag set (the match would then read that opponent's squad).
                AppState.isOnlineMode = false
                // The session, mode and online flag are all set before this call, so the work it
                // triggers sees the new state.
                ClickerGuard.showBlackScreen(null, DraftActions(9))
                // Locale.ROOT keeps the lowercasing independent of the device language, for
                // example the Turkish dotless i.
                val modeName = AppState.mode.toString().lowercase(Locale.ROOT)
                FragmentNavigator.logEvent(modeName + "_selected_sim")
                Unit
            }
            // Gives 5 in compact mode and 3 otherwise.
            7 -> if (ScreenMetrics.isCompactMode) 5 else 3
            8 -> {
                AppServices.getZallaLinHelper().refresh()
                Unit
            }
            else -> "Welcome to the Final of CUPNAME! HOMETEAM and AWAYTEAM will fight for the iconary trophy.".wrapInList()
        }
    }
}
