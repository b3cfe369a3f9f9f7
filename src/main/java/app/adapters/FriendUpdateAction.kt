/*
 * Removes a friend, or deletes that friend's pending online invite, depending on action, and is
 * run as a no-argument function. For action 0 it filters the friend out of the shared friends
 * model by uid, stores the recent and favourite lists, and refreshes the squads helper's two
 * adapters and its selection. For any other action it deletes the invite document in Firestore and
 * asks a second helper to reload its invites.
 */
package app.adapters

import app.draft.AppServices
import app.bonus.OpponentInfo
import app.state.AppState
import app.model.StorageKey
import app.ui3.PrefsStore
import app.util.RandomUtils

class FriendUpdateAction(
    val friend: OpponentInfo,
    val action: Int
) : () -> Unit {
    // 0: remove the friend from the local lists and refresh them; otherwise delete the online invite
    override fun invoke() {
        if (action == 0) {
            val friendsModel = AppServices.getFriendsModel()
            val uid = friend.uid
            // Filtering removes every entry with this uid and leaves a list unchanged when nothing
            // matches. allFriends is filtered only in memory, since just the recent and favourite
            // lists are stored below.
            friendsModel.recentFriends = RandomUtils.toArrayList(friendsModel.recentFriends.filter { it.uid != uid })
            friendsModel.favoriteFriends = RandomUtils.toArrayList(friendsModel.favoriteFriends.filter { it.uid != uid })
            friendsModel.allFriends = RandomUtils.toArrayList(friendsModel.allFriends.filter { it.uid != uid })
            PrefsStore.put(friendsModel.recentFriends.map { it.toMap() }, StorageKey.recentFriends)
            PrefsStore.put(friendsModel.favoriteFriends.map { it.toMap() }, StorageKey.favoriteFriends)
            val tradingFragment = AppServices.squadsHelper
            if (tradingFragment != null) {
                tradingFragment.recentAdapter?.notifyDataSetChanged()
            }
            val tradingFragment2 = AppServices.squadsHelper
            if (tradingFragment2 != null) {
                tradingFragment2.favoritesAdapter?.notifyDataSetChanged()
            }
            val tradingFragment3 = AppServices.squadsHelper
            if (tradingFragment3 != null) {
                tradingFragment3.clearSelection(true)
            }
        } else {
            // The document path is onlineInvites/current user id/invites/friend uid. The delete is
            // started without waiting for it, so reloadInvites can run before the deletion
            // completes.
            AppState.getFirestore().collection("onlineInvites").document(AppServices.getAuthModel().getUserId()).collection("invites")
                .document(friend.uid).delete()
            val fragment = AppServices.teldeRixHelperAlt
            if (fragment != null) {
                fragment.reloadInvites(true)
            }
        }
    }
}
