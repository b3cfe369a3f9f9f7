/*
 * Maps an integer action code, fixed at construction, to one UI step that runs when the object is
 * invoked. Most codes open a named fragment through FragmentNavigator, while others show or hide
 * the ClickerGuard overlay, animate a dialog or return a new adapter. invoke returns that adapter
 * for codes 5, 15 and 19 and Unit for every other code. Code 10 passes a new instance with code 11
 * as its overlay callback.
 */
package app.backup

import app.draft.AppServices
import app.adapters.EventListAdapter
import app.ui2.ObjectivesAdapter
import app.ui2.SimSeriesAdapter
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.mainmenu.FullScreenCalcButtonDialog
import app.mainmenu.SwitchFunctionA
import app.state.AppState
import app.state.GameMode
import app.ui.views.MessageDialog
import app.ui2.LeagueKnockoutView
import app.ui2.LeagueKnockoutVisibility
import app.ui3.BannerHelper
import app.ui3.animateDialog
import app.util.RandomUtils

class MenuCallbackInternals : () -> Any {
  private val action: Int

  constructor(action: Int) {
    this.action=action
  }

  /**
   * The fragment argument is not stored, so this constructor behaves exactly like the one above.
   */
  constructor(fragment: AnimatedFragment,action: Int) {
    this.action=action
  }

  override fun invoke(): Any  {
when (action) {
0 -> {
AppServices.backupManager.isRestore = true
FragmentNavigator.showFragment(6, "BackupConfirm")
}
1 -> {
FragmentNavigator.showFragment(6, "ZallaLinMenu")
}
4 -> {
val knockoutView: LeagueKnockoutView = AppServices.leagueKnockoutView.value
// The dialog-open flag is cleared before the closing animation is started.
AppState.dialogOpen = false
val dialog = knockoutView.dialog
val background = knockoutView.background
animateDialog(60, 0L, null, knockoutView, dialog, background, null, LeagueKnockoutVisibility(knockoutView, 1))
}
5 -> {
return EventListAdapter()
}
6 -> {
AppServices.getGaldeRexMatchFragmentHelper().open()
FragmentNavigator.showFragment(6, "GaldeRex")
}
7 -> {
FragmentNavigator.showFragment(6, "DraftPuzzles")
}
8 -> {
FragmentNavigator.navigateToDefault(7, null)
}
9 -> {
AppState.adView?.let { BannerHelper.updateBanner(it) }
}
10 -> {
// A finished season shows a message with the wait time, endTime minus the elapsed seconds, instead
// of starting the draft.
if (AppServices.getFatalDraftHelper().season.isFinished()) {
MessageDialog.show(AppServices.squadHelper, "SEASON FINISHED",
    "New season will start in " + RandomUtils.formatDuration(AppServices.getFatalDraftHelper().season.endTime - AppState.getElapsedSeconds())
    + ". In the meantime, you can play a Friendly Match.", "Friendly Match", 2,
    closure = FullScreenCalcButtonDialog(14))
} else {
// Records where the draft was entered from, with "DraftSummary" reported as "Draft".
AppServices.getFatalDraftHelper().source = if (AppState.lastValue == "DraftSummary") "Draft" else AppState.lastValue
AppServices.getSavedSquadsHelper().reset()
AppState.mode = GameMode.fatalDraft
// Code 11 opens "TeldeRix" once the overlay fires, after the mode is already set.
ClickerGuard.showOverlay(MenuCallbackInternals(11))
// The event name uses the mode set above, lowercased, followed by "_selected_sim".
FragmentNavigator.logAnalyticsEvent(AppState.mode.toString().lowercase() + "_selected_sim")
}
}
11 -> {
FragmentNavigator.showFragment(6, "TeldeRix")
}
// Code 12 has no action and returns Unit.
12 -> {
}
13 -> {
FragmentNavigator.showFragment(6, "TeldeRixMenu")
}
14 -> {
FragmentNavigator.showFragment(6, "LTMCards")
}
15 -> {
return SimSeriesAdapter()
}
16 -> {
ClickerGuard.hideOverlay()
}
17 -> {
ClickerGuard.showOverlay(SwitchFunctionA(25))
}
18 -> {
FragmentNavigator.showFragment(6, "JalveTo")
}
19 -> {
return ObjectivesAdapter()
}
21 -> {
ClickerGuard.showOverlay(FullScreenCalcButtonDialog(26))
}
22 -> {
FragmentNavigator.showFragment(6, "LTMMarket")
}
      else -> {
// Drop the selected squad from the saved squads
AppServices.getSavedSquadsHelper().items = AppServices.getSavedSquadsHelper().items.filter { it.id != AppState.selectedSquad.id }
// Codes 2, 3, 20 and any other code without its own branch end up here; refresh runs only after
// the filtered list is assigned.
AppServices.getSavedSquadsHelper().refresh()
FragmentNavigator.navigateToDefault(7, null)
}
}
return Unit
  }
}
