/*
 * Serves trading-screen callbacks by id: ids 0, 1 and any unmatched value return views from the
 * root view. Id 2 hides the readyLeft banner and pops in the confirm button and its
 * hold-to-confirm label. The confirm pop-in ends with TradingRightSupplier id 3, so confirm input
 * stays off until that animation finishes.
 */
package app.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui3.popIn
import app.ui3.setInvisible

class TradingReadySupplier(private val fragment: TradingFragment, private val id: Int) : Function0<Any?> {
   override fun invoke(): Any? {
      when (id) {
         0 -> return fragment.rootView.findViewById<ConstraintLayout>(2131297770)
         1 -> return fragment.rootView.findViewById<ImageView>(2131296763)
         2 -> {
            fragment.readyLeft.setInvisible(true)
            fragment.confirmButton.popIn(0.5f, 200, null, 0.0f, TradingRightSupplier(fragment, 3))
            fragment.holdToConfirmLabel.value.popIn(0.5f, 200, null, 0.0f)
            return Unit
         }
         else -> return fragment.rootView.findViewById<TextView>(2131297529)
      }
   }
}
