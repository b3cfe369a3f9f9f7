package app.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping the selected row deselects it, and tapping another row moves the selection to it.
 */
public final /* synthetic */ class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final /* synthetic */ ReportHackersFragment f$0;

    public /* synthetic */ ItemClickHandler(ReportHackersFragment reportHackersFragment) {
        this.f$0 = reportHackersFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        ReportHackersFragment this$0 = this.f$0;
        Integer num = this$0.selectedPosition;
        if (num == null) {
            this$0.selectUser(i);
        } else if (num != null && num.intValue() == i) {
            this$0.clearSelection(true);
        } else {
            // The old selection is cleared first, so only one row stays selected.
            this$0.clearSelection(false);
            this$0.selectUser(i);
        }
    }
}
