/*
 * Serves the draft screen as a Kotlin no-argument function whose behaviour is fixed by the index
 * given at construction. Indexes 0 to 2 return views found in the fragment's root view, 3 and 4
 * open other screens, and every other index shows the current squad's formation. That last path
 * converts the fragment's cards to players. Depending on a global AppState flag, it then either
 * shows the formation with the blinking card's player or shows the formation alone. Action cases
 * return Unit because the function type must return a value.
 */
package app.draft;

import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldavan.madfut.R;

import app.draft.AppServices;
import app.draft2.DraftFragment;
import app.state.AppState;
import app.player.utils.PlayerUtilsKt;
import app.ui2.SquadTutorialView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Looks up a view of the draft screen or runs one of its actions, selected by index. */
public final class ViewOrActionFunction implements Function0 {
    public final int index;
    public final DraftFragment fragment;

    public ViewOrActionFunction(DraftFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (index) {
            case 0:
                return (ImageView) fragment.getRootView().findViewById(R.id.passToOutlineIcon);
            case 1:
                return (LottieAnimationView) fragment.getRootView().findViewById(R.id.dotdOutlineIcon);
            case 2:
                return (ImageView) fragment.getRootView().findViewById(R.id.addCardButton);
            case 3:
                fragment.showPastDotdScreen();
                return Unit.INSTANCE;
            case 4:
                fragment.showRanksScreen();
                return Unit.INSTANCE;
            default:
                // When the flag is set, AppState.blinkingCard must be non-null, because its player
                // is read without a check.
                if (AppState.flagI) {
                    AppServices.getPackSlotHelper().showFormationWithPlayer(AppState.blinkingCard.getPlayer(), PlayerUtilsKt.toPlayersFromCardsWithPosition(fragment.getCards()), fragment.getFormation());
                    return Unit.INSTANCE;
                }
                SquadTutorialView helper2 = AppServices.getGaldeRexGenericHelper();
                // The cards are converted again on each call, so the formation shown matches the
                // fragment's cards at the time of invoke.
                ArrayList players2 = PlayerUtilsKt.toPlayersFromCardsWithPosition(fragment.getCards());
                String formation = fragment.getFormation();
                int defaultIndex = SquadTutorialView.defaultIndex;
                helper2.showFormation(players2, formation, null);
                return Unit.INSTANCE;
        }
    }
}
