/*
 * Serves as a single Firestore document listener for two owners, chosen by type. Type 0 casts
 * target to RedeemCodeManager and parses the per-level redeem record; any other value casts it to
 * MatchmakingManager and handles the online queue document. The code branch rebuilds redeemState,
 * then either finishes a pending redemption by updating the gift dialog, or compares the stored
 * day with targetDayId to animate or request a code. The matchmaking branch deletes the queue
 * document when not searching. Otherwise, once match data or a room assignment appears, it deletes
 * the queue entry, starts the mode's helper, attaches a room listener and sends the intro.
 */
package app.codes

import android.util.Log
import app.backup2.StatTracker
import app.cards.RewardItem2
import app.cards.RewardUtils
import app.data.wrapInList
import app.draft.AppServices
import app.duos.MatchmakingManager
import app.state.AppState
import app.state.GameMode
import app.ui2.ScreenActionFunction
import app.ui5.AppUtils
import app.ui5.RoomListener
import app.ui5.clearPulse
import app.ui5.fadeTo
import app.ui5.setInvisible
import app.util.ValueConverter
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.jaldavan.madfut.R
import com.jaldavan.madfut.helpers.online.OnlineOpponent
import unnamed.CallbackFunction

/**
 * target is cast per type, so the caller must pass a RedeemCodeManager with type 0 and a
 * MatchmakingManager with any other type, or the cast throws.
 */
class SnapshotHandler(val target: Any, val type: Int) : EventListener<DocumentSnapshot>
{
    override fun onEvent(
        value: DocumentSnapshot?,
        error: FirebaseFirestoreException?
    ) {

        if(type == 0)
        {
            val target = target as RedeemCodeManager
            if (error != null)
            {
                Log.w("blah", "[CODES] snapshot listener error", error)
                return
            }
            // Marked loaded on every event without an error, including a missing document.
            target.loaded = true

            // The record sits under a key equal to the current level, e.g. level 24 reads field
            // "24"; a missing document, a missing key or a non-map value leaves uidData null.
            var uidData = (value?.data?.get("${AppState.level}") as? HashMap<String, Any>)
            if(uidData != null)
            {
                val data = RedeemCodeData()
                // A fresh object replaces the old state, so fields absent from this snapshot fall
                // back to their defaults instead of keeping earlier values.
                target.redeemState = data
                // Built with a string template, so a missing code becomes the text "null".
                data.code = "${uidData!!["code"]}"
                // An unreadable dayId falls back to -2, distinct from the manager's -1 for an
                // unknown day.
                data.dayId = ValueConverter.asIntOr(-2, uidData!!["dayId"])
                data.numUsed = ValueConverter.asIntOr(0, uidData!!["numUsed"])
                data.redeemed = ValueConverter.asBoolean(uidData!!["redeemed"])

                (uidData!!["redeemedReward"] as? HashMap<String, Any>)?.let {

                    data.redeemedReward = RewardItem2(it)
                }

                (uidData!!["reward"] as? HashMap<String, Any>)?.let {

                    data.reward = RewardItem2(it)
                }

                (uidData!!["result"] as? HashMap<String, Any?>)?.let {

                    data.resultValue = (it["value"] as String?) ?: ""
                    data.resultQueueId = (it["id"] as String?) ?: ""
                }

                Log.i("blah", "[CODES] myUid data loaded: dayId: ${data.dayId}, code: ${data.code}, " +
                        "numUsed: ${data.numUsed}, redeemed: ${data.redeemed}, reward: ${data.reward.id}, redeemedReward: ${data.redeemedReward.id}, " + "" +
                        "resultValue: ${data.resultValue}, resultQueueId: ${data.resultQueueId}")

                // we just redeemed a code
                if(target.pendingCode == data.resultQueueId)
                {
                    // From here target is the gift dialog, not the manager; the redeem state is
                    // read through AppServices.redeemCodeManager.
                    val target = AppServices.giftCodeDialog.value!!

                    Log.i("blah", "[CODES] Code redeemed: ${AppServices.redeemCodeManager.redeemState.resultValue}")

                    // Only the exact string "success" grants the reward; any other result,
                    // including an empty one, takes the failure path.
                    if(AppServices.redeemCodeManager.redeemState.resultValue == "success")
                    {
                        val reward = AppServices.redeemCodeManager.redeemState.redeemedReward

                        // The redeemed reward is granted as a one-item list before any UI change.
                        RewardUtils.applyRewards(reward.wrapInList(), null, 3)

                        // The menu pulse stops because the code for the day is now used.
                        AppServices.mainMenuFragment?.switchToNewestYearArea
                            ?.value?.clearPulse()

                        target.giftSavedCover.bindReward(reward, false, false)

                        target.rewardCover.justImageShadow?.setInvisible(overrideInvisible = target.rewardCover.isTokenBacked())
                        // Fades in the saved-gift area, then runs ScreenActionFunction with the
                        // dialog and 25 on completion.
                        target.giftSavedArea.fadeTo(200, completionBlock = ScreenActionFunction(target, 25), animateTransform = true)

                        AppServices.stats.addToStat(StatTracker.StatType.codesRedeemed)
                    }
                    else
                    {
                        // The failure path restores the input: it removes the blocking view,
                        // resets the submit button, shows its label and hides the spinner.
                        target.blockingView.setInvisible(overrideInvisible = true)
                        target.resetSubmitButton()
                        target.submitButtonLabel.setInvisible(false)
                        target.submitButtonSpinner.setInvisible(true)
                        target.editText.setTextColor(AppUtils.getColorCompat(R.color.MD_BLUE_GREY_700))

                        // "alreadyRedeemed" gets its own message; every other non-success value,
                        // including an empty one, reports the code as not found.
                        AppServices.loginDialog.show(
                            if(AppServices.redeemCodeManager.redeemState.resultValue == "alreadyRedeemed")
                                "You have already used a code today" else "Code not found")
                    }
                }
                else if(target.targetDayId != -1)
                {
                    // Runs only once the day is known. A matching day means the stored code is
                    // current; otherwise a new one is requested. E.g. targetDayId 105 with stored
                    // dayId 104 calls generateCode.
                    if (data.dayId == target.targetDayId)
                    {
                        target.animateReadyCode()
                    }
                    else
                    {
                        target.generateCode()
                    }
                }

            }
            else
            {
                // No record exists for this level, so one is requested once the day is known.
                if(target.targetDayId != -1)
                {
                    target.generateCode()
                }
            }

            // Resetting after each error-free event means later snapshots carrying the same result
            // id are not handled as a new redemption.
            target.pendingCode = "-"
        }
        else
        {

            // Matchmaking branch: the queue document is the user's entry in onlineQueue.
            val target = target as MatchmakingManager

            val data = value?.data

            // The manager is not searching but its queue entry still exists, so the stale entry is
            // deleted.
            if (!target.initialized && value != null && value.exists())
            {
                Log.i("blah", "[ONLINE] Deleted document from online queue because not searching for match")
                AppState.getFirestore().collection("onlineQueue")
                    .document(MatchmakingManager.currentUid)
                    .delete()
            }
            else
            {
                // The client's room child key; the host uses "g".
                val roomRefKey = "h"
                var requestId: Any? = null
                var matchData = emptyMap<String, Any>()

                // The direct match path needs an existing document, an active search, lastValue
                // equal to one of two fixed names, and settings enabled.
                if (value != null && value.exists()
                    && target.initialized
                    && (AppState.lastValue == "ZenneTecSquad"
                            || AppState.lastValue == "ZalbeDor")
                    && AppServices.settings.enabled)
                {
                    val matchDataValue = value.data?.get("matchData")

                    if (matchDataValue != null)
                    {
                        // A matchData value that is not a map is replaced by an empty map.
                        matchData = value.data?.get("matchData") as? Map<String, Any>
                            ?: emptyMap<String, Any>()

                        // The queue entry is deleted as soon as match data is taken from it.
                        AppState.getFirestore().collection("onlineQueue")
                            .document(MatchmakingManager.currentUid)
                            .delete()

                        // Only these two modes start a helper; any other mode goes on to the room
                        // listener without one.
                        if (AppState.mode == GameMode.zenneTec)
                        {
                            AppServices.zenneTecHelper.startMatch(matchData)
                        }
                        else if (AppState.mode == GameMode.zalbeDor)
                        {
                            AppServices.zalbeDorHelper.startMatch(matchData)
                        }

                        // The listener is attached before sendIntro2 and stored on the manager.
                        val roomRef = target.getRoomRef().child(if (target.isHost) "g" else roomRefKey) // host = "g", client = "h"
                        val roomListener = RoomListener(CallbackFunction(target, 7))
                        roomRef.addListener(roomListener)
                        target.roomListener = roomListener

                        target.sendIntro2()
                        // Returning here skips the inviteTarget update and the requestId handling
                        // below.
                        return
                    }
                }

                // Set on every pass that reaches this line, so a missing document or field clears
                // it to empty.
                target.inviteTarget = (data?.get("invitedUid") as? String) ?: ""

                if (value != null)
                {
                    val data = value.data

                    if (data != null)
                    {
                        // A requestId that is not a string counts as absent, and the room
                        // assignment is ignored.
                        requestId = data["requestId"] as? String

                        if (requestId != null)
                        {
                            val roomId = data["roomId"] as? String

                            if (roomId != null && target.initialized)
                            {
                                // The manager records "-" rather than the received request id.
                                requestId = "-"
                                target.requestId = requestId
                                target.roomKey = roomId
                                // isHost picks the "g" or "h" room child below.
                                target.isHost = ValueConverter.asBoolean(data["isHost"])

                                Log.i("blah", "[ONLINE] new room: ${target.roomKey}, isHost: ${target.isHost}, data: $data")

                                // The opponent is built from the whole document map.
                                AppState.opponent = OnlineOpponent(data)

                                AppState.getFirestore().collection("onlineQueue")
                                    .document(MatchmakingManager.currentUid)
                                    .delete()

                                matchData = (data["matchData"] as? Map<String, Any>) ?: emptyMap<String, Any>()

                                if (AppState.mode == GameMode.zenneTec)
                                {
                                    AppServices.zenneTecHelper.startMatch(matchData)
                                }
                                else if (AppState.mode == GameMode.zalbeDor)
                                {
                                    AppServices.zalbeDorHelper.startMatch(matchData)
                                }

                                val roomRef = target.getRoomRef().child(if (target.isHost) "g" else roomRefKey) // host = "g", client = "h"
                                val roomListener = RoomListener(CallbackFunction(target, 7))
                                roomRef.addListener(roomListener)
                                target.roomListener = roomListener
                                target.sendIntro2()
                                // Unlike the direct match path, this path also schedules a timeout
                                // of 10_000.
                                target.scheduleTimeout(10_000)
                            }
                        }
                    }
                }
            }
        }
    }
}
