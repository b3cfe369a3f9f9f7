/*
 * Callback bound to a puzzles fragment whose constructor index chooses which single view to fetch,
 * by fixed resource id, from that fragment's root view. Each call looks the view up again.
 */
package app.puzzles;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

public final class ContentViewFinder implements Function0 {
   public final int index;

   public ContentViewFinder(PuzzlesFragment ptr, int index) {
      this.index = index;
      this.owner = ptr;
   }

   @Override
   public final Object invoke() {
      int index = this.index;
      View view;
      switch(index) {
         case 0:
            view = (FrameLayout)this.owner.getRootView().findViewById(2131297670);
            break;
         case 1:
            view = this.owner.getRootView().findViewById(2131296778);
            break;
         case 2:
            view = this.owner.getRootView().findViewById(2131296517);
            break;
         case 3:
            view = (ImageView)this.owner.getRootView().findViewById(2131296521);
            break;
         // Any index outside 0 to 3 lands here, so an unexpected index still runs this lookup
         // instead of throwing.
         default:
            view = (ImageView)this.owner.getRootView().findViewById(2131297263);
      }

      return view;
   }

   public final PuzzlesFragment owner;
}
