/*
 * Applies a new connectivity state. It stores the state in AppState and keeps the country lookup
 * retrying while online and while fewer than five results have been counted; otherwise it cancels
 * any pending retry. Only an actual change refreshes the visible draft screen and logs.
 */
package app.market

import android.util.Log
import app.draft.AppServices
import app.state.AppState
import app.ui5.OkioUtil

class InternetStateUpdater(@JvmField val hasInternet: Boolean) : ()->Unit
{
    override operator fun invoke()
    {
        // Computed before the store, so a repeated report of the same state skips the refresh and
        // log.
        val changed: Boolean = AppState.flagW != hasInternet;
        AppState.flagW = hasInternet;
        if (hasInternet && ClickerGuard.retryCount < 5)
        {
            ClickerGuard.scheduleRetry();
        } else
        {
            // The pending retry is removed from the main content view's queue and the reference is
            // cleared, so it cannot run later.
            val task = ClickerGuard.retryTask;
            if (task != null)
            {
                val main = AppServices.getMainActivity();
                main.contentView.removeCallbacks(task);
            }
            ClickerGuard.retryTask = null;
        }
        if (changed)
        {
            if (AppState.lastValue == "Draft" && OkioUtil.stateFoxtrot)
            {
                AppServices.getZallaLinHelper().refresh();
            }
            if (AppState.lastValue == "DraftPuzzles" && OkioUtil.flagEcho)
            {
                AppServices.getDraftPuzzlesFragment().updateBonusArea(false);
            }
            Log.i("blah", "Internet connection: " + (if (hasInternet) "\u2705" else "\u274c"));
        }
    }
}
