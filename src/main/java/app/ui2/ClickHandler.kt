/*
 * Dispatches one click callback to an action chosen by the integer kind, casting the stored target
 * to the type that kind expects. Kind 0 forwards the click argument to a ClickHandler built from
 * the same target and kind. Kind 1 hides a notification bar. Kind 2 toggles the evo potential
 * display with an icon swap, a fade and a delayed follow-up. Any other kind turns a squads pager
 * to a page index read from the clicked view.
 */
package app.ui2

import android.view.View
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import app.draft.AppServices
import app.market.FragmentNavigator
import app.models.OpponentRecord
import app.telderix.PlayerPickFragment
import app.fragments.LazyValueProvider
import app.fragments.MyCardsFragment
import app.core.squadbuilder.SquadsFragment
import app.ui3.ConfirmDialog
import app.ui3.NotificationBar
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.getIntTag
import app.ui5.setImageOrResource

// Shared click callback: kind selects the action to run on target.
class ClickHandlerInternals(
    val target: Any,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Stores the record as the target with kind 0. The adapter argument is not kept.
     */
    constructor(adapter: TradingFriendsAdapter2, record: OpponentRecord) : this(record as Any, 0)

    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> ClickHandler(target, kind)(it)
            1 -> {
                val bar = target as NotificationBar
                bar.hide()
            }
            2 -> {
                val fragment = target as MyCardsFragment
                // The flag is flipped before the icon is chosen, so the drawable shown matches the
                // new state.
                fragment.evoPotentialHidden = !fragment.evoPotentialHidden
                val showAnimations = AppServices.getMainActivity().potentialEvoUpgradeButton.value

                val drawableRes = if (fragment.evoPotentialHidden) "ic_evo_potential_upgrade_hide" else "ic_evo_potential_upgrade_show"
                val drawableId = ResourceUtils.getDrawableId(drawableRes)
                (showAnimations as ImageButton).setImageOrResource(drawableId)

                // The follow-up below is posted with a delay of 170, just beyond the 150 given to
                // this fade.
                app.ui3.fadeAlphaTo(fragment.recyclerView, 150, null, null, 0.0f, false, null, 94)

                FragmentNavigator.postDelayed(170, LazyValueProvider(fragment, 0))
            }
            else -> {
                val fragment = target as SquadsFragment
                val view = it as View
                // The click argument must be a View whose int tag is the page index, so a tag of 2
                // selects the third page. selectedPage is stored before the pager scrolls.
                fragment.selectedPage = view.getIntTag()
                (fragment.viewPager.value as ViewPager).setCurrentItem(fragment.selectedPage, true)
            }
        }
        // Every branch returns Unit.
        return Unit
    }

}
