/*
 * Contract giving a RewardType config and read-only descriptive fields, with only count and index
 * writable.
 */
package app.market

import app.state.RewardType

interface StateHolder {
    val config: RewardType
    val state: Int
    val label: String
    val score: Int
    var count: Int
    var index: Int
    val name: String
    val id: String
}
