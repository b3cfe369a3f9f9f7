/*
 * For a daily-objective holder, invoke returns either the objectives title text or a freshly built
 * list of bubble images found by name. Each call of the list case therefore does a new runtime
 * name lookup for every bubble.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui5.ResourceUtils;

import com.jaldavan.madfut.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class ConditionBubblesLookup implements Function0 {
    public final int index;
    public final DotdAdapter.DotdViewHolder owner;

    public ConditionBubblesLookup(DotdAdapter.DotdViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (TextView) owner.itemView.findViewById(R.id.conditionsObjectiveTitle);
            default:
                // Bubbles conditionsBubble1 .. conditionsBubble6
                b7.d_2 range = new b7.f_2(1, 6, 1);
                ArrayList bubbles = new ArrayList<>(I6.q_2.o(range, 10));
                Iterator iterator = range.iterator();
                while (iterator.hasNext()) {
                    int number = ((I6.F_2) iterator).nextInt();
                    // Each name is the loop number appended to the prefix and resolved through
                    // ResourceUtils.getViewId. The list follows loop order, so its first element
                    // is the bubble whose name ends in 1.
                    bubbles.add((ImageView) owner.itemView.findViewById(ResourceUtils.getViewId("conditionsBubble" + number)));
                }
                return bubbles;
        }
    }
}
