/*
 * Launches the intent sender from result.a for a result under requestCode, with no fill-in intent,
 * zero flags and no options. A SendIntentException is not rethrown but passed to activity.a with
 * "CREATE_UNKNOWN" and its message.
 */
package signin.launch

import android.content.IntentSender
import androidx.credentials.playservices.HiddenActivity
import com.google.android.gms.auth.api.identity.j_2

/** Launches a save-password result's intent sender as an activity result. */
internal class SavePasswordHandler(private val activity: HiddenActivity, private val requestCode: Int) : Function1<j_2, Unit> {
    override fun invoke(result: j_2): Unit =
        try {
            // Set before the launch, so b stays true even when the launch throws.
            activity.b = true
            activity.startIntentSenderForResult(
                result.a.getIntentSender(),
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
                "CREATE_UNKNOWN",
                "During save password, found UI intent sender failure: " + e.message,
            )
        }
}
