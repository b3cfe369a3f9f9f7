/*
 * Shows the second pair of draw labels on a FatalPickScreen, reading element 1 from each of the
 * four lists captured at construction, one entry for the left side and one for the right.
 */
package app.ui.views;

import com.jaldavan.madfut.customViews.FatalPickScreen;

import java.util.ArrayList;

import app.state.Focus;
import app.model.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FatalPickSlotUpdateNext implements Function0 {
    public final FatalPickScreen screen;

    /**
     * Must hold at least two Focus entries, as must the other three lists. A short left list
     * throws before any label is shown; a short right list throws after the left label is already
     * shown.
     */
    public final ArrayList leftCards;

    public final ArrayList leftValues;

    public final ArrayList rightCards;

    public final ArrayList rightValues;

    public FatalPickSlotUpdateNext(FatalPickScreen screen, ArrayList leftCards, ArrayList leftValues, ArrayList rightCards, ArrayList rightValues) {
        this.screen = screen;
        this.leftCards = leftCards;
        this.leftValues = leftValues;
        this.rightCards = rightCards;
        this.rightValues = rightValues;
    }

    @Override
    public final Object invoke() {
        int initialCount = FatalPickScreen.initialCount;
        screen.showDrawLabels(Location.left, (Focus) leftCards.get(1), ((Number) leftValues.get(1)).intValue());
        screen.showDrawLabels(Location.right, (Focus) rightCards.get(1), ((Number) rightValues.get(1)).intValue());
        return Unit.INSTANCE;
    }

}
