/*
 * Holds the invite button's action for InviteDialog, chosen by kind. Kind 0 only returns the
 * dialog's edit field. Any other kind reads the typed name, rejects it with a two-second toast
 * when it matches the player's own username or fails isValidUsername, and hides the keyboard in
 * both cases. Otherwise it hides the dialog, records the send, switches the app state to the
 * zenneTec online mode, opens the lobbies and sends the invite.
 */
package app.ui2

import app.draft.AppServices
import app.market.FragmentNavigator
import app.bonus.CurrentPlayer
import app.state.AppState
import app.state.GameMode
import app.model.RoomType
import app.online2.FriendsStore
import app.ui.views.MessageToast
import app.ui3.hideKeyboard
import app.ui3.isValidUsername
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MyEditText

class InviteDialogCallback(
    @JvmField val dialog: InviteDialog,
    @JvmField val kind: Int
) : Function0<Any> {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return dialog.findViewById<MyEditText>(R.id.editText)
            }
            else -> {
                val inviteDialog = dialog
                // The name is lowercased before the self-check, the validation and the send, so
                // for example "Alex" is compared and sent as "alex".
                val name = inviteDialog.editText.text.toString().lowercase()
                AppServices.authHelper()
                if (name == CurrentPlayer.username()) {
                    val focusedView = inviteDialog.editText
                    focusedView.hideKeyboard()
                    val message = "You can't invite yourself."
                    MessageToast.show(AppServices.appPreferences, message, 2000L, 2)
                } else {
                    val check = isValidUsername(name)
                    if (!check) {
                        val focusedView = inviteDialog.editText
                        focusedView.hideKeyboard()
                        val message = "Only English letters [a-z] and digits [0-9] are allowed."
                        MessageToast.show(AppServices.appPreferences, message, 2000L, 2)
                    } else {
                        // Flags are set only on the success path, so a rejected name leaves the
                        // dialog open and the mode unchanged.
                        inviteDialog.hide()
                        AppServices.statsHelper.track(RoomType.zenneTecSendInvite)
                        AppState.mode = GameMode.zenneTec
                        AppState.flagV = false
                        AppState.isOnlineMode = true
                        FragmentNavigator.logAnalyticsEvent("pack_duos_selected_online")
                        AppServices.openLobbies()
                        FriendsStore.sendInvite(name)
                    }
                }
                // Every non-zero kind returns Unit, whether or not an invite was sent.
                return Unit
            }
        }
    }
}
