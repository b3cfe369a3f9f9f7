/*
 * Listener that ignores its result; its only effect is the cast, which throws ClassCastException
 * for a non-null, non-Boolean argument.
 */
package app.fragments;

import app.result.ResultListener;

public final /* synthetic */ class BooleanListener implements ResultListener {
    @Override // app.result.ResultListener
    public final void onResult(Object obj) {
        Boolean bool = (Boolean) obj;
    }
}
