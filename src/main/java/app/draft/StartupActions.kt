/*
 * Maps an integer action code to a startup or menu step, in the same pattern as
 * MiscActionsInternals. Codes 0 to 12 either act on AppState and AppServices and return Unit, or
 * return a new adapter, a view or a Boolean resource. Any other code returns a fixed list of five
 * extra-time commentary lines, in which ^ marks highlighted words and AGGSCORE is left as a
 * placeholder. The declared type is () -> Any?, but every branch yields a non-null value.
 */
package app.draft

import app.ui2.LeagueTableAdapter
import app.ui2.TokenAdapter
import app.ui4.BonusDialogView
import app.ui4.DraftCupsMenu
import app.ui5.setInteractive
import app.ui5.toggleBanner
import app.sbc.SbcChallenge2
import app.backup2.SocialLinkOpener
import app.state.AppState
import app.state.Transition
import app.trading.TradingFragment
import app.market.FragmentNavigator

class StartupActions(val action: Int) : () -> Any? {

    override fun invoke(): Any = when (action) {
        0 -> {
            // tradingFragment() is called only for its effect; its result is discarded before the
            // session is reset.
            AppServices.tradingFragment()
            TradingFragment.resetTradingSession()
            Unit
        }
        1 -> DraftCupsMenu(AppServices.mainActivity)
        2 -> BonusDialogView(AppServices.mainActivity)
        3 -> {
            // Like code 0 of MiscActionsInternals, but it hides the overlay screen instead of the
            // modal one.
            AppState.isBusy = true
            AppServices.overlayScreen().hide()
            Unit
        }
        4 -> Unit
        5 -> {
            val votes = AppServices.votesHelper
            // The votes flow runs only on the latest level, locking the votes button and the main
            // menu first.
            if (AppState.isLatestLevel()) {
                votes.button.setInteractive(false)
                AppServices.mainMenu!!.buttonsDisabled = true
                AppServices.mainMenu!!.cancelPendingTask()
                val vote = votes.vote
                // A vote with a non-empty title opens the vote view; a null vote or an empty title
                // opens the prompt view instead.
                if (vote != null && vote.title != "") {
                    AppServices.voteView.show(Transition.slide)
                } else {
                    AppServices.votePromptView.show(Transition.slide)
                }
                FragmentNavigator.logEvent("votes_button_clicked")
            }
            Unit
        }
        6 -> {
            // Does nothing when no token holder is active.
            TokenAdapter.activeHolder?.revealCard(true)
            Unit
        }
        7 -> {
            AppServices.urlHelper.open(SocialLinkOpener.LinkType.termsOfService)
            Unit
        }
        8 -> LeagueTableAdapter()
        9 -> {
            AppState.adView?.toggleBanner()
            Unit
        }
        10 -> {
            FragmentNavigator.showFragment(6, "LTMCards")
            Unit
        }
        11 -> {
            // The page category is set before the fragment is shown.
            AppState.pageState = SbcChallenge2.Category.madfut
            FragmentNavigator.showFragment(6, "SBCGroups")
            Unit
        }
        // Returns the Boolean resource, boxed as Any.
        12 -> AppServices.mainActivity.resources.getBoolean(2130968582)
        else -> listOf(
            "There is nothing that separates the teams after 2 games, and it will go to ^Extra Time^!",
            "The teams are still level after 90 minutes, and it will go to ^Extra Time^!",
            "It's still AGGSCORE on aggregate, and we will have another 30 minutes of football!",
            "The score is still level on aggregate, and we have ^Extra Time^ to see who will progress.",
            "We are heading to ^Extra Time^ as the teams are still tied AGGSCORE on aggregate."
        )
    }
}
