/*
 * Runs one step of the card reveal on a PlayerCardRevealView, chosen by the id given at
 * construction. Ids 0 and any unmatched id return a child view found by a numeric resource id. Id
 * 1 re-enables touch and hides the card, and id 2 starts the pack animation and schedules id 3
 * after 2000 ms. Id 3 updates card progress and fades the view out before dismissing it, and id 4
 * dismisses it at once.
 */
package app.ui2

import app.ui4.PlayerCardRevealView
import android.widget.ImageView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import app.draft.AppServices
import app.autoclick.runPostDelayedDefault
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import androidx.core.view.isInvisible
import app.ui3.setTouchEnabled
import app.ui3.translateX

// View lookups and animation steps of PlayerCardRevealView, chosen by id
internal class CardRevealAction(private val target: PlayerCardRevealView, private val id: Int) : Function0<Any?> {
  override fun invoke(): Any? = when (id) {
    0 -> target.findViewById(2131296642) as CardBig
    1 -> {
      target.button.setTouchEnabled(true)
      target.backgroundView2.setTouchEnabled(true)
      target.dialog.setTouchEnabled(true)
      target.card.showCard(false)
      Unit
    }
    2 -> {
      val animMillis: Int = 300
      if (target.player.usesSpecialAnimation()) {
        target.lottie.setAnimation(R.raw.special_mystery_pack_spectacular)
      } else {
        target.lottie.setAnimation(R.raw.special_mystery_pack)
      }
      target.cardPurchased.fadeAlpha(animMillis, 200)
      target.lottie.e()
      target.cardOutline.isInvisible = false
      target.cardOutlineCover.isInvisible = false
      // The cover slides right by half its own width from its current x, and the end callback
      // calls setChecklistVisibility on it.
      target.cardOutlineCover.translateX(target.cardOutlineCover.x, target.cardOutlineCover.x + target.cardOutlineCover.width / 2f, animMillis, onEnd = { target.cardOutlineCover.setChecklistVisibility() })
      runPostDelayedDefault(2000, CardRevealAction(target, 3))
      Unit
    }
    3 -> {
      AppServices.customViews.updateCardsProgress()
      var animMillis: Int = 400
      // dismissDialog runs only in the fade's callback, so the view stays attached while its 400
      // ms fade plays.
      target.fadeAlphaTo(animMillis) { target.dismissDialog() }
      AppServices.tradingRequestHelper?.footerLayout?.value?.fadeAlphaTo(animMillis)
      Unit
    }
    4 -> {
      target.dismissDialog()
      Unit
    }
    else -> target.findViewById(2131297000) as ImageView
  }
}
