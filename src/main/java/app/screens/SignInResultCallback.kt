/*
 * Handles Google sign-in completion and generic task success. For an OK activity result it reads
 * the signed-in account from the result intent, builds a Firebase credential from its ID token and
 * signs in, routing completion to a ListenerAdapter over the user info on the main activity; any
 * other result code makes the fragment's button interactive again and hides its spinner.
 */
package app.screens

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.core.ListenerAdapter
import app.draft.AppServices
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.GoogleAuthProvider

/**
 * One class fills two roles. As ActivityResultCallback the target must be an AuthFragment, and
 * as OnSuccessListener it must be a function. Any other target throws ClassCastException.
 */
class SignInResultCallback(val target: Any?) : ActivityResultCallback<ActivityResult>, OnSuccessListener<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: ActivityResult) {
        // The cast runs before the result code is checked, so a wrong target fails even on a
        // successful result.
        val fragment = target as AuthFragment
        if (result.resultCode == Activity.RESULT_OK) {
            try {
                val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(
                    ApiException::class.java)
                val userInfo = AppServices.getUserInfo()
                userInfo.auth.signInWithCredential(
                    GoogleAuthProvider.getCredential(account!!.idToken, null)
                ).addOnCompleteListener(AppServices.getMainActivity(), ListenerAdapter(userInfo) as OnCompleteListener<AuthResult>)
            } catch (apiException: ApiException) {
                // An ApiException from getResult goes to AppServices.pendingAuthFragment rather
                // than the target fragment, and nothing is shown when that is null.
                AppServices.pendingAuthFragment?.showSignInError(apiException)
            }
        } else {
            fragment.playGamesButton.setInteractive(true)
            fragment.spinner.setInvisible(true)
        }
    }

    override fun onSuccess(result: Any?) {
        val callback = target as (Any?) -> Unit
        callback(result)
    }
}
