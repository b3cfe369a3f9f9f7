package app.galderex

import android.view.View
import app.draft.AppServices
import app.ui.views.MessageDialog
import app.ui3.getTagInt

/** Page selection and the claim rewards confirmation of the draft cup screen. */
internal class GaldeRexMenuClickHandler(
    private val fragment: GaldeRexFragment,
    private val kind: Int,
) : (View) -> Any? {
    override fun invoke(view: View): Any? = when (kind) {
        0 -> {
            // The view's tag holds the page index. It is stored before the pager moves, so
            // selectedPage matches the page shown.
            val page = view.getTagInt()
            fragment.selectedPage = page
            fragment.viewPager.setCurrentItem(fragment.selectedPage, true)
            Unit
        }
        else -> {
            // Confirming runs GaldeRexMenuBinder kind 3, which marks the cup won and grants the
            // rewards.
            MessageDialog.show(AppServices.squadHelper, "Claim Rewards", "You have mathematically won this cup. Are you sure you want to finish this Draft Cup and claim rewards?", "Claim Rewards", 2, callback = GaldeRexMenuBinder(fragment, 3))
            Unit
        }
    }
}
