/*
 * Shows the first pair of draw labels on a FatalPickScreen, one for the left side and one for the
 * right, taking element 0 of each of the four lists captured at construction.
 */
package app.ui.views;

import com.jaldavan.madfut.customViews.FatalPickScreen;

import java.util.ArrayList;

import app.state.Focus;
import app.model.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FatalPickSlotUpdate implements Function0 {
    public final FatalPickScreen screen;

    /**
     * Raw list whose elements are read as Focus. It and leftValues must each hold at least one
     * entry, or invoke throws IndexOutOfBoundsException.
     */
    public final ArrayList leftCards;

    public final ArrayList leftValues;

    public final ArrayList rightCards;

    public final ArrayList rightValues;

    public FatalPickSlotUpdate(FatalPickScreen screen, ArrayList leftCards, ArrayList leftValues, ArrayList rightCards, ArrayList rightValues) {
        this.screen = screen;
        this.leftCards = leftCards;
        this.leftValues = leftValues;
        this.rightCards = rightCards;
        this.rightValues = rightValues;
    }

    @Override
    public final Object invoke() {
        int initialCount = FatalPickScreen.initialCount;
        // Values are read through Number, so any boxed numeric type works; intValue truncates, so
        // a stored 3.7 becomes 3.
        screen.showDrawLabels(Location.left, (Focus) leftCards.get(0), ((Number) leftValues.get(0)).intValue());
        screen.showDrawLabels(Location.right, (Focus) rightCards.get(0), ((Number) rightValues.get(0)).intValue());
        return Unit.INSTANCE;
    }

}
