/*
 * Bound to a RewardPromptView, kind 0 returns the cover view, kind 1 calls dismiss() and yields
 * Unit, and any other kind returns the title view. Only kind 1 changes state.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SlideViewLookup
        implements Function0<Object> {

    public final int kind;
    public final RewardPromptView owner;

    public SlideViewLookup(RewardPromptView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        RewardPromptView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.cover);

        if (which == 1) {
            view.dismiss();
            return Unit.INSTANCE;
        }

        return view.findViewById(R.id.title);
    }
}
