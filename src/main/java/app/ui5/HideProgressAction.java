/*
 * Runs a 250 ms AnimationsKt.fadeTo on the list, passing onDone wrapped in a UiActionRunner, and
 * runs a matching fadeAlpha on the progress bar when there is one.
 */
package app.ui5;

import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.ui4.UiActionRunner;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideProgressAction implements Function0 {

    public final RecyclerView list;
    public final ProgressBar progress;
    public final Function0 onDone;

    public HideProgressAction(RecyclerView list, ProgressBar progress, Function0 onDone) {
        this.list = list;
        this.progress = progress;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        // The same duration object goes to both calls, so the list and the progress bar animate
        // over the same 250 ms.
        Integer duration = 250;
        UiActionRunner runner = new UiActionRunner(onDone, 28);
        AnimationsKt.fadeTo(list, duration, null, null, 0.0f, false, false, runner, 62);
        ProgressBar progressBar = this.progress;
        // progress is optional; when it is null, only the list animates, and onDone still runs
        // through the list's runner.
        if (progressBar != null) {
            ViewFadesKt.fadeAlpha(progressBar, duration, null, null, 0.0f, false, null, 126);
        }
        return Unit.INSTANCE;
    }
}
