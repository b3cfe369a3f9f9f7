/*
 * A Function0 over a reward card holder's root view that returns, according to the $id given at
 * construction, either a single view or, for $id 4, a list of four TextViews. Case 1 returns its
 * view uncast, as a plain View.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui3.StringUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class RewardAmountViews implements Function0 {

    public final int $id;
    public final RewardAdapter.RewardCardHolder owner;

    @Override
    public final Object invoke() {
        View view;
        View root;
        switch($id) {
            case 0:
                root = owner.view;
                return ((ImageView)root.findViewById(2131296872));
            case 1:
                view = owner.view;
                return view.findViewById(2131296971);
            case 2:
                view = owner.view;
                return ((TextView)view.findViewById(2131297594));
            case 3:
                view = owner.view;
                return ((TextView)view.findViewById(2131297625));
            case 4:
                // Views named rewardAmount1..rewardAmount4, resolved by resource name
                String names[] = new String[4];
                // With i running from 0 to 3, the names are one-based, rewardAmount1 through
                // rewardAmount4.
                for (int i = 0; i < 4; i++) {
                    names[i] = "rewardAmount" + (i + 1);
                }
                List<TextView> lbls = new ArrayList<TextView>(4);
                for (String n : names) {
                    // StringUtils.getViewId turns each name into an id, and the result is cast to
                    // TextView. List order follows the names, so index 0 is rewardAmount1.
                    lbls.add((TextView) owner.view.findViewById(StringUtils.getViewId(n)));
                }
                return lbls;

            default:
                view = owner.view;
                return ((ImageView)view.findViewById(2131296868));
        }
    }

    public RewardAmountViews(RewardAdapter.RewardCardHolder holder, int id) {
        this.$id = id;
        this.owner = holder;
    }
}
