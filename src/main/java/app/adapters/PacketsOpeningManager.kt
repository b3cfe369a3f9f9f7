package app.adapters

import app.draft.AppServices
import app.online2.FriendsStore

/** Sends the invites of the player list dialog's rows. */
class PacketsOpeningManager {

    /** Invites the friend on the dialog's row at position to play with the user. */
    fun inviteUserToTeam(position: Int) {
        val friend = AppServices.playerListHost.adapter.friends[position]
        FriendsStore.sendInvite2(friend.username)
    }
}
