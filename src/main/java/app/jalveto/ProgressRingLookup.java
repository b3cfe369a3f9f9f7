/*
 * Function0 that fetches a view from a CardHost's view when invoked: kind 0 casts it to
 * ProgressRing, and any other kind returns it uncast, each by a fixed id.
 */
package app.jalveto;

import com.jaldavan.madfut.customViews.ProgressRing;

import kotlin.jvm.functions.Function0;

public final class ProgressRingLookup implements Function0 {
    public final int kind;
    public final CardHost owner;

    public ProgressRingLookup(CardHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        CardHost owner = this.owner;
        switch (kind) {
            case 0:
                return (ProgressRing)owner.getView().findViewById(2131298920);
            default:
                return owner.getView().findViewById(2131298212);
        }
    }
}
