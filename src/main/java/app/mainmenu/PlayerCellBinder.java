/*
 * Runs one of two actions for a PlayerPickFragment, chosen by the kind given at construction. Kind
 * 0 looks up the five ImageViews named cell1 to cell5, and any other kind shows the fragment's
 * players on its cards and starts their staggered animations.
 */
package app.mainmenu;

import android.widget.ImageView;

import com.jaldavan.madfut.customViews.CardBig;
import com.jaldavan.madfut.customViews.CardSmall;
import com.jaldavan.madfut.realm.Player;

import app.adapters.DelayedAnimationAction;
import app.market.FragmentNavigator;
import app.ui3.StringUtils;
import app.collections.ArrayUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerCellBinder implements Function0 {
    public final int kind;
    public final PlayerPickFragment fragment;

    public PlayerCellBinder(PlayerPickFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The names run from cell1 to cell5, and the list follows that order.
                String[] strArr = new String[5];
                int i = 0;
                while (i < 5) {
                    int next = i + 1;
                    strArr[i] = "cell" + next;
                    i = next;
                }
                ArrayList arrayList = new ArrayList(5);
                for (int j = 0; j < 5; j++) {
                    arrayList.add((ImageView) this.fragment.getRootView().findViewById(StringUtils.getViewId(strArr[j])));
                }
                return arrayList;
            default:
                int index = 0;
                // Binds each player to the small card at the same index, so there must be at least
                // as many small cards as players; the negative check trips only if the counter
                // wraps.
                for (Object obj : this.fragment.players) {
                    int nextIndex = index + 1;
                    if (index < 0) {
                        ArrayUtils.throwIndexOverflow();
                        throw null;
                    }
                    ((CardSmall) this.fragment.getSmallCards().get(index)).set((Player) obj);
                    index = nextIndex;
                }
                // The first player goes on the first big card, so players must not be empty.
                CardBig cardBig = (CardBig) this.fragment.getBigCards().get(0);
                Player player = this.fragment.players.get(0);
                int flags = CardBig.defaultFlags;
                cardBig.bindPlayer(player, false);
                int size = this.fragment.players.size();
                int step = 0;
                // Schedules one DelayedAnimationAction per player with a delay of step times 600;
                // three players give 0, 600 and 1200.
                while (step < size) {
                    FragmentNavigator.postDelayedOnMain(step * 600, new DelayedAnimationAction(this.fragment, step, 3));
                    step++;
                }
                return Unit.INSTANCE;
        }
    }
}
