/*
 * Holds one parsed codesUids document; dayId -2 and empty strings are the defaults.
 */
package app.online

import app.cards.RewardItem2

class CodeRedeemState {
    @JvmField
    var dayId = -2
    var code = ""
    var numUsed = 0
    var redeemed = false
    var reward = RewardItem2()
    var redeemedReward = RewardItem2()
    var resultValue = ""
    var resultQueueId = ""
}
