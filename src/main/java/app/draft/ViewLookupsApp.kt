/*
 * Each instance pairs a target with a selector; invoke casts the target to the type that selector
 * expects, so a target of another type throws ClassCastException. Selectors 10, 12, 16 and 22
 * return a view found under the target, while 6, 21 and the else branch act on the screen and
 * return Unit.
 */
package app.draft

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft2.ActionRouter
import app.fragments.ViewLookup
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.squad.SquadRepository
import app.state.AppState
import app.state.GameMode
import app.state.PlayerSortField
import app.ui4.BonusDialogView
import app.ui5.setInteractive
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LeagueButton

/**
 * Selector-keyed lookup, like ViewFinders. Only the kinds app code constructs are here (6, 10, 12,
 * 16, 21, 22, 28); the others stay in ViewLookupsInternals, which the build leaves out. Kind 28 is
 * written as the else branch, so any other value runs it too.
 */
class ViewLookups(private val target: Any, private val selector: Int) : () -> Any? {

    override fun invoke(): Any? = when (selector) {
        // The colour filter's cell (a colour or an "all_" group): My cards shows those cards only.
        6 -> {
            val h = target as app.ui2.CollectionAdapter.CollectionHolder
            AppServices.colorHelper.setColor(h.color, PlayerSortField.color)
            // The colour is set before navigating, so the filter is already in place when the next
            // screen opens.
            FragmentNavigator.navigateAnimated(7, null)
            Unit
        }
        10 -> {
            val h = target as app.ui2.SbcCellAdapter.SbcCellHolder
            val root = h.view
            root.findViewById<ImageView?>(R.id.coin)
        }
        12 -> {
            val h = target as app.ui2.PurchasableAdapter.PurchasableHolder
            val root = h.rootView
            root.findViewById<View>(R.id.time)
        }
        16 -> {
            val bar = target as app.ui3.MatchStatusBar
            bar.findViewById<TextView?>(R.id.nameRight)
        }
        21 -> {
            val style = target as LeagueButton
            // Interaction is switched off before the state is read, and none of the branches below
            // switch it back on.
            style.setInteractive(false)
            when (style.buttonState) {
                LeagueButton.ButtonState.play -> {
                    val loc = AppState.objectiveModel
                    val lambdaFrom = loc
                    // The objective model is captured at the press; after the black screen,
                    // ActionRouter selector 19 casts it to DraftLeague and fills its pending team
                    // before advancing the match.
                    ClickerGuard.showBlackScreen(null) { ActionRouter(lambdaFrom, 19)() }
                }
                LeagueButton.ButtonState.buildDraft -> {
                    AppServices.savedSquadsHelper
                    // With the squad builder on, this goes to the saved squads screen. Otherwise
                    // it goes to an existing Draft fragment, and only when there is none does it
                    // apply a new draft mode.
                    if (SquadRepository.isSquadBuilderEnabled()) {
                        FragmentNavigator.navigateAnimated(3, "SavedSquads")
                    } else {
                        if (ClickerGuard.hasFragment("Draft")) {
                            FragmentNavigator.navigateAnimated(3, "Draft")
                        } else {
                            ClickerGuard.applyMode(GameMode.draft, false, false, 14)
                        }
                    }
                }
                LeagueButton.ButtonState.startNew -> {
                    val frag = AppServices.draftFragmentInstance
                    // With no draft fragment instance, the start-new press does nothing beyond the
                    // disabled button.
                    if (frag != null) {
                        val loc = frag
                        val lambdaFrom = loc
                        ClickerGuard.showBlackScreen(null) { ViewLookup(lambdaFrom, 9)() }
                    }
                }
            }
            Unit
        }
        22 -> {
            val bar = target as app.ui3.CardBar
            bar.findViewById<ImageView?>(R.id.clickButton)
        }
        else /* 28 */ -> {
            val dialog = target as BonusDialogView
            dialog.dismiss()
            Unit
        }
    }
}
