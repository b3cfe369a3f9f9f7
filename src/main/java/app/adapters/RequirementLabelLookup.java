/*
 * Resolves views from an evolution requirement holder's item view by the constructor's index. The
 * default case builds a list of three condition labels from generated names, and the other cases
 * return the main card, title text or top logo image. Nothing is cached between calls.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui5.ResourceUtils;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class RequirementLabelLookup implements Function0 {
    public final int index;
    public final EvolutionRequirementAdapter.EvolutionViewHolder owner;

    public RequirementLabelLookup(EvolutionRequirementAdapter.EvolutionViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (CardSmall) owner.itemView.findViewById(R.id.mainCard);
            case 1:
                return (TextView) owner.itemView.findViewById(R.id.cardTitle);
            case 2:
                return (ImageView) owner.itemView.findViewById(R.id.cardImageTopLogo);
            default: {
                // Labels requirementConditionLabel1 .. requirementConditionLabel3
                String[] names = new String[3];
                int i = 0;
                int next;
                // Each name is written with the next position, so position 0 yields
                // requirementConditionLabel1 and position 2 yields requirementConditionLabel3.
                for (int position = 0; position < 3; position = next) {
                    next = position + 1;
                    names[position] = "requirementConditionLabel" + next;
                }
                ArrayList labels = new ArrayList<>(3);
                for (; i < 3; i++) {
                    String name = names[i];
                    // Labels are resolved by name at runtime in array order, so list element k
                    // matches the name ending in k+1.
                    labels.add((TextView) owner.itemView.findViewById(ResourceUtils.getViewId(name)));
                }
                return labels;
            }
        }
    }
}
