package app.ui2;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne;

import java.util.ArrayList;
import java.util.List;

import app.ui3.StringUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Supplier for a GaldeRexOneOnOneView. Kind 1 acts and returns Unit, kind 2 returns the three
 * bottom cells, and other kinds look up single views.
 */
public final class BottomCellSupplier implements Function0 {
    public final int kind;
    public final GaldeRexOneOnOneView owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        List<CellGaldeRexOneOnOne> bottomCells;
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(R.id.vsLabel);
            case 1:
                // Only the left card is refreshed here.
                this.owner.getCardLeft().refresh();
                return Unit.INSTANCE;
            case 2:
                // Views are looked up by their resource names bottomCell1..bottomCell3
                bottomCells = new ArrayList<>(3);
                // Order follows the name suffix, so index 0 holds bottomCell1. Each view must be a
                // CellGaldeRexOneOnOne for the cast.
                for (int i = 1; i <= 3; i++) {
                    bottomCells.add((CellGaldeRexOneOnOne) this.owner.findViewById(StringUtils.getViewId("bottomCell" + i)));
                }
                return bottomCells;
            default:
                return this.owner.findViewById(R.id.avatarRight);
        }
    }

    public BottomCellSupplier(GaldeRexOneOnOneView galdeRexOneOnOneView, int i) {
        this.kind = i;
        this.owner = galdeRexOneOnOneView;
    }
}
