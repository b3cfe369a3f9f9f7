/*
 * For a LoadingDialogView, index 0 calls e() on the owner's Lottie view and then acts on the
 * BackgroundTask and on matchmaking according to the owner's roomType. Any other index returns a
 * TextView. The task and room type are read from the owner's fields at invoke time, not at
 * construction.
 */
package app.ui2;

import android.widget.TextView;

import app.draft.AppServices;
import app.model.RoomType;
import app.ui4.BackgroundTask;
import app.ui3.HandlerUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LottieStopAction implements Function0 {
    public final int index;
    public final LoadingDialogView view;

    public LottieStopAction(LoadingDialogView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                view.getLottie().e();
                // This 15000 value is passed unchanged as the delay to every schedule call below.
                Integer delay = 15000;
                BackgroundTask task = view.task;
                RoomType roomType = view.roomType;
                // A null roomType makes this switch throw NullPointerException. The two invite
                // types only cancel and schedule the task. tradingRandom does that and also starts
                // matchmaking. The four listed modes only start matchmaking, and any other type
                // does nothing after e().
                switch (roomType) {
                    case tradingSendInvite:
                    case zenneTecSendInvite:
                        // cancel runs before schedule on the same task in both branches that
                        // reschedule.
                        HandlerUtils.cancel(task);
                        HandlerUtils.schedule(task, delay);
                        break;
                    case tradingRandom:
                        HandlerUtils.cancel(task);
                        HandlerUtils.schedule(task, delay);
                        // Matchmaking is started with an empty string argument in every branch
                        // that starts it.
                        AppServices.getMatchmaking().start("");
                        break;
                    case fatalDraft:
                    case fatalMyClub:
                    case melreNex:
                    case zenneTec:
                        AppServices.getMatchmaking().start("");
                        break;
                    default:
                        break;
                }
                return Unit.INSTANCE;
            }
            default:
                return (TextView) view.findViewById(2131298663);
        }
    }
}
