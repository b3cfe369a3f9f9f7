/*
 * Each invoke resolves either the section title text or the condition icon image from an
 * objectives group holder's root view, using the index given at construction.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ConditionIconLookup implements Function0 {
    public final int index;
    public final ObjectivesGroupAdapter.ObjectivesViewHolder owner;

    public ConditionIconLookup(ObjectivesGroupAdapter.ObjectivesViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (TextView) owner.rootView.findViewById(R.id.sectionTitle);
            default:
                // All nonzero indexes reach this image.
                return (ImageView) owner.rootView.findViewById(R.id.conditionConditionIcon);
        }
    }
}
