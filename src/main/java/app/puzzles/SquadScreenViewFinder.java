/*
 * Callback bound to a puzzles fragment whose index selects one of four things: a lookup of the
 * eleven squad card views, a single view lookup, a reset of the blinking card, or construction of
 * an options popup. Lookups read the owner's root view at call time.
 */
package app.puzzles;

import android.widget.TextView;

import com.jaldavan.madfut.customViews.CardWithPosition;

import app.ui.views.OptionStackPopup;

import app.draft.AppServices;

import app.state.AppState;

import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import util.ArrayUtils;

public final class SquadScreenViewFinder implements Function0 {
   public final int index;

   public SquadScreenViewFinder(PuzzlesFragment ptr, int index) {
      this.index = index;
      this.owner = ptr;
   }

   @Override
   public final Object invoke() {
      int index = this.index;
      Object result;
      switch(index) {
         case 0: {
            // View names "card1" .. "card11"
            String[] names = new String[11];
            for(int i = 0; i < 11; ++i) {
               names[i] = "card" + (i + 1);
            }

            ArrayList cards = new ArrayList(11);
            // Fills the list in order, so position i holds the view named card(i+1); for example,
            // position 0 holds card1.
            for(int i = 0; i < 11; ++i) {
               String name = names[i];
               cards.add((CardWithPosition)this.owner.getRootView().findViewById(StringUtils.getViewId(name)));
            }

            result = cards;
            break;
         }
         case 1:
            result = (TextView)this.owner.getRootView().findViewById(2131296794);
            break;
         case 2: {
            PuzzlesFragment owner = this.owner;
            // The player id must be read before blinkingCard.clear() runs, because the removal
            // from selectedPlayerIds uses it. The switch helper is reset and chemistry is
            // recomputed afterwards.
            owner.selectedPlayerIds.remove(AppState.blinkingCard.getPlayer().getId());
            AppState.blinkingCard.clear();
            AppServices.getSwitchCardsHelper().reset();
            owner.updateChemistry(null);
            result = Unit.INSTANCE;
            break;
         }
         case 3:
            result = this.owner.getRootView().findViewById(2131296858);
            break;
         // Any index from 4 up, or any negative index, creates a new OptionStackPopup on each
         // call, with the owner fragment passed in.
         default:
            // Dropdown icons paired with their labels
            result = new OptionStackPopup(ArrayUtils.listOf(new String[]{"dropdown_ic_screenshot", "dropdown_ic_restart"}),
                    ArrayUtils.listOf(new String[]{"SCREENSHOT", "CLEAR SQUAD"}), this.owner, null, 24);
      }

      return result;
   }

   public final PuzzlesFragment owner;
}
