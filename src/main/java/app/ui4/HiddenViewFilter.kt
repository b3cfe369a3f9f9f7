/*
 * Matches views that are fully transparent, returning true only when alpha is exactly 0.
 */
package app.ui4

import android.view.View

class HiddenViewFilter : Function1<View, Boolean> {
   override fun invoke(view: View): Boolean {
      val hidden: Boolean;
      if (view.alpha == 0.0F) {
         hidden = true;
      } else {
         hidden = false;
      }

      return hidden;
   }
}
