/*
 * Runs one of three actions chosen by id, casting obj1 and obj2 to whatever that action needs. Id
 * 0 applies a fetched country code, id 1 starts the draft points count-up, and any other id
 * applies a tapped leaderboard group filter. Pairing an id with the wrong objects throws
 * ClassCastException.
 */
package app.market

import android.util.Log
import android.widget.TextView
import app.draft2.DraftSummaryFragment
import app.objectives.LeaderboardFragment
import app.state.AppState
import app.ui5.animateIntValue
import app.ui5.fadeInLoadingDefault
import app.ui5.ResourceUtils
import java.util.Locale

class DispatchTask(@JvmField val id: Int, @JvmField val obj1: Any?, @JvmField val obj2: Any?) : ()->Unit
{
    override operator fun invoke()
    {
        when (this.id)
        {
            0 -> {
                val thread = this.obj1 as Thread;
                val sb = this.obj2 as String;
                // A result from a thread other than the current retry thread is ignored and is not
                // counted.
                if (ClickerGuard.retryThread !== thread)
                    return;
                // InternetStateUpdater stops scheduling retries once this count reaches 5.
                ClickerGuard.retryCount ++;
                if (sb.equals("RU"))
                {
                    AppState.flagO= true;
                }
                // each letter becomes its regional indicator symbol, which shows as a flag
                Log.i("blah", "Country changed to: "
                        + (sb.uppercase(Locale.ROOT).takeIf {
                                // A letter maps to 0x1F1E6 plus its offset from A, so D (offset 3)
                                // becomes 0x1F1E9. Anything that is not exactly two letters logs
                                // an empty string.
                                it.matches("^[A-Z]{2}$".toRegex())
                            }?.map { String(Character.toChars(it.code + 0x1F1E6 - 'A'.code)) }
                            ?.joinToString("")
                            ?: ""));
            }

            1 -> {
                // Once the animations have run, the count-up is not replayed.
                if (((this.obj1 as DraftSummaryFragment)).animationsRun)
                {
                    return;
                }
                ((this.obj1 as DraftSummaryFragment)).draftPointsSeparator.setAlpha(1.0f);
                // Animates the separator's number from 0 up to the total held in the IntRef, with
                // 500 as the duration.
                animateIntValue(
                    (this.obj1 as DraftSummaryFragment).draftPointsSeparator, 0,
                    (this.obj2 as kotlin.jvm.internal.Ref.IntRef).element, 500);
            }
            else -> {
                val groupViews: List<TextView> = ((this.obj1 as LeaderboardFragment)).groupViews
                    .value;
                val tappedView = this.obj2 as TextView;
                // Every group view is reset to the normal background before the tapped one gets
                // the selected background, so only one looks selected. A thrown Error is swallowed
                // so the remaining views are still updated.
                groupViews.forEach {
                    val backgroundId = ResourceUtils.getDrawableId("objectives_groups_filter");
                    try {
                        it.setBackgroundResource(backgroundId);
                    } catch(e: Error) {}
                }
                val selectedBackgroundId = ResourceUtils.getDrawableId("objectives_groups_filter_selected");
                try {
                    tappedView.setBackgroundResource(selectedBackgroundId);
                }catch(e: Error) {}

                ((this.obj1 as LeaderboardFragment)).filter = listOf(
                    *arrayOf(LeaderboardFragment.Filter.new_, LeaderboardFragment.Filter.uncompleted,
                        LeaderboardFragment.Filter.completed))
                    .get(groupViews.indexOf(tappedView));
                ((this.obj1 as LeaderboardFragment)).resetFilterViews();
                ((this.obj1 as LeaderboardFragment)).recyclerView.fadeInLoadingDefault(false);
            }
        }
    }
}
