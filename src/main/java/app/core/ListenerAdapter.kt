/*
 * Adapts one untyped target to three callback interfaces, casting it on every call: to an OkHttp
 * event-listener factory, to a one-argument function, or to a UserInfo for sign-in completion.
 * Only the override that matches the target's actual type can run; the others throw
 * ClassCastException.
 */
package app.core

import app.draft.AppServices
import app.models.UserInfo
import app.state.AppState
import app.ui.ConfigCallback
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import okhttp3.Call
import okhttp3.EventListener

class ListenerAdapter(val target: Any?) : EventListener.Factory,
        OnSuccessListener<Any?>,
        OnCompleteListener<Any?> {

    override fun create(call: Call): EventListener {
        val factory = target as EventListener.Factory
        return factory.create(call)
    }

    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val callback = target as Function1<Any?, Unit>
        callback(result)
    }

    override fun onComplete(task: Task<Any?>) {
        val userInfo = target as UserInfo

        if (task.isSuccessful) {
            val auth = userInfo.auth
            Log.d("blah", "Auth current user email: ${auth.currentUser?.email}, uid: ${auth.currentUser?.uid}, username: ${UserInfo.username()}")
            userInfo.onSignedIn()

            // After a successful sign-in, the user's document in the users collection is fetched
            // and passed to ConfigCallback with index 5.
            AppState.getFirestore().collection("users").document(userInfo.userId()).get()
                    .addOnSuccessListener { ConfigCallback(userInfo, 5).invoke(it) }
        } else {
            userInfo.onSignInFailed()

            AppServices.authFragment?.showSignInError(task.exception)
        }
    }
}
