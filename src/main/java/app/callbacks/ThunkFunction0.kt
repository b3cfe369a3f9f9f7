/*
 * A zero-argument thunk whose kind picks an action on arg: finding the loading view, collecting
 * the three left trading cards, fading out a label, or turning a Realm dictionary pointer into
 * results.
 */
package app.callbacks

import app.core.realm.DictionaryHolder
import app.trading.TradingFragment
import app.ui3.LabelView
import app.ui5.getViewId
import app.ui5.scaleFade
import android.view.View
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.TradingCard
import io.realm.kotlin.internal.interop.RealmInterop

class ThunkFunction0(val arg: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> (arg as SbcFragment).rootView.findViewById<View>(R.id.loading_players_pb)
            // The ids are resolved by name, cardLeft1 to cardLeft3, in that order. Each view must
            // be a TradingCard or the cast throws.
            1 -> { val self = arg as TradingFragment; (1..3).map { i -> self.requireRootView().findViewById<View>(getViewId("cardLeft$i")) as TradingCard } }
            // The label is set to GONE only in the fade's completion callback.
            2 -> { val self = arg as LabelView; scaleFade(self, 0.3f, 400, callback = { self.visibility = View.GONE }); Unit }
            else -> { val self = arg as DictionaryHolder; RealmInterop.realm_dictionary_to_results(self.dictionaryPointer) }
        }
}
