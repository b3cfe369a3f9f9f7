package app.online

import app.reward.RewardItem

class CodeRedeemState {
    /**
     * -2 is also the fallback the snapshot listener uses for an absent dayId.
     */
    var dayId = -2
    var code = ""
    var numUsed = 0
    var redeemed = false
    var reward = RewardItem()
    var redeemedReward = RewardItem()
    var resultValue = ""
    var resultQueueId = ""
}
