package app.ui.callbacks

import app.state.AppState
import app.market.FragmentNavigator
import app.ui2.EvoConditionAdapter
import app.ui2.SavedSquadsAdapter
import app.ui2.PurchasableAdapter
import app.ui2.SbcCellAdapter
import app.ui3.RewardsBar
import app.ui4.SettingsDialogView
import app.ui5.setInteractive
import com.jaldavan.madfut.R
import android.view.View
import android.widget.TextView
import kotlin.reflect.KType

/**
 * Runs one action per selector against target. A mismatched target type throws ClassCastException.
 * These are the selectors the app's views and adapters build; the others stay in
 * ViewActionResolverInternals. Any other selector expects a SettingsDialogView.
 */
class ViewActionResolver(
    val target: Any,
    val selector: Int
) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        // TypeAdapterFactory passes its non-empty type-argument list here, so this yields the
        // first argument's classifier.
        0 -> ((target as ArrayList<*>)[0] as KType).classifier
        3 -> (target as EvoConditionAdapter.EvoConditionHolder).itemView.findViewById<TextView>(R.id.descriptionTxt)
        11 -> (target as SbcCellAdapter.SbcCellHolder).view.findViewById<TextView>(R.id.titleTxt)
        12 -> {
            val squad = (target as SavedSquadsAdapter.SavedSquadViewHolder).squad!!
            // The squad is stored on every call. Navigation to SquadBuilder happens only when
            // lastValue is "SavedSquads".
            AppState.playerPickModel = squad
            if (AppState.lastValue == "SavedSquads") {
                FragmentNavigator.showFragment(4, "SquadBuilder")
            }
            Unit
        }
        13 -> {
            val button = (target as PurchasableAdapter.PurchasableHolder).getPlusButton()
            button.setInteractive(true)
            Unit
        }
        22 -> (target as RewardsBar).findViewById<TextView>(R.id.rewardsTxt)
        else -> (target as SettingsDialogView).findViewById<View>(R.id.privacyBtn)
    }
}
