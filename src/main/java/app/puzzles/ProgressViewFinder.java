/*
 * Callback bound to a puzzles fragment whose index picks either a view lookup or, for index 2, a
 * button toggle. Lookups go through requireRootView rather than getRootView.
 */
package app.puzzles;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.puzzles.PuzzlesFragment;
import com.jaldavan.madfut.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProgressViewFinder implements Function0 {
   public final int index;

   public ProgressViewFinder(PuzzlesFragment ptr, int index) {
      this.index = index;
      this.owner = ptr;
   }

   @Override
   public final Object invoke() {
      int index = this.index;
      Object result;
      switch(index) {
         case 0:
            result = (ProgressBar)this.owner.requireRootView().findViewById(2131296800);
            break;
         case 1:
            result = (TextView)this.owner.requireRootView().findViewById(2131296522);
            break;
         case 2:
            PuzzlesFragment owner = this.owner;
            // Index 2 shows the complete button and hides the skip button by alpha alone, so the
            // skip button stays laid out.
            owner.getCompleteButton().setAlpha(1.0F);
            owner.getSkipButton().setAlpha(0.0F);
            result = Unit.INSTANCE;
            break;
         case 3:
            // Index 3 is the only lookup that uses a named resource id instead of a numeric one.
            result = (TextView)this.owner.requireRootView().findViewById(R.id.addCardButton);
            break;
         default:
            result = this.owner.requireRootView().findViewById(2131298469);
      }

      return result;
   }

   public final PuzzlesFragment owner;
}
