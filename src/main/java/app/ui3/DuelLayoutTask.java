/*
 * Runnable form of DuelHeightCallback: slides the controller view with animateY from the content
 * height to that height minus its own height minus offset, e.g. 2000 − 300 − 100 = 1600.
 */
package app.ui3;

import android.view.View;

import app.state.ScreenMetrics;
import app.ui5.AnimationsKt;

public final class DuelLayoutTask implements Runnable {
    public final DuelController controller;
    public final int offset;

    public DuelLayoutTask(DuelController controller, int offset) {
        this.controller = controller;
        this.offset = offset;
    }

    @Override
    public final void run() {
        Integer start = ScreenMetrics.contentHeight();
        int height = ScreenMetrics.contentHeight();
        View view = this.controller;
        AnimationsKt.animateY(view, start, height - view.getHeight() - this.offset, 200, null, null, 120);
    }
}
