/*
 * Serves unrelated lazy lookups and callbacks from one class, casting the untyped target to the
 * type its kind number expects. Kinds return either a found view, Unit after a view action, or a
 * Realm native handle. Kind 13 reads dictionary keys and kind 15 runs a query, each wrapping the
 * returned pointer as results, while kind 14 reads draft state only if it was already built. The
 * suppressions let this file reach Realm's internal interop declarations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.draft

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.FatalDraftRewardsArea

import app.ui2.RewardsDialog

import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.RealmResultsT
import io.realm.kotlin.internal.interop.realmcJNI

import ui.detachFromParent
import ui.fadeAlpha
import ui.scaleViewDefault
import ui.tagInt

import kotlin.Unit
import kotlin.jvm.internal.Ref

import app.telderix.TeldeRixMenuFragment
import app.melrenex.FatalMyClubMenuFragment

import storage.RealmDictionaryRef
import storage.DraftStateModel
import storage.DraftStateHolder

import holders.DraftPlayerHolder
import holders.DraftSlotHolder

import queries.RealmQueryHolder

import app.squad2.SavedSquadsFragment

import app.filters.ColorFilterFragment
import app.filters.LeagueFilterFragment
import app.filters.FiltersPositionsFragment

import app.ui.evos.EliteMenuFragment

import app.draft.AppServices

/**
 * A target of the wrong type for its kind fails with ClassCastException when invoked, not at
 * construction.
 */
class LazyViewProvider(
    val target: Any,
    val kind: Int
) : Function0<Any?> {
    /**
     * Kinds outside 0 to 15, negatives included, fall to the final branch and expect a
     * SavedSquadsFragment.
     */
    override fun invoke(): Any? {
        val t = this.target
        return when (kind) {
            0 -> (t as ZallaLinFragment).rootView.findViewById<View>(R.id.buildDraftButton)
            1 -> (t as EliteMenuFragment).rootView.findViewById<RecyclerView>(R.id.eliteRecyclerView)
            2 -> {
                val area = t as FatalDraftRewardsArea
                val dialog: RewardsDialog = AppServices.rewardsDialog
                // The area's integer tag indexes the current season's reward list, so the tag must
                // lie within that list.
                dialog.showRewards(AppServices.getFatalDraftHelper().season.rewards[area.tagInt])
                Unit
            }
            3 -> (t as TeldeRixMenuFragment).rootView.findViewById<TextView>(R.id.matchDraftSubText)
            4 -> {
                (t as CardSmall).fadeAlpha(400)
                Unit
            }
            5 -> {
                // The target is a captured reference holding the view.
                ((t as Ref.ObjectRef<*>).element as View).detachFromParent()
                Unit
            }
            6 -> (t as FatalMyClubMenuFragment).rootView.findViewById<TextView>(R.id.draftTitle)
            7 -> {
                (t as CardWithPosition).scaleViewDefault(
                    1.0f, 300, interpolator = AccelerateDecelerateInterpolator()
                )
                Unit
            }
            8 -> (t as ColorFilterFragment).rootView.findViewById<RecyclerView>(R.id.eliteRecyclerView)
            9 -> (t as LeagueFilterFragment).rootView.findViewById<RecyclerView>(R.id.eliteRecyclerView)
            10 -> (t as FiltersPositionsFragment).rootView.findViewById<ConstraintLayout>(R.id.rateContainer)
            11 -> {
                (t as DraftPlayerHolder).containerView?.notifyChanged()
                Unit
            }
            12 -> (t as DraftSlotHolder).rootView.findViewById<ProgressBar>(R.id.pos1SubIconCount)
            13 -> {
                // Reads the dictionary keys as a native results pointer.
                val dictionary = (t as RealmDictionaryRef).dictionaryPointer
                // The native call fills size[0] with the key count and keys[0] with a results
                // pointer; keys starts at 0, so an untouched slot reads as failure.
                val size = LongArray(1)
                val keys = longArrayOf(0L)
                realmcJNI.realm_dictionary_get_keys(dictionary.ptr, size, keys)
                val keysPointer = keys[0]
                // A zero pointer means the keys could not be read, so an exception is thrown
                // instead of wrapping a null handle.
                if (keysPointer == 0L) {
                    throw IllegalArgumentException("There was an error retrieving the dictionary keys.")
                }
                LongPointerWrapper<RealmResultsT>(keysPointer)
            }
            14 -> {
                val model: DraftStateModel = (t as DraftStateHolder).stateModel
                // Checking isInitialized first avoids forcing the lazy state into existence, and
                // until it exists the result is null.
                if (model.stateLazy.isInitialized()) model.state.current() else null
            }
            15 -> {
                val query = (t as RealmQueryHolder).queryPointer
                LongPointerWrapper<RealmResultsT>(realmcJNI.realm_query_find_all(query.ptr))
            }
            else -> (t as SavedSquadsFragment).rootView.findViewById<RecyclerView>(R.id.myClubsRecyclerView)
        }
    }
}
