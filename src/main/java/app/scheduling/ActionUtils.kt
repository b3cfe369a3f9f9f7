package app.scheduling

import app.cards.RewardItem2
import app.cards.RewardUtils
import com.jaldavan.madfut.realm.Player

/**
 * The condition calls in the form the screens write them: updateProgress/evaluate run each
 * condition's evaluate on the squad, and isSatisfied/allMet tell whether every condition is met.
 * The reward calls come in the compiled form (rewards, note, defaults mask): each adds the rewards
 * to the player's stores through RewardUtils.applyRewards, with the note ("" when null).
 * The class form ActionUtils(kind) is what the integrity token task is handed.
 */
class ActionUtils(val kind: Int) {
  companion object {
    @JvmStatic fun updateProgress(conditions: List<app.sbc.SbcCondition>, players: List<Player>) = conditions.forEach { it.evaluate(players) }

    @JvmStatic fun isSatisfied(conditions: List<app.sbc.SbcCondition>): Boolean = conditions.all { it.isMet }

    @JvmStatic @JvmName("evaluateConditions")
    fun evaluate(conditions: List<app.challenge3.SbcCondition>, players: List<Player>) = conditions.forEach { it.evaluate(players) }

    @JvmStatic @JvmName("allConditionsMet")
    fun allMet(conditions: List<app.challenge3.SbcCondition>): Boolean = conditions.all { it.isMet }

    @JvmStatic @JvmOverloads
    fun grantRewards(rewards: Collection<RewardItem2>, note: String? = null, mask: Int = 0) = RewardUtils.applyRewards(rewards, note ?: "")

    @JvmStatic fun clearItems(rewards: Collection<RewardItem2>, note: String?, mask: Int) = grantRewards(rewards, note, mask)

    @JvmStatic fun process(rewards: Collection<RewardItem2>, note: String?, mask: Int) = grantRewards(rewards, note, mask)

    @JvmStatic
    fun assignPlayers(conditions: List<app.sbc.SbcCondition>, players: List<Player>) = updateProgress(conditions, players)

    @JvmStatic
    fun applySelection(conditions: List<app.challenge3.SbcCondition>, players: List<Player>) = evaluate(conditions, players)

    @JvmStatic fun scheduleRewards(rewards: Collection<RewardItem2>) = grantRewards(rewards)

    @JvmStatic fun cancel(rewards: Collection<RewardItem2>, note: String?) = grantRewards(rewards, note)

    @JvmStatic fun execute(rewards: Collection<RewardItem2>, note: String?, mask: Int) = grantRewards(rewards, note, mask)
  }
}
