/*
 * Logs an info line under the tag "blah" reading "<label> loaded in <formatted time>", and uses
 * AppState.lastValue when label is null.
 */
package app.ui5;

import android.util.Log;

import app.util.ArgChecks;
import app.state.AppState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadedLogAction implements Function0 {

    public final String label;
    public final long elapsedMillis;

    public LoadedLogAction(String label, long elapsedMillis) {
        this.label = label;
        this.elapsedMillis = elapsedMillis;
    }

    @Override
    public final Object invoke() {
        StringBuilder builder = new StringBuilder();
        String label = this.label;
        // If both label and AppState.lastValue are null, StringBuilder appends the text "null".
        Log.i("blah", builder.append(label == null ? AppState.lastValue : label).append(" loaded in ").append(ArgChecks.formatDuration(elapsedMillis)).toString());
        return Unit.INSTANCE;
    }
}
