/*
 * Resolves views from a series holder's root view by the constructor's index. It returns a
 * three-element list of reward amount labels, the panel circle image, or the panel icon image, and
 * looks them up again on each invoke.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class ConditionLabelsLookup implements Function0 {
    public final int index;
    public final SeriesAdapter.SeriesViewHolder owner;

    public ConditionLabelsLookup(SeriesAdapter.SeriesViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                // The ids keep their array order, so element 2 of the list is rewardAmount3. Each
                // call builds a new list with fresh lookups.
                Iterable ids = I6.p_2.h(new Integer[]{R.id.rewardAmount1, R.id.rewardAmount2, R.id.rewardAmount3});
                ArrayList labels = new ArrayList<>(I6.q_2.o(ids, 10));
                for (Number id : (Iterable<Number>) ids) {
                    int viewId = id.intValue();
                    labels.add((TextView) owner.rootView.findViewById(viewId));
                }
                return labels;
            case 1:
                return (ImageView) owner.rootView.findViewById(R.id.conditionsPanelCircle);
            default:
                // Any index other than 0 or 1 returns the panel icon.
                return (ImageView) owner.rootView.findViewById(R.id.conditionsPanelIcon);
        }
    }
}
