/*
 * Runs one of two actions on a stored view, chosen by type. Type 0 returns the fatalUpgradesLabel
 * TextView found under the view; any other value detaches the view from its parent and returns
 * Unit.
 */
package app.ui2;

import com.jaldavan.madfut.R;
import android.view.View;
import android.widget.TextView;

import app.ui5.ViewUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TextViewLookup implements Function0 {
    public final int type;
    public final View view;

    public TextViewLookup(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return (TextView) view.findViewById(R.id.fatalUpgradesLabel);
            default:
                ViewUtilsKt.removeFromParent(view);
                return Unit.INSTANCE;
        }
    }
}
