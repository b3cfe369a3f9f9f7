/*
 * Turns a token task into a TokenResult task that always succeeds. A success wraps the token. A
 * failure becomes a TokenResult holding a fixed encoded string and a FirebaseException that wraps
 * the cause, so callers must check the result rather than the task's status. The companion holds a
 * small StringBuilder formatter.
 */
package app.auth

import android.widget.ImageView
import app.draft.AppServices
import app.pipeline.Pipeline
import app.token.Token
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException

class ViewTaskHelperInternals : Continuation<Token, Task<TokenResult>>, Pipeline.Stage {

    companion object {
        @JvmStatic
        fun appendFormatted(builder: StringBuilder, prefix: String, code: Int, header: String): String {
            builder.append(prefix)
            builder.append(code)
            builder.append(header)
            return builder.toString()
        }

    }

    override fun then(task: Task<Token>): Task<TokenResult> {
        if (task.isSuccessful) {
            val blackBoxPayload = TokenResult.fromToken(task.result)
            return Tasks.forResult(blackBoxPayload)
        } else {
            // A failed task must carry an exception; a null one throws here.
            val e = task.exception!!
            // Falls back to toString() when the exception has no message.
            val ex = FirebaseException(e.message ?: e.toString(), e)
            val blackBoxErrorPayload = TokenResult("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", Preconditions.checkNotNull(ex))
            return Tasks.forResult(blackBoxErrorPayload)
        }
    }
}
