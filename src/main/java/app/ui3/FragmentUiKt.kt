/*
 * Fragment extensions that drive the main activity's shared title bar, search bar and options
 * menu, each looked up through AppServices.getMainActivity(). setTitle shows an optional logo
 * bitmap and an optional label, then reveals the title view and hides the search bar. toggleSearch
 * refreshes the options menu before switching the action bar's custom view on or off. The
 * menu-provider helpers cast the fragment itself to MenuProvider, so they throw for a fragment
 * that does not implement it.
 */
package app.ui3

import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.draft.AppServices
import app.state.ScreenMetrics
import com.jaldavan.madfut.customViews.SearchBar

public fun Fragment.getSearchBar(): SearchBar = AppServices.getMainActivity().searchBar

public fun Fragment.disableSearch() {
  AppServices.getMainActivity().supportActionBar?.setDisplayShowCustomEnabled(false)
}

public fun Fragment.removeMenuProvider() {
  requireActivity().removeMenuProvider(this as MenuProvider)
}

public fun Fragment.hideTitleView() {
  AppServices.getMainActivity().titleView.setHidden(true)
}

/**
 * Only the bottom margin is set, to ScreenMetrics.rowCount, and the cast throws unless the view
 * already holds FrameLayout.LayoutParams.
 */
public fun Fragment.setBottomMargin(view: View) {
  (view.getLayoutParams() as FrameLayout.LayoutParams).setMargins(0, 0, 0, ScreenMetrics.rowCount)
}

public fun Fragment.toggleSearch(searchVisible: Boolean) {
  AppServices.getMainActivity().supportActionBar?.invalidateOptionsMenu()

  if (searchVisible) {
    enableSearch()
  } else {
    disableSearch()
  }
}

public fun Fragment.enableSearch() {
  AppServices.getMainActivity().supportActionBar?.setDisplayShowCustomEnabled(true)

}

public fun Fragment.addMenuProvider() {
  // Removing first means a second call re-registers this fragment rather than adding it twice.
  removeMenuProvider()
  // Tying the provider to viewLifecycleOwner with RESUMED shows its menu only while the fragment's
  // view is resumed and drops it when that view is destroyed.
  requireActivity().addMenuProvider(
    this as MenuProvider,
    viewLifecycleOwner,
    Lifecycle.State.RESUMED,
  )
}

public fun Fragment.setTitle(
  bitmap: Bitmap? = null,
  listTitle: String? = null,
  scale: Float = 1f,
) {
  if (bitmap != null) {
    // Logo height is columnCount times scale, and width keeps the bitmap's aspect ratio:
    // columnCount 40, scale 1.5 and a 200x100 bitmap give height 60 and width 200*60/100 = 120.
    val height = ScreenMetrics.columnCount * scale
    val width = bitmap.getWidth() * height / bitmap.getHeight()
    val logoParams = AppServices.getMainActivity().titleIcon.getLayoutParams()
    logoParams.height = height.toInt()
    logoParams.width = width.toInt()
    AppServices.getMainActivity().titleIcon.setLayoutParams(logoParams)
    // An Error thrown while setting the bitmap is swallowed, and the icon is still made visible
    // below.
    try {
      AppServices.getMainActivity().titleIcon.setImageBitmap(bitmap)
    } catch (e: Error) {
    }
    AppServices.getMainActivity().titleIcon.setHidden(false)
  } else {
    AppServices.getMainActivity().titleIcon.setHidden(true)
  }
  if (listTitle != null) {
    AppServices.getMainActivity().titleLabel.setText(listTitle)
    AppServices.getMainActivity().titleLabel.setHidden(false)
  } else {
    AppServices.getMainActivity().titleLabel.setHidden(true)
  }

  AppServices.getMainActivity().titleView.setHidden(false)
  AppServices.getMainActivity().searchBar.setHidden(true)
}
