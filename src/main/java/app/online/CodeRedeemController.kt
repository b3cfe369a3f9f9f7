/*
 * Tracks the signed-in user's daily redeem code through Firestore documents. restartUidListener
 * attaches a QueueSnapshotListener of kind 0 to codesUids/<userId>. That listener fills state,
 * sets loaded, and then reports a pending redeem, pulses the code button or calls
 * requestCodeGeneration, which merges generateCode=true into codesQueue/<userId>. The listener
 * reads and resets pendingDayId and pendingQueueId, so the controller and the listener share this
 * state. listenDayId separately watches codesDayId/dayId.
 */
package app.online

import android.util.Log
import app.draft.AppServices
import app.state.AppState
import app.squad.CallbackAdapter
import app.squad.FirestoreDocumentCallback
import app.ui3.pulseViewDefault
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.jaldavan.madfut.R

class CodeRedeemController {
    @JvmField
    var loaded = false
    /**
     * Kept so that restartUidListener can remove the previous document listener before attaching a
     * new one.
     */
    var listenerRegistration: ListenerRegistration? = null

    @JvmField
    var lastDayId = 0
    @JvmField
    var pendingDayId = 0
    /**
     * Compared with state.resultQueueId to tell whether a snapshot carries the result of the
     * user's own redeem.
     */
    var pendingQueueId: String? = null
    @JvmField
    var state: CodeRedeemState? = null

    companion object {
        @JvmStatic
        fun requestCodeGeneration() {
            Log.i("blah", "[CODES] Generating code...")
            val queueId = AppServices.authHelper.userId()
            AppState.getFirestore()
                .collection("codesQueue")
                .document(queueId)
                .set(mapOf("generateCode" to true), SetOptions.merge())
                .addOnSuccessListener(CallbackAdapter(MiscLambdaDispatcher(0), 3))
        }
    }

    fun listenDayId() {
        AppState.getFirestore().collection("codesDayId")
            .document("dayId")
            .addSnapshotListener(FirestoreDocumentCallback(this, 1) as EventListener<DocumentSnapshot>)
    }

    fun restartUidListener() {
        // Clears loaded and the old registration first, so no listener stays on a previous user's
        // document.
        loaded = false
        listenerRegistration?.remove()
        listenerRegistration = null

        // When signed out, loaded stays false and state is not refreshed.
        if (!AppServices.authHelper.isSignedIn()) {
            return
        }

        val queueId = AppServices.authHelper.userId()
        listenerRegistration = AppState.getFirestore().collection("codesUids").document(queueId)
            .addSnapshotListener(QueueSnapshotListener(this, 0))
    }

    fun pulseCodeButton() {
        Log.i("blah", "[CODES] Current dayId and myUid data loaded and up-to-date")
        AppServices.redeemCodeView.value.set(true)
        val title = AppServices.mainMenu?.codesArea
        // The pulse is skipped when codesArea is tagged codes_freeBetaCodeText with true, when
        // state.dayId differs from pendingDayId, or when the code is already redeemed; state must
        // be non-null here.
        if (title != null && title.getTag(R.id.codes_freeBetaCodeText) != true) {
            if (state!!.dayId == pendingDayId && !state!!.redeemed) {
                AppServices.mainMenu?.codesArea?.let { pulseViewDefault(it, 1.07f, 5) }
            }
        }
    }
}
