/*
 * Holds one behaviour per kind value for the draft cup screen. Kind 0 is the stage button action,
 * kind 5 reloads the cup data, and the other kinds return views from the fragment's root view.
 * Kind 0 branches on the fragment's draftStage. On the play path it passes a
 * GaldeRexMenuViewFinder of kind 4, which disables the knockout button, as the callback of the
 * chemistry check. Kind 5 hands a SwitchFunctionF of kind 4 to the cup loader.
 */
package app.galderex

import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.draft.AppServices
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.GameMode
import app.ui3.setTouchEnabled
import app.ui3.stopPulse
import com.jaldavan.madfut.R

/** Stage button action, loading of a new cup and view lookups of the draft cup screen. */
internal class GaldeRexMenuElements(
    private val fragment: GaldeRexFragment,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            when (fragment.draftStage) {
                GaldeRexFragment.DraftStage.play -> AppServices.galdeRex.checkChemistryThenPlay(GaldeRexMenuViewFinder(fragment, 4))
                GaldeRexFragment.DraftStage.buildDraft -> {
                    // Touch is disabled before navigating, so a second tap during navigation does
                    // nothing.
                    fragment.knockoutButton.setTouchEnabled(false)
                    // The listed package checks are tried in order, SquadBuilder first and then
                    // Draft; the mode is set directly only when neither is listed.
                    if (ClickerGuard.isPackageListed("SquadBuilder"))
                        FragmentNavigator.navigateToDefault(3, "SavedSquads")
                    else if (ClickerGuard.isPackageListed("Draft"))
                        FragmentNavigator.navigateToDefault(3, "Draft")
                    else
                        ClickerGuard.setMode(GameMode.galdeRex)
                }
                GaldeRexFragment.DraftStage.startNewTournament -> {
                    fragment.knockoutButton.setTouchEnabled(false)
                    fragment.refreshLater()
                }
            }
            Unit
        }
        1 -> fragment.rootView.findViewById<TextView>(R.id.cupCurrentText)
        2 -> fragment.rootView.findViewById<TextView>(R.id.currentFormationText)
        3 -> fragment.rootView.findViewById<ImageView>(R.id.bonusesIcon)
        4 -> fragment.rootView.findViewById<TextView>(R.id.teamName)
        5 -> {
            // The loading indicator and dialog are shown, and both button pulses stopped, before
            // the load starts; SwitchFunctionF receives the load's completion.
            AppServices.galdeRexMatchFragmentHelper.showLoading("Loading...", false)
            AppServices.leagueKnockoutView.showDialog()
            fragment.knockoutButton.stopPulse()
            fragment.leagueButton.stopPulse()
            AppServices.draftCupsHelper.load(SwitchFunctionF(fragment, 4))
            Unit
        }
        else -> fragment.rootView.findViewById<ListView>(R.id.galdeRexPager)
    }
}
