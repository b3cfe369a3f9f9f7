/*
 * Shows an animated hand and circle with a text label beside an anchor view. The constructor
 * inflates the layout, sizes the hint from screen height and adds it hidden to one of three
 * parents. It places the hint either at explicit coordinates or at a fraction of the anchor's
 * size. show makes it visible and starts an animation loop that re-posts itself through
 * HandlerUtils; hide makes it invisible and cancels the pending restart.
 */
package app.ui.views

import android.graphics.Point
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui3.HandlerUtils
import app.ui3.ViewExtensions
import app.ui5.fadeTo
import app.ui5.framesToMillis
import app.ui5.scaleWithPreset
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class TutorialHintView @JvmOverloads constructor(

    activity: MainActivity,

    anchorView: View,

    labelText: String,

    xRatio: Float,

    yRatio: Float,

    explicitX: Float? = null,

    explicitY: Float? = null,

    attachToMainContainer: Boolean = false,

    attachToAnchorViewGroup: Boolean = false

) : ConstraintLayout(activity, null, 0) {

    /**
     * Lazy lookups cache their first result, so they must not be read before the layout is
     * inflated in init.
     */
    val circle: ImageView by lazy {
        findViewById(R.id.circleTutorialHandView)
    }

    val hand: ImageView by lazy {
        findViewById(R.id.handTutorialHandView)
    }

    val label: TextView by lazy {
        findViewById(R.id.labelTutorialHandView)
    }

    var taskAnimate: Runnable = Runnable {
        startAnimation()
    }

    /**
     * Recomputed from ScreenMetrics on each read; the view is 4.15 times as wide as it is high, so
     * a screen height of 2000 gives a 373 by 90 px view.
     */
    val myHeight: Float
        get() = ScreenMetrics.height() * 0.045f

    init {

        LayoutInflater.from(activity)
            .inflate(R.layout.tutorial_hand_view, this)

        // Lets the scaled hand and circle draw beyond this view's small bounds.
        clipChildren = false

        ViewExtensions.setInvisible(this, true)

        layoutParams = ConstraintLayout.LayoutParams(
            (myHeight * 4.15).toInt(),
            myHeight.toInt()
        )

        label.text = labelText

        // Only the first true flag applies, so attachToMainContainer wins when both are set;
        // explicit coordinates replace the ratio-based ones separately for x and y.
        when {

            attachToMainContainer -> {

                val mainContainer = AppServices.mainActivity.rootLayout

                // Converts the anchor's top-left into rootLayout coordinates; if that throws, for
                // example when the anchor is not a descendant, the hint falls back to the
                // container's origin.
                val paddingPoint = try {

                    val drawingRect = Rect()

                    anchorView.getDrawingRect(drawingRect)

                    mainContainer.offsetDescendantRectToMyCoords(
                        anchorView,
                        drawingRect
                    )

                    Point(
                        drawingRect.left,
                        drawingRect.top
                    )

                } catch (_: Exception) {

                    Point(0, 0)
                }

                val container = AppServices.mainActivity.rootLayout

                container.clipChildren = false

                // Inserted just above AppServices.customViews in drawing order; if that view is
                // not a child, indexOfChild returns -1 and the hint goes in at index 0.
                container.addView(
                    this,
                    container.indexOfChild(AppServices.customViews) + 1
                )

                // For example, an anchor at (100, 400) in the root with width 200 and xRatio 0.5
                // gives x = 200.
                x = explicitX
                    ?: (paddingPoint.x + anchorView.width * xRatio)

                y = explicitY
                    ?: (paddingPoint.y + anchorView.height * yRatio)
            }

            attachToAnchorViewGroup -> {

                // Throws ClassCastException unless the anchor is a ViewGroup; the coordinates are
                // then inside the anchor, so no anchor offset is added.
                val anchorViewGroup =
                    anchorView as ViewGroup

                anchorViewGroup.addView(this)

                x = explicitX
                    ?: (anchorViewGroup.width * xRatio)

                y = explicitY
                    ?: (anchorViewGroup.height * yRatio)
            }

            else -> {

                // Needs the anchor to have a parent; the hint is drawn just above the anchor and
                // positioned in the parent's space from anchor.x and anchor.y.
                val anchorParent =
                    anchorView.parent as ViewGroup

                anchorParent.addView(
                    this,
                    anchorParent.indexOfChild(anchorView) + 1
                )

                x = explicitX
                    ?: (anchorView.x + anchorView.width * xRatio)

                y = explicitY
                    ?: (anchorView.y + anchorView.height * yRatio)
            }
        }
    }

    /**
     * Leaves the view attached to its parent; only visibility, the pending restart and the two
     * child animations are reset.
     */
    fun hide() {

        ViewExtensions.setInvisible(this, true)

        HandlerUtils.cancel(taskAnimate)

        circle.clearAnimation()

        hand.clearAnimation()
    }

    fun show() {

        // Restores full opacity before revealing the view, then starts the loop at once instead of
        // waiting for the scheduled task.
        alpha = 1.0f

        ViewExtensions.setInvisible(this, false)

        startAnimation()
    }

    fun startAnimation() {

        // The circle starts transparent on each cycle; the hand and circle then scale and the
        // circle fades, over durations converted from frames by framesToMillis.
        circle.alpha = 0.0f

        scaleWithPreset(hand, 1.0f, 1.5f, framesToMillis(15), completion = { })

        scaleWithPreset(circle, 1.0f, 2.2f, framesToMillis(40), framesToMillis(30))

        fadeTo(circle, framesToMillis(30)) { }

        // Restart the loop after a pause
        HandlerUtils.cancel(taskAnimate)

        // Cancelling first keeps at most one restart pending, so repeated show calls do not stack
        // loops; each run schedules the next until hide cancels it.
        HandlerUtils.postDelayed(taskAnimate, 1500)
    }
}
