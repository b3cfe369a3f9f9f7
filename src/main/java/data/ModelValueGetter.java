/*
 * Callback bound to a duel screen fragment that returns a value from it each time it runs. Index 0
 * calls loadValue(), and any other index calls loadValueFor with ValueKey.MAIN.
 */
package data;

import keys.ValueKey;

import kotlin.jvm.functions.Function0;

public final class ModelValueGetter implements Function0 {
   public final int index;

   public ModelValueGetter(DuelScreenFragment ptr, int index) {
      this.index = index;
      this.owner = ptr;
   }

   @Override
   public final Object invoke() {
      int index = this.index;
      Object result;
      switch(index) {
         case 0:
            result = this.owner.loadValue();
            break;
         default:
            result = this.owner.loadValueFor(ValueKey.MAIN);
      }

      return result;
   }

   public final DuelScreenFragment owner;
}
