/*
 * Maps kind to one view of a RankCountdownView: kinds 0, 1 and 3 return TextViews, kind 2 an
 * ImageView, and any other kind the ProgressBar with id R.id.rewardLabels. The casts are checked
 * at run time, so if the layout puts a view of another type under one of these ids, invoke throws
 * ClassCastException.
 */
package app.ui2;

import com.jaldavan.madfut.R;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class CardViewLookup implements Function0 {
    public final int kind;
    public final RankCountdownView owner;

    public CardViewLookup(RankCountdownView rankCountdownView, int i) {
        this.kind = i;
        this.owner = rankCountdownView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (TextView) this.owner.findViewById(2131297840);
            case 1:
                return (TextView) this.owner.findViewById(2131297841);
            case 2:
                return (ImageView) this.owner.findViewById(2131296446);
            case 3:
                return (TextView) this.owner.findViewById(2131297605);
            default:
                return (ProgressBar) this.owner.findViewById(R.id.rewardLabels);
        }
    }
}
