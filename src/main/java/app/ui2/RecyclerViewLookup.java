/*
 * For a SquadTutorialView, kind 0 returns the RecyclerView with id R.id.recyclerView_079f, and any
 * other kind dismisses the view and returns Unit, so one class covers both the list lookup and the
 * close callback.
 */
package app.ui2;

import com.jaldavan.madfut.R;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RecyclerViewLookup implements Function0 {
    public final int kind;
    public final SquadTutorialView owner;

    public RecyclerViewLookup(SquadTutorialView squadTutorialView, int i) {
        this.kind = i;
        this.owner = squadTutorialView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (RecyclerView) this.owner.findViewById(R.id.recyclerView_079f);
            default:
                this.owner.dismiss();
                return Unit.INSTANCE;
        }
    }
}
