/*
 * Handles Firestore document snapshots for two flows chosen by kind, and never reads the error
 * argument. Kind 0 parses the user's codesUids document into a new CodeRedeemState on a
 * CodeRedeemController. It then reports the result of a matching pending redeem, or pulses the
 * code button, or requests a new code. Any other kind drives OnlineQueue matchmaking. Outside
 * matchmaking, a leftover queue document is deleted. During matchmaking, a snapshot whose
 * requestId matches joins a room: it attaches a RoomListener, sends the intro and schedules a
 * timeout.
 */
package app.online

import android.util.Log
import app.draft.AppServices
import app.util.NumberCompare
import app.state.AppState
import app.state.GameMode
import app.online2.OnlineQueue
import app.cards.RewardItem2
import unnamed.CallbackFunction
import app.cards.RewardUtils
import app.backup2.StatTracker
import app.ui5.fadeAlpha
import app.ui3.setInvisible
import app.ui3.stopPulse
import app.util.RandomUtils
import app.ui5.RoomListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.jaldavan.madfut.R
import com.jaldavan.madfut.helpers.online.OnlineOpponent

class QueueSnapshotListener(
    val target: Any,
    val kind: Int
) : EventListener<DocumentSnapshot> {
    @Suppress("UNCHECKED_CAST")
    override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        when (kind) {
            0 -> {
                val controller = target as CodeRedeemController
                // loaded becomes true even when the snapshot is null or the document is missing.
                controller.loaded = true
                // value is null on error and data is null for a missing document; both fall
                // through to the pendingDayId check at the end.
                val data = value?.data as? HashMap<String, Any?>

                if (data != null) {
                    controller.state = CodeRedeemState().also {
                        // An absent code becomes the text "null", because toString is called on a
                        // nullable value.
                        it.code = data["code"].toString()
                        // The default -2 matches the CodeRedeemState default.
                        it.dayId = NumberCompare.intOrDefault(-2, data["dayId"])
                        it.numUsed = NumberCompare.intOrDefault(0, data["numUsed"])
                        it.redeemed = NumberCompare.isTrue(data["redeemed"])
                        (data["redeemedReward"] as? HashMap<String, Any>)?.let { map ->
                            it.redeemedReward = RewardItem2(map)
                        }
                        (data["reward"] as? HashMap<String, Any>)?.let { map ->
                            it.reward = RewardItem2(map)
                        }
                        (data["result"] as? HashMap<*, *>)?.let { map ->
                            it.resultValue = map["value"] as String? ?: ""
                            // value and id become empty strings when missing; a present non-String
                            // value makes the cast throw ClassCastException.
                            it.resultQueueId = map["id"] as String? ?: ""
                        }
                        // When reward or redeemedReward is absent, the logged id comes from a
                        // default RewardItem2.
                        val x = "dayId: ${it.dayId}, code: ${it.code}, numUsed: ${it.numUsed}, redeemed: ${it.redeemed}" +
                                ", reward: ${it.reward.id}, redeemedReward: ${it.redeemedReward.id}" +
                                ", resultValue: ${it.resultValue}, resultQueueId: ${it.resultQueueId}"
                        Log.i("blah", "[CODES] myUid data loaded: $x")
                    }

                    // pendingQueueId starts as null, which never equals the String resultQueueId.
                    // It is reset to "-" after every kind-0 snapshot, so a match needs
                    // pendingQueueId to be set again before the next snapshot.
                    if (controller.pendingQueueId == controller.state!!.resultQueueId) {
                        val view = AppServices.redeemCodeView.value
                        // The result is read through AppServices.codesHelper.state, not through
                        // controller.state.
                        val result = AppServices.codesHelper.state!!.resultValue
                        Log.i("blah", "[CODES] Code redeemed: $result")
                        // On success, redeemedReward is applied once, the pulse stops, the reward
                        // cover is shown and giftSavedArea fades over 200, and the redeem is
                        // counted.
                        if (result == "success") {
                            RewardUtils.applyRewards(listOf(AppServices.codesHelper.state!!.redeemedReward))
                            AppServices.mainMenu?.codesArea?.let { stopPulse(it) }
                            view.giftSavedCover.bindReward(AppServices.codesHelper.state!!.redeemedReward, false)
                            view.rewardCover.justImageShadow?.setInvisible(view.rewardCover.isTokenBacked())
                            // Both covers are cleared only in the fade's end callback.
                            view.giftSavedArea.fadeAlpha(200) {
                                view.giftSavedCover.clear()
                                view.rewardCover.clear()
                            }
                            AppServices.stats.increment(StatTracker.StatType.codesRedeemed)
                        } else {
                            // Any other result re-enables the form: the blocking view is hidden,
                            // the submit label comes back, the spinner is hidden and the text
                            // turns grey.
                            view.blockingView.setInvisible(true)
                            view.resetSubmitButton()
                            view.submitButtonLabel.setInvisible(false)
                            view.submitButtonSpinner.setInvisible(true)
                            view.editText.setTextColor(RandomUtils.color(R.color.greyFive))
                            // alreadyRedeemed gets its own message; every other value, an empty
                            // one included, shows "Code not found".
                            val message = if (result == "alreadyRedeemed") {
                                "You have already used a code today"
                            } else {
                                "Code not found"
                            }
                            AppServices.appPreferences.show(string = message)
                        }
                    } else {
                        // A pendingDayId of -1 turns off both follow-ups. Example: with
                        // pendingDayId 5, a state.dayId of 5 pulses the button and a state.dayId
                        // of 4 requests a new code.
                        if (controller.pendingDayId != -1) {
                            if (controller.state!!.dayId == controller.pendingDayId) {
                                controller.pulseCodeButton()
                            } else {
                                CodeRedeemController.requestCodeGeneration()
                            }
                        }
                    }
                } else if (controller.pendingDayId != -1) {
                    // A missing document with a known day also requests a code.
                    CodeRedeemController.requestCodeGeneration()
                }

                // Runs after every kind-0 snapshot, so a redeem result is handled at most once.
                controller.pendingQueueId = "-"
            }
            else -> {
                val onlineQueue = target as OnlineQueue
                // Outside matchmaking, an existing queue entry is deleted and nothing else
                // happens.
                if (!onlineQueue.isMatchmaking && value != null && value.exists()) {
                    Log.i("blah", "[ONLINE] Deleted document from online queue because not searching for match")
                    AppState.getFirestore().collection("onlineQueue").document(OnlineQueue.Companion.getUid()).delete()
                } else {
                    // A guest listens on the room child "h" and the host on "g".
                    var roomId = "h"
                    var matchData: Map<String, Any?> = emptyMap()
                    // This path needs ZenneTecSquad as the last message and online messages
                    // enabled. It returns early, so inviteKey is not updated and no timeout is
                    // scheduled.
                    if (value != null && value.exists() && onlineQueue.isMatchmaking && AppState.lastValue == "ZenneTecSquad" && AppServices.onlineMessagesHelper.matchActive) {
                        if (value.data?.get("matchData") != null) {
                            (value.data?.get("matchData") as? Map<String, Any?>)?.let { matchData = it }
                            // The queue entry is deleted once its matchData has been read.
                            AppState.getFirestore().collection("onlineQueue").document(OnlineQueue.Companion.getUid()).delete()
                            if (AppState.mode == GameMode.zenneTec) {
                                // If matchData is not a map, an empty map is passed.
                                AppServices.zenneTecState.applyRoomData(matchData as Map<String, Any>)
                            }
                            roomId = if (onlineQueue.isHost) "g" else roomId
                            val roomRef = onlineQueue.getDatabaseRef().child(roomId)
                            // Room updates go to the kind 7 callback on onlineQueue, and the
                            // listener is kept on onlineQueue.
                            val roomListener = RoomListener(CallbackFunction(onlineQueue, 7))
                            roomRef.addValueEventListener(roomListener)
                            onlineQueue.roomListener = roomListener
                            onlineQueue.sendIntro()
                            return
                        }
                    }

                    // Runs on every snapshot that gets this far. inviteKey becomes empty when the
                    // document, its data or invitedUid is missing or not a String.
                    onlineQueue.inviteKey = value?.data?.get("invitedUid") as? String ?: ""

                    if (value != null) {
                        val data = value.data
                        if (data != null) {
                            val requestId = data["requestId"]
                            if (requestId is String && requestId == onlineQueue.requestId) {
                                val roomKey = data["roomId"] as? String
                                // A roomId is acted on only while still matchmaking. requestId
                                // must match the pending request, which is then replaced with "-".
                                if (roomKey != null && onlineQueue.isMatchmaking) {
                                    onlineQueue.requestId = "-"
                                    onlineQueue.roomKey = roomKey
                                    // isHost picks the "g" or "h" room child below.
                                    onlineQueue.isHost = NumberCompare.isTrue(data["isHost"])
                                    Log.i(
                                        "blah",
                                        "[ONLINE] new room: ${onlineQueue.roomKey}, isHost: ${onlineQueue.isHost}, data: " + data
                                    )
                                    // The opponent is built from the whole queue document, not
                                    // only from matchData.
                                    AppState.opponent = OnlineOpponent(data)
                                    AppState.getFirestore().collection("onlineQueue")
                                        .document(OnlineQueue.Companion.getUid()).delete()
                                    (data["matchData"] as? Map<String, Any?>)?.let { matchData = it }
                                    if (AppState.mode == GameMode.zenneTec) {
                                        AppServices.zenneTecState.applyRoomData(matchData as Map<String, Any>)
                                    }
                                    // Draft Duos: the server's draft (formation, pick tiers, bonuses) for both sides.
                                    if (AppState.mode == GameMode.zalbeDor) {
                                        AppServices.zalbeDor.loadConfig(matchData)
                                    }
                                    roomId = if (onlineQueue.isHost) "g" else roomId
                                    val roomRef = onlineQueue.getDatabaseRef().child(roomId)
                                    val roomListener = RoomListener(CallbackFunction(onlineQueue, 7))
                                    roomRef.addValueEventListener(roomListener)
                                    onlineQueue.roomListener = roomListener
                                    onlineQueue.sendIntro()
                                    // Only this join path schedules a timeout, passing 10000 to
                                    // scheduleTimeout.
                                    onlineQueue.scheduleTimeout(10000)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
