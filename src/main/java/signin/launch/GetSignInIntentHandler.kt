/*
 * Launches the pending intent's sender for a result under requestCode, with no fill-in intent,
 * zero flags and no options. A SendIntentException is not rethrown but passed to activity.a with
 * "GET_UNKNOWN" and its message.
 */
package signin.launch

import android.app.PendingIntent
import android.content.IntentSender
import androidx.credentials.playservices.HiddenActivity

/** Launches a sign-in response's pending intent as an activity result. */
internal class GetSignInIntentHandler(private val activity: HiddenActivity, private val requestCode: Int) : Function1<PendingIntent, Unit> {
    override fun invoke(intent: PendingIntent): Unit =
        try {
            // Set before the launch, so b stays true even when the launch throws.
            activity.b = true
            activity.startIntentSenderForResult(
                intent.intentSender,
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
                "During get sign-in intent, one tap ui intent sender failure: " + e.message,
            )
        }
}
