/*
 * Callback bound to the puzzles menu fragment. Index 0 returns one text view found by fixed id in
 * the root view, and every other index returns a second one; both are cast to TextView.
 */
package app.puzzles;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class TextViewFinder implements Function0 {
   public final int index;

   public TextViewFinder(PuzzlesMenuFragment ptr, int index) {
      this.index = index;
      this.owner = ptr;
   }

   @Override
   public final Object invoke() {
      int index = this.index;
      TextView view;
      switch(index) {
         case 0:
            view = (TextView)this.owner.getRootView().findViewById(2131297754);
            break;
         default:
            view = (TextView)this.owner.getRootView().findViewById(2131298124);
      }

      return view;
   }

   public final PuzzlesMenuFragment owner;
}
