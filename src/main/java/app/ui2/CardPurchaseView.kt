/*
 * Inflates dialog_card_purchase into this layout, then binds the background, dialog and button to
 * step-numbered actions: a button press runs CardRevealAction2 step 4, which checks the current
 * token against the player and starts the reveal. All three touch targets start disabled, and
 * CardActions step 5 is queued to run on a global layout. dismissDialog slides the dialog out and
 * then runs CardOverlayAction step 2.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui3.runOnGlobalLayout
import app.ui3.setClickCallback
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTouchEnabled
import app.ui3.slideTransition
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.realm.Player

class CardPurchaseView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * Must be assigned before the button is pressed, because CardRevealAction2 step 4 reads it to
     * check the token and add the card.
     */
    lateinit var player: Player

    /**
     * Each view is looked up on first access, which comes after the inflate call in init, so the
     * lookups see the inflated children.
     */
    val backgroundView2 by lazy {
        findViewById<View>(R.id.backgroundView2)
    }
    val dialog by lazy {
        findViewById<View>(R.id.dialog)
    }
    val dialogBackground by lazy {
        findViewById<ImageView>(R.id.dialogBackground)
    }
    val blackBackgroundCover by lazy {
        findViewById<ImageView>(R.id.blackBackgroundCover)
    }
    val tokenCover by lazy {
        findViewById<ImageView>(R.id.tokenCover)
    }
    val card by lazy {
        findViewById<CardBig>(R.id.card)
    }
    val cardOutline by lazy {
        findViewById<ImageView>(R.id.cardOutline)
    }
    val cardOutlineCover by lazy {
        findViewById<ImageView>(R.id.cardOutlineCover)
    }
    val lottie by lazy {
        findViewById<LottieAnimationView>(R.id.lottie)
    }
    val checkmark by lazy {
        findViewById<ImageView>(R.id.checkmark)
    }
    val button by lazy {
        findViewById<View>(R.id.button)
    }
    val cardPurchased by lazy {
        findViewById<ImageView>(R.id.cardPurchased)
    }

    /**
     * Both start at -1f until assigned; CardRevealAction2 step 2 uses cardOutlineCoverOrigin as
     * the x that the cover slides back to.
     */
    var tokenCoverOrigin = -1f
    var cardOutlineCoverOrigin = -1f

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_card_purchase, this)

        backgroundView2.setClickCallback(CardRevealAction(this, 4))
        dialog.setClickCallback(CardOverlayAction(this, 4))
        button.setPressScaleAndAlpha(0.95f, onClick = CardRevealAction2(this, 4))

        button.setTouchEnabled(false)
        backgroundView2.setTouchEnabled(false)
        dialog.setTouchEnabled(false)

        runOnGlobalLayout(CardActions(this, 5))
    }

    fun dismissDialog() {
        slideTransition(dialog, backgroundView2, reverse = false, onEnd = CardOverlayAction(this, 2))
    }
}
