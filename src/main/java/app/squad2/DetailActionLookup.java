/*
 * Runs one of five deferred lookups or actions for a squad builder fragment, chosen by the int id
 * fixed at construction and re-run on each invoke. Ids 0 and 3 return views from the fragment's
 * root view, and so does any other id outside 1 and 2. Ids 1 and 2 convert the fragment's current
 * cards into a player list and pass it, with the squad name, to a helper from AppServices,
 * returning Unit.
 */
package app.squad2;

import android.widget.ImageView;

import com.jaldavan.madfut.customViews.RatingChemistryBar;

import app.draft.AppServices;
import app.state.AppState;
import app.player.utils.PlayerUtilsKt;
import app.ui2.SquadTutorialView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DetailActionLookup implements Function0 {
    public final int id;
    public final SquadBuilderFragment fragment;

    public DetailActionLookup(SquadBuilderFragment squadBuilderFragment, int i) {
        this.id = i;
        this.fragment = squadBuilderFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return this.fragment.requireRootView().findViewById(2131297233);
            case 1:
                // Reads AppState.blinkingCard at call time, so the player passed depends on that
                // shared state when invoked, not when this object was built.
                AppServices.getPackSlotHelper().show(AppState.blinkingCard.getPlayer(), PlayerUtilsKt.toPlayersFromCardsWithPosition(this.fragment.getCardsWithPosition()), this.fragment.squadName);
                return Unit.INSTANCE;
            case 2:
                SquadTutorialView galdeRexGenericHelper = AppServices.getGaldeRexGenericHelper();
                ArrayList playersFromCardsWithPosition = PlayerUtilsKt.toPlayersFromCardsWithPosition(this.fragment.getCardsWithPosition());
                String str = this.fragment.squadName;
                // The value read into i is not used, and showFormation receives null as its third
                // argument.
                int i = SquadTutorialView.defaultIndex;
                galdeRexGenericHelper.showFormation(playersFromCardsWithPosition, str, null);
                return Unit.INSTANCE;
            case 3:
                return (ImageView) this.fragment.requireRootView().findViewById(2131296458);
            // Every id above 3, and any negative id, falls through to the RatingChemistryBar
            // lookup.
            default:
                return (RatingChemistryBar) this.fragment.requireRootView().findViewById(2131298191);
        }
    }
}
