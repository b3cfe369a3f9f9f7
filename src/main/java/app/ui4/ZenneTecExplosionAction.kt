/*
 * Acts as a callable over a ZenneTecRewardsView. Kind 0 returns one button from it. Every other
 * kind unlocks the buttons, pulses the rewarded button when it is enabled, and collects the point
 * labels that earned a highlight. It then places two explosion images beside each of those labels
 * and bounces them in a staggered sequence. Finally it unlocks the full-bingo special badge,
 * whether or not any label qualified.
 */
package app.ui4

import app.ui3.ViewExtensions
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.StorageKey
import app.ui5.bounceImage
import app.ui5.dpToPx
import app.ui3.ViewExtensions.getCenterY
import app.ui5.getDrawableId
import app.ui5.getEndX
import app.ui3.invisible
import app.ui5.pulse
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.jaldavan.madfut.R

class ZenneTecExplosionAction(val dialog: ZenneTecRewardsView, val kind: Int) : () -> Any? {
  override fun invoke(): Any? {
    return when(kind) {
      0 -> {
  dialog.findViewById<TextView>(R.id.enterZenneTecWithPointsButton)
      }
      else -> {
  if (dialog.shouldShowRewardedButton) {
    dialog.rewardedButton.pulse()
  }
  dialog.buttons.forEach { it.setInteractive(true) }
  // Explosions
  val pointsLabels = mutableListOf<View>()
  // The order of the adds sets the stagger: the first label collected starts at 0 ms and the next
  // at 300 ms.
  if (dialog.newBestScore) {
    pointsLabels.add(dialog.gamePointsLabel)
  }
  // Inclusive threshold: exactly 3000 points qualifies.
  if (AppServices.getUserStats().points.get() >= 3000) {
    pointsLabels.add(dialog.extraPointsLabel)
  }
  if (AppServices.getEventConfig().fullBingoLtmEnabled) {
    pointsLabels.add(dialog.fullBingoLtmPointsLabel)
  }
  if (dialog.newRank) {
    pointsLabels.add(dialog.ranksNextBadge)
  }
  pointsLabels.forEachIndexed { index, label ->
    val delay = index * 300
    val imageSize = dialog.dialog.height / 10
    // Keeps a 411:373 aspect ratio with integer math. A dialog 1000 px tall gives 100 px high and
    // 100*411/373 = 110 px wide.
    val explosionWidth = imageSize * 411 / 373
    // Inserted at the label's own index, so it is drawn just beneath the label. It is centred 10
    // dp right of the label's x and 10 dp below its vertical centre.
    val explosion1 = ImageView(AppServices.getMainActivity()).apply {
      layoutParams = ConstraintLayout.LayoutParams(explosionWidth, imageSize)
      x = (label.x + dpToPx(10).toInt()) - (explosionWidth / 2).toFloat()
      y = (ViewExtensions.getCenterY(label) + dpToPx(10).toInt()) - (imageSize / 2).toFloat()
      setInvisible(true)
      setImageOrResource(getDrawableId("pack_duos_explosion_1"))
      (label.parent as ViewGroup).addView(this, (label.parent as ViewGroup).indexOfChild(label))
    }
    // Starts hidden, and the bounce's callback hides it again when the bounce ends.
    bounceImage(explosion1, 0.2f, 2.2f, delay) {
      explosion1.invisible = true
    }
    val explosion2 = ImageView(AppServices.getMainActivity()).apply {
      layoutParams = ConstraintLayout.LayoutParams(explosionWidth, imageSize)
      // Mirrors the first explosion: 10 dp left of the label's end and 10 dp above its centre.
      x = (label.getEndX() - dpToPx(10).toInt()) - (explosionWidth / 2).toFloat()
      y = (ViewExtensions.getCenterY(label) - dpToPx(10).toInt()) - (imageSize / 2).toFloat()
      setInvisible(true)
      setImageOrResource(getDrawableId("pack_duos_explosion_2"))
      (label.parent as ViewGroup).addView(this, (label.parent as ViewGroup).indexOfChild(label))
    }
    bounceImage(explosion2, 0.2f, 2.2f, delay + 300) {
      explosion2.invisible = true
    }
  }
  // Runs on every non-zero kind, even when the label list is empty.
  AppServices.getSpecialBadgesHelper().unlock(StorageKey.specialBadgeZenneTecFullBingo)
  Unit
      }
    }
  }
}
