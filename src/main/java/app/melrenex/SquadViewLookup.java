/*
 * Each instance keeps one owner and one kind, and invoke branches on that kind at every call.
 * Kinds 0–2, and every value outside 0–4, search the owner's root view afresh each time and cache
 * nothing.
 */
package app.melrenex;

import app.telderix.FatalMyClubSquadFragment;
import android.widget.ImageView;

import app.draft.AppServices;
import app.player.utils.PlayerUtilsKt;
import app.ui2.SquadTutorialView;
import app.ui3.StringUtils;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Lazily resolves views of FatalMyClubSquadFragment and runs its small callbacks; kind selects which one.
public final class SquadViewLookup implements Function0 {
    public final int kind;
    public final FatalMyClubSquadFragment owner;

    public SquadViewLookup(FatalMyClubSquadFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Each id string is resolved through StringUtils.getViewId, so the list keeps
                // their order, boostAllCards1 first; findViewById yields null for an id that is
                // not in the view tree.
                List<String> boostIds = Arrays.asList("boostAllCards1", "boostAllCards2", "boostAllCards3", "boostAllCards4");
                ArrayList<ImageView> boosts = new ArrayList<>(boostIds.size());
                for (String boostId : boostIds) {
                    int id = StringUtils.getViewId(boostId);
                    boosts.add(this.owner.getRootView().findViewById(id));
                }
                return boosts;
            }
            case 1:
                return (FatalMyClubSquadTopArea) this.owner.getRootView().findViewById(R.id.topArea);
            case 2:
                return this.owner.getRootView().findViewById(R.id.formationsButton);
            case 3:
                // Returns Unit because Function0 needs a result; its only effect is clearing the
                // owner's boostAnimating flag.
                this.owner.boostAnimating = false;
                return Unit.INSTANCE;
            case 4:
                SquadTutorialView helper = AppServices.getGaldeRexGenericHelper();
                ArrayList players =
                        PlayerUtilsKt.toPlayersFromCardsWithPosition(this.owner.getCards());
                // Players are built from the owner's cards together with their positions and shown
                // under the owner's formation name.
                helper.showFormation(players, this.owner.formationName, null);
                return Unit.INSTANCE;
            default:
                return this.owner.getRootView().findViewById(R.id.loadingContainer);
        }
    }
}
