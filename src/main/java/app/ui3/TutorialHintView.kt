/*
 * Shows a pointing hand with a pulsing circle and a text label beside an anchor view. The
 * constructor inflates the hint, sizes it from the screen scale and adds it to one of three
 * parents. It places the hint using fractions of the anchor's size unless absolute coordinates are
 * given. The hint starts hidden: restartAnimation makes it visible and starts the pulse.
 * taskAnimate then reposts that restart every 1500 ms until stopAnimation cancels it and hides the
 * view.
 */
package app.ui3

import androidx.core.view.isInvisible
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.sbc.TrackUtils
import app.state.ScreenMetrics
import app.ui5.*
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class TutorialHintView(activity: MainActivity, anchorView: View, text: String, relativeX: Float, relativeY: Float, absoluteX: Float? = null, absoluteY: Float? = null, rootRelative: Boolean = false, addToParent:Boolean = false): ConstraintLayout(activity, null, 0) {

    val circle by lazy { findViewById<ImageView>(R.id.inc_tutorialhint_hand_circle) }
    val hand by lazy { findViewById<ImageView>(R.id.inc_tutorialhint_hand) }
    val label by lazy { findViewById<TextView>(R.id.inc_tutorialhint_label) }

    /**
     * Runs restartAnimation, which posts this same task again, so the pulse keeps repeating.
     */
    var taskAnimate: Runnable = object: Runnable {
        override fun run() {
            restartAnimation()
        }

    }

    /**
     * Hint height as a share of the screen scale; the width is 4.15 times this value.
     */
    val myHeight: Float get() = ScreenMetrics.scale * 0.045f

    init {
        LayoutInflater.from(activity).inflate(R.layout.inc_tutorialhint, this)

        // Lets the scaled hand and circle draw past the hint's bounds.
        clipChildren = false

        isInvisible = true
        layoutParams = LayoutParams((myHeight * 4.15).toInt(), myHeight.toInt())

        label.text = text

        var baseX = 0f
        var baseY = 0f

        if (rootRelative) {
            val container = AppServices.mainActivity.rootLayout

            val rect = Rect()
            // Converts the anchor's bounds into root layout coordinates; if that throws, for
            // example when the anchor is not inside the root, the base stays at 0,0.
            try {
                anchorView.getDrawingRect(rect)
                container.offsetDescendantRectToMyCoords(anchorView, rect)
                baseX = rect.left.toFloat()
                baseY = rect.top.toFloat()
            } catch (e: Exception) {}

            val target = AppServices.mainActivity.rootLayout
            target.clipChildren = false
            // Placed just above the alert dialog in drawing order; if the dialog is not a child,
            // indexOfChild gives -1 and the hint goes to index 0.
            target.addView(this, target.indexOfChild(AppServices.alertDialog) + 1)

            // Example: relativeX 0.5 on a 200 px wide anchor whose left edge is at 40 puts the
            // hint at x = 140.
            x = absoluteX ?: (baseX + (anchorView.width * relativeX))
            y = absoluteY ?: (baseY + (anchorView.height * relativeY))
        } else {
            if (addToParent) {
                (anchorView as ViewGroup).addView(this)
                x = absoluteX ?: (anchorView.width * relativeX)
                y = absoluteY ?: (anchorView.height * relativeY)
            } else {
                // An anchor not yet attached (a list row being bound) has no parent: no hint then.
                (anchorView.parent as? ViewGroup)?.let { parentView ->
                    parentView.addView(this, parentView.indexOfChild(anchorView) + 1)
                    // As a sibling drawn right after the anchor, the hint is offset by the
                    // anchor's position in the shared parent.
                    x = absoluteX ?: (anchorView.x + (anchorView.width * relativeX))
                    y = absoluteY ?: (anchorView.y + (anchorView.height * relativeY))
                }
            }
        }
    }

    fun restartAnimation() {
        alpha = 1f
        isInvisible = false
        startAnimation()
    }

    fun startAnimation() {
        // Resetting the circle's alpha on each pass makes every pulse start from transparent.
        circle.alpha = 0f

        scaleWithPreset(hand, 1f, 1.5f, framesToMillis(15), completion = {})
        scaleWithPreset(circle, 1f, 2.2f, framesToMillis(40), framesToMillis(30))
        fadeTo(circle, framesToMillis(30), callback = {})

        // Cancelling first keeps only one restart pending, even when startAnimation runs again
        // before the last one fired.
        TrackUtils.cancelPosted(taskAnimate)
        TrackUtils.postDelayed(taskAnimate, 1500)
    }

    fun stopAnimation() {
        // Hides the hint and breaks the repeating loop; calling restartAnimation starts it again.
        isInvisible = true
        TrackUtils.cancelPosted(taskAnimate)
        circle.clearAnimation()
        hand.clearAnimation()
    }

}
