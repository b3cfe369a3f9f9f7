/*
 * Turns the "packs" array of a Firestore document into the current level's limited-time market.
 * Entries are split by id into reward queries, player picks, tokens and card packs. Entries
 * already in AppServices.packsHelper become catalog copies carrying the incoming state, and the
 * sorted result replaces LtmRepository's market and is saved. It then stores the update number and
 * expiry, posts "ltmMarket" and refreshes the menu and home screen.
 */
package app.ltm

import android.util.Log
import app.cards.CardQuery
import com.google.firebase.firestore.DocumentSnapshot
import app.draft.AppServices
import app.state.AppState
import app.state.StorageKey
import pack.CardPack
import app.pack.Pack
import app.ui5.PreferenceStore
import app.squad.SectionViewController
import app.sbc.ChallengeOrderComparator
import text.StringUtils2
import app.tokens.MarketToken
import app.util.toArrayList

class LtmMarketUpdater(private val marketVersion: Int, private val state: LtmRepository) : Function1<DocumentSnapshot?, Unit> {
    override fun invoke(snapshot: DocumentSnapshot?) {
        if (!AppState.isLatestLevel()) {
            return
        }
        // Stops when the snapshot, its data or a List under "packs" is missing; the element type
        // of the cast is not checked.
        val marketsList = snapshot?.data?.get("packs") as? List<HashMap<String, Any?>> ?: return
        
        val queries = marketsList
            .filter { ((it["id"] as? String) ?: "") == "" }
            .map { CardQuery(it) }
        val pps = marketsList
            .filter { StringUtils2.prefix(2, it["id"].toString()) == "pp" }
            .map { Pack(it) }
        val tokens = marketsList
            .filter { StringUtils2.prefix(5, it["id"].toString()) == "token" }
            .map { MarketToken(it as HashMap<String, Any>) }
        // Packs are the remaining entries with a non-empty id and no minRating, so any other entry
        // that carries a minRating lands in no list.
        val packs = marketsList
            .filter { ((it["id"] as? String) ?: "") != "" && StringUtils2.prefix(2, it["id"].toString()) != "pp" && StringUtils2.prefix(5, it["id"].toString()) != "token" && it["minRating"] == null }
            .map { CardPack(it) }
            
        StringBuilder("Loaded ltm market update ").append(marketVersion).append(", queries: ")
            .append(queries.map { it.id + ":" + it.name })
            .append(", pps: ")
            .append(pps.map { it.id + ":" + it.name })
            .append(", tokens: ")
            .append(tokens.map { it.id + ":" + it.name })
            .append(", packs: ")
            .append(packs.map { it.id + ":" + it.name })
            .let { Log.i("blah", it.toString()) }

        // A pick the catalog already holds becomes a copy of the catalog entry, updated with the
        // incoming fields by copyFrom.
        val existingPps = pps
            .filter { AppServices.packsHelper.playerPicks[it.id] != null }
            .map { AppServices.packsHelper.playerPicks[it.id]!!.copy().apply { copyFrom(it) } }
        val newPps = pps
            .filter { AppServices.packsHelper.playerPicks[it.id] == null }
        // Every collected pack must exist in packsHelper.packs, or the !! throws.
        val existingPacks = packs
            .filter { it.isCollected() }
            .map { AppServices.packsHelper.packs[it.id]!!.copy().apply { copyStateFrom(it) } }
        val newPacks = packs
            .filter { !it.isCollected() }
            
        val newMarket = tokens + (newPacks + (existingPacks + (newPps + (existingPps + queries))))

        // sortedWith is stable, so items the comparator ranks equal keep the concatenation order,
        // with tokens first and queries last.
        state.marketItemsBySlot[AppState.level] = newMarket.sortedWith(ChallengeOrderComparator(1)).toArrayList()
        state.saveMarket()
        PreferenceStore.putDefault(state.sessionIndex, StorageKey.ltmMarketUpdateNumber)
        // first() throws if the sorted market is empty.
        PreferenceStore.putDefault(state.currentMarketItems().first().index, StorageKey.ltmMarketExpireAt)
        PreferenceStore.putDefault(PreferenceStore.getInt(StorageKey.launchTimes) > 1, StorageKey.ltmIsNewMarket)
        AppServices.events().post("ltmMarket")
        AppServices.mainMenuFragment?.refresh()
        AppServices.mainMenuFragment?.updateBadges(true)
        if (AppServices.homeScreen != null) {
            // Only after the first launch: an active home screen opens the market section at once,
            // otherwise only its badge flag is set.
            if (PreferenceStore.getInt(StorageKey.launchTimes) > 1) {
                val uiState = AppServices.homeScreen
                if (uiState != null && uiState.isActive) {
                    AppServices.notificationsHelper.openSection(SectionViewController.SectionType.ltmMarket)
                } else {
                    uiState?.ltmMarketBadge = true
                }
            }
        }
    }
}
