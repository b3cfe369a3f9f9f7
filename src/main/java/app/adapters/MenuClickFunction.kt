/*
 * Mode 0 returns the condition row's arrow text view. Any other mode acts on a tap by opening what
 * the condition's category leads to: the menu fragment for SBC and fatal duel, the free-pack
 * opening queue for packs, and draft mode for all five draft categories. Any other category falls
 * through with no action.
 */
package app.adapters

import android.widget.TextView
import app.draft.AppServices
import app.market.ClickerGuard
import app.autoclick.showFragment
import app.challenge.Condition
import app.state.AppState
import app.state.GameMode
import app.state.PackSource
import com.jaldavan.madfut.R

class MenuClickFunction(val holder: EvoDialogAdapter.EvoConditionHolder, val mode: Int) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> holder.rootView.findViewById<TextView>(R.id.arrowIcon)
        else -> {
            when (holder.condition.category) {
                Condition.Category.sbc -> showFragment("SBCMenu")
                Condition.Category.fatalDuel -> showFragment("FatalMenu")
                // Global pack state is set to a free, non-promo pack first, since the opening
                // queue starts straight after.
                Condition.Category.pack -> {
                    AppState.isPromoPack = false
                    AppState.planType = PackSource.free
                    // The !! throws NullPointerException if no "free" pack definition is
                    // registered.
                    AppState.tradeStore = AppServices.packsHelper.packDefinitions["free"]!!
                    AppServices.packsHelper.startOpeningQueue()
                }
                Condition.Category.draft -> ClickerGuard.startMode(GameMode.draft)
                Condition.Category.draftGoal -> ClickerGuard.startMode(GameMode.draft)
                Condition.Category.draftCleanSheet -> ClickerGuard.startMode(GameMode.draft)
                Condition.Category.draftAssist -> ClickerGuard.startMode(GameMode.draft)
                Condition.Category.draftTackle -> ClickerGuard.startMode(GameMode.draft)
            }
            Unit
        }
    }
}
