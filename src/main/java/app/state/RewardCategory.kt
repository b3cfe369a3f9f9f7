/*
 * Nine reward categories, with no values or behaviour attached.
 */
package app.state

enum class RewardCategory {
  coins,
  fatalUpgrades,
  standardPack,
  rewardQuery,
  standardPlayerPick,
  token,
  ltmPoints,
  ltmK,
  colorPercentPack;
}
