/*
 * Tracks the signed-in user's daily redeem code through Firestore. listenToUsedUids subscribes to
 * the user's codesUids document through SnapshotHandler, and listenToDayId subscribes to the
 * shared dayId document through DayIdSnapshotHandler. When a snapshot's stored dayId differs from
 * targetDayId, or no record exists, generateCode writes a merge request to codesQueue. When the
 * two match, animateReadyCode opens the dialog flag and may pulse the menu area. While targetDayId
 * is -1, the snapshot handler neither generates nor animates.
 */
package app.codes

import android.util.Log
import app.draft.AppServices
import app.state.AppState
import app.ui5.pulse
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.jaldavan.madfut.R
import listeners.ChallengeListener

class RedeemCodeManager {

    var loaded = false
    var listenerRegistration: ListenerRegistration? = null
    var redeemState = RedeemCodeData()

    /**
     * "-" is the idle value. SnapshotHandler treats a match between this and the stored result id
     * as the reply to a submitted code, then resets it to "-" after each error-free event.
     */
    var pendingCode: String = "-"

    /**
     * -1 means the current day is unknown; SnapshotHandler skips both generating and animating
     * while it holds.
     */
    var targetDayId: Int = -1
    var lastDayId: Int = -1

    fun generateCode()
    {
        Log.i("blah", "[CODES] Generating code...")

        // Without a session there is no uid document to write to, so the user listener is torn
        // down and loaded cleared instead.
        if(AppServices.session.isSignedIn() == false)
        {
            loaded = false
            listenerRegistration?.remove()
            listenerRegistration = null
            return
        }

        // Merge leaves the other fields of the user's queue document intact; the timestamp is
        // filled in by the server.
        AppState.getFirestore().collection("codesQueue")
            .document(AppServices.session.uid)
            .set(mapOf(
                Pair("generateCode", true),
                Pair("timestamp", FieldValue.serverTimestamp()),
                Pair("year", AppState.level)), SetOptions.merge())
            .addOnSuccessListener(ChallengeListener(Challenge()))
    }

    fun animateReadyCode()
    {
        Log.i("blah", "[CODES] Current dayId and myUid data loaded and up-to-date")
        // Requires the gift code dialog holder to be set; the !! throws otherwise.
        AppServices.giftCodeDialog.value!!.set(true)

        // A menu area tagged GONE_ON_NEW_YEAR gets no pulse.
        if(AppServices.mainMenuFragment?.switchToNewestYearArea?.value?.getTag(R.id.GONE_ON_NEW_YEAR) == true)
        {
            return
        }

        // Pulse only when the stored code is for the target day and has not been redeemed.
        if(redeemState.dayId == targetDayId && redeemState.redeemed == false)
        {
            AppServices.mainMenuFragment?.switchToNewestYearArea?.value?.pulse(1.07f, 0L, 13)
        }
    }

    fun listenToDayId()
    {
        AppState.getFirestore().collection("codesDayId")
            .document("dayId")
            .addSnapshotListener(DayIdSnapshotHandler(this, 0))
    }

    fun listenToUsedUids()
    {
        // Clearing loaded and removing the old registration first means a repeat call never leaves
        // two listeners on different uid documents.
        loaded = false
        listenerRegistration?.remove()
        listenerRegistration = null

        if(AppServices.session.isSignedIn() == false)
        {
            return
        }

        // The registration is kept so the next call here, or generateCode when signed out, can
        // remove it.
        listenerRegistration = AppState.getFirestore().collection("codesUids")
            .document(AppServices.session.uid)
            .addSnapshotListener(SnapshotHandler(this, 0))
    }
}
