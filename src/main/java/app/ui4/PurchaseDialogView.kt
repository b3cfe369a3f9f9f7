/*
 * Builds a bottom-anchored purchase dialog by inflating purchase_dialog into itself and wiring the
 * backdrop, close and buy controls to deferred actions. The child views are lazy lookups, so they
 * resolve on first read, after the inflation in init. The caller assigns purchasable before
 * anything reads it, and dismiss slides the dialog and backdrop out.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.StateHolder
import app.state.ScreenMetrics
import app.ui5.setClickAction
import app.ui5.setInteractive
import app.ui5.setPressScale
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class PurchaseDialogView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val backdrop: View by lazy { findViewById(R.id.backdrop) }
    val dialog: View by lazy { findViewById(R.id.dialog) }
    val dialogBackground: ImageView by lazy { findViewById(R.id.dialogBackground) }
    val closeButton: ImageView by lazy { findViewById(R.id.closeButton) }
    val amountBubble: ImageView by lazy { findViewById(R.id.amountBubble) }
    val amountLabel: TextView by lazy { findViewById(R.id.amountLabel) }
    val name: TextView by lazy { findViewById(R.id.nameLabel) }
    val descriptionLabel: TextView by lazy { findViewById(R.id.descriptionLabel) }
    val rewardCover: RewardCover by lazy { findViewById(R.id.rewardCover) }
    val buyButton: View by lazy { findViewById(R.id.buyButton) }
    val buyButtonBackground: ImageView by lazy { findViewById(R.id.buyButtonBackground) }
    val priceLabel: TextView by lazy { findViewById(R.id.priceLabel) }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var purchasable: StateHolder

    /** The trading slot whose reward cover opened the dialog, and the id of its container view. */
    var previousView: android.view.View? = null
    var viewToAnimate: Int = 0

    init {
        // Inflation must come first. Every lazy property here caches its first findViewById
        // result, so reading one before the layout exists would cache a failed lookup.
        LayoutInflater.from(activity).inflate(R.layout.purchase_dialog, this)
        val dialogLayoutParams = dialog.layoutParams as ConstraintLayout.LayoutParams
        // The bottom margin equals the bottom screen inset, so the dialog sits above that inset.
        dialogLayoutParams.setMargins(
            0,
            0,
            0,
            ScreenMetrics.bottomInset()
        )

        // Each tap runs a new action object: kind 17 on ViewFactory for the backdrop, kind 14 on
        // ScreenCallback for close, and kind 17 on LazyViewAction for buy.
        backdrop.setClickAction { ViewFactory(this, 17)() }
        closeButton.setPressScale(
            0.9f,
            onRelease = { ScreenCallback(this, 14)() }
        )
        buyButton.setPressScale(
            0.95f,
            onRelease = { LazyViewAction(this, 17)() }
        )
    }

    fun dismiss() {
        // The backdrop is disabled first, so taps during the slide-out cannot start another
        // dismissal; ActionRunnerInternals kind 15 turns it back on.
        backdrop.setInteractive(false)
        slideOut(this,
            dialog,
            backdrop)
    }
}
