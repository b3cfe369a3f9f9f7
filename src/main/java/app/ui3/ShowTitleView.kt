package app.ui3

import androidx.fragment.app.Fragment
import app.draft.AppServices

/** Shows the activity's title view again, the counterpart of hideTitleView. */
public fun Fragment.showTitleView() {
  AppServices.getMainActivity().titleView.setHidden(false)
}

/** showTitleView in the static form some screens call. */
@JvmName("showTitleViewOf") public fun showTitleView(fragment: Fragment) = fragment.showTitleView()
