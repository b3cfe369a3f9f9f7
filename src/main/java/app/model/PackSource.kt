/*
 * Names the four sources a pack can come from, as plain constants.
 */
package app.model

enum class PackSource { free, store, market, rewardQuery }
