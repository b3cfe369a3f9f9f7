/*
 * Serves a PenaltyShootoutDialog, with kind choosing the job. Kinds 0 and 1 return an ImageView
 * and a ProgressRing, kind 2 sets up both cards, and any other kind collects six marker ImageViews
 * into a new list. The card setup binds playerLeft to the left CardBig and playerRight to the
 * right one, then calls assignTargets and hideCards in that order.
 */
package app.ui2;

import android.widget.ImageView;

import com.jaldavan.madfut.customViews.CardBig;
import com.jaldavan.madfut.customViews.ProgressRing;
import com.jaldavan.madfut.realm.Player;

import java.util.ArrayList;

import app.ui3.StringUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CardViewsAction implements Function0 {
    public final int kind;
    public final PenaltyShootoutDialog owner;

    public CardViewsAction(PenaltyShootoutDialog penaltyShootoutDialog, int i) {
        this.kind = i;
        this.owner = penaltyShootoutDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ImageView) this.owner.findViewById(2131296691);
            case 1:
                return (ProgressRing) this.owner.findViewById(2131296758);
            case 2:
                CardBig cardLeft = this.owner.getCardLeft();
                Player player = this.owner.playerLeft;
                int defaultStyle = CardBig.defaultStyle;
                cardLeft.bindPlayer(player, false);
                this.owner.getCardRight().bindPlayer(this.owner.playerRight, false);
                this.owner.assignTargets();
                this.owner.hideCards();
                return Unit.INSTANCE;
            default:
                // Views are resolved by their resource names markerRight1..markerRight6
                String[] keys = new String[6];
                int n = 0;
                while (n < 6) {
                    keys[n] = "markerRight" + (n + 1);
                    n++;
                }
                // Index i of the list holds the view named markerRight(i+1); for example, index 0
                // is markerRight1 and index 5 is markerRight6.
                ArrayList list = new ArrayList(6);
                for (String str : keys) {
                    list.add((ImageView) this.owner.findViewById(StringUtils.getViewId(str)));
                }
                return list;
        }
    }
}
