/*
 * A Function0 that, on each invoke, finds a view in a reward card holder's root view, choosing it
 * by the integer fixed at construction. Cases 0 to 3 and the default return a single TextView or
 * ImageView, while case 4 returns a list of three ImageViews.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui3.StringUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class CardRewardViews implements Function0 {

    public final int $id;
    public final RewardAdapter.RewardCardHolder owner;

    @Override
    public final Object invoke() {
        View view;
        View root;
        switch($id) {
            case 0:
                root = owner.view;
                return ((TextView)root.findViewById(2131297838));
            case 1:
                view = owner.view;
                return ((TextView)view.findViewById(2131296977));
            case 2:
                view = owner.view;
                return ((ImageView)view.findViewById(2131296441));
            case 3:
                view = owner.view;
                return ((TextView)view.findViewById(2131297626));
            case 4:
                // Views named rewardImage1..rewardImage3, resolved by resource name
                String names[] = new String[3];
                // With i running from 0 to 2, the +1 makes the names one-based: rewardImage1,
                // rewardImage2, rewardImage3.
                for (int i = 0; i < 3; i++) {
                    names[i] = "rewardImage" + (i + 1);
                }
                List<ImageView> imgs = new ArrayList<ImageView>(3);
                for (String n : names) {
                    // The list keeps the order of the names, so index 0 holds rewardImage1;
                    // callers of case 4 must treat the result as a List rather than as a single
                    // view.
                    imgs.add((ImageView) owner.view.findViewById(StringUtils.getViewId(n)));
                }
                return imgs;

            default:
                view = owner.view;
                return ((TextView)view.findViewById(2131296867));
        }
    }

    public CardRewardViews(RewardAdapter.RewardCardHolder holder, int id) {
        this.$id = id;
        this.owner = holder;
    }
}
