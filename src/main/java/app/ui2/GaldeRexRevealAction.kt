/*
 * Callable for further GaldeRexOneOnOneView steps chosen by kind: 0 reveals the bottom row, 1
 * detaches the view, 2 collects the top cells, and any other kind looks up cardLeft.
 */
package app.ui2

import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne
import app.ui3.detachFromParent
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.isTouchEnabled
import app.ui3.pulseView
import app.ui3.toViewId

class GaldeRexRevealAction(
  val owner: GaldeRexOneOnOneView,
  val kind: Int
) : () -> Any? {

  override fun invoke(): Any? {
    return when (kind) {
      0 -> {
        val halfAlpha = .3f
        val animTime = 500
        // The top subtitle settles at 0.3 alpha while the bottom subtitle and cells fade over the
        // same 500; the bottom cells become touchable in this step.
        owner.topSubtitle.fadeAlphaTo(animTime, alpha = halfAlpha)
        owner.bottomSubtitle.fadeAlpha(animTime)
        owner.bottomCells.forEach {
          it.fadeAlpha(animTime)
          it.pulseView(1.03f, 800.toLong())
          it.isTouchEnabled = true
        }
      }
      1 -> {
        owner.detachFromParent()
      }
      2 -> {
        // Builds the ids topCell1 to topCell3 by name and returns the matching cells as a list in
        // that order.
        val cellNames = Array(3) { "topCell${it + 1}" }
        cellNames.map { owner.findViewById<CellGaldeRexOneOnOne>(it.toViewId()) }
      }
      else -> owner.findViewById<CardSmall>(R.id.cardLeft)
    }
  }
}
