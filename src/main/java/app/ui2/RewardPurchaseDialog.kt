/*
 * A purchase dialog drawn over a backdrop. init inflates the layout, lifts the dialog above the
 * navigation bar and wires the backdrop, close and buy controls. Views are resolved lazily through
 * lookup objects switched by mode. The buy control runs RewardBuyAction in purchase mode, which
 * reads purchasable and calls hideDialog on success.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.autoclick.CardStatsInfo
import app.state.ScreenMetrics
import app.ui3.ViewExtensions
import app.ui3.slideTransition
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class RewardPurchaseDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    private val backdropLazy = lazy(RewardViewLookup(this, 0)::invoke)
    val backdrop get() = backdropLazy.value as View

    private val dialogLazy = lazy(RewardViewLookup(this, 3)::invoke)
    val dialog get() = dialogLazy.value as View

    private val dialogBackgroundLazy = lazy(RewardTextLookup(this, 3)::invoke)
    val dialogBackground get() = dialogBackgroundLazy.value as ImageView

    private val closeButtonLazy = lazy(RewardImageLookup(this, 2)::invoke)
    val closeButton get() = closeButtonLazy.value as ImageView

    private val amountBubbleLazy = lazy(RewardLabelLookup(this, 2)::invoke)
    val amountBubble get() = amountBubbleLazy.value as ImageView

    private val amountLabelLazy = lazy(RewardTextLookup(this, 0)::invoke)
    val amountLabel get() = amountLabelLazy.value as TextView

    private val nameLazy = lazy(RewardImageLookup(this, 0)::invoke)
    val name get() = nameLazy.value as TextView

    private val descriptionLabelLazy = lazy(RewardLabelLookup(this, 0)::invoke)
    val descriptionLabel get() = descriptionLabelLazy.value as TextView

    private val rewardCoverLazy = lazy(RewardBuyAction(this, 0)::invoke)
    val rewardCover get() = rewardCoverLazy.value as RewardCover

    private val buyButtonLazy = lazy(RewardViewLookup(this, 1)::invoke)
    val buyButton get() = buyButtonLazy.value as View

    private val buyButtonBackgroundLazy = lazy(RewardViewLookup(this, 2)::invoke)
    val buyButtonBackground get() = buyButtonBackgroundLazy.value as ImageView

    private val priceLabelLazy = lazy(RewardTextLookup(this, 2)::invoke)
    val priceLabel get() = priceLabelLazy.value as TextView


    /**
     * Must be assigned before the buy button is pressed; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var purchasable: CardStatsInfo

    init {
        LayoutInflater.from(activity).inflate(R.layout.reward_purchase_dialog, this)
        (dialog.layoutParams as LayoutParams).setMargins(0, 0, 0, ScreenMetrics.navBarHeight())
        // A tap on the backdrop runs RewardImageLookup in mode 1.
        ViewExtensions.setClickCallback(backdrop, RewardImageLookup(this, 1))
        ViewExtensions.setPressScaleAndAlpha(closeButton, 0.9f, null, null,
            RewardLabelLookup(this, 1)
        )
        // Pressing buy runs the purchase path of RewardBuyAction.
        ViewExtensions.setPressScaleAndAlpha(buyButton, 0.95f, null, null, RewardBuyAction(this, 1))
    }

    /**
     * Backdrop touches are cut before the slide-out, so taps during the transition do not reach
     * it.
     */
    fun hideDialog() {
        ViewExtensions.setTouchEnabled(backdrop, false)
        slideTransition(dialog, backdrop, null, 0L, false, null, null)
    }

}
