package app.melrenex;

import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.views.MessageDialog;
import app.draft.AppServices;
import app.ui3.AnimationsKt;
import app.ui3.StringUtils;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardWithPosition;

import H6.o_2;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.model.StorageKey;
import app.ui3.PrefsStore;

/**
 * Serves the duel screen's team views, the right-side card list and the start frame from the
 * fragment's root view, and also runs two actions, picked by kind. Kind 2 either asks for
 * confirmation before jumping to the result or jumps at once, depending on a stored counter. Kind
 * 3 fades the main frame and hands an AppState callback to the fade. Lookup kinds return the view,
 * and action kinds return Unit.
 */
public final class ResultScreenViews implements Function0 {
    // Selects which view or action this instance provides.
    public final int kind;
    public final DuelScreenFragment owner;

    public ResultScreenViews(DuelScreenFragment duelScreenFragment, int i) {
        this.kind = i;
        this.owner = duelScreenFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i;
        ArrayList arrayList;
        int i2;
        Function0 function0;
        FrameLayout frameLayout;
        switch (this.kind) {
            case 0:
                return (ImageView) this.owner.getRootView().findViewById(R.id.teamRight);
            case 1:
                // This builds cardRight1 to cardRight11. List index 0 holds cardRight1.
                String[] strArr = new String[11];
                for (int i3 = 0; i3 < 11; i3 = i) {
                    i = i3 + 1;
                    strArr[i3] = "cardRight" + i;
                }
                arrayList = new ArrayList(11);
                for (int i4 = 0; i4 < 11; i4++) {
                    String str = strArr[i4];
                    // Each found view must be a CardWithPosition or the cast throws
                    // ClassCastException. A missing one adds null.
                    arrayList.add((CardWithPosition) this.owner.getRootView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
            case 2:
                o_2 lazy = PrefsStore.prefs;
                // While the stored count is below 3, a confirmation dialog is shown and
                // AdScreen(owner, 3) is passed as its callback. At 3 or more, jumpToResult runs
                // directly with no dialog.
                if (PrefsStore.getInt(6, StorageKey.fatalJumpToResultCount) < 3) {
                    DuelScreenFragment duelScreenFragment = this.owner;
                    MessageDialog.show(AppServices.getSquadHelper(), "JUMP TO RESULT", "Are you sure you want to skip the rest of the match and claim rewards?", "JUMP TO RESULT", 2, null, null, null, 0, new AdScreen(duelScreenFragment, 3), 1008);
                } else {
                    this.owner.jumpToResult();
                }
                return Unit.INSTANCE;
            case 3:
                frameLayout = AppServices.getFatalHelper().mainFrame;
                // With no main frame there is nothing to fade, so the action returns early and the
                // AppState callback is never created.
                if (frameLayout == null) {
                    return Unit.INSTANCE;
                }
                i2 = 300;
                function0 = new AppState(this.owner, 3);
                // The break leaves the switch so the shared fade call below runs. Only this kind
                // reaches it.
                break;
            case 4:
                return (FrameLayout) this.owner.getRootView().findViewById(R.id.fatalStart);
            // Any kind not listed above, negative values included, returns teamLeft.
            default:
                return (ImageView) this.owner.getRootView().findViewById(R.id.teamLeft);
        }
        // The frame, 300 and the AppState callback set in kind 3 are passed to
        // fadeAlphaTo$default.
        AnimationsKt.fadeAlphaTo$default(frameLayout, i2, null, null, 0.0f, false, function0, 62);
        return Unit.INSTANCE;
    }
}
