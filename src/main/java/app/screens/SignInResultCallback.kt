package app.screens

import android.app.Activity
import app.auth.SignInCompleteListener
import app.draft.AppServices
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnSuccessListener
import androidx.credentials.playservices.HiddenActivity
import G2.i_2

/**
 * One class fills two roles. As d.b_2 the target must be an AuthFragment, and as OnSuccessListener
 * it must be a function. Any other target throws ClassCastException.
 */
class SignInResultCallback(val target: Any?) : d.b_2<Any?>, OnSuccessListener<Any?> {

    override fun a(result: Any?) {
        val fragment = target as AuthFragment
        result as d.a_2
        // Any result other than RESULT_OK restores the sign-in button and hides the spinner.
        if (result.a == Activity.RESULT_OK) {
            try {
                // A failed task surfaces as ApiException and is shown on pendingAuthFragment, not
                // on fragment.
                val account = GoogleSignIn.getSignedInAccountFromIntent(result.b).getResult(
                    ApiException::class.java)
                val userInfo = AppServices.getUserInfo()
                userInfo.auth.d(
                    i_2(account!!.idToken, null)
                ).addOnCompleteListener(AppServices.getMainActivity(), SignInCompleteListener(userInfo))
            } catch (apiException: ApiException) {
                AppServices.pendingAuthFragment?.showSignInError(apiException)
            }
        } else {
            fragment.playGamesButton.setInteractive(true)
            fragment.spinner.setInvisible(true)
        }
    }

    override fun onSuccess(result: Any?) {
        val callback = target as (Any?) -> Unit
        HiddenActivity.c
        callback(result)
    }
}
