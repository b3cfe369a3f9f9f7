/*
 * Holds one player's redeem-code record for a level, filled from a Firestore snapshot; dayId
 * defaults to -2.
 */
package app.codes

import app.cards.RewardItem2

class RedeemCodeData {
    var numUsed: Int = 0
    var redeemed: Boolean = false
    var code: String = ""
    var dayId: Int = -2
    var redeemedReward: RewardItem2 = RewardItem2()
    var reward: RewardItem2 = RewardItem2()
    var resultValue: String = ""
    var resultQueueId: String = ""
}
