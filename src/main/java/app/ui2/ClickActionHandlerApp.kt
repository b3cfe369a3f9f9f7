/*
 * Handles a click by kind: kind 0 asks the user to confirm declining an invite from the record's
 * user, and any other kind hides the fragment's keyboard. Both kinds require the argument to be a
 * View.
 */
package app.ui2

import android.view.View
import app.draft.AppServices
import app.draft.DispatchCallback
import app.models.OpponentRecord
import app.screens.NationUsernameFragment
import app.ui3.ConfirmDialog

/**
 * The kinds app code constructs (0, 2; 2 written as the else);
 * the others stay in ClickActionHandlerInternals, which the build leaves out.
 */
public class ClickActionHandler(
    @JvmField public val target: Any,
    @JvmField public val kind: Int,
) : Function1<Any?, Any> {

    /**
     * The adapter is not kept; the record becomes the target of kind 0.
     */
    public constructor(adapter: TradingFriendsAdapter2, userError: OpponentRecord) : this(userError, 0)

    @Suppress("UNCHECKED_CAST")
    public override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val userError = target as OpponentRecord
                p1 as View
                // Declining is left to DispatchCallback kind 14, which is handed to the dialog.
                ConfirmDialog.showDialog(AppServices.getDialogHost(), "DECLINE INVITE", "Are you sure you want to decline an invite from ${userError.username}?", "DECLINE", 2, "CANCEL", null, null, 0, DispatchCallback(userError, 14), 1008)
                return Unit
            }
            else /* 2 */ -> {
                val fragment = target as NationUsernameFragment
                p1 as View
                fragment.hideKeyboard()
                return Unit
            }
        }
    }
}
