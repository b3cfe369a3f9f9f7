/*
 * Callback bound to the puzzles menu fragment that returns one of two views from its root view by
 * fixed id. Index 0 gets the first view, and any other index gets the second.
 */
package app.puzzles;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ViewFinder implements Function0 {
   public final int index;

   public ViewFinder(PuzzlesMenuFragment ptr, int index) {
      this.index = index;
      this.owner = ptr;
   }

   @Override
   public final Object invoke() {
      int index = this.index;
      View view;
      switch(index) {
         case 0:
            view = this.owner.getRootView().findViewById(2131297700);
            break;
         default:
            view = this.owner.getRootView().findViewById(2131298122);
      }

      return view;
   }

   public final PuzzlesMenuFragment owner;
}
