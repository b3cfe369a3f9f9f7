package app.vote

import com.jaldavan.madfut.R
import app.draft.ScreenActions
import app.state.AppState
import app.state.StorageKey
import app.typeref.TypeCapture
import app.ui5.PreferenceStore
import app.util.ValueConversions
import android.widget.ImageView

class VoteHolder {
    /**
     * The view is looked up on first access, not when the holder is built.
     */
    val imageView: ImageView by lazy {
        ScreenActions.findView(R.id.mainMenuThrowbackMyth) as ImageView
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
                id = ValueConversions.asInt(0, it["id"])
                url = it["url"].toString()
                nameLeft = it["nameLeft"] as? String ?: ""
                nameMiddle = it["nameMiddle"] as? String ?: ""
                nameRight = it["nameRight"] as? String ?: ""
                expireAt = ValueConversions.asInt(0, it["expireAt"])
                isVoted = ValueConversions.asBoolean(it["isVoted"])
                showResults = ValueConversions.asBoolean(it["showResults"])
            }
        }
    var voteUpdateNumber = 0
    /** The menu's votes button and the vote it stands for, under the names the menu and VoteView use. */
    val button: ImageView get() = imageView
    var currentVote: SuccessCallback?
        get() = vote
        set(value) { vote = value }
    class VoteTypeToken : TypeCapture<Map<String, Any>>()
}
