package app.data

import app.draft.AppServices
import app.market.ObfuscatedInt

/**
 * The shared stores the LTM code reads: the event tables of every LTM event (keyed by event
 * number), the store catalog of packs and player picks, and the rewarded ads.
 */
object Repositories {
    class LtmData {
        val rawPlayerData: HashMap<Int, List<HashMap<String, Any>>> = HashMap()
        val playerCounts: HashMap<Int, Map<String, Int>> = HashMap()
        val upgradeLimits: HashMap<Int, Map<String, Int>> = HashMap()
        val alternatePositions: HashMap<Int, Map<String, List<String>>> = HashMap()
        val statsByName: HashMap<Int, Map<String, Map<Int, List<Int>>>> = HashMap()
        val groupRewards: HashMap<Int, Map<Int, ObfuscatedInt>> = HashMap()
    }

    private val ltmData = LtmData()

    fun ltmData() = ltmData

    fun storeCatalog() = AppServices.packsHelper

    fun rewardedAds() = AppServices.adsHelper
}
