/*
 * Returns the save list's RecyclerView for kind 0, or its accompanying text for any other kind,
 * from the menu fragment's view. Each invoke repeats the lookup.
 */
package app.melrenex;

import app.telderix.TeldeRixMenuFragment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class RecyclerTextViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final TeldeRixMenuFragment owner;

    public RecyclerTextViews(TeldeRixMenuFragment teldeRixMenuFragment, int i) {
        this.kind = i;
        this.owner = teldeRixMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // If getView() returns null, either branch throws NullPointerException.
                return (RecyclerView) this.owner.getView().findViewById(R.id.save_recycler);
            default:
                return (TextView) this.owner.getView().findViewById(R.id.save_recycler_text);
        }
    }
}
