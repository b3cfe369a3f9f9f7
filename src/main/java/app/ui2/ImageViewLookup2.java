/*
 * Returns a RewardDialogView child picked by the constructor's kind. Kind 0 gives the cup view,
 * and every other value, including negatives, gives the btnContinue view. No kind changes any
 * state.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ImageViewLookup2
        implements Function0<Object> {

    public final int kind;
    public final RewardDialogView owner;

    public ImageViewLookup2(RewardDialogView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        RewardDialogView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.cup);
        return view.findViewById(R.id.btnContinue);
    }
}
