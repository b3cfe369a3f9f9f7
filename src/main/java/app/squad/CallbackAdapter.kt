/*
 * Adapts many callback interfaces from Play services, Firebase, UMP, Realm and app code onto one
 * class that holds an untyped target and an integer kind. Each overridden method casts target to
 * the one type it expects and forwards to it. A caller must therefore pair an instance with the
 * interface it is registered under; a mismatched target throws ClassCastException when the
 * callback fires. kind only matters in handle and onSuccess, where it picks the target type, and
 * every other method ignores it. No state is kept beyond the two constructor values.
 */
package app.squad

import android.util.Log
import app.draft.AppServices
import app.listeners.SuccessCallback
import app.components.DependencyContainer
import app.components.InstanceFactory
import app.credentialcallbacks.CredentialCallback
import app.credentials.GoogleCredential
import app.deferred.DeferredProvider
import app.instance.InstanceProvider
import app.eventstore.EventStore
import app.futurelisteners.CompletionForwarder
import app.futures.FutureAdapter
import app.ui3.ResultHandler
import app.interop.ProviderHolder
import app.interopproviders.InteropProvider
import app.jobs.PendingJob
import app.listenertasks.ListenerTask
import app.messagelog.MessageLogger
import app.messaging.ProxyMessage
import app.profile.SignInFragment
import app.results.ResultCallback
import app.results.ResultData
import app.suppliers.ValueSupplier
import app.sync.Guard
import app.taskfactories.TaskFactory
import app.tasks.TaskCallback
import app.tokenresults.TokenResultHandler
import app.tokens.TokenProvider
import app.token.TokenSource
import app.ui.setActive
import app.ui5.setInvisible
import app.valuecallbacks.ValueCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.firebase.FirebaseApiNotAvailableException
import com.google.firebase.internal.api.FirebaseNoSignedInUserException
import com.google.firebase.messaging.FirebaseMessaging
import io.realm.kotlin.internal.interop.DataInitializationCallback

// Shared callback; what it does with target depends on kind
class CallbackAdapterInternals(val target: Any?, val kind: Int) :
    ConsentInformation.OnConsentInfoUpdateFailureListener,
    OnSuccessListener<Any?>,
    InstanceFactory<Any?>,
    Continuation<Any?, Any?>,
    DeferredProvider.Handler<Any?>,
    OnFailureListener,
    Guard.CriticalSection<Any?>,
    ValueSupplier<Any?>,
    DataInitializationCallback,
    ResultCallback<Any?>,
    FutureAdapter.Resolver<Any?> {

    /**
     * Handles the sign-in activity result. When resultCode is -1, the account is read from the
     * result intent and its token is used to sign in through the auth manager. Both the success
     * path and the ApiException path return early, so only other result codes reach the button and
     * spinner reset at the bottom.
     */
    override fun onResult(result: Any?) {
        val signInFragment = target as SignInFragment
        val activityResult = result as ResultData
        if (activityResult.resultCode == -1) {
            try {
                val account = GoogleSignIn.getSignedInAccountFromIntent(activityResult.data)
                    .getResult(ApiException::class.java)
                val authManager = AppServices.getAuthManager()
                val idToken = account.c
                // The completion listener is bound to the main activity, so Play services removes
                // it when that activity stops; TaskCallback with code 10 receives the outcome.
                authManager.auth.signIn(GoogleCredential(idToken, null))
                    .addOnCompleteListener(AppServices.getMainActivity(), TaskCallback(authManager, 10))
                return
            } catch (e: ApiException) {
                // The failure goes to whatever sign-in fragment AppServices currently holds, not
                // to target. If that is null nothing happens, and the button and spinner stay as
                // they were.
                AppServices.signInFragment?.onSignInFailed(e)
                return
            }
        }
        // Any result code other than -1 re-enables the button and hides the spinner so sign-in can
        // be tried again.
        signInFragment.playGamesButton.setActive(true)
        signInFragment.spinner.setInvisible(true)
    }

    /**
     * When the job completes, CompletionForwarder passes its outcome to completer; the returned
     * string is a fixed label, not the job's result.
     */
    override fun attachCompleter(completer: FutureAdapter.Completer<Any?>): Any? {
        val job = target as PendingJob
        job.invokeOnCompletion(CompletionForwarder(completer, job))
        return "Deferred.asListenableFuture"
    }

    /**
     * Acts as a constant factory: container is ignored and the same target object is returned on
     * every call.
     */
    override fun create(container: DependencyContainer): Any? {
        return target
    }

    override fun handle(provider: InstanceProvider<Any?>) {
        when (kind) {
            // kind 11 stores the provided InteropProvider in the holder's reference; any other
            // kind treats target as a TokenProvider.
            11 -> (target as ProviderHolder).reference.set(provider.get() as InteropProvider)
            else -> {
                val tokenProvider = target as TokenProvider
                // Holding the token provider's lock makes replacing delegate and registering the
                // listener a single step for other code that synchronizes on the same object. A
                // null source clears delegate and adds no listener.
                synchronized(tokenProvider) {
                    val source = provider.get() as TokenSource?
                    tokenProvider.delegate = source
                    if (source != null) {
                        source.addListener(tokenProvider.listener)
                    }
                }
            }
        }
    }

    override fun execute(): Any? {
        // Runs the store's cleanUp and hands its result straight back to the caller.
        return (target as EventStore).cleanUp()
    }

    override fun get(): Any? {
        return (target as com.google.firebase.firestore.local.i).b
    }

    override fun invoke() {
        (target as kotlin.jvm.internal.z).a = true
    }

    /**
     * The failure is recorded on the ads manager before the error code and message are logged.
     */
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        (target as AdsManager).consentUpdateFailed = true
        Log.w("blah", "[UMP] Error: " + formError.errorCode + " " + formError.message)
    }

    override fun onFailure(e: Exception) {
        val handler = target as TokenResultHandler
        // API-not-available and no-signed-in-user are treated as an ordinary empty outcome, so the
        // handler receives null. Any other exception posts a ListenerTask with code 3 and the
        // exception message, which may be null, onto the handler's executor.
        if (e !is FirebaseApiNotAvailableException && e !is FirebaseNoSignedInUserException) {
            val message = e.message
            handler.executor.execute(ListenerTask(3, handler.listener, message))
            return
        }
        handler.deliverResult(null)
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            // kind 4 ignores a null message; otherwise the payload is logged before e() is called
            // on the messaging target.
            4 -> {
                val messaging = target as FirebaseMessaging
                val message = result as ProxyMessage?
                if (message != null) {
                    MessageLogger.log(message.payload)
                    messaging.e()
                }
            }
            // kinds 5, 7 and 9 forward the result unchanged; any kind not listed here is cast to
            // CredentialCallback.
            5 -> (target as SuccessCallback).invoke(result)
            7 -> (target as ValueCallback).invoke(result)
            9 -> (target as ValueCallback).invoke(result)
            else -> (target as CredentialCallback).invoke(result)
        }
    }

    /**
     * Ignores the finished task it is given and returns a new task from the factory.
     */
    override fun then(task: Task<Any?>): Any? {
        return (target as TaskFactory).call() as Task<*>
    }
}
