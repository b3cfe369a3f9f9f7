/*
 * Either looks up a duel screen view or, for kind 3, runs an action on the fragment. The lookup
 * kinds cast the found view to its widget type. The action kind calls finishMatch and returns
 * Unit.
 */
package app.melrenex;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.FatalPickScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PickScreenViews implements Function0 {
    // Selects which view or action this instance provides.
    public final int kind;
    public final DuelScreenFragment owner;

    public PickScreenViews(DuelScreenFragment duelScreenFragment, int i) {
        this.kind = i;
        this.owner = duelScreenFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ImageView) this.owner.getRootView().findViewById(R.id.equipAmulet);
            case 1:
                return (ViewPager) this.owner.getRootView().findViewById(R.id.pickPager);
            case 2:
                return (TextView) this.owner.getRootView().findViewById(R.id.pickTitle);
            // This branch has a side effect rather than a lookup. Each invoke with kind 3 calls
            // finishMatch again.
            case 3:
                this.owner.finishMatch();
                return Unit.INSTANCE;
            // Kind 4 and any other unlisted value return pickScreen. A found view that is not a
            // FatalPickScreen throws ClassCastException.
            default:
                return (FatalPickScreen) this.owner.getRootView().findViewById(R.id.pickScreen);
        }
    }
}
