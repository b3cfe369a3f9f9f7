/*
 * Reward types, each carrying a fixed integer raw code from 0 to 3.
 */
package app.state

enum class RewardType(val raw: Int) {
  pack(0),
  playerPick(1),
  rewardQuery(2),
  token(3);
}
