package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates [layout] with this group's context into [root]. */
fun ViewGroup.inflateView(layout: Int, root: ViewGroup?, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(layout, root, attachToRoot)

/** The view with [id] under this one, looked up on first use. */
fun <T : View> View.lazyBinding(id: Int): Lazy<T> = lazy { findViewById<T>(id) }
