/*
 * Gives each reward kind a fixed Int raw code, from 0 for pack to 3 for token.
 */
package app.model

/**
 * Reward types
 * =============================================================================
 */
enum class RewardKind(val raw: Int) {
    pack(0),
    playerPick(1),
    rewardQuery(2),
    token(3)
}
