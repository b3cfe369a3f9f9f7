/*
 * Item-click listener that keeps at most one selected row in a ReportHackersFragment list. It
 * reads the fragment's selectedPosition and drives its selectUser and clearSelection methods.
 */
package app.fragments;

import android.view.View;
import android.widget.AdapterView;

public final /* synthetic */ class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final /* synthetic */ ReportHackersFragment f$0;

    public /* synthetic */ ItemClickHandler(ReportHackersFragment reportHackersFragment) {
        this.f$0 = reportHackersFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ReportHackersFragment fragment = this.f$0;
        Integer selected = fragment.selectedPosition;
        // Example: with nothing selected, tapping row 3 selects 3. Tapping 3 again calls
        // clearSelection(true). Tapping 5 instead calls clearSelection(false) and then selects 5.
        if (selected == null) {
            fragment.selectUser(position);
        } else if (selected != null && selected.intValue() == position) {
            fragment.clearSelection(true);
        } else {
            fragment.clearSelection(false);
            fragment.selectUser(position);
        }
    }
}
