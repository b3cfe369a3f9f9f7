/*
 * A callback object that serves three Play Services task roles. onFailure turns a one-tap sign-in
 * failure into an error result for a HiddenActivity. onSuccess hands a result to a handler picked
 * by kind. then() runs when a token fetch succeeds, reached from QueuedTask kind 0. It caches the
 * token, works out when to refresh next, schedules that refresh and notifies listeners.
 */
package app.auth

import android.os.ResultReceiver
import androidx.credentials.playservices.HiddenActivity
import app.credentials.CredentialStatusCodes
import app.handlers.SuccessHandler
import app.ui3.ResultHandler
import app.token.Token
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class SignInCallback(
    val target: Any,
    val kind: Int,
) : SuccessContinuation<Token, Token>, OnFailureListener, OnSuccessListener<Any>  {

    /**
     * Reports GET_INTERRUPTED only for an ApiException whose status code is in
     * interruptedStatusCodes; every other failure reports GET_NO_CREDENTIALS. It throws if the
     * activity's receiver a is null.
     */
    override fun onFailure(e: Exception) {
        val source = target as HiddenActivity
        val resultReceiver: ResultReceiver = source.a!!
        var errorCode = "GET_NO_CREDENTIALS"
        if (e is ApiException && CredentialStatusCodes.interruptedStatusCodes.contains(e.statusCode))
            errorCode = "GET_INTERRUPTED"
        val errorMessage = "During get sign-in intent, failure response from one tap: ${e.message}"
        source.a(resultReceiver, errorCode, errorMessage)
    }

    override fun onSuccess(result: Any) {
        // Kinds 2 and 4 go to a SuccessHandler. Kind 3 and any other kind, 0 included, go to a
        // ResultHandler.
        when (kind) {
            2 -> (target as SuccessHandler).invoke(result)
            3 -> (target as ResultHandler).invoke(result)
            4 -> (target as SuccessHandler).invoke(result)
            else -> (target as ResultHandler).invoke(result)
        }
    }

    override fun then(`this`: Token): Task<Token> {
        val thisObj = target as TokenManager
        val result = `this`

        val executor = thisObj.backgroundExecutor
        // TokenTask is queued on the background executor before cachedToken is replaced.
        executor.execute(TokenTask(0, thisObj, result))

        thisObj.cachedToken = result
        val refresher = thisObj.refresher
        val parsedToken = if (result is ParsedToken) result else ParsedToken.fromString(result.tokenString())
        // The next refresh comes at half the lifetime plus five minutes. For example, receivedAt 0
        // and expiresIn 3600000 give 1800000 + 300000 = 2100000.
        refresher.nextRefreshAt = parsedToken.receivedAt + (parsedToken.expiresIn * 0.5).toLong() + 5L * 60000L
        // A short-lived token can overshoot its expiry. With expiresIn 400000 the time is 500000;
        // if expiresAt() were 400000, it is pulled back to 340000.
        if (refresher.nextRefreshAt > parsedToken.expiresAt()) {
            refresher.nextRefreshAt = parsedToken.expiresAt() - 60000L
        }
        if (refresher.canSchedule()) {
            val scheduler = refresher.scheduler
            val nextRefresh = refresher.nextRefreshAt
            // The delay is relative to now and is negative if the refresh time has already passed.
            scheduler.schedule(nextRefresh - System.currentTimeMillis())
        }

        // Refresh listeners run before result listeners, and all result listeners share one
        // TokenResult.
        for (listener in thisObj.refreshListeners) {
            listener.onRefresh()
        }
        val tokenResult = TokenResult.fromToken(result)
        for (listener in thisObj.resultListeners) {
            listener.onTokenResult(tokenResult)
        }
        return Tasks.forResult(result)
    }
}
