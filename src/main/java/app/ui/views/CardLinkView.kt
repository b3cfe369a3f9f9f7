/*
 * Draws a link between two cards, joining the points at each card's horizontal center, 84.21% down
 * its height, as a sharp line over an optional wider blurred line. The companion sends a small
 * glow image, tinted with fatalColor, along the same two points inside a given FrameLayout, and
 * removes it once the move ends.
 */
package app.ui.views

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
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui5.moveView
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.CardWithPosition
import app.ui5.dpToPx
import kotlin.math.abs
import kotlin.math.hypot

class CardLinkView(
    activity: MainActivity,
    var cardStart: CardWithPosition,var cardEnd: CardWithPosition,
    var color:Int) : View(activity) {


    /**
     * Read only when paint is built, so changing it later turns the blur pass on or off but does
     * not change the stroke width.
     */
    var blurSupported = true

    var fatalColor: Int = color

    var paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color=this@CardLinkView.color
        // On a 1920 px tall screen the stroke is about 8.5 px; paintBlur is half again as wide,
        // about 12.8 px, with a blur radius of about 6.4 px.
        strokeWidth = ScreenMetrics.screenHeight() *if(blurSupported) 0.00444f else 0.00555f
    }
    var paintBlur = Paint().apply {
        set(paint)
        color=this@CardLinkView.color
        strokeWidth=paint.strokeWidth * 1.5f
        maskFilter= BlurMaskFilter(strokeWidth/2f,BlurMaskFilter.Blur.NORMAL)
    }


    override fun onDraw(canvas: Canvas) {
        var xo = (cardStart.x + (cardStart.width) / 2)
        var yo = (cardStart.y + cardStart.height * .84210f)
        var xf = (cardEnd.x + (cardEnd.width) / 2)
        var yf =( cardEnd.y + (cardEnd.height) * .84210f)
        // The blurred line is drawn first so the sharp line paints over it.
        if(blurSupported) canvas.drawLine(xo,yo,xf,yf, paintBlur)
        canvas.drawLine(xo,yo,xf,yf, paint)
    }

    companion object{
        fun spawnGlowAnimation(link: CardLinkView,parentView: FrameLayout) {
            val p1 = PointF((link.cardStart.x + (link.cardStart.width) / 2), (link.cardStart.y + link.cardStart.height * .84210f))
            val p2 = if(link.cardEnd==null) PointF((link.cardStart.x + (link.cardStart.width) / 2), (link.cardStart.y + link.cardStart.height * .84210f)) else PointF((link.cardEnd.x + (link.cardEnd.width) / 2), (link.cardEnd.y + (link.cardEnd.height) * .84210f))

            val distance = hypot(abs(p1.x - p2.x), abs(p1.y - p2.y))
            val speed = 3
            // Seconds, moving a third of the screen height per second
            val travelTime = distance/(ScreenMetrics.screenHeight()/speed)



            val imageView = ImageView(AppServices.getMainActivity()).apply {
                layoutParams = ViewGroup.LayoutParams(20.dpToPx().toInt(), 20.dpToPx().toInt())
                setImageOrResource(getDrawableId("link_glow"))
                setColorFilter(link.fatalColor)
            }

            parentView.addView(imageView)
            // A 640 px path on a 1920 px screen takes 1 s, passed here as 1000 ms.
            moveView(imageView, p1, p2, travelTime*1000, { (imageView.parent as? ViewGroup)?.removeView(imageView) })
        }
    }

}
