/*
 * A Function0 that runs one of several menu actions, chosen by a type code: building views,
 * showing the privacy options form, toggling the banner, revealing the active token card, joining
 * or starting a ZalbeDor match, or opening a named screen. The ZalbeDor branch depends on shared
 * state. It checks flagW first, then whether an invite is pending, and only if neither applies
 * does it set the mode fields and show loading. Every unlisted code, such as 12 or a negative
 * value, opens PackOpener.
 */
package app.draft;

import app.backup2.AdManager;
import app.backup2.ConsentFormListener;
import app.zalbedor.ZalbeDorMenuFragment;
import app.market.FragmentNavigator;
import app.state.AppState;
import app.state.GameMode;
import app.state.InviteType;
import app.ui2.SpecialBadgeAdapter;
import app.ui2.TokenAdapter;
import app.ui3.ConfirmDialog;
import app.ui4.ChallengeRewardView;
import app.ui4.ContinueButtonView;
import app.ui4.VoteView2;
import app.ui5.AdViewKt;

import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.UserMessagingPlatform;
import com.jaldavan.madfut.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DraftMenuActions implements Function0 {
    /**
     * Branch selector for invoke(); it is set once at construction.
     */
    public final int type;

    public DraftMenuActions(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return new VoteView2(AppFactoryUtils.getMainActivity());
            case 1:
                return new ChallengeRewardView(AppFactoryUtils.getMainActivity());
            case 2:
                return new ContinueButtonView(AppFactoryUtils.getMainActivity());
            case 3:
                {
                    AdManager adManager = AppFactoryUtils.getAdManager();
                    Log.i("blah", "[UMP] Presenting privacy options form...");
                    MainActivity activity = AppFactoryUtils.getMainActivity();
                    // true is this call's second ConsentFormListener argument; DraftPackActions
                    // builds the same form with false.
                    ConsentFormListener listener = new ConsentFormListener(adManager, true);
                    // Shows the consent SDK's privacy options form over the main activity; the
                    // listener is called when the form is dismissed.
                    UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    // The flag is set even when there is no banner to toggle.
                    AppState.cupsFullscreenEligible = true;
                    AdView view = AppState.adView;
                    if (view != null) {
                        AdViewKt.toggleBanner(view);
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                return Unit.INSTANCE;
            case 6:
                return new SpecialBadgeAdapter();
            case 7:
                // The lookup result is cast to ImageView; an absent view gives null, and a view of
                // another class throws ClassCastException.
                return (ImageView) AppFactoryUtils.getMainActivity().findViewById(2131298319);
            case 8:
                {
                    TokenAdapter.TokenViewHolder holder = TokenAdapter.activeHolder;
                    // Only an existing active holder is revealed; with none the branch just
                    // returns Unit.
                    if (holder != null) {
                        int state = TokenAdapter.TokenViewHolder.DEFAULT_POSITION;
                        holder.revealCard(true);
                    }
                    return Unit.INSTANCE;
                }
            case 9:
                // When flagW is false, only the NO INTERNET dialog is shown and no mode state
                // changes.
                if (!AppState.flagW) {
                    ConfirmDialog.showDialog(AppFactoryUtils.getDialogHost(), "NO INTERNET", "Please check your internet connection.", "OK", 1, null, null, null,
                            0, null, 2032);
                } else if (AppFactoryUtils.getInviteManager().hasPendingInvite()) {
                    AppFactoryUtils.getLoadingScreen().setLoadingType(InviteType.zalbeDor);
                    AppFactoryUtils.getInviteManager().acceptInvite(GameMode.zalbeDor);
                } else {
                    AppState.mode = GameMode.zalbeDor;
                    // Both flags are written together so they stay opposite, whatever an earlier
                    // choice left in them.
                    AppState.offlineSelected = false;
                    AppState.onlineSelected = true;
                    AppFactoryUtils.getLoadingScreen().show(InviteType.zalbeDor);
                    FragmentNavigator.logEvent("draft_duos_selected_online");
                }
                return Unit.INSTANCE;
            case 10:
                FragmentNavigator.open(6, "LTMMarket");
                return Unit.INSTANCE;
            case 11:
                FragmentNavigator.open(6, "SquadBuilderFormation");
                return Unit.INSTANCE;
            default:
                FragmentNavigator.open(6, "PackOpener");
                return Unit.INSTANCE;
        }
    }

    /**
     * The fragment argument is ignored; this constructor only fixes code 9, the ZalbeDor branch.
     */
    public DraftMenuActions(ZalbeDorMenuFragment fragment) {
        type = 9;
    }
}
