/*
 * For a ChoosePlayerDialog, kind 0 returns a TextView by id. Any other kind flips the shared
 * AppState.showAlternateStats flag, then makes every card in the dialog's cells and in the draft
 * fragment's card list refresh its stats and alternate labels, so each visible card reflects the
 * new mode.
 */
package app.ui2;

import android.widget.TextView;

import com.jaldavan.madfut.customViews.CardSmall;
import com.jaldavan.madfut.customViews.ChoosePlayerCell;

import java.util.Iterator;

import app.draft.AppServices;
import app.state.AppState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CellRefreshAction implements Function0 {
    public final int kind;
    public final ChoosePlayerDialog owner;

    public CellRefreshAction(ChoosePlayerDialog choosePlayerDialog, int i) {
        this.kind = i;
        this.owner = choosePlayerDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (TextView) this.owner.findViewById(2131298664);
            default:
                // Toggle the stats display and redraw every visible card
                AppState.showAlternateStats ^= true;
                // A cell may hold no card, so getCard is called and null-checked separately before
                // each of the two refresh calls.
                for (ChoosePlayerCell cell : this.owner.getCells()) {
                    CardSmall card = cell.getCard();
                    if (card != null) {
                        card.refreshFatalStats();
                    }
                    CardSmall card1 = cell.getCard();
                    if (card1 != null) {
                        card1.refreshAltLabels();
                    }
                }
                // Draft cards come from a plain Iterable and are cast and called with no null
                // check, so that collection must hold only non-null CardSmall items.
                for (Iterator iterator = ((Iterable) AppServices.getDraftFragment().getDraftCards()).iterator(); iterator.hasNext();) {
                    CardSmall small = (CardSmall) iterator.next();
                    small.refreshFatalStats();
                    small.refreshAltLabels();
                }
                return Unit.INSTANCE;
        }
    }
}
