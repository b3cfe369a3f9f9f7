/*
 * Acts as a parameterless callback whose index, fixed at construction, picks one of three lookups
 * against the owning menu fragment's root view. Each invoke repeats the lookup, so the result
 * reflects the view tree at the time of the call.
 */
package app.puzzles;

import com.jaldavan.madfut.customViews.CardSmall;
import com.jaldavan.madfut.customViews.RewardCover;

import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class CardListFinder implements Function0 {
   public final int index;

   public CardListFinder(PuzzlesMenuFragment ptr, int index) {
      this.index = index;
      this.owner = ptr;
   }

   @Override
   public final Object invoke() {
      int index = this.index;
      Object result;
      // Index 0 and index 1 each return a new list of three views. Every other value, including
      // negatives, falls through to the single-view lookup.
      switch(index) {
         case 0: {
            // View names "marketCover1" .. "marketCover3"
            String[] names = new String[3];
            for(int i = 0; i < 3; ++i) {
               names[i] = "marketCover" + (i + 1);
            }

            ArrayList covers = new ArrayList(3);
            for(int i = 0; i < 3; ++i) {
               String name = names[i];
               // Each name is turned into an id through StringUtils.getViewId, and the cast throws
               // ClassCastException if the found view is not a RewardCover.
               covers.add((RewardCover)this.owner.getRootView().findViewById(StringUtils.getViewId(name)));
            }

            result = covers;
            break;
         }
         case 1: {
            // View names "ltmCard1" .. "ltmCard3"
            String[] names = new String[3];
            for(int i = 0; i < 3; ++i) {
               names[i] = "ltmCard" + (i + 1);
            }

            ArrayList cards = new ArrayList(3);
            for(int i = 0; i < 3; ++i) {
               String name = names[i];
               cards.add((CardSmall)this.owner.getRootView().findViewById(StringUtils.getViewId(name)));
            }

            result = cards;
            break;
         }
         default:
            result = this.owner.getRootView().findViewById(2131297753);
      }

      return result;
   }

   public final PuzzlesMenuFragment owner;
}
