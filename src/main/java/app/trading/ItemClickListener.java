/*
 * Toggles selection in a TradingInvitesFragment. With nothing selected, a tap selects the row. A
 * tap on the selected row calls clearSelection(true). A tap on another row calls
 * clearSelection(false) and then selectItem on the new row.
 */
package app.trading;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final TradingInvitesFragment fragment;

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(final AdapterView<?> adapterView, View view0, final int index, long id) {
        TradingInvitesFragment self = this.fragment;
        Integer selected = self.selectedPosition;
        if (selected == null) {
            self.selectItem(index);
        } else {
            int intValue = selected.intValue();
            if (intValue == index) {
                self.clearSelection(true);
            } else {
                // Clears before selecting so only one row is selected. For example, with row 2
                // selected, tapping row 5 calls clearSelection(false) and then selectItem(5).
                self.clearSelection(false);
                self.selectItem(index);
            }
        }
    }

    public ItemClickListener(TradingInvitesFragment tradingInvitesFragment) {
        this.fragment = tradingInvitesFragment;
    }
}
