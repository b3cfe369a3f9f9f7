/*
 * Sets the scale and rotation pivot of the cover's image to its horizontal centre. Vertically, it
 * sits on the bottom edge when primary or pack is set and the cover uses the token anchor, and is
 * centred otherwise.
 */
package app.ui3

import com.jaldavan.madfut.customViews.RewardCover

class RewardCoverPivotTask(private val cover: RewardCover, private val primary: Boolean, private val pack: Boolean) : () -> Unit {
	override fun invoke() {
		cover.justImage!!.pivotY = if ((primary || pack) && cover.useTokenAnchor) {
			cover.justImage!!.height.toFloat()
		} else {
			cover.justImage!!.height / 2.0f
		}
		cover.justImage!!.pivotX = cover.justImage!!.width / 2.0f
	}
}
