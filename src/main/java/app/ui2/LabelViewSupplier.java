/*
 * Adapts a JalveToDialog to a Kotlin Function0. Kind 0 returns the botBack view, and any other
 * kind returns a TextView by a raw numeric id.
 */
package app.ui2;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class LabelViewSupplier implements Function0 {
    public final int kind;
    public final JalveToDialog owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(R.id.botBack);
            default:
                return (TextView) this.owner.findViewById(2131298590);
        }
    }

    /**
     * Unlike the sibling suppliers, this constructor takes the kind first, so call sites pass the
     * int before the dialog.
     */
    public LabelViewSupplier(int i, JalveToDialog jalveToDialog) {
        this.kind = i;
        this.owner = jalveToDialog;
    }
}
