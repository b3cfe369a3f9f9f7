/*
 * A Function0 whose invoke() runs one action chosen by a type code: doing nothing, opening the
 * ZalbeDor menu, returning a layout from the main activity, releasing the click lock, toggling the
 * banner, refreshing the rewards view, or by default returning the root reference of a Firebase
 * Realtime Database tied to the default app and a fixed database URL.
 */
package app.draft;

import app.market.ClickerGuard;
import app.market.FragmentNavigator;
import app.state.AppState;
import app.ui4.ZalbeDorRewardsView;
import app.ui5.AdViewKt;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ZalbeDorActions implements Function0 {
    public final int type;

    public ZalbeDorActions(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            // Codes 2 and 3 do nothing and return Unit.
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                FragmentNavigator.open(6, "ZalbeDorMenu");
                return Unit.INSTANCE;
            case 5:
                return (ConstraintLayout) AppFactoryUtils.getMainActivity().findViewById(2131298500);
            case 6:
                ClickerGuard.unlock();
                return Unit.INSTANCE;
            case 7:
                {
                    AdView view = AppState.adView;
                    if (view != null) {
                        AdViewKt.toggleBanner(view);
                    }
                    return Unit.INSTANCE;
                }
            case 8:
                ((ZalbeDorRewardsView) AppFactoryUtils.duosRewardsView.getValue()).refresh();
                return Unit.INSTANCE;
            default:
                // Codes 0, 1, any code above 8 and negative codes land here.
                // FirebaseDatabase.getInstance returns one shared instance per app and URL, and
                // getReference() with no path points at the database root.
                return com.google.firebase.database.FirebaseDatabase.getInstance(com.google.firebase.FirebaseApp.getInstance(),
                        "https://draft-duos-ranks-leaderboard.example/")
                        .getReference();
        }
    }
}
