/*
 * Handles taps on the cache list: the first entry clears the image loader's memory and disk
 * caches, and any other entry deletes its matching raw preference. In both cases the list is
 * rebuilt from the current preference keys and redrawn.
 */
package app.fragments

import android.view.View
import android.widget.AdapterView
import app.state.AppState
import app.draft.AppServices
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import coil.Coil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CacheItemClickListener(private val fragment: CacheFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        if (fragment.adapter.items[position] == "GLIDE CACHE") {
            val imageLoader = Coil.imageLoader(AppServices.mainActivity)
            val memoryCache = imageLoader.memoryCache
            memoryCache?.clear()
            // Disk cache is cleared off the main thread
            CoroutineScope(Dispatchers.IO).launch { imageLoader.diskCache?.clear() }
            // The fixed first entry stays on top, and the formatted keys below it are sorted.
            fragment.adapter.items =
                listOf("GLIDE CACHE") +
                        PreferenceStore.prefs().all.map { ResourceUtils.formatCacheKey(it.key) }.sorted()

        } else {
            // Every occurrence of the current level's string form is removed from the label to get
            // the stored key; with level 2, "a2b2" becomes "ab".
            val cacheKey =
                fragment.adapter.items[position].replace(
                    AppState.level.toString(),
                    ""
                )
            PreferenceStore.removeRaw(cacheKey)

            fragment.adapter.items =
                listOf("GLIDE CACHE") +
                        PreferenceStore.prefs().all.map { ResourceUtils.formatCacheKey(it.key) }.sorted()
        }

        fragment.adapter.notifyDataSetChanged()
    }
}
