package app.ui4

import app.online.CodeRedeemController
import app.online.CodeRedeemState

/**
 * The names the gift code dialog reads (from the codes manager it was written against) on the
 * controller that listens to codesDayId/codesUids: the loaded code state, today's dayId, and the
 * request id of the redeem awaited ("-" when none).
 */
val CodeRedeemController.redeemState: CodeRedeemState get() = state ?: CodeRedeemState()

var CodeRedeemController.targetDayId: Int
    get() = pendingDayId
    set(value) { pendingDayId = value }

var CodeRedeemController.pendingCode: String
    get() = pendingQueueId ?: "-"
    set(value) { pendingQueueId = value }
