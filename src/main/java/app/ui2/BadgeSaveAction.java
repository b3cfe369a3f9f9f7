/*
 * Chooses between two jobs for a PlayerBadgeDialog using kind, which is fixed at construction:
 * kind 0 returns a TextView found by a fixed id, and any other kind saves the dialog's badgeName.
 * The save path does these steps in order. It stores the name through PrefsStore.put under
 * StorageKey.badgeName and refreshes the custom views. For a signed-in user it passes the name on
 * to AppState.getFirestore(). It reloads the header badge image, and finally it calls show on the
 * dialog and returns Unit.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import app.draft.AppServices;
import app.collections.MapCapacity;
import app.core.KeyValuePair;
import app.reflect.LazyValue;
import app.storage.Analytics;
import app.mainmenu.BadgesFragment;
import app.state.AppState;
import app.model.StorageKey;
import app.ui3.PrefsStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BadgeSaveAction implements Function0 {
    public final int kind;
    public final PlayerBadgeDialog owner;

    public BadgeSaveAction(PlayerBadgeDialog playerBadgeDialog, int i) {
        this.kind = i;
        this.owner = playerBadgeDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (TextView) this.owner.findViewById(2131297838);
            default:
                LazyValue prefs = PrefsStore.prefs;
                PrefsStore.put(this.owner.badgeName, StorageKey.badgeName);
                AppServices.getCustomViews().refresh();
                // Signed-in users also get the badge stored in their user document
                if (AppServices.getAuthHelper().isSignedIn()) {
                    AppState.getFirestore().a("users").i(AppServices.getAuthHelper().getUserId()).f(MapCapacity.mapOf(new KeyValuePair<>("badgeName", this.owner.badgeName)), com.google.firebase.firestore.D_2.c);
                }
                BadgesFragment leaguesHelper = AppServices.leaguesHelper;
                // Both the leagues helper and its header view may be null, and the badge image is
                // loaded only when both exist, so the save still finishes when there is no header
                // to update.
                if (leaguesHelper != null) {
                    ImageView value = (ImageView) leaguesHelper.headerBadge.getValue();
                    if (value != null) {
                        Analytics.loadBadgeImage(this.owner.badgeName, value);
                    }
                }
                this.owner.show();
                return Unit.INSTANCE;
        }
    }
}
