package app.ui5

import androidx.fragment.app.Fragment

/** A match screen plays under no title: the title bar is hidden (as the cup match screen does). */
fun Fragment.refreshTopBar() = hideTitleView()

/** A match screen plays full screen: the system bars are hidden (as the cup match screen does). */
fun Fragment.refreshBottomBar() = helpers.updateSystemBars()
