package app.ui3

import app.draft.AppServices

/** The id that R.id gives the view named by this string, for example "rewardCover1"; 0 when none. */
val String.viewId: Int
    get() = AppServices.mainActivity.resources.getIdentifier(this, "id", AppServices.mainActivity.packageName)
