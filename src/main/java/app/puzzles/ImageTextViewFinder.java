/*
 * Callback bound to the puzzles menu fragment whose constructor index picks one of three views
 * found by fixed id in the root view. Index 0 is cast to ImageView, index 1 to TextView, and any
 * other index gets an uncast view.
 */
package app.puzzles;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class ImageTextViewFinder implements Function0 {
   public final int index;

   public ImageTextViewFinder(PuzzlesMenuFragment ptr, int index) {
      this.index = index;
      this.owner = ptr;
   }

   @Override
   public final Object invoke() {
      int index = this.index;
      Object result;
      switch(index) {
         case 0:
            result = (ImageView)this.owner.getRootView().findViewById(2131297752);
            break;
         case 1:
            result = (TextView)this.owner.getRootView().findViewById(2131298047);
            break;
         default:
            result = this.owner.getRootView().findViewById(2131297748);
      }

      return result;
   }

   public final PuzzlesMenuFragment owner;
}
