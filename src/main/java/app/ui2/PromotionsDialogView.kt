/*
 * Shows the promotions dialog. Construction inflates dialog_promotions into this layout.
 * loadPromotions sorts the shared promotions list, saves their ids, refreshes the main menu's
 * buttons and slides the dialog in, and dismiss reverses that slide. Views are resolved lazily
 * through helper function objects, so none may be read before the inflate call.
 */
package app.ui2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.model.StorageKey
import app.online.MiscLambdaDispatcher
import app.ui.views.ViewFinder
import app.ui.views.ViewLookupFunction
import app.ui.views.LazyViewSupplier
import app.work.DispatchRunnable
import app.ui3.setPressScaleAndAlpha
import app.ui3.slideTransition
import app.ui3.PrefsStore
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

@SuppressLint("ClickableViewAccessibility", "ViewConstructor")
class PromotionsDialogView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val backgroundView: View by lazy { ViewLookupFunction(this, 11)() as View }
    val dialog: View by lazy { CloseButtonAction(this, 0)() as View }
    val scrollView: ScrollView by lazy { findViewById<ScrollView>(R.id.scrollView) }
    val imageView: ImageView by lazy { LazyViewSupplier(this, 7)() as ImageView }
    val closeButton: ImageView by lazy { ViewFinder(this, 10)() as ImageView }

    val runnableShowClose: Runnable = DispatchRunnable(this, 17)

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_promotions, this)
        // The close button is first read here, after inflation, so its lazy lookup finds the
        // inflated view.
        closeButton.setPressScaleAndAlpha(0.9f, onRelease = CloseButtonAction(this, 1))
    }

    fun loadPromotions() {
        // The sort is done in place on the helper's list, so the ids saved below follow the sorted
        // order.
        AppServices.promotionsHelperAlt.promotions.sortUsing(MiscLambdaDispatcher(1))

        // Store the ids of the current promotions
        val promotions = AppServices.promotionsHelperAlt.promotions
        val ids = promotions.map { it.id }
        PrefsStore.put(ids, StorageKey.promotions)
        // With no main menu instance the refresh is skipped.
        AppServices.mainMenu?.updateButtons()

        slideTransition(this, dialog, backgroundView, closeButton, 0L, false, null, null, 120)
    }

    /** The close button's action (CloseButtonAction 1): the dialog slides out over its fading background. */
    fun dismiss() {
        slideTransition(dialog, backgroundView, reverse = false, onAnimationEnd = {})
    }
}
