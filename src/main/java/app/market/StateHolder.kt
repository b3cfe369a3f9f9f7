package app.market

import app.state.RewardType

/**
 * Accessors only; the shown code fixes no ranges or meaning for these values.
 */
interface StateHolder {
    fun getConfig(): RewardType
    fun setState(state: Int)
    fun getState(): Int
    fun getLabel(): String
    fun getScore(): Int
    fun getCount(): Int
    fun setCount(value: Int)
    fun getIndex(): Int
    fun setIndex(value: Int)
    fun getName(): String
    fun getId(): String
}
