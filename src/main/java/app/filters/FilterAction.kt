/*
 * Runs one of two actions for a FiltersPositionsFragment when invoked. Kind 0 applies the owner's
 * selected positions as a sort, calls navigateToDefault with 7 and returns Unit. Any other kind
 * returns the owner field's selected children as a lazy sequence.
 */
package app.filters

import android.view.View
import androidx.core.view.children
import app.draft.AppServices
import app.market.FragmentNavigator
import app.model.ViewPositions

class FilterAction(val owner: FiltersPositionsFragment, val kind: Int) : () -> Any {
    override operator fun invoke(): Any {
        return when(kind){
            0-> {
                AppServices.myCardsFragmentHelper.applySort(owner.selectedPositions, ViewPositions.position)
                FragmentNavigator.navigateToDefault(7, null)
                Unit
            }
            else->{
                val value = owner.field
                var children: Sequence<View> = value.children.filter { it.isSelected }
                children
            }
        }
    }
}
