package ads

/** Stand-in for the ad SDK's reward settings: offline, doubled rewards are never offered. */
object AdSettings {
    @JvmStatic fun isDoubleRewardsEnabled(): Boolean = false
}
