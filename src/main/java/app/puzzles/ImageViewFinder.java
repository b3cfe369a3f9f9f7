/*
 * Callback bound to a puzzles fragment whose index selects either a lookup by fixed id in the root
 * view or, for index 2, an action.
 */
package app.puzzles;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ImageViewFinder implements Function0 {
   public final int index;

   public ImageViewFinder(PuzzlesFragment ptr, int index) {
      this.index = index;
      this.owner = ptr;
   }

   @Override
   public final Object invoke() {
      int index = this.index;
      Object result;
      switch(index) {
         case 0:
            result = (ImageView)this.owner.getRootView().findViewById(2131296991);
            break;
         case 1:
            result = (ImageView)this.owner.getRootView().findViewById(2131298044);
            break;
         case 2:
            // Index 2 runs owner.loadPuzzle(true) instead of a lookup and returns Unit.INSTANCE,
            // so a caller must not expect a view from it.
            this.owner.loadPuzzle(true);
            result = Unit.INSTANCE;
            break;
         default:
            result = (ImageView)this.owner.getRootView().findViewById(2131297262);
      }

      return result;
   }

   public final PuzzlesFragment owner;
}
