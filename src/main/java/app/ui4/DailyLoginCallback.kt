package app.ui4

import android.util.Log
import app.backup2.DailyLoginController
import app.cards.RewardItem2
import app.draft.AppServices
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.jalmenex.PackOpenerFragment
import com.google.firebase.firestore.DocumentSnapshot as h

/**
 * Selector 0 forwards a click and 1 starts the jalmenex animation. Any other value stores the daily
 * login rewards from the snapshot.
 */
class DailyLoginCallback(
    private val target: Any,
    private val selector: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (selector) {
        0 -> {
            (target as SettingsDialogView).animateIn()
            Unit
        }
        1 -> {
            (target as PackOpenerFragment).animateJalmenexIn()
            Unit
        }
        // Stores the daily login rewards read from the loaded snapshot.
        else -> {
            val controller = target as DailyLoginController
            val snap = p1 as h?
            if (!AppState.isLatestLevel()) {
                Unit
            } else {
                // A null snapshot, or a missing or non-list rewards or rewardsRewarded field,
                // stores nothing. Both lists must be present.
                val rewardItems = (snap?.d())?.get("rewards") as? List<HashMap<String, Any?>>
                if (rewardItems == null) {
                    Unit
                } else {
                    val rewardsRewardedItems = (snap?.d())?.get("rewardsRewarded") as? List<HashMap<String, Any?>>
                    if (rewardsRewardedItems == null) {
                        Unit
                    } else {
                        val rewards = ArrayList<RewardItem2>(rewardItems.size)
                        for (reward in rewardItems) {
                            rewards.add(RewardItem2(reward))
                        }
                        val rewardsRewarded = ArrayList<RewardItem2>(rewardsRewardedItems.size)
                        for (reward in rewardsRewardedItems) {
                            rewardsRewarded.add(RewardItem2(reward))
                        }
                        Log.i(
                            "blah",
                            "Loaded daily login rewards: " + rewards.map { it.getLabel(false) } +
                                ", rewarded: " + rewardsRewarded.map { it.getLabel(false) },
                        )
                        // Both lists and the update number are written together, and only then is
                        // the key synced.
                        PreferenceStore.putDefault(rewards.map { it.toMap() }, StorageKey.dailyLoginRewards)
                        PreferenceStore.putDefault(rewardsRewarded.map { it.toMap() }, StorageKey.dailyLoginRewardsRewarded)
                        // The remote update number the config set before the fetch.
                        PreferenceStore.putDefault(controller.dailyUpdateNumber, StorageKey.dailyLoginRewardsUpdateNumber)
                        AppServices.firebaseHelper.markLoaded("dailyLoginRewards")
                        Unit
                    }
                }
            }
        }
    }
}

/** The snapshot's fields (DocumentSnapshot.getData). */
private fun h.d(): Map<String, Any?>? = data
