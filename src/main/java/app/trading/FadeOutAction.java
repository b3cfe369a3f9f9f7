/*
 * Function0 that, by kind, returns the badge ImageView from a TradingMenuFragment's root view, or
 * runs AnimationsKt.scaleFade on a FrameLayout and returns Unit.
 */
package app.trading;

import app.core.squadbuilder.ViewAction;
import app.ui5.AnimationsKt;

import com.jaldavan.madfut.R;

import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Groups several small suppliers; kind selects which one runs.
public final class FadeOutAction implements Function0 {
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ImageView) ((TradingMenuFragment) this.target).requireRootView().findViewById(R.id.badge);
            default:
                FrameLayout layout = (FrameLayout) this.target;
                // Passes 0.1f, 300, 0 and false, then a new ViewAction of kind 5 over the same
                // layout. That ViewAction is the imported app.core.squadbuilder class, not
                // app.trading.ViewAction.
                AnimationsKt.scaleFade(layout, 0.1f, 300, 0, false, new ViewAction(layout, 5));
                return Unit.INSTANCE;
        }
    }

    public FadeOutAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
