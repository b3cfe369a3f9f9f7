package app.ui2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder type of the DraftConditionsAdapter cells: ViewFinder and ViewFinderAction look its views up from its root view. */
class DraftConditionsAdapter {
    class DraftConditionsViewHolder(@JvmField val rootView: View) : RecyclerView.ViewHolder(rootView)
}
