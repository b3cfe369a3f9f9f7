/*
 * Inflates a layout with this view group's context; root and attachToRoot pass straight to
 * LayoutInflater.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflateLayout(
    @LayoutRes resourceId: Int,
    root: ViewGroup?,
    attachToRoot: Boolean
): View =
    LayoutInflater.from(context).inflate(resourceId, root, attachToRoot)
