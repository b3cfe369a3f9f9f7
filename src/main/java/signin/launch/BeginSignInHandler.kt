/*
 * Launches the intent sender from response.a for a result under requestCode, with no fill-in
 * intent, zero flags and no options. A SendIntentException is not rethrown but passed to
 * activity.a with "GET_UNKNOWN" and its message.
 */
package signin.launch

import android.content.IntentSender
import androidx.credentials.playservices.HiddenActivity
import com.google.android.gms.auth.api.identity.c_2

/** Launches a begin-sign-in response's intent sender as an activity result. */
internal class BeginSignInHandler(private val activity: HiddenActivity, private val requestCode: Int) : Function1<c_2, Unit> {
    override fun invoke(response: c_2): Unit =
        try {
            // Set before the launch, so b stays true even when the launch throws.
            activity.b = true
            activity.startIntentSenderForResult(
                response.a.getIntentSender(),
                requestCode,
                null,
                0,
                0,
                0,
                null,
            )
        } catch (e: IntentSender.SendIntentException) {
            activity.a(
                activity.a!!,
                "GET_UNKNOWN",
                "During begin sign in, one tap ui intent sender failure: " + e.message,
            )
        }
}
