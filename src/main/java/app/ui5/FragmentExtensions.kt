/*
 * Fragment extensions that change the shared main activity's action bar, title area, search bar
 * and menu registration through AppServices.mainActivity. The title view and the search bar
 * replace each other: setTitleContent shows the title and hides the search bar. The action bar's
 * custom view is switched on and off by the expand, collapse and toggle functions.
 */
package app.ui5

import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.draft.AppServices
import app.market.AnimatedFragment
import app.state.ScreenMetrics
import com.jaldavan.madfut.customViews.SearchBar

val Fragment.searchBar: SearchBar get() = AppServices.mainActivity.searchBar

fun AnimatedFragment.finishActionMode() {
  AppServices.mainActivity.supportActionBar?.hide()
}

fun Fragment.collapseActionMode() {
  AppServices.mainActivity.supportActionBar?.setDisplayShowCustomEnabled(false)
}

fun Fragment.removeMenuProvider() {
  // The cast throws ClassCastException unless the fragment implements MenuProvider. When the
  // fragment has no activity, the call does nothing.
  activity?.removeMenuProvider(this as MenuProvider)
}

fun Fragment.hideTitleView() {
  AppServices.mainActivity.titleView.setGone(true)
}

/**
 * The view must sit in a FrameLayout, or the cast throws. The bottom margin is set to
 * ScreenMetrics.rowCount pixels.
 */
fun Fragment.setBottomMargin(view: View) {
  (view.layoutParams as FrameLayout.LayoutParams).setMargins(0, 0, 0, ScreenMetrics.rowCount)
}

fun Fragment.toggleActionMode(expanded: Boolean) {
  // The menu is invalidated on every call, whichever way expanded goes.
  AppServices.mainActivity.supportActionBar?.invalidateOptionsMenu()
  if (expanded) expandActionMode() else collapseActionMode()
}

fun Fragment.expandActionMode() {
  AppServices.mainActivity.supportActionBar?.setDisplayShowCustomEnabled(true)
}

fun Fragment.refreshMenuProvider() {
  // Removing first prevents a double registration. The new one is tied to the view lifecycle and
  // is active only while RESUMED.
  this.removeMenuProvider()
  activity?.addMenuProvider(this as MenuProvider, this.viewLifecycleOwner, Lifecycle.State.RESUMED)
}

fun Fragment.setTitleContent(
  icon: Bitmap? = null,
  text: String? = null,
  widthRatio: Float = 1.0F
) {
  if (icon != null) {
    // The height is columnCount times widthRatio, and the width keeps the bitmap's aspect ratio.
    // For example, a height of 100 with a 200x50 icon gives a width of 400.
    val defaultHeight = ScreenMetrics.columnCount * widthRatio
    val width = defaultHeight * icon.width / icon.height
    AppServices.mainActivity.titleIcon.layoutParams = AppServices.mainActivity.titleIcon.layoutParams.apply {
      height = defaultHeight.toInt()
      this.width = width.toInt()
    }
    // Any Error thrown while setting the bitmap is swallowed, and the icon is still made visible.
    try {
      AppServices.mainActivity.titleIcon.setImageBitmap(icon)
    } catch (e: Error) {
    }
    AppServices.mainActivity.titleIcon.setGone(false)
  } else {
    AppServices.mainActivity.titleIcon.setGone(true)
  }
  if (text != null) {
    AppServices.mainActivity.titleLabel.text = text
    AppServices.mainActivity.titleLabel.setGone(false)
  } else {
    AppServices.mainActivity.titleLabel.setGone(true)
  }
  // The title view is always shown and the search bar hidden, even when both icon and text are
  // null.
  AppServices.mainActivity.titleView.setGone(false)
  AppServices.mainActivity.searchBar.setGone(true)
}
