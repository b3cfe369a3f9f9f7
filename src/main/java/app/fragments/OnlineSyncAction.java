/*
 * Function0 for MainMenuFragment. $r8$classId 0 returns the crdImg12 view, and any other id
 * handles the "codes" item. The codes branch does nothing unless AppState.isLatestLevel() is true.
 * It then starts GameMode.codes through the online helper when online. When offline with
 * AppState.flagW set, it opens the redeem code dialog directly; otherwise it shows a no-internet
 * dialog.
 */
package app.fragments;

import com.jaldavan.madfut.R;

import app.draft.AppServices;
import app.state.AppState;
import app.state.GameMode;
import app.ui3.ConfirmDialog;
import app.ui4.GiftCodeDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class OnlineSyncAction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ OnlineSyncAction(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return this.f$0.getView().findViewById(R.id.crdImg12);
            default:
                if (AppState.isLatestLevel()) {
                    if (AppServices.getOnlineHelper().isOnline()) {
                        // Only this path records the "codes" click; the offline dialog paths never
                        // call onMenuItemClicked.
                        this.f$0.onMenuItemClicked("codes");
                        AppServices.getOnlineHelper().startMode(GameMode.codes);
                    } else if (AppState.flagW) {
                        // The codes listener restarts only when none is registered yet, and the
                        // redeem dialog opens either way (as UserInfo opens it for GameMode.codes).
                        if (AppServices.getCodesHelper().getListenerRegistration() == null) {
                            AppServices.getCodesHelper().restartUidListener();
                        }
                        AppServices.getRedeemCodeView().getValue().openDialog();
                    } else {
                        // This is the last resort when neither the online helper nor flagW allows
                        // going on. The dialog only informs the user and starts nothing.
                        ConfirmDialog.showDialog(AppServices.getDialogHost(), "NO INTERNET", "Please check your internet connection.", "OK", 1, null, null, null, 0, null, 2032);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
