/*
 * Returns a RewardDialogView child picked by kind: 0 gives the imgReward view and any other value
 * gives txtLevel. The lookup runs again on every invoke(), and nothing is cached here.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ImageTextViewLookup
        implements Function0<Object> {

    public final int kind;
    public final RewardDialogView owner;

    public ImageTextViewLookup(RewardDialogView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        RewardDialogView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.imgReward);
        return view.findViewById(R.id.txtLevel);
    }
}
