/*
 * Function0 over a LabelView: index 0 detaches the label from its parent and returns Unit, while
 * any other index returns the child TextView found by R.id.text.
 */
package app.squad;

import android.widget.TextView;

import app.ui.views.LabelView;
import app.ui3.ViewExtensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TextViewFinder implements Function0 {
    public TextViewFinder(LabelView label, int index) {
        this.index = index;
        this.label = label;
    }
    public final int index;
    public final LabelView label;

    @Override
    public final Object invoke() {
        switch (index) {
            default:
                return (TextView) label.findViewById(R.id.text);
            case 0:
                ViewExtensions.detachFromParent(label);
                return Unit.INSTANCE;
        }
    }
}
