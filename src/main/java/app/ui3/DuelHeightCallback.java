/*
 * Function0 that slides the controller view, via animateY, from the content height up to where its
 * bottom sits offset above that height.
 */
package app.ui3;

import android.view.View;

import app.state.ScreenMetrics;
import app.ui5.AnimationsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DuelHeightCallback implements Function0 {
    public final DuelController controller;
    public final int offset;

    public DuelHeightCallback(DuelController duelController, int i) {
        this.controller = duelController;
        this.offset = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Integer start = ScreenMetrics.contentHeight();
        int height = ScreenMetrics.contentHeight();
        View view = this.controller;
        // E.g. content height 2000, view height 300, offset 100 ends at 1600; the height is read
        // when invoked, so a view not yet laid out (height 0) ends at 1900.
        AnimationsKt.animateY(view, start, height - view.getHeight() - this.offset, 200, null, null, 120);
        return Unit.INSTANCE;
    }
}
