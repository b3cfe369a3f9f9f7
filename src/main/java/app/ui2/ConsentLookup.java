/*
 * Serves a DailyLoginRewardView as a no-argument Kotlin function whose behavior is fixed by kind.
 * Kinds 0 and 1 return the message and consent views, kind 2 runs an action and yields Unit, and
 * any other kind returns progressBar. The kind 2 action sets AppState.userActed, hides the reward
 * buttons and may then show a "CAN'T LOAD REWARDS" dialog.
 */
package app.ui2;

import app.draft.AppServices;
import app.actions.ScreenFactory;
import app.state.AppState;
import app.model.StorageKey;
import app.ui.views.MessageDialog;
import app.ui3.PrefsStore;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConsentLookup
        implements Function0<Object> {

    public final int kind;
    public final DailyLoginRewardView owner;

    public ConsentLookup(DailyLoginRewardView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        DailyLoginRewardView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.message);
        if (which != 1) {
            if (which == 2) {
                AppState.userActed = true;
                view.hideRewardButtons();
                // Both conditions must hold. For example, a level value of 3 skips the prompt even
                // when the ads helper reports that consent is needed.
                if (AppServices.getAdsHelper().needsConsent() && AppServices.getCustomViews().getLevelValue() >= 4) {
                    StorageKey daysWithNoConsent = StorageKey.daysWithNoConsent;
                    // The stored count is read twice and must lie strictly between 1 and 7, so
                    // only the values 2 through 6 show the dialog. A count of 1 or 7 shows
                    // nothing.
                    if (PrefsStore.getInt(6, daysWithNoConsent) < 7 && PrefsStore.getInt(6, daysWithNoConsent) > 1) {
                        MessageDialog.show(
                                AppServices.getSquadHelper(), "CAN'T LOAD REWARDS",
                                "Do you want to continue receiving amazing free rewards? Then please consider changing your privacy settings to allow us to " +
                                        "show rewarded ads.", "OK!", 2, "REFUSE", null, null, 0, new ScreenFactory(15), 928);
                    }
                }
                return Unit.INSTANCE;
            }
            return view.findViewById(R.id.progressBar);
        }

        return view.findViewById(R.id.consent);
    }
}
