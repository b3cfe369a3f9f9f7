/*
 * Click handler that asks the user to confirm blocking a user through MessageDialog. The dialog
 * receives a closure that runs InviteAcceptAction for the same user.
 */
package app.adapters

import android.view.View
import android.widget.BaseAdapter
import app.draft.AppServices
import app.ui.views.MessageDialog
import app.bonus.OpponentInfo

class BlockUserClick(adapter: BaseAdapter, private val user: OpponentInfo, private val kind: Int) : Function1<View, Any> {
    override fun invoke(view: View): Any {
        // Both branches show identical dialog text, and only the mode given to InviteAcceptAction
        // differs: kind 0 passes 0, and any other kind passes 1.
        when (kind) {
            0 -> {
                MessageDialog.show(AppServices.squadHelper, "BLOCK USER", "Are you sure you want to block ${user.username}? This user won't be able to invite you to trade anymore.", "BLOCK", 2, closure = { InviteAcceptAction(user, 0)() })
                return Unit
            }
            else -> {
                MessageDialog.show(AppServices.squadHelper, "BLOCK USER", "Are you sure you want to block ${user.username}? This user won't be able to invite you to trade anymore.", "BLOCK", 2, closure = { InviteAcceptAction(user, 1)() })
                return Unit
            }
        }
    }
}
