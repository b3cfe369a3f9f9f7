/*
 * Each invoke returns either the completed mark image or the progress bar from an objectives group
 * holder's root view, by the constructor's index.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ProgressBarLookup implements Function0 {
    public final int index;
    public final ObjectivesGroupAdapter.ObjectivesViewHolder owner;

    public ProgressBarLookup(ObjectivesGroupAdapter.ObjectivesViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (ImageView) owner.rootView.findViewById(R.id.conditionsObjectiveCompletedMark);
            default:
                // Any index other than 0 returns the progress bar.
                return (ProgressBar) owner.rootView.findViewById(R.id.progressBar);
        }
    }
}
