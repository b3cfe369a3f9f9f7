package app.ui5

import android.view.View
import androidx.fragment.app.Fragment
import app.draft.AppServices

/** The activity's title view, above every screen. */
fun Fragment.headerView(): View = AppServices.mainActivity.titleView

/** Whether the view takes touches: the property form of setInteractive. */
var View.isInteractive: Boolean
    get() = isClickable
    set(value) = setInteractive(value)

/** dpToPx in the extension form its callers write: 10.dpToPx(). */
fun Int.dpToPx(): Float = dpToPx(this)

/** dpToPx in the property form its callers write: 20.dp. */
val Int.dp: Float get() = dpToPx(this)
