/*
 * For a ChoosePlayerDialog, kind 0 returns an ImageView by id. Any other kind copies the draft
 * pick helper's picked players, in iteration order, into the dialog's cells, and then highlights
 * cell 0.
 */
package app.ui2;

import android.widget.ImageView;

import com.jaldavan.madfut.customViews.ChoosePlayerCell;
import com.jaldavan.madfut.realm.Player;

import java.util.Iterator;

import app.draft.AppServices;
import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerCellsFill implements Function0 {
    public final int kind;
    public final ChoosePlayerDialog owner;

    public PlayerCellsFill(ChoosePlayerDialog choosePlayerDialog, int i) {
        this.kind = i;
        this.owner = choosePlayerDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ImageView) this.owner.findViewById(2131297161);
            default:
                Iterator<Player> iterator = AppServices.getDraftPickHelper().getPicked().iterator();
                int idx = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Object next = iterator.next();
                    int idx2 = idx + 1;
                    // idx turns negative only if the counter wraps past Integer.MAX_VALUE, and in
                    // that case CollectionsKt.throwIndexOverflow is called.
                    if (idx < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Player player = (Player) next;
                    ((ChoosePlayerCell) this.owner.getCells().get(idx)).set(player);
                    idx = idx2;
                }
                // Cell 0 is highlighted after the loop even when nothing was picked.
                this.owner.highlightCell(0);
                return Unit.INSTANCE;
        }
    }
}
