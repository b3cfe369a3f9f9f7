/*
 * Click handler for a friend row that asks for confirmation through MessageDialog. The dialog
 * receives a closure that runs FriendUpdateAction for the row's user.
 */
package app.adapters

import android.view.View
import android.widget.BaseAdapter
import app.draft.AppServices
import app.ui.views.MessageDialog
import app.bonus.OpponentInfo

class FriendRemoveClick(adapter: BaseAdapter, private val user: OpponentInfo, private val kind: Int) : Function1<View, Any> {
    override fun invoke(view: View): Any {
        // Kind 0 deletes an existing friend and passes mode 0. Any other kind declines an invite
        // and passes mode 1, with its own title, message and button wording.
        when (kind) {
            0 -> {
                MessageDialog.show(AppServices.squadHelper, "DELETE FRIEND", "Are you sure you want to delete ${user.username} from your friends?", "DELETE", 2, closure = { FriendUpdateAction(user, 0)() })
                return Unit
            }
            else -> {
                MessageDialog.show(AppServices.squadHelper, "DECLINE INVITE", "Are you sure you want to decline an invite from ${user.username}?", "DECLINE", 2, closure = { FriendUpdateAction(user, 1)() })
                return Unit
            }
        }
    }
}
