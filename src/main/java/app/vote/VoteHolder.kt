package app.vote

import com.jaldavan.madfut.R
import app.draft.AppServices
import app.draft.StartupActions
import app.state.AppState
import app.state.StorageKey
import app.typeref.TypeToken
import app.ui5.PreferenceStore
import app.util.ValueConverter
import app.ui4.getUserVotes
import android.widget.ImageView

class VoteHolder {
    /**
     * The view is looked up on first access, not when the holder is built.
     */
    val imageView: ImageView by lazy {
        AppServices.mainActivity.findViewById<ImageView>(R.id.mainMenuThrowbackMyth)
    }

    // Restores the vote that was last saved to the preferences, if any
    var vote: SuccessCallback? = (AppState.gson.fromJson<Any?>(
        PreferenceStore.getString(StorageKey.vote, AppState.level),
        VoteTypeToken().type
    ) as? Map<*, *>)
        ?.let {
            // Reads the keys VoteCallback saves, including isVoted. Missing numbers become 0,
            // missing names become "", and a missing url becomes "null".
            SuccessCallback().apply {
                id = ValueConverter.toInt(0, it["id"])
                url = it["url"].toString()
                nameLeft = it["nameLeft"] as? String ?: ""
                nameMiddle = it["nameMiddle"] as? String ?: ""
                nameRight = it["nameRight"] as? String ?: ""
                expireAt = ValueConverter.toInt(0, it["expireAt"])
                isVoted = ValueConverter.toBoolean(it["isVoted"])
                showResults = ValueConverter.toBoolean(it["showResults"])
            }
        }
    var voteUpdateNumber = 0
    /** The menu's votes button and the vote it stands for, under the names the menu and VoteView use. */
    val button: ImageView get() = imageView
    var currentVote: SuccessCallback?
        get() = vote
        set(value) { vote = value }

    /** The user's own likes and dislikes by player id, as the backup stores them. */
    fun getLikes(): Map<String, Boolean> = getUserVotes()

    /** Opens the vote dialog, as the votes button's handler does. */
    fun open() {
        StartupActions(action = 5).invoke()
    }
    class VoteTypeToken : TypeToken<Map<String, Any>>()
}
