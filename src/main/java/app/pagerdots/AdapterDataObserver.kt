/*
 * Forwards each DataSetObserver change notification to the supplied dots refresh callback.
 */
package app.pagerdots

import android.database.DataSetObserver

class AdapterDataObserver(val onChangedCallback: DotsRefreshAction) :
    DataSetObserver() {

    override fun onChanged() {
        super.onChanged()
        onChangedCallback()
    }
}
