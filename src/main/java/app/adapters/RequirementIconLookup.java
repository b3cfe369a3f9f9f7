/*
 * Resolves views from an evolution requirement holder's item view by the constructor's index. The
 * default case builds a list of three condition icons from generated names, and the other cases
 * return title, name or background views. Each invoke repeats its lookups.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui5.ResourceUtils;

import com.jaldavan.madfut.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class RequirementIconLookup implements Function0 {
    public final int index;
    public final EvolutionRequirementAdapter.EvolutionViewHolder owner;

    public RequirementIconLookup(EvolutionRequirementAdapter.EvolutionViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (TextView) owner.itemView.findViewById(R.id.preConditionsTitle);
            case 1:
                return (TextView) owner.itemView.findViewById(R.id.cardName);
            case 2:
                return (ImageView) owner.itemView.findViewById(R.id.cardImageBackground);
            default: {
                // Icons requirementConditionIcon1 .. requirementConditionIcon3
                String[] names = new String[3];
                int i = 0;
                int next;
                // Each name is written with the next position, so position 0 yields
                // requirementConditionIcon1 and position 2 yields requirementConditionIcon3.
                for (int position = 0; position < 3; position = next) {
                    next = position + 1;
                    names[position] = "requirementConditionIcon" + next;
                }
                ArrayList icons = new ArrayList<>(3);
                for (; i < 3; i++) {
                    String name = names[i];
                    // Views are looked up by name at runtime in array order, so list element k
                    // matches the name ending in k+1.
                    icons.add((ImageView) owner.itemView.findViewById(ResourceUtils.getViewId(name)));
                }
                return icons;
            }
        }
    }
}
