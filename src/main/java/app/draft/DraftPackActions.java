/*
 * A Function0 that picks one action by type code: building a banner, dialog or settings view or an
 * adapter, marking the current level in the draft fragment and opening a menu, re-enabling the
 * title icon, showing the privacy form, handing an action to ClickerGuard, toggling the banner,
 * or, by default, joining or starting a ZenneTec match. The default branch checks flagW first,
 * then whether an invite is pending, and only then starts the controller.
 */
package app.draft;

import app.backup2.AdManager;
import app.backup2.ConsentFormListener;
import app.draft2.DraftFragment;
import app.market.AnimatedFragment;
import app.market.ClickerGuard;
import app.market.FragmentNavigator;
import app.state.AppState;
import app.state.GameMode;
import app.state.InviteType;
import app.ui2.PlayerStatsAdapter;
import app.ui2.TokenAdapter;
import app.ui3.ConfirmDialog;
import app.ui3.MessageBanner;
import app.ui4.BadgeDialog;
import app.ui4.JalmenexSettingsView;
import app.ui5.AdViewKt;
import app.ui5.ViewUtilsKt;

import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.UserMessagingPlatform;
import com.jaldavan.madfut.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DraftPackActions implements Function0 {
    /**
     * Branch selector; every code above 10 and every negative code reaches the ZenneTec default
     * branch.
     */
    public final int type;

    public DraftPackActions(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return new MessageBanner(AppFactoryUtils.getMainActivity());
            case 1:
                return new BadgeDialog(AppFactoryUtils.getMainActivity());
            case 2:
                return new JalmenexSettingsView(AppFactoryUtils.getMainActivity());
            case 3:
                {
                    DraftFragment draftFragment = AppFactoryUtils.getDraftFragment();
                    Boolean value = Boolean.TRUE;
                    // Stores true under the current level before the menu opens; if the level is
                    // already present, its entry is simply overwritten.
                    draftFragment.scoutTeardownByDraft.put(AppState.level, value);
                    FragmentNavigator.open(6, "ZallaLinMenu");
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    ImageView icon = AppFactoryUtils.getMainActivity().titleIcon;
                    // A missing title icon is left as it is and the branch still returns Unit.
                    if (icon != null) {
                        ViewUtilsKt.setInteractive(icon, true);
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    AdManager adManager = AppFactoryUtils.getAdManager();
                    Log.i("blah", "[UMP] Presenting privacy options form...");
                    MainActivity activity = AppFactoryUtils.getMainActivity();
                    // false sets this form's listener apart from the one in DraftMenuActions,
                    // which passes true.
                    ConsentFormListener listener = new ConsentFormListener(adManager, false);
                    UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
                    return Unit.INSTANCE;
                }
            case 6:
                AppState.cupsFullscreenEligible = true;
                return Unit.INSTANCE;
            case 7:
                return new TokenAdapter();
            case 8:
                return new PlayerStatsAdapter("assists");
            case 9:
                ClickerGuard.lockFor(null, new GuardedAction(7), 3);
                return Unit.INSTANCE;
            case 10:
                {
                    AdView view = AppState.adView;
                    if (view != null) {
                        AdViewKt.toggleBanner(view);
                    }
                    return Unit.INSTANCE;
                }
            default:
                // When flagW is false, only the NO INTERNET dialog is shown.
                if (!AppState.flagW) {
                    ConfirmDialog.showDialog(AppFactoryUtils.getDialogHost(), "NO INTERNET", "Please check your internet connection.", "OK", 1, null, null, null,
                            0, null, 2032);
                } else if (AppFactoryUtils.getInviteManager().hasPendingInvite()) {
                    // Sets the accept-invite loading type first, then accepts the invite in the
                    // ZenneTec mode.
                    AppFactoryUtils.getLoadingScreen().setLoadingType(InviteType.zenneTecAcceptInvite);
                    AppFactoryUtils.getInviteManager().acceptInvite(GameMode.zenneTec);
                } else {
                    AppFactoryUtils.getZenneTecController().start();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * The fragment is not stored; only the code affects invoke().
     */
    public DraftPackActions(AnimatedFragment fragment, int type) {
        this.type = type;
    }
}
