package app.ui2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder type of the HeaderAdapter cells: ViewFinder and ViewFinderAction look its views up from its root view. */
class HeaderAdapter {
    class HeaderHolder(@JvmField val rootView: View) : RecyclerView.ViewHolder(rootView)
}
