/*
 * Sets the scale pivot of a RewardCover's image when invoked.
 */
package app.ui.views

import android.view.View
import com.jaldavan.madfut.customViews.RewardCover

class RewardCoverPivotAction(
    private val cover: RewardCover,
    private val revealing: Boolean,
    private val isCollapsing: Boolean
)
    : Function0<Unit> {
    override fun invoke() {
        // Bottom edge only with useTokenAnchor while revealing or collapsing, otherwise center:
        // height 200 gives 200 or 100.
        cover.justImage!!.pivotY = if (!revealing && !isCollapsing || !cover.useTokenAnchor) cover.justImage!!.height / 2.0f else cover.justImage!!.height.toFloat()
        val justImage: View = cover.justImage!!
        val justImage2: View = cover.justImage!!
        justImage.pivotX = justImage2.width / 2.0f
    }
}
