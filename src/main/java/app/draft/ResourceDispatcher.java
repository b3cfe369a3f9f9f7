/*
 * Dispatches on a fixed index to return a view, an adapter, a compiled regex, the back-button
 * view, the Firestore instance or a list of penalty-shootout commentary templates. Other branches
 * set the action flag, toggle the banner, reset the rating dialog, or open Trading with the
 * loading dialog, and return Unit. The regex and list branches build a new object on every call.
 */
package app.draft;

import app.ui2.ChemistryAdapter;
import app.ui2.PlayerCardAdapter2;
import app.ui2.RankListAdapter;

import app.ui4.GaldeRexChooseView;
import app.ui4.RatingDialogView;
import app.ui4.RenameDialogView;

import app.market.FragmentNavigator;

import app.state.AppState;

import app.ui5.AdViewKt;

import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResourceDispatcher implements Function0 {
    public final int index;

    public ResourceDispatcher(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Any index without a case, whether negative or above 12, returns the UUID pattern from
        // the default branch.
        switch (this.index) {
            case 0:
                return new GaldeRexChooseView(AppServices.getMainActivity());
            case 1:
                return new RenameDialogView(AppServices.getMainActivity());
            case 2:
                AppState.actionFlag = true;
                return Unit.INSTANCE;
            case 3:
                return new ChemistryAdapter();
            case 4:
                // After NFD normalization, "é" becomes "e" followed by a combining acute accent,
                // and this pattern matches just that accent.
                return new kotlin.text.Regex("\\p{InCombiningDiacriticalMarks}+");
            case 5:
                return new PlayerCardAdapter2();
            case 6:
                // findViewById returns null when the current layout has no backButton, and the
                // cast lets that null through.
                return (ImageView) AppServices.getMainActivity().findViewById(R.id.backButton);
            case 7:
                AdView adView = AppState.adView;
                if (adView != null) {
                    AdViewKt.toggleBanner(adView);
                }
                return Unit.INSTANCE;
            case 8:
                ((RatingDialogView) AppServices.ratingDialog.getValue()).reset();
                return Unit.INSTANCE;
            case 9:
                return new RankListAdapter();
            case 10:
                // Returns the cached default Firestore instance, creating it on first use.
                return FirebaseFirestore.getInstance();
            case 11:
                FragmentNavigator.showFragment(4, "Trading");
                // The Trading screen is shown first, and the loading dialog is then shown over it.
                AppServices.getLoadingDialog().show();
                return Unit.INSTANCE;
            case 12:
                // Carets wrap the shootout phrase in each of the 8 templates, which spell it three
                // ways. One template also carries a SCORE token.
                return kotlin.collections.CollectionsKt.listOf(new String[]{"The Extra Time is over, and the champions will be determined in a ^penalty shoot-out^!", "The match remains tied after Extra Time, and everything will be decided in a ^penalty shootout^!", "We are going to a ^penalty shoot-out^! What a dramatic end to the tournament.", "There is nothing that separates the teams after Extra Time, and it will go to a ^penalty shoot-out^!", "The teams finish level, and it will be decided in a ^penalty shoot-out^!", "It ends SCORE after Extra Time, and it goes to a ^penalty-shootout^!", "The score is still level, and we have a ^penalty shoot-out^ to see who will lift the trophy.", "We are heading to a ^penalty shoot-out^ after Extra Time ends in a draw."});
            default:
                // Five captured hex groups sized 8-4-4-4-12 in either case. Since the pattern is
                // not anchored, a search also finds a UUID inside longer text.
                return new kotlin.text.Regex("([0-9a-fA-F]{8})-([0-9a-fA-F]{4})-([0-9a-fA-F]{4})-([0-9a-fA-F]{4})-([0-9a-fA-F]{12})");
        }
    }
}
