/*
 * Kind 0 returns the content RecyclerView and every other kind the title TextView, both looked up
 * in owner.getView() at each call, which must then be non-null.
 */
package app.melrenex;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

// Lazily resolves a view of FatalMyClubMenuFragment; kind selects which one.
public final class TopViewLookup implements Function0 {
    public final int kind;
    public final FatalMyClubMenuFragment owner;

    public TopViewLookup(FatalMyClubMenuFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (RecyclerView) this.owner.getView().findViewById(R.id.content_recycler_view);
            // Covers every kind except 0, including negative values.
            default:
                return (TextView) this.owner.getView().findViewById(R.id.titleTextView);
        }
    }
}
