/*
 * Lists item kinds as plain constants, such as coins, tokens and packs.
 */
package app.model

/** Item types */
enum class ItemType {
    coins,
    fatalUpgrades,
    standardPack,
    rewardQuery,
    standardPlayerPick,
    token,
    ltmPoints,
    ltmK,
    colorPercentPack
}
