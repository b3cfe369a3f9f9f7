/*
 * Wraps a target object and an index as a no-argument function; the index picks one of twelve
 * branches, most of which look up a view by id in the target's root or container view. Index 4
 * instead shows the keyboard for NationFilterFragment's search field, and 5, 7 and 8 pass the
 * target's members to other calls.
 */
package app.ui.evos

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.cards.CardBackFragment
import app.cards.ClubIconFragment
import app.draft.DraftPlayerHolder
import app.melrenex.FatalMyClubMenuFragment
import app.filters.ColorFilterFragment
import app.filters.LeagueFilterFragment
import app.filters.NationFilterFragment
import app.puzzles.PuzzlesMenuFragment
import app.ui3.getSearchBar
import app.ui3.showKeyboard
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MyEditText
import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.realmcJNI
import okhttp3.OkHttpClient

class ViewSupplier(val target: Any, val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Each index casts target to a fixed type, so pairing an index with an object of another
        // type throws ClassCastException; any index outside 0 to 10 falls to PuzzlesMenuFragment.
        return when (index) {
            0 -> (target as EliteMenuFragment).rootView.findViewById<ProgressBar>(R.id.processBar)
            1 -> (target as FatalMyClubMenuFragment).rootView.findViewById<TextView>(R.id.editClubButton)
            2 -> (target as ColorFilterFragment).rootView.findViewById<ProgressBar>(R.id.processBar)
            3 -> (target as LeagueFilterFragment).rootView.findViewById<ProgressBar>(R.id.processBar)
            4 -> {
                val searchEditText: MyEditText = (target as NationFilterFragment).getSearchBar().editText
                showKeyboard(searchEditText)
                // Returns Unit because this branch only shows the keyboard.
                Unit
            }
            5 -> v1.b_2((target as A5.l_2).b as OkHttpClient)
            6 -> (target as DraftPlayerHolder).containerView.findViewById<ImageView>(R.id.clubIcon)
            7 -> LongPointerWrapper(realmcJNI.realm_dictionary_to_results((target as u6.G_2).b.ptr))
            8 -> (target as u6.R0_2).a_2()
            9 -> (target as CardBackFragment).rootView.findViewById<View>(R.id.cardImageBack)
            10 -> (target as ClubIconFragment).rootView.findViewById<View>(R.id.clubIcon)
            else -> (target as PuzzlesMenuFragment).rootView.findViewById<TextView>(R.id.title)
        }
    }
}
