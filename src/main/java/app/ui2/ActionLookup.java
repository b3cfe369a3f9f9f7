/*
 * Resolves one of four child views of an UpgradeDialogView, chosen by the kind fixed at
 * construction, as a no-argument Kotlin function. Kinds 0 to 3 return btnDontUpgrade, txtVote,
 * btnOK and reward. Any other kind calls show() on the owner and yields Unit.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionLookup
        implements Function0<Object> {

    public final int kind;
    public final UpgradeDialogView owner;

    public ActionLookup(UpgradeDialogView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        UpgradeDialogView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.btnDontUpgrade);
        if (which == 1) return view.findViewById(R.id.txtVote);
        if (which == 2) return view.findViewById(R.id.btnOK);
        if (which == 3) return view.findViewById(R.id.reward);

        view.show();
        return Unit.INSTANCE;
    }
}
