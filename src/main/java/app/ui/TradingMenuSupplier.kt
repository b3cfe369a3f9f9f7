/*
 * Serves trading-screen callbacks by id. Ids 0, 1, 2, 5 and any unmatched value return views from
 * the root view, id 3 cancels the fragment's changes, and id 4 ends the ready sequence that
 * TradingMenuRunnable starts.
 */
package app.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.ui3.popIn
import app.ui3.setInvisible

class TradingMenuSupplier(private val fragment: TradingFragment, private val id: Int) : Function0<Any?> {
   override fun invoke(): Any? {
      when (id) {
         0 -> return fragment.rootView.findViewById<View>(2131297712)
         1 -> return fragment.rootView.findViewById<TextView>(2131297769)
         2 -> return fragment.rootView.findViewById<ImageView>(2131298870)
         3 -> {
            fragment.cancelChanges()
            return Unit
         }
         4 -> {
            // The cancel button's touch comes back only when this pop-in ends, through
            // TradingLeftSupplier id 3. The pack opener result is told about readiness only if a
            // confirm was already requested.
            fragment.cancelButton.popIn(0.5f, 200, null, 0.0f, TradingLeftSupplier(fragment, 3))
            fragment.confirmButtonMiddleLayer.value.setInvisible(true)
            if (fragment.confirmRequested) {
               AppServices.getPackOpenerResult().onReady()
            }

            return Unit
         }
         5 -> return fragment.rootView.findViewById<ImageView>(2131296911)
         else -> return fragment.rootView.findViewById<View>(2131296493)
      }
   }
}
