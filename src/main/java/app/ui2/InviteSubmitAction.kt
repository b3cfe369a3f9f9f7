/*
 * Kind 0 returns the nickname field. Any other kind checks the typed name and either shows a 2000
 * message or closes the dialog and sends an invite.
 */
package app.ui2

import app.draft.AppServices
import app.model.RoomType
import app.ui3.hideKeyboard
import app.ui5.isAlphanumeric
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MyEditText
import java.util.Locale

// Lazily resolved input field and submit action of the invite dialog, selected by kind.
class InviteSubmitAction(private val owner: SearchDialogView, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.findViewById<MyEditText>(R.id.friendNickInput)
            else -> {
                // Locale.ROOT lowercases the same way on any device locale, so "Bob" becomes "bob"
                // before both checks and the send.
                val userName = owner.editText.text.toString().lowercase(Locale.ROOT)
                // The self-invite check runs before the character check, so your own name gets its
                // own message.
                if (userName == AppServices.authHelper.username) {
                    owner.editText.hideKeyboard()
                    AppServices.appPreferences
                        .show("You can't invite yourself.", 2000L)
                } else if (!userName.isAlphanumeric()) {
                    owner.editText.hideKeyboard()
                    AppServices.appPreferences
                        .show(
                            "Only English letters [a-z] and digits [0-9] are allowed.",
                            2000L
                        )
                } else {
                    // The dialog is hidden before the event is tracked and the invite is sent with
                    // the lowercased name.
                    owner.hideDialog()
                    AppServices.playerStatsHelper.track(RoomType.tradingSendInvite)
                    AppServices.onlineInvitesHelper.sendInvite2(userName)
                }
                // Both rejecting branches also end here, leaving the dialog open with nothing
                // sent.
                Unit
            }
        }
    }
}
