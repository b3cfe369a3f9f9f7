/*
 * Logs how long app loading and main-menu loading took, both formatted by
 * ArgChecks.formatDuration. It then schedules HomeStartupAction(fragment, 2) through
 * FragmentNavigator.postDelayed with a delay argument of 500.
 */
package app.fragments;

import android.util.Log;

import app.market.FragmentNavigator;
import app.state.AppState;
import app.util.ArgChecks;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StartupLogger implements Function0<Object> {
    /**
     * The start time passed in by the creator; it is formatted the same way as
     * AppState.lastTimestamp for the log line.
     */
    public final /* synthetic */ long menuStartTime;
    public final /* synthetic */ MainMenuFragment fragment;

    public StartupLogger(long j, MainMenuFragment mainMenuFragment) {
        this.menuStartTime = j;
        this.fragment = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Log.i("blah", "App Loaded in " + ArgChecks.formatDuration(AppState.lastTimestamp) + ". Main menu loaded in " + ArgChecks.formatDuration(this.menuStartTime));
        FragmentNavigator.postDelayed(500, new HomeStartupAction(this.fragment, 2));
        return Unit.INSTANCE;
    }
}
