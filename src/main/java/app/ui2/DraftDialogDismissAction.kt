/*
 * Callable for a RewardsDivisionView: kind 0 looks up reward_increase_text, and any other kind
 * closes the dialog.
 */
package app.ui2

import android.widget.ImageView
import app.ui3.detachFromParent
import app.ui3.fadeAlphaTo
import app.ui3.isTouchEnabled
import app.ui3.slideTransition
import com.jaldavan.madfut.R

class DraftDialogDismissAction(
  val owner: RewardsDivisionView,
  val kind: Int
) : () -> Any? {

  override fun invoke(): Any? {
    return when (kind) {
      0 -> owner.findViewById<ImageView>(R.id.reward_increase_text)
      else -> {
        // Background touches go off before the slide and fade begin, and the owner leaves its
        // parent only when the dialog fade completes.
        owner.backgroundView.isTouchEnabled = false
        owner.slideTransition(owner.dialogView, owner.backgroundView)
        owner.dialogView.fadeAlphaTo(animationTime = 200) { owner.detachFromParent() }
      }
    }
  }
}
