package app.core

import S0.a_2
import S0.d_2
import S0.f_2
import app.draft.AppServices
import app.models.UserInfo
import app.state.AppState
import app.ui.ConfigCallback
import android.net.Uri
import android.util.Log
import android.webkit.WebView
import com.google.ads.mediation.unity.UnityMediationAdapter
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface
import okhttp3.Call
import okhttp3.EventListener

/**
 * Each instance serves only the interface matching its target's type; any other callback fails
 * with ClassCastException when it casts target.
 */
class ListenerAdapter(val target: Any?) : EventListener.Factory,
        IUnityAdsTokenListener,
        OnSuccessListener<Any?>,
        f_2.a_2, OnCompleteListener<Any?> {

    override fun create(call: Call): EventListener {
        val factory = target as EventListener.Factory
        return factory.create(call)
    }

    override fun onPostMessage(webView: WebView, message: d_2, url: Uri, isOptionalInjection: Boolean, callback: a_2) {
        val listener = target as WebViewBridgeInterface
        listener.onHandleInvocation(webView, message, url, isOptionalInjection, callback)
    }

    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val callback = target as Function1<Any?, Unit>
        AndroidAppSetIdDataSource.a(callback, result)
    }

    override fun onUnityAdsTokenReady(unityAdsToken: String?) {
        val callbacks = target as SignalCallbacks
        UnityMediationAdapter.b(callbacks, unityAdsToken)
    }

    /**
     * Throws ClassCastException unless target is a UserInfo.
     */
    override fun onComplete(task: Task<Any?>) {
        val userInfo = target as UserInfo

        if (task.isSuccessful) {
            val auth = userInfo.auth
            Log.d("blah", "Auth current user email: ${auth.currentUser?.email}, uid: ${auth.currentUser?.uid}, username: ${UserInfo.username()}")
            // The user is marked signed in before the "users" document, keyed by the user id, is
            // fetched.
            userInfo.onSignedIn()

            AppState.getFirestore().collection("users").document(userInfo.userId()).get()
                    .addOnSuccessListener { ConfigCallback(userInfo, 5).invoke(it) }
        } else {
            userInfo.onSignInFailed()

            // Nothing is shown when no sign-in handler is set; task.exception may be null.
            AppServices.signInHandler?.showSignInError(task.exception)
        }
    }
}
