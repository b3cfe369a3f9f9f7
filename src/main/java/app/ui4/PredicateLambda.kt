/*
 * Puts small predicates and one Firebase listener behind a single function type, chosen by the
 * integer type. Types 0 and 1 report whether a View is fully transparent. Type 2 reports whether a
 * promotion item shares its update number with the last item held by the promotions helper. The
 * default branch reads a DataSnapshot, stores a Boolean sync flag in AppState, persists it and
 * refreshes the main menu's card displays.
 */
package app.ui4

import android.util.Log
import android.view.View
import app.draft.AppServices
import app.promotions.PromotionItem
import app.remote.RemoteSync
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import com.google.firebase.database.DataSnapshot

class PredicateLambda(@JvmField val type: Int) : (Any?) -> Any? {

    /**
     * The RemoteSync argument is not kept; it only selects type 4, the snapshot branch.
     */
    constructor(source: RemoteSync) : this(4)

    override fun invoke(o: Any?): Any? {
        when (type) {
            0 -> {
                val view = o as View
                return view.alpha == 0f
            }
            1 -> {
                val view = o as View
                return view.alpha == 0f
            }
            2 -> {
                val item = o as PromotionItem
                // With no items, latest is null and the check is false.
                val latest = AppServices.promotionsHelper.items.lastOrNull() as PromotionItem?
                return latest != null && item.updateNumber == latest.updateNumber
            }
            3 -> {
                return o8.n_2.v(o as String)
            }
            else -> {
                val snapshot = o as DataSnapshot
                val value = snapshot.value
                // A non-Boolean value, including null, leaves all state untouched and the branch
                // just returns Unit.
                val synced = if (value is Boolean) value else null
                if (synced != null) {
                    Log.i("blah", "sync_22: $synced")
                    AppState.syncs = synced
                    PreferenceStore.putDefault(AppState.syncs, StorageKey.syncs)
                    // The menu refreshes without redraw, and only when it exists and
                    // AppState.isLatestLevel() is set.
                    if (AppServices.mainMenuFragment != null && AppState.isLatestLevel()) {
                        AppServices.mainMenuFragment?.updateLatestCards(false)
                        AppServices.mainMenuFragment?.updateSmallCards(false)
                        AppServices.mainMenuFragment?.updateCardCounts(false)
                    }
                }
                return Unit
            }
        }
    }
}
