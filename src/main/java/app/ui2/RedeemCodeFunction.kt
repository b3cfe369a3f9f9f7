/*
 * Serves the redeem-code screen through a type code: codes 0, 2, 3, 5 and any unlisted code return
 * child views. Code 1 submits the typed code by hiding the keyboard, switching the submit button
 * to its loading state and writing a request to Firestore. Code 4 shows the already-used notice
 * with the last redeemed reward, puts the form back to idle, and then releases the blocking view
 * and hides the notice on timers. The two actions share state only through AppServices.codesHelper
 * and the view's widgets.
 */
package app.ui2

import android.util.Log
import android.view.View
import android.widget.TextView
import app.draft.AppServices
import app.integrity.MainThreadDelay
import app.util.RandomUtils
import app.state.AppState
import app.res.getColorRes
import app.ui5.KeyboardUtils
import app.ui3.setInvisible
import app.ui3.stopPulse
import com.google.firebase.firestore.SetOptions
import com.jaldavan.madfut.customViews.RewardCover

class RedeemCodeFunction(val RedeemCodeView: RedeemCodeView, val type: Int) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> RedeemCodeView.findViewById<TextView>(2131296363)
            // Unit.apply lets the branch run statements and still produce Unit as its value.
            1 -> Unit.apply {
                KeyboardUtils.hideKeyboard(RedeemCodeView.editText)
                // A null Editable becomes the empty string, so the comparison below always has a
                // String to compare.
                val code = RedeemCodeView.editText.text?.toString() ?: ""
                // Entering the same code as lastRedeemed skips the request entirely and only
                // recolors the text field.
                if (code != AppServices.codesHelper.lastRedeemed.code) {
                    RedeemCodeView.submitButton.stopPulse()
                    RedeemCodeView.submitButtonLabel.setInvisible(true)
                    RedeemCodeView.submitButtonSpinner.setInvisible(false)
                    // The blocking view stays up while the request is pending; branch 4 is the
                    // path in this class that hides it again.
                    RedeemCodeView.blockingView.setInvisible(false)
                    val codesHelper = AppServices.codesHelper
                    Log.i("blah", "Redeeming code $code...")
                    // Queue the code for the backend under the current user's document
                    val requestId = RandomUtils.randomId(10)
                    // A new id from randomId(10) is stored as pendingRequestId before the write,
                    // so the helper holds the id of the most recent submission.
                    codesHelper.pendingRequestId = requestId
                    val request = mapOf("id" to requestId, "code" to code)
                    // The request goes into the codesQueue document keyed by the current user id;
                    // SetOptions.merge keeps other fields already in that document, while a second
                    // submission overwrites id and code.
                    val task = AppState.getFirestore().collection("codesQueue")
                        .document(AppServices.authHelper.currentUserId())
                        .set(request, SetOptions.merge())
                    task.addOnSuccessListener { }
                } else {
                    RedeemCodeView.editText.setTextColor(getColorRes(2131034224))
                }
            }
            2 -> RedeemCodeView.findViewById<View>(2131296836)
            3 -> RedeemCodeView.findViewById<View>(2131297973)
            4 -> Unit.apply {
                RedeemCodeView.alreadyUsedCodeArea.setInvisible(false)
                RedeemCodeView.alreadyUsedCodeRewardCover.bindReward(AppServices.codesHelper.lastRedeemed.reward, false)
                RedeemCodeView.editText.setText("")
                RedeemCodeView.resetSubmitButton()
                RedeemCodeView.submitButtonLabel.setInvisible(false)
                RedeemCodeView.submitButtonSpinner.setInvisible(true)
                // The posts are staggered: showResource at 0, input unblocked at 200, and the
                // already-used notice hidden at 2800, leaving it visible 2600 after input is
                // unblocked.
                MainThreadDelay.post(0) { RedeemCodeView.homeActivity.showResource() }
                MainThreadDelay.post(200) { RedeemCodeView.blockingView.setInvisible(true) }
                MainThreadDelay.post(2800) { RedeemCodeView.alreadyUsedCodeArea.setInvisible(true) }
            }
            5 -> RedeemCodeView.findViewById<TextView>(2131298270)
            else -> RedeemCodeView.findViewById<RewardCover>(2131297261)
        }
    }
}
