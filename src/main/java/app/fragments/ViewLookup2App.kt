package app.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.backup.BackupConfirmFragment
import com.jaldavan.madfut.R

/**
 * Resolves a view on the target selected by kind: the kinds the app constructs (the others stay in
 * ViewLookup2Internals).
 */
class ViewLookup2(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (target as StoreFragment).rootView.findViewById<RecyclerView>(R.id.flashRecycler)
            2 -> (target as BackupConfirmFragment).rootView.findViewById<View>(R.id.container)
            else -> null
        }
    }
}
