/*
 * Loads the current level's player database once per process and fills PlayerCache from it. It
 * first copies into the realm any reward players from objectives, squad challenges, cups,
 * evolutions and the limited-time mode that the realm lacks. It then runs the migrations and reads
 * every player, sorted by rating. Next it restores owned counts from preferences, sets some of
 * them to zero and, when trading is enabled, undoes an unfinished trade. Last, it sorts each
 * player into per-position pools and pack tiers. The companion hands count saving and year
 * switching to CardSync.
 */
package app.squad

import android.util.Log
import app.draft.AppServices
import app.autoclick.XorMaskedInt
import app.heartbeat.Flags
import app.state.AppState
import app.storage.Analytics
import app.ui3.HandlerUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaldavan.madfut.realm.Player
import com.jaldavan.madfut.realm.RealmMigrations
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.query.Sort
import app.player.utils.namesOf
import app.player.utils.playerFromMap
import app.util.RandomUtils
import app.market.ClickerGuard

class DatabaseHelper() {
    val otwIds = HashSet<Int>()
    val otwNames = HashMap<Int, String>()
    init {
        // The flag is set before any work, so a later DatabaseHelper skips the whole load even if
        // this one stops partway through.
        if (!Flags.loaded) {
            Flags.loaded = true
            val start = System.currentTimeMillis()
            val loadStart = System.currentTimeMillis()
            // The current year's own database ("<level>.realm", seeded from its shipped asset),
            // opened and indexed by CardSync; the writes below add to it.
            app.backup2.CardSync.loadDatabase(AppState.level)
            Log.i("blah", "Realm opened in " + HandlerUtils.elapsedSince(loadStart))

            // only players that are not stored in the realm yet
            val challengePlayers = AppServices.objectivesHelper.groups.flatMap {
                // Each objective player map is copied into a HashMap first; mapNotNull drops
                // entries for which playerFromMap yields null.
                it.players.mapNotNull { app.player.utils.playerFromMap(HashMap<String, Any?>(it)) }
            }.filter { Player.findById(it.id) == null }

            val groupPlayers = AppServices.sbcHelper.sbcGroups.flatMap {
                it.players.mapNotNull { app.player.utils.playerFromMap(it) }
            }.filter { Player.findById(it.id) == null }

            val cupPlayers = AppServices.draftCupsHelper.cups.mapNotNull {
                playerFromMap(it.rewardPlayer)
            }.filter { Player.findById(it.id) == null }

            // Evo slots whose id is empty are dropped before the realm lookup.
            val evoPlayers = AppServices.evosHelper.getEvoSquads()
                    .flatMap { it.players }.filter { !it.isIdEmpty }.filter { Player.findById(it.id) == null }

            // The evolved (upgraded) players of the evo paths, which getMissingPlayers already checks against the realm.
            // UpdatePolicy.ALL at the write overwrites a row with the same primary key instead of
            // failing.
            val upgradePlayers = AppServices.evosHelper.getMissingPlayers()
            val ltmPlayers = AppServices.ltmHelper.currentPlayers()
                    .filter { Player.findById(it.id) == null }
            // Ids are not de-duplicated across the six lists; within the single write below, a
            // later copy of the same primary key overwrites the earlier one.
            val players = ArrayList(challengePlayers + groupPlayers + cupPlayers + evoPlayers + upgradePlayers + ltmPlayers)
            AppServices.ltmHelper.load()
            // An empty list skips opening a write transaction.
            if (!players.isEmpty()) {
                AppState.realm.writeBlocking {
                    players.forEach { copyToRealm(it, UpdatePolicy.ALL) }
                }
            }
            // Migrations run after the inserts, so they also see the players just added.
            RealmMigrations.migrate()
            // migrate stored item ids
            val idsId = app.model.StorageKey.itemIds
            // When the stored string yields null from Gson, the elvis falls back to an empty list.
            val oldStoredItems = Gson().fromJson<ArrayList<String>>(app.ui3.PrefsStore.getString2(idsId), object : TypeToken<ArrayList<String>>() {}.type) ?: ArrayList()
            if (oldStoredItems.isNotEmpty()) {
                // The key is removed before the ids are copied, so each stored list is migrated
                // once.
                app.ui3.PrefsStore.remove2(idsId)
                AppState.realm.writeBlocking {
                    oldStoredItems.forEach { port ->
                        copyToRealm(app.pack.Transaction(port))
                    }
                }
            }
            // allPlayers
            PlayerCache.allPlayers = RandomUtils.toArrayList(AppState.realm.query(Player::class)
                    .sort("rating", Sort.DESCENDING)
                    .find())
            // The query sorts by rating descending, so this is the lowest rating (the floor of the
            // rating filters, as CardSync sets it). last() throws if the realm holds no players.
            AppState.cardLimitBase = PlayerCache.allPlayers.last().rating
            // Because of the descending sort, index 0 is the highest-rated player.
            Log.i("blah", "${PlayerCache.allPlayers.size} players loaded in ${HandlerUtils.elapsedSince(loadStart)} ${PlayerCache.allPlayers[0].name}")

            // counts
            val saved = Gson().fromJson<Map<String, Int>>(app.ui3.PrefsStore.getString2(app.model.StorageKey.ids),
                    object : TypeToken<Map<String, Int>>() {}.type)
                    ?: mapOf()
            // Each saved count is wrapped in XorMaskedInt, and the counts setter copies the map
            // into the current level's entry.
            PlayerCache.counts = saved.mapValues { XorMaskedInt(it.value) }.toMutableMap()
            // remove ltm players
            AppServices.ltmHelper.currentPlayers().forEach {
                // Every current limited-time player ends with a count of 0, whether or not it had
                // a saved entry.
                PlayerCache.counts[it.id] = XorMaskedInt(0)
            }
            // Every eligible player of every evo squad also gets a count of 0.
            val challengePlayers2 = AppServices.evosHelper.getEvoSquads().flatMap { it.getEligiblePlayers() }
            challengePlayers2.forEach {
                PlayerCache.counts[it.id] = XorMaskedInt(0)
            }
            // remove upgraded players
            (AppServices.evosHelper.getEvoSquads() + AppServices.evosHelper.getStandardSquads()).filter { !it.players.isEmpty() && it.lastPlayer().isNotInMap }.forEach {
                // For each evo or standard squad with players, the last player is zeroed only when
                // it is flagged isNotInMap.
                PlayerCache.counts[it.lastPlayer().id] = XorMaskedInt(0)
            }
            // With trading disabled, the unfinished trade is dropped and nothing in it is
            // returned.
            if (app.ui3.PrefsStore.getBoolean(app.model.StorageKey.tradingDisabled)) {
                app.ui3.PrefsStore.remove2(app.model.StorageKey.tradingUnfinishedTrade)
            } else {
                // return items from unfinished trade to available items
                Gson().fromJson<Map<String, Any?>>(app.ui3.PrefsStore.getString2(app.model.StorageKey.tradingUnfinishedTrade),
                        object : TypeToken<Map<String, Any?>>() {}.type)?.let { tradeInfo ->
                    val coins = app.util.ValueConverter.toInt(0, tradeInfo["coins"])
                    // A missing field, or one of another type, becomes an empty list; the casts
                    // are unchecked, so element types are not verified here.
                    val names = (tradeInfo["players"] as? List<String>) ?: ArrayList()
                    val packs = (tradeInfo["packs"] as? List<Map<String, Any?>>)?.map {
                        pack.CardPack(it)
                    } ?: ArrayList()
                    val items = (tradeInfo["playerPicks"] as? List<Map<String, Any?>>)?.map {
                        app.pack.Pack(it)
                    } ?: ArrayList()
                    val rewardQueryInfos = (tradeInfo["rewardQueries"] as? List<Map<String, Any>>)?.map {
                        app.cards.CardQuery(it)
                    } ?: ArrayList()
                    // The saved trade is removed before its contents are applied.
                    app.ui3.PrefsStore.remove2(app.model.StorageKey.tradingUnfinishedTrade)
                    Log.d("blah", "Trade unfinished: " + coins + ", " + names)
                    // The coin amount is applied negated; for example, coins 500 becomes
                    // addCoins(-500).
                    com.jaldavan.madfut.customViews.LevelProgressBar.addCoins(AppServices.customViews, -coins)
                    names.forEach {
                        // Each name occurrence lowers that id's count by one, but never below 0.
                        // For example, a count of 2 with the name listed twice ends at 0, while an
                        // id with no entry is left without one.
                        if (PlayerCache.counts[it] != null && PlayerCache.counts[it]!!.get() > 0) {
                            PlayerCache.counts[it]!!.set(PlayerCache.counts[it]!!.get() - 1)
                        }
                    }
                    // Packs, picks and reward queries are returned through ListingUtils, and then
                    // both the saved packs and the counts are written back.
                    app.market.ListingUtils.adjustCachedCounts(packs + items + rewardQueryInfos)
                    AppServices.packsHelper.saveSavedPacks()
                    DatabaseHelper.saveCounts()
                }
            }
            val disableAutoclick = app.market.ClickerGuard.activeClickerApps

            // Each known position gets an empty list in all four maps. The ?.add calls below drop
            // players whose position is not in positionNames.
            AppServices.positionsHelper.positionNames.forEach {
                PlayerCache.standardByPosition[it] = ArrayList()
                PlayerCache.iconByPosition[it] = ArrayList()
                PlayerCache.promoByPosition[it] = ArrayList()
                PlayerCache.highRatedByPosition[it] = ArrayList()
            }
            val pingStart = System.currentTimeMillis()
            // Holds the first three players of each evo squad. It is checked against player ids,
            // so an unplayable player listed here still enters the position pools.
            val canResetInactive = namesOf(AppServices.evosHelper.getEvoSquads().flatMap { it.players.take(3) })
                    .toHashSet()
            PlayerCache.allPlayers.forEach {
                if (!(it.isUclCard || it.isSouthAmericanCup || it.isInLeague10 ||
                        (it.isUnplayable && !canResetInactive.contains(it.id)) ||
                        (!it.man && !it.isStandardColor))) {
                    // Order decides the pool. A special-league player rated 75 or more goes to the
                    // high-rated pool even when isSpecialClub is also true, and low-rated players
                    // that match no earlier branch go into no position pool.
                    if (it.isSpecialLeague && it.rating >= 75) {
                        PlayerCache.highRatedByPosition[it.position]?.add(it)
                    } else if (it.isSpecialClub && it.color != "best_xi" && it.color != "sbc_premium") {
                        PlayerCache.iconByPosition[it.position]?.add(it)
                    } else if (it.isHero()) {
                        PlayerCache.promoByPosition[it.position]?.add(it)
                    } else if (!it.isLowRated) {
                        PlayerCache.standardByPosition[it.position]?.add(it)
                    }
                }
                // This check is independent of the pool exclusions above, so excluded players can
                // still be available.
                if (!it.isNotInMap) {
                    PlayerCache.availablePlayers.add(it)
                }
                // Tracks the highest totw value seen, starting from -1.
                if (it.totw > PlayerCache.maxRating) {
                    PlayerCache.maxRating = it.totw
                }
                // packable players
                if (it.isPackable) {
                    // First match wins. An 80-rated standard-colour UCL card goes to heroPlayers,
                    // not injuredPlayers. A 70-rated "silver" card goes to silverPlayers, a
                    // 70-rated card of another colour goes to midRatedPlayers, and a 60-rated card
                    // that is not low-rated joins no tier.
                    if (it.rating >= 75 && it.isStandardColor) {
                        PlayerCache.heroPlayers.add(it)
                        if (it.color == "otw") {
                            otwIds.add(it.baseId)
                            // Players come in descending rating order, so for each baseId the
                            // lowest-rated otw card scanned is the one whose id remains.
                            otwNames[it.baseId] = it.id
                        }
                    } else if (it.isUclCard) {
                        PlayerCache.injuredPlayers.add(it)
                    } else if (it.isSouthAmericanCup) {
                        PlayerCache.onLoanPlayers.add(it)
                    } else if (it.rating >= 75) {
                        PlayerCache.highRatedPlayers.add(it)
                    } else if (it.color == "rare_silver" || it.color == "silver") {
                        PlayerCache.silverPlayers.add(it)
                    } else if (it.rating >= 65) {
                        PlayerCache.midRatedPlayers.add(it)
                    } else if (it.isLowRated) {
                        PlayerCache.specialPlayers.add(it)
                    }
                }
            }
            Log.i("blah", "DatabaseHelper data structures loaded in " + HandlerUtils.elapsedSince(pingStart))
            Log.i("blah", "DatabaseHelper loaded in " + HandlerUtils.elapsedSince(start))
        }
    }

    companion object {
        /** The owned counts by id, saved after a squad challenge hands in its players. */
        fun saveIdCounts() = saveCounts()

        /**
         * Both save methods hand the current counts to CardSync.saveMyIds.
         */
        fun saveCounts() = app.backup2.CardSync.saveMyIds()

        /** Opens the year's own player database, "<level>.realm", and builds its player lists. */
        fun changeYear(level: Int) = app.backup2.CardSync.loadDatabase(level)
    }
}
