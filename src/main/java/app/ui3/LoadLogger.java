/*
 * Logs load timings in one of two modes fixed by the constructor. Kind 0 logs a source name with
 * its elapsed time. Kind 1 logs the app and main menu load times and then schedules a
 * MainScreenTask for the fragment. Both modes format their times with HandlerUtils.formatDuration.
 */
package app.ui3;

import android.util.Log;

import app.market.FragmentNavigator;
import app.fragments.MainMenuFragment;
import app.mainmenu.MainScreenTask;
import app.state.AppState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadLogger implements Function0 {
    public final long startTime;
    public final Object payload;
    public final int kind;

    public LoadLogger(String source, long t) {
        this.kind = 0;
        this.payload = source;
        this.startTime = t;
    }

    public LoadLogger(long startTime, MainMenuFragment fragment) {
        this.kind = 1;
        this.startTime = startTime;
        this.payload = fragment;
    }

    @Override
    public final Object invoke() {
        // payload is cast by kind, so the constructor used decides whether it is read as a String
        // or a MainMenuFragment.
        switch (kind) {
            case 0:
                String source = (String) payload;
                // A null source falls back to AppState.lastValue in the log line.
                Log.i("blah", (source != null ? source : AppState.lastValue) + " loaded in " + HandlerUtils.formatDuration(startTime));
                return Unit.INSTANCE;
            default:
                MainMenuFragment mainMenuFragment = (MainMenuFragment) payload;
                // The app time is measured from AppState.lastTimestamp, while the main menu time
                // comes from this object's startTime.
                Log.i("blah", "App Loaded in " + HandlerUtils.formatDuration(AppState.lastTimestamp) + ". Main menu loaded in " + HandlerUtils.formatDuration(startTime));
                // The follow-up task, built with code 9, is posted 500 ms later, after both
                // timings are logged.
                FragmentNavigator.postDelayedOnMain(500, new MainScreenTask(mainMenuFragment, 9));
                return Unit.INSTANCE;
        }
    }

}
