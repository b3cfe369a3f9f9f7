/*
 * Function0 with two actions chosen by kind: kind 0 readies the next duel event and, through
 * runAfter with 1500, queues a DuelResultCallback that simulates it from first to second; any
 * other kind sets a text view's text and passes second to fadeTo.
 */
package app.ui3;

import android.view.View;
import android.widget.TextView;

import app.market.FragmentNavigator;
import app.state.Focus;
import app.ui5.AnimationsKt;

import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DuelTextUpdateTask implements Function0 {
    // Selects which of the bundled bodies invoke() runs.
    public final int kind;
    /**
     * Meaning follows kind: for 0 the view is a TeldeRixDuelScreen and first and second are Focus
     * values; otherwise a TextView, a String and a Number, or the casts throw ClassCastException.
     */
    public final View view;
    public final Object first;
    public final Serializable second;

    public DuelTextUpdateTask(View view, Object first, Serializable second, int kind) {
        this.kind = kind;
        this.view = view;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                TeldeRixDuelScreen screen = (TeldeRixDuelScreen) this.view;
                Focus from = (Focus) this.first;
                Focus to = (Focus) this.second;
                screen.prepareNextEvent();
                FragmentNavigator.runAfter(1500, new DuelResultCallback(screen, from, to));
                return Unit.INSTANCE;
            }
            default: {
                TextView textView = (TextView) this.view;
                String text = (String) this.first;
                Number number = (Number) this.second;
                // Text is set before the fade starts, so the new text is what fades.
                textView.setText(text);
                AnimationsKt.fadeTo(textView, number, null, null, 0.0F, false, false, null, 126);
                return Unit.INSTANCE;
            }
        }
    }
}
