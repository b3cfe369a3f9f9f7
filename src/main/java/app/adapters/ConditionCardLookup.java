/*
 * Each invoke returns either the evolution condition card or the header logo from an objectives
 * group holder's root view, depending on the constructor's index.
 */
package app.adapters;

import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;

import kotlin.jvm.functions.Function0;

public final class ConditionCardLookup implements Function0 {
    public final int index;
    public final ObjectivesGroupAdapter.ObjectivesViewHolder owner;

    public ConditionCardLookup(ObjectivesGroupAdapter.ObjectivesViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (CardSmall) owner.rootView.findViewById(R.id.conditionCardEvolution);
            default:
                // Any index but 0 returns the header logo.
                return (ImageView) owner.rootView.findViewById(R.id.dailyChallengeHeaderLogo);
        }
    }
}
