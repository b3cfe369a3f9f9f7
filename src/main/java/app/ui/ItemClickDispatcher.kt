/*
 * Routes an AdapterView item click to one of several screens, chosen by the idx fixed at
 * construction, and casts interceptTarget to the type that idx expects. Cases 0 and 1 run the same
 * toggle. A first click marks a row, a click on the marked row clears it, and a click on another
 * row clears the old mark before marking the new one. Case 2 either clears Coil's image caches or
 * deletes one stored preference, then rebuilds and redraws the list. Any other idx fills the
 * nation icon and name field from the clicked nation.
 */
package app.ui

import android.view.View
import android.widget.AdapterView
import app.draft.AppServices
import app.market.AnimatedFragment
import app.challenge3.TeamNames
import app.fragments.CacheFragment
import app.ui5.ResourceUtils
import app.screens.NationUsernameFragment
import app.ui3.ImageViewHelper
import app.ui5.KeyboardUtils
import app.ui3.PrefsStore
import app.ui3.StringUtils
import coil.Coil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Handles list item clicks for several screens, selected by [idx]. */
class ItemClickDispatcher(val interceptTarget: AnimatedFragment, val idx: Int) : AdapterView.OnItemClickListener {
    /**
     * Each branch casts with as, so a target whose type does not match its idx throws
     * ClassCastException at the cast.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (idx) {
            0 -> {
                val act = this.interceptTarget as TradingFriendsFragment
                if (act.highlightedPosition == null) {
                    act.highlightItem(act.favoritesListView, position)
                    return
                } else if (act.highlightedPosition == position) {
                    act.clearHighlight(true)
                    return
                } else {
                    // Unlike the same-row toggle, clearHighlight gets false here, and
                    // highlightItem then marks the newly clicked row.
                    act.clearHighlight(false)
                    act.highlightItem(act.favoritesListView, position)
                    return
                }
            }
            1 -> {
                val act = this.interceptTarget as InviteListView
                if (act.selectedPosition == null) {
                    act.selectPosition(position)
                    return
                } else if (act.selectedPosition == position) {
                    act.clearSelection(true)
                    return
                } else {
                    act.clearSelection(false)
                    act.selectPosition(position)
                    return
                }
            }
            2 -> {
                val act = this.interceptTarget as CacheFragment
                // Both rebuilds below put the GLIDE CACHE entry first, so clicking that entry
                // clears image caches instead of removing a stored key.
                if (act.adapter.items[position] == "GLIDE CACHE") {
                    val loader = Coil.imageLoader(AppServices.mainActivity)
                    val cache = loader.memoryCache
                    if (cache != null) {
                        cache.clear()
                    }
                    // Only the disk cache is cleared on an IO-dispatcher coroutine, so the click
                    // handler does not wait for it; the memory cache was cleared directly above.
                    CoroutineScope(Dispatchers.IO).launch { loader.diskCache?.clear() }
                    // The list is rebuilt from every stored preference key, each passed through
                    // decodeBase64Text and sorted, placed after the fixed first entry.
                    act.adapter.items = listOf("GLIDE CACHE") + PrefsStore.getPrefs().all.map { ResourceUtils.decodeBase64Text(it.key) }.sorted()
                } else {
                    // Every "26" substring is removed from the displayed text, and the result is
                    // passed to removeRaw as the key to delete.
                    PrefsStore.removeRaw(act.adapter.items[position].replace(26.toString(), ""))
                    act.adapter.items = listOf("GLIDE CACHE") + PrefsStore.getPrefs().all.map { ResourceUtils.decodeBase64Text(it.key) }.sorted()
                }
                // The adapter is notified after either branch replaces its items, so the ListView
                // redraws.
                act.adapter.notifyDataSetChanged()
                return
            }
            else -> {
                val act = this.interceptTarget as NationUsernameFragment
                // The nation at the clicked position builds both the drawable name and the
                // TeamNames key, so the icon and the text show the same nation.
                ImageViewHelper.setImageOrResource(act.nationIcon, StringUtils.getDrawableId("nation_badge_" + act.nationAdapter.nations[position]))
                act.nationTextField.setText(TeamNames.namesById["nation_" + act.nationAdapter.nations[position]])
                KeyboardUtils.hideKeyboard(act.nationTextField)
                act.hideConfirmAndWarning()
                return
            }
        }
    }
}
