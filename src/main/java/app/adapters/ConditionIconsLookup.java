/*
 * Resolves views from a series holder's root view by the constructor's index. One case builds a
 * new list of reward images, and the others return the series title or the conditions panel. No
 * result is cached between calls.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class ConditionIconsLookup implements Function0 {
    public final int index;
    public final SeriesAdapter.SeriesViewHolder owner;

    public ConditionIconsLookup(SeriesAdapter.SeriesViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                // The two reward images are gathered in the order the ids are listed, so element 0
                // is rewardImage1 and element 1 is rewardImage2. Each call builds a new list.
                Iterable ids = I6.p_2.h(new Integer[]{R.id.rewardImage1, R.id.rewardImage2});
                ArrayList images = new ArrayList<>(I6.q_2.o(ids, 10));
                for (Number id : (Iterable<Number>) ids) {
                    int viewId = id.intValue();
                    images.add((ImageView) owner.rootView.findViewById(viewId));
                }
                return images;
            case 1:
                return (TextView) owner.rootView.findViewById(R.id.seriesTitle);
            default:
                // Any index other than 0 or 1 returns the conditions panel as an uncast View.
                return owner.rootView.findViewById(R.id.conditionsPanel);
        }
    }
}
