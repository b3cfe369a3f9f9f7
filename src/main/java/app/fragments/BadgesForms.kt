package app.fragments

import app.draft.AppServices
import app.ui2.SpecialBadgeAdapter
import com.jaldavan.madfut.customViews.BadgesProgressView

/**
 * Once the special badges list has faded in, the call-to-action hints on its cells (the finger on
 * rows 0 and 2) start again from the beginning, so they play while they can be seen.
 */
fun BadgesProgressView.Companion.startCtaAnimation() {
    val list = AppServices.badgesFragment?.specialRecyclerView ?: return
    for (i in 0 until list.childCount) {
        (list.getChildViewHolder(list.getChildAt(i)) as? SpecialBadgeAdapter.SpecialBadgeViewHolder)?.progressAnimation?.restartAnimation()
    }
}
