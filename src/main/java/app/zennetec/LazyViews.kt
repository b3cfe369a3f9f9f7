package app.zennetec

import android.view.View
import androidx.fragment.app.Fragment

/**
 * A view of the screen's root view, looked up on first read: the block gives its id, or a list of
 * ids for a list of views in that order. The root view must be inflated before the first read.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Fragment.lazyView(ids: () -> Any): Lazy<T> = lazy {
    val root: View = when (this) {
        is ZenneTecMenuFragment -> rootView
        is ZenneTecRanksFragment -> rootView
        else -> requireView()
    }
    when (val id = ids()) {
        is List<*> -> id.map { root.findViewById<View>(it as Int) } as T
        else -> root.findViewById<View>(id as Int) as T
    }
}
