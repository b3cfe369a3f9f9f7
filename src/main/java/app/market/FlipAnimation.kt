/*
 * Turns a view in 3D about its vertical centre axis, drawn through an android.graphics.Camera.
 * initialize must run before applyTransformation, because it creates the camera and sets the pivot
 * to the view's centre; the framework calls it when the animation starts. Each frame rotates the
 * view and pushes it back in depth. From the halfway point, it posts work to FragmentNavigator's
 * handler while toView is still transparent.
 */
package app.market

import android.graphics.Camera
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import app.draft.ViewLookup
import kotlin.math.PI
import kotlin.math.absoluteValue

class FlipAnimation(var fromView: View?, var toView: View?, duration: Number) : Animation() {

    /**
     * Sets the sign of the Y rotation: true turns by -angle, false by angle.
     */
    var reverse = true

    var camera: Camera? = null

    init {
        this.duration = duration.toLong()
        fillAfter = false
        interpolator = AccelerateDecelerateInterpolator()
    }

    var pivotX = 0f
    var pivotY = 0f

    public override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        // The angle is interpolatedTime times 180, less 180 from halfway on. For example, 0.25
        // gives 45 and 0.75 gives -45, so it climbs to 90 and then runs from -90 back to 0.
        val angle = (interpolatedTime.toDouble() * PI * 180.0 / PI).toFloat() - if (interpolatedTime >= 0.5f) 180 else 0

        val matrix = transformation.matrix

        if (reverse) {
            camera!!.save()
            // Depth grows with the angle's size, for example 90 units at 45 degrees, so the view
            // recedes as it nears edge-on.
            camera!!.translate(0f, 0f, angle.absoluteValue * 2)
            camera!!.getMatrix(matrix)
            camera!!.rotateY(-angle)
            camera!!.getMatrix(matrix)
            camera!!.restore()
            // Moving the pivot to the origin before the rotation and back after it makes the turn
            // happen about the view's centre.
            matrix.preTranslate(-pivotX, -pivotY)
            matrix.postTranslate(pivotX, pivotY)
        } else {
            camera!!.save()
            camera!!.translate(0f, 0f, angle.absoluteValue * 2)
            camera!!.getMatrix(matrix)
            camera!!.rotateY(angle)
            camera!!.getMatrix(matrix)
            camera!!.restore()
            matrix.preTranslate(-pivotX, -pivotY)
            matrix.postTranslate(pivotX, pivotY)
        }

        matrix.apply {
            // From the halfway point, every frame in which toView is fully transparent posts a
            // ViewLookup built from this animation.
            if (interpolatedTime >= 0.5 && toView?.alpha == 0f) {
                FragmentNavigator.postToHandler(ViewLookup(this@FlipAnimation, 27))
            }
        }
    }

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        pivotX = (width / 2).toFloat()
        pivotY = (height / 2).toFloat()
        camera = Camera()
    }
}
