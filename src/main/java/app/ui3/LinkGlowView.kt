/*
 * Draws a straight line between anchor points on two cards. When blur is enabled, a wider blurred
 * copy is drawn underneath as a glow. The companion's `animateLinkGlow` adds a small tinted glow
 * image to a parent layout. It moves the image from the start anchor to the end anchor, and once
 * the move finishes, the image removes itself through `ImageVisibilityAction`.
 */
package app.ui3

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.moveView
import app.ui5.setImageOrResource
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.CardWithPosition
import kotlin.math.abs
import kotlin.math.hypot

class LinkGlowView(activity: MainActivity, cardStart: CardWithPosition, cardEnd: CardWithPosition, color: Int) : View(activity) {
    var cardStart : CardWithPosition
    var cardEnd : CardWithPosition
    var color: Int = color
    var paint = Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    var paintBlur = Paint()
    var blurSupported = true
    var fatalColor = color

    init {
        this.cardStart = cardStart
        this.cardEnd = cardEnd
        this.paint.setColor(this.fatalColor)
        val viewWidth = ScreenMetrics.getViewWidth()
        // Stroke width is a fraction of the view width. At 1080 wide with blur on, 0.00444 gives
        // about 4.8; the blur paint is 1.5 times that, about 7.2, with a blur radius of about 3.6.
        val d = if (this.blurSupported) 0.00444f else 0.00555f
        paint.setStrokeWidth(d * viewWidth)
        // The blur paint copies every setting of the sharp paint first, then overrides the colour,
        // width and mask filter.
        this.paintBlur.set(this.paint)
        this.paintBlur.setColor(this.color)
        this.paintBlur.setStrokeWidth(this.paint.getStrokeWidth() * 1.5f)
        val mf = BlurMaskFilter((this.paintBlur.getStrokeWidth() / 2f), BlurMaskFilter.Blur.NORMAL)
        this.paintBlur.setMaskFilter(mf)
    }

    companion object {


        fun animateLinkGlow(glow: LinkGlowView, parentView: FrameLayout) {
            val pStart = PointF((glow.cardStart.x + (glow.cardStart.width / 2)),
                    glow.cardStart.y + glow.cardStart.height * 0.8421f)
            val pEnd =
                if (null == glow.cardEnd) PointF((glow.cardStart.x + (glow.cardStart.width / 2)),
                    glow.cardStart.y + glow.cardStart.height * 0.8421f
                )
            else PointF((glow.cardEnd.x + (glow.cardEnd.width / 2)),
                    glow.cardEnd.y + glow.cardEnd.height * 0.8421f
                )
            val distance = hypot(abs(pStart.x - pEnd.x).toDouble(), abs(pStart.y - pEnd.y).toDouble()).toFloat()
            // Duration is the distance measured in thirds of the view width. For example, 720
            // across a 1080-wide view gives 720 / 360 = 2, which becomes 2000 after the
            // multiplication below.
            val linkDuration = distance / (ScreenMetrics.getViewWidth() / 3)
            val mainActivity = AppServices.getMainActivity()
            val glowView = ImageView(mainActivity)
            val glowWidth = AppUtils.dpToPx(20).toInt()
            val glowHeight = AppUtils.dpToPx(20).toInt()
            glowView.setLayoutParams(ViewGroup.LayoutParams(glowWidth, glowHeight))
            glowView.setImageOrResource(ResourceUtils.getDrawableId("link_glow"))
            glowView.setColorFilter(glow.fatalColor)
            parentView.addView(glowView)
            // When the move completes, mode 0 detaches the glow image from its parent.
            moveView(glowView, pStart, pEnd, linkDuration  * 1000, { ImageVisibilityAction(0, glowView)() })

        }
    }

    public override fun onDraw(canvas: Canvas) {
        // Each anchor sits at the card's horizontal centre, 84.21% of the way down its height,
        // computed again on every draw so the line follows the cards as they move.
        val x1 = this.cardStart.x + (this.cardStart.width / 2)
        val y1 = this.cardStart.y + this.cardStart.height * 0.8421f
        val x2 = this.cardEnd.x + (this.cardEnd.width / 2)
        val y2 = this.cardEnd.y + this.cardEnd.height * 0.8421f

        // The blurred line is drawn first so the sharp line paints over its centre.
        if (blurSupported) {
            canvas.drawLine(x1, y1, x2, y2, this.paintBlur)
        }
        canvas.drawLine(x1, y1, x2, y2, this.paint)
    }
}
