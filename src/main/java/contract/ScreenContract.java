/*
 * Declares adding and removing ScreenEvent listeners and building a Runnable from a Callback.
 */
package contract;

import event.ScreenEvent;

public interface ScreenContract extends BaseContract {
    void addListener(ScreenEvent screenEvent);

    Runnable makeTask(Callback callback);

    void removeListener(ScreenEvent screenEvent);

    interface Callback {
    }
}
