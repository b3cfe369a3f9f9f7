/*
 * Performs one of three squad-screen actions chosen by index: fetching a view from the content
 * view, handing the blinking card's player, the squad's players with their positions and the
 * formation to the pack slot helper, or cancelling the delayed start task and closing the screen.
 */
package app.zennetec;

import app.draft.AppServices;
import app.state.AppState;
import app.player.utils.PlayerUtilsKt;
import app.ui3.HandlerUtils;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickAction implements Function0 {
    public final int index;
    public final ZenneTecSquadFragment fragment;

    public ClickAction(ZenneTecSquadFragment zenneTecSquadFragment, int i) {
        this.index = i;
        this.fragment = zenneTecSquadFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.index;
        ZenneTecSquadFragment zenneTecSquadFragment = this.fragment;
        switch (i) {
            case 0:
                Map<String, ? extends Object> map = ZenneTecSquadFragment.presetDefaults;
                return zenneTecSquadFragment.getContentView().findViewById(2131297964);
            case 1:
                Map<String, ? extends Object> map2 = ZenneTecSquadFragment.presetDefaults;
                AppServices.getPackSlotHelper().handleSquad(AppState.blinkingCard.getPlayer(), PlayerUtilsKt.toPlayersFromCardsWithPosition(zenneTecSquadFragment.getCards()), zenneTecSquadFragment.formation);
                return Unit.INSTANCE;
            // Any index other than 0 or 1 reaches this branch.
            default:
                // The pending start task is cancelled before close so that it does not run after
                // the screen is closed.
                HandlerUtils.cancel(zenneTecSquadFragment.delayedStartTask);
                AppServices.getZenneTecFragmentHelper().close();
                return Unit.INSTANCE;
        }
    }
}
