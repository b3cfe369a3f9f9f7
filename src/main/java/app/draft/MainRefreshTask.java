/*
 * A Runnable that refreshes the main activity's UI each time it runs.
 */
package app.draft;

import com.jaldavan.madfut.MainActivity;

public final class MainRefreshTask implements Runnable {
    @Override
    public final void run() {
        boolean active = MainActivity.active;
        AppFactoryUtils.getMainActivity().refreshUi();
    }
}
