/*
 * Full-screen reveal dialog for a bought player card. It inflates its layout and starts with the
 * button, backdrop and dialog all non-interactive, and only poof() turns them back on. Between
 * those steps, startLottie and startAnimation drive the visuals, and startAnimation needs player
 * to be set first. Backdrop taps call dismissDialog, which slides the dialog and backdrop out and
 * then runs a ViewLookupAction2 of kind 15. The button's release runs a ViewCallback of kind 19.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.ViewCallback
import app.ui5.runOnNextLayout
import app.ui5.setClickAction
import app.ui5.setInteractive
import app.ui5.setPressScale
import app.ui5.slideOut
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.realm.Player

class PlayerCardRevealView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

  val backdrop: View by lazy { findViewById(R.id.player_reveal_backdrop) }
  val dialog: View by lazy { findViewById(R.id.player_reveal_dialog) }
  val dialogBackground: ImageView by lazy { findViewById(R.id.player_reveal_dialog_background) }
  val blackBackgroundCover: ImageView by lazy { findViewById(R.id.black_background_cover) }
  val tokenCover: ImageView by lazy { findViewById(R.id.token_cover) }
  val card: CardBig by lazy { findViewById(R.id.player_reveal_card) }

  val cardOutline: ImageView by lazy { findViewById(R.id.card_outline) }
  val cardOutlineCover: ImageView by lazy { findViewById(R.id.card_outline_cover) }
  val lottie: LottieAnimationView by lazy { findViewById(R.id.lottie) }

  val checkmark: ImageView by lazy { findViewById(R.id.checkmark_imageview) }

  val button: View by lazy { findViewById(R.id.continue_button_container) }
  val cardPurchased: ImageView by lazy { findViewById(R.id.card_purchased) }

  /**
   * Both start at -1f until assigned. startAnimation slides the outline cover to its origin plus
   * its own width, so an origin of 100 and a width of 300 ends at x 400.
   */
  var tokenCoverOrigin = -1f
  var cardOutlineCoverOrigin = -1f

  init {
    val inflater = LayoutInflater.from(activity)
    inflater.inflate(R.layout.view_player_reveal, this)

    backdrop.setClickAction { dismissDialog() }
    dialog.setClickAction {}

    button.setPressScale(scale = 0.95f, onRelease = { ViewCallback(this, 19)() })

    // These stay off during the reveal so it can't be continued or dismissed early; poof() is what
    // re-enables all three.
    button.setInteractive(false)
    backdrop.setInteractive(false)
    dialog.setInteractive(false)

    runOnNextLayout { DispatchedViewAction(this, 15)() }
  }

  /**
   * Must be set before startAnimation runs, since reading an unset lateinit throws
   * UninitializedPropertyAccessException.
   */
  lateinit var player: Player

  fun dismissDialog() {
    slideOut(this,
      dialog, backdrop,
      callback = { ViewLookupAction2(this, 15)() },
    )
  }

  /** Plays the reveal lottie whose animation the continue action has just set. */
  fun startLottie() {
    lottie.visibility = View.VISIBLE
    lottie.playAnimation()
  }

  /** Puts the bought player on the card and slides the outline cover off the card outline. */
  fun startAnimation() {
    card.bindPlayer(player)
    cardOutlineCover.animate().x(cardOutlineCoverOrigin + cardOutlineCover.width).setDuration(700).start()
  }

  /** Ends the reveal: the lottie stops and hides, and the checkmark and continue button come back. */
  fun poof() {
    lottie.cancelAnimation()
    lottie.visibility = View.INVISIBLE
    checkmark.visibility = View.VISIBLE
    button.alpha = 1f
    button.setInteractive(true)
    backdrop.setInteractive(true)
    dialog.setInteractive(true)
  }
}
