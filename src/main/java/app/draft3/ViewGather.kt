package app.draft3

import android.view.View
import android.view.ViewGroup

/** Every view of type T under this one (itself included), in layout order, depth first. */
inline fun <reified T : View> View.gatherInView(): List<T> {
    val found = ArrayList<T>()
    val pending = ArrayDeque<View>()
    pending.add(this)
    while (pending.isNotEmpty()) {
        val view = pending.removeFirst()
        if (view is T) found.add(view)
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) pending.addFirst(view.getChildAt(i))
    }
    return found
}
