/*
 * Resolves, per invoke, one of six children of a reward card holder's root view, selected by the
 * $id fixed when the object is built: TextViews for 0 and 1, a RewardCover for 3, and ImageViews
 * for 2, 4 and the default.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.RewardCover;

import kotlin.jvm.functions.Function0;

public final class RewardCoverViews implements Function0 {

    public final int $id;
    public final RewardAdapter.RewardCardHolder owner;

    @Override
    public final Object invoke() {
        View view;
        View root;
        switch($id) {
            case 0:
                root = owner.view;
                return ((TextView)root.findViewById(2131296873));
            case 1:
                root = owner.view;
                return ((TextView)root.findViewById(2131296972));
            case 2:
                root = owner.view;
                return ((ImageView)root.findViewById(2131297595));
            case 3:
                view = owner.view;
                return (RewardCover)view.findViewById(2131298259);
            case 4:
                view = owner.view;
                return ((ImageView)view.findViewById(2131296547));
            // Values of 5 and above, and any negative $id, all reach this branch.
            default:
                view = owner.view;
                return ((ImageView)view.findViewById(2131296869));
        }
    }

    public RewardCoverViews(RewardAdapter.RewardCardHolder holder, int id) {
        this.$id = id;
        this.owner = holder;
    }
}
