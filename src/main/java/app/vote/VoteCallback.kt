/*
 * Serves as either a click handler or a Firestore snapshot handler, depending on the constructor
 * used. The fragment form moves the DraftLeaguesFragment's view pager to index with animation. The
 * holder form works only while the latest level is active: it rebuilds the holder's vote from the
 * snapshot's fields, saves or clears it in preferences, and stores the update number. It then
 * marks votes as loaded and refreshes the main menu's buttons.
 */
package app.vote

import app.draft.AppServices
import app.draft2.DraftLeaguesFragment
import app.state.AppState
import app.ui5.PreferenceStore
import app.util.ValueConverter
import android.util.Log
import android.view.View
import com.google.firebase.firestore.DocumentSnapshot

class VoteCallback private constructor(val kind: Int, val index: Int, val target: Any) :
    Function1<Any?, Any> {

    constructor(index: Int, holder: VoteHolder) : this(0, index, holder)

    constructor(fragment: DraftLeaguesFragment, index: Int) : this(1, index, fragment)

    override fun invoke(p1: Any?): Any {
        if (this.kind != 0) {
            (p1 as View)
            (this.target as DraftLeaguesFragment).viewPager.setCurrentItem(index, true)
            return Unit
        }
        val holder = this.target as VoteHolder
        // Snapshots are applied only while AppState.isLatestLevel() is true; otherwise nothing
        // changes.
        if (AppState.isLatestLevel()) {
            val data = (p1 as DocumentSnapshot?)?.data
            // A missing snapshot, or data that is not a HashMap, ends here, so votes are not
            // marked loaded.
            val map = (data as? HashMap<*, *>) ?: return Unit
            Log.i("blah", "Loaded vote update ${index}, ${map}")
            holder.vote = SuccessCallback()
            holder.vote?.url = map["url"].toString()
            // id and expireAt go through ValueConverter.toInt with 0 passed alongside the raw
            // value; missing names become empty strings.
            holder.vote?.id = ValueConverter.toInt(0, map["id"])
            holder.vote?.nameLeft = map["nameLeft"] as? String ?: ""
            holder.vote?.nameMiddle = map["nameMiddle"] as? String ?: ""
            holder.vote?.nameRight = map["nameRight"] as? String ?: ""
            holder.vote?.expireAt = ValueConverter.toInt(0, map["expireAt"])
            holder.vote?.showResults = ValueConverter.toBoolean(map["showResults"])
            // An expired vote is dropped from both the holder and preferences; a live one is saved
            // as a map under the vote key.
            if (holder.vote?.isExpired() == true) {
                holder.vote = null

                PreferenceStore.remove(app.state.StorageKey.vote)
            } else {
                PreferenceStore.putDefault(holder.vote?.let {
                    mapOf(
                        "id" to it.id,
                        "url" to it.url,
                        "nameLeft" to it.nameLeft,
                        "nameMiddle" to it.nameMiddle,
                        "nameRight" to it.nameRight,
                        "expireAt" to it.expireAt,
                        "isVoted" to it.isVoted,
                        "showResults" to it.showResults,
                    )
                }, app.state.StorageKey.vote)
            }
            PreferenceStore.putDefault(holder.voteUpdateNumber, app.state.StorageKey.voteUpdateNumber)
            AppServices.firebaseHelper.markLoaded("votes")
            AppServices.mainMenuFragment?.updateCodesAndVoteButtons()
        }
        return Unit
    }
}
