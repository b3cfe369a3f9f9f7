/*
 * On click, moves the league table pager to tabIndex with a smooth scroll.
 */
package app.draft2

import android.view.View

class ViewClickHandler(val screen: LeagueTableFragment, val tabIndex: Int) : Function1<View, Unit> {
	override fun invoke(it: View) {
		screen.getPager().setCurrentItem(tabIndex, true)
	}
}
