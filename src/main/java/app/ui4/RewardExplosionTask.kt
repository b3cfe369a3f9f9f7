/*
 * Runs one of two deferred actions on a PointsView, picked by kind, and is itself a function value
 * that callers invoke directly. Kind 0 returns an image view from the view's layout. Any other
 * kind re-enables the buttons, pulses the rewarded button when it is shown, and plays paired
 * explosion sprites over each newly earned reward label. Each sprite is added to the label's own
 * parent, animated by bounceImage and removed when that finishes.
 */
package app.ui4

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.bounceImage
import app.ui3.ViewExtensions.getCenterY
import app.ui5.getEndX
import app.ui5.pulse
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.jaldavan.madfut.R

// Kind 0 looks up an image view; any other kind plays the reward explosions.
class RewardExplosionTask(
    val target: PointsView,
    val kind: Int) : () -> Any? {

    override operator fun invoke(): Any? {
        if (kind == 0) {
            return target.findViewById<ImageView>(R.id.sub_view_main_menu_draft_duos)
        } else {
            if (target.shouldShowRewardedButton) {
                pulse(target.rewardedButton)
            }

            for (button in target.buttons) {
                button.setInteractive(true)
            }

            // List order sets the stagger: game points, then extra points, then the next rank
            // badge; an absent item moves later ones earlier.
            var toExplode: ArrayList<View> = ArrayList()
            if (target.newBestScore) {
                toExplode.add(target.gamePointsLabel)
            }

            if (AppServices.getGaldeRexMatchHelper().count().value() > 0) {
                toExplode.add(target.extraPointsLabel)
            }

            if (target.newRank) {
                toExplode.add(target.ranksNextBadge)
            }

            for ((index, view) in toExplode.withIndex()) {
                // Each view starts 300 ms after the previous one, and its second burst 300 ms
                // after its first; index 2 bursts at 600 and 900 ms.
                var delay = (index * 300)
                var beginProportion = 0.2f
                var endProportion = 2.2f
                // Sprite height is a tenth of the dialog height and width keeps the 411:373 ratio
                // in integer math; a 1000 px dialog gives 100 px tall, 110 px wide sprites (41100
                // / 373 = 110).
                var size = (target.dialog.height / 10)
                var w = size * 411 / 373
                var duration = 300

                var imageView1 = ImageView(AppServices.getMainActivity())
                imageView1.setLayoutParams(ConstraintLayout.LayoutParams(w, size))
                // getX is relative to the parent, which is also where the sprite is added, so the
                // first burst is centred 10 dp right of the label's left edge and 10 dp below its
                // centre.
                imageView1.setX((view.getX() + AppUtils.dpToPx(10).toInt()) - (w / 2).toFloat())
                imageView1.setY(
                    (getCenterY(view) + AppUtils.dpToPx(10).toInt()) - (size / 2).toFloat())
                imageView1.setInvisible(true)
                imageView1.setImageOrResource(ResourceUtils.getDrawableId("draft_duos_rewards_dialog_explosion_1"))
                (view.getParent() as ViewGroup).addView(imageView1, (view.getParent() as ViewGroup).indexOfChild(view))
                // The sprite removes itself from its parent when the bounce ends, so repeated runs
                // do not pile up views.
                bounceImage(imageView1, beginProportion, endProportion, delay, {
                    (imageView1.parent as? ViewGroup)?.removeView(imageView1)
                })

                var imageView2 = ImageView(AppServices.getMainActivity())
                imageView2.setLayoutParams(ConstraintLayout.LayoutParams(w, size))
                // The second burst mirrors the first: 10 dp left of the label's right edge and 10
                // dp above its centre.
                imageView2.setX(getEndX(view) - AppUtils.dpToPx(10).toInt() - (w / 2).toFloat())
                imageView2.setY(
                    (getCenterY(view) - AppUtils.dpToPx(10).toInt()) - (size / 2).toFloat())
                imageView2.setInvisible(true)
                imageView2.setImageOrResource(ResourceUtils.getDrawableId("draft_duos_rewards_dialog_explosion_2"))
                (view.getParent() as ViewGroup).addView(
                    imageView2, (view.getParent() as ViewGroup).indexOfChild(view))
                bounceImage(imageView2, beginProportion, endProportion, (delay + duration), {
                    (imageView2.parent as? ViewGroup)?.removeView(imageView2)
                })
            }

        }
        // Every kind other than 0 yields Unit; only kind 0 returns a view.
        return Unit
    }

}
