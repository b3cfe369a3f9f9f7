/*
 * Builds the in-memory player caches for a game level from a bundled Realm database and keeps them
 * in step with saved state. Constructing CardSync once per process creates the per-level
 * containers and loads the current level. After that, loadDatabase can be called for other levels
 * and returns early when a level's players are already cached. A load opens the level's Realm
 * file, inserts players that saved modes refer to but the file lacks, rebuilds owned-card counts,
 * rolls back an unfinished trade, then makes one pass over every player to fill collection counts
 * and pools. Last, it cuts the position pools into rating-percentile slices; saveMyIds writes
 * owned counts back.
 */
package app.backup2

import android.util.Log
import app.util.ValueConverter as Conversions
import app.draft.AppServices
import app.util.ArrayListFactory as ListConversions
import app.owned.OwnedCount
import app.market.ListingUtils
import pack.CardPack as PackItem
import app.pack.Pack as PlayerPick
import app.core.players.DbSeedFunction as Level27Transaction
import app.core.players.PlayerUtilsKt
import app.cards.CardQuery as RewardQuery
import app.squad.PlayerWriteAction
import app.state.AppState
import app.state.StorageKey
import app.squad.PlayerCache
import app.storage.DatabaseState
import app.ui5.PreferenceStore
import app.ui3.HandlerUtils as ArgChecks
import app.pack.Transaction
import app.typeref.TypeToken
import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.query.Sort

/**
 * Holds no state of its own: constructing it runs the one-time setup, and all loading goes through
 * the companion's static methods.
 */
@Suppress("RemoveRedundantQualifierName")
class CardSync {

    init {
        // The per-level containers are created only once per process
        if (!DatabaseState.initialized) {
            // The flag is set before the setup runs, so a later instance does not repeat the setup
            // even if this one throws partway.
            DatabaseState.initialized = true

            // Only these four top-level maps are replaced here. The other per-level maps of
            // PlayerCache only receive an entry per level in the loop below.
            PlayerCache.realmsPerLevel = HashMap()
            PlayerCache.ownedIdsPerLevel = HashMap()
            PlayerCache.playersPerLevel = HashMap()
            PlayerCache.collectiblePlayersPerLevel = HashMap()
            // Every valid level gets empty containers up front, so later code can use !! on
            // lookups for any valid level.
            for (level in AppState.validLevels) {
                PlayerCache.ownedIdsPerLevel[level] = hashMapOf()
                PlayerCache.playersPerLevel[level] = arrayListOf()
                PlayerCache.collectiblePlayersPerLevel[level] = arrayListOf()
                PlayerCache.pickPlayersByPositionPerLevel[level] = hashMapOf()
                PlayerCache.specialPlayersByPositionPerLevel[level] = hashMapOf()
                PlayerCache.heroPlayersByPositionPerLevel[level] = hashMapOf()
                PlayerCache.promoPlayersByPositionPerLevel[level] = hashMapOf()

                PlayerCache.rareGoldPlayersPerLevel[level] = arrayListOf()
                PlayerCache.goldPlayersPerLevel[level] = arrayListOf()
                PlayerCache.limitedPlayersPerLevel[level] = arrayListOf()
                PlayerCache.iconPlayersPerLevel[level] = arrayListOf()
                PlayerCache.silverPlayersPerLevel[level] = arrayListOf()
                PlayerCache.midRatedPlayersPerLevel[level] = arrayListOf()
                PlayerCache.lowRatedPlayersPerLevel[level] = arrayListOf()

                // Each position-keyed map gets an empty list per position the positions helper
                // knows. The pools later only take players whose position is one of these keys.
                for (pos in AppServices.positionsHelper().positions)
                    PlayerCache.pickPlayersByPositionPerLevel[level]!![pos] = arrayListOf()
                for (pos in AppServices.positionsHelper().positions)
                    PlayerCache.specialPlayersByPositionPerLevel[level]!![pos] = arrayListOf()
                for (pos in AppServices.positionsHelper().positions)
                    PlayerCache.heroPlayersByPositionPerLevel[level]!![pos] = arrayListOf()
                for (pos in AppServices.positionsHelper().positions)
                    PlayerCache.promoPlayersByPositionPerLevel[level]!![pos] = arrayListOf()
            }

            // Only the current level is loaded here; other levels load on demand through
            // loadDatabase.
            val startTime: Long = System.currentTimeMillis()
            loadDatabase(AppState.level)
            Log.i("blah", "DatabaseHelper loaded in ${ArgChecks.elapsedSince(startTime)}")
        }
    }

    companion object {
        /**
         * Loads one level in a fixed order: open the Realm and insert missing players, rebuild
         * owned counts, roll back any unfinished trade, reset collection counts, fill the pools,
         * then split the pick pools. Later steps read what earlier ones built, such as the sorted
         * player list and the owned ids, so the steps must not be reordered.
         */
        @JvmStatic
        fun loadDatabase(level: Int) {

            // Set before anything else, because every per-level lookup and write below is keyed by
            // AppState.level.
            AppState.level = level

            // A non-empty player list means this level was already loaded in this process, so only
            // the current level changes. A level whose list is empty or absent is loaded in full.
            if (!PlayerCache.playersPerLevel[AppState.level].isNullOrEmpty()) {
                Log.i("blah", "${PlayerCache.playersPerLevel[AppState.level]!!.size} players")

                return
            }

            val startTime: Long = System.currentTimeMillis()
            // The Realm is seeded from a bundled file named after the level, for example 26.realm
            // for level 26, and its schema holds only Player.
            val configuration = RealmConfiguration.Builder(schema = setOf(Player::class))
                .initialRealmFile(AppState.level.toString() + ".realm")
                .name(AppState.level.toString() + ".realm")
                .build()
            // The opened Realm is kept per level and is not closed here. PlayerCache.realm()
            // serves every write below.
            PlayerCache.realmsPerLevel[AppState.level] = Realm.open(configuration)
            Log.i("blah", "Realm opened in ${ArgChecks.elapsedSince(startTime)}")


            // Level 26 only inserts squad-battle pending players and missing my-squad players.
            // Every other level goes through the longer repair in the else branch.
            if (AppState.level == 26) {
                val missingPlayers = mutableListOf<Player>()

                missingPlayers.addAll(AppServices.squadBattles().pendingPlayers())
                // Only squad players whose id is not found in the database are added. The pending
                // players above are added without that check.
                AppServices.mySquad().players().filter { Player.findById(it.id()) == null }.let { missingPlayers.addAll(it) }
                // The refresh comes after the missing players are collected and before they are
                // written.
                AppServices.mySquad().refresh()

                Log.i("blah", "missingPlayers size: ${missingPlayers.size}")

                if (missingPlayers.isNotEmpty()) {

                    // All collected players go in one blocking write, which is skipped when
                    // nothing is missing.
                    PlayerCache.realm().writeBlocking(PlayerWriteAction(ArrayList(missingPlayers), 0))
                }
            } else {
                // One-time migration for level 27. Its stored flag is set before the work, so the
                // migration does not run again even if the loop fails partway.
                if (AppState.level == 27 && !PreferenceStore.getBoolean(6, StorageKey.ltmOldPlayersUpgrade1)) {
                    PreferenceStore.put(true, StorageKey.ltmOldPlayersUpgrade1)

                    val classicPlayersUpgraded1 = listOf("id0001", "id0002", "id0003", "id0004", "id0005", "id0006", "id0007")
                    // Ids that this database does not hold are dropped by mapNotNull.
                    val replacedPlayers = classicPlayersUpgraded1.mapNotNull { Player.findById(it) }

                    for (replaced in replacedPlayers) {
                        // Only players with a raw preference entry under their id are upgraded.
                        // That entry is removed first, so each player is handled once.
                        if (PreferenceStore.containsRaw(replaced.id())) {
                            PreferenceStore.removeRaw(replaced.id())
                            // The new rating is the current rating minus 1 for the last three
                            // listed ids and minus 2 for the others, so a card rated 88 becomes 87
                            // or 86.
                            AppServices.mySquad().upgradePlayer(
                                replaced,
                                if (setOf("id0005", "id0006", "id0007").contains(replaced.id())) replaced.rating - 1 else replaced.rating - 2,
                                true
                            )
                        }
                    }
                }


                // Players referenced by saved game modes that are missing from this database
                val missingSbcPlayers = AppServices.sbcs().all().flatMap { it.playerMaps }.map { PlayerUtilsKt.playerFromMap(it) }.filterNotNull()
                    .filter { Player.findById(it.id()) == null }


                // Same pattern as the SBC list: decode each stored player map, drop maps that
                // yield no player, and keep only players whose id the database lacks.
                val missingObjPlayers = AppServices.objectives().all().flatMap { it.playerMaps }.map { PlayerUtilsKt.playerFromMap(it) }.filterNotNull()
                    .filter { Player.findById(it.id()) == null }


                // The missing lists are joined without removing duplicates, so a player referenced
                // by several modes appears more than once in the write batch.
                val missingPlayers1 = missingObjPlayers + missingSbcPlayers


                // Each draft cup contributes only its single reward player map.
                val galdeRex = AppServices.draftCupsHelper.cups
                val missingGaldeRexPlayers = galdeRex.map { PlayerUtilsKt.playerFromMap(it.rewardPlayer) }.filterNotNull()
                    .filter { Player.findById(it.id()) == null }

                val missingPlayers2 = missingGaldeRexPlayers + missingPlayers1


                val missingLeaguePlayers = AppServices.leagues().items.flatMap { it.playerMaps }.map { PlayerUtilsKt.playerFromMap(it) }.filterNotNull()
                    .filter { Player.findById(it.id()) == null }

                val missingPlayers3 = missingLeaguePlayers + missingPlayers2


                // Squad slots with an empty id are skipped before the database lookup.
                val missingSquadBattlesPlayers_1 = AppServices.squadBattles().squads().flatMap { it.players }
                    .filter { !it.isIdEmpty() && Player.findById(it.id()) == null }

                val missingPlayers4 = missingSquadBattlesPlayers_1 + missingPlayers3


                // Pending players are added without the database lookup the other sources use.
                val missingSquadBattlesPlayers_2 = AppServices.squadBattles().pendingPlayers()

                val missingPlayers5 = missingSquadBattlesPlayers_2 + missingPlayers4


                val missingMySquadPlayers = AppServices.mySquad().players().filter { Player.findById(it.id()) == null }

                val missingPlayers6 = missingMySquadPlayers + missingPlayers5

                // As on level 26, the refresh comes after collection and before the write.
                AppServices.mySquad().refresh()

                if (missingPlayers6.isNotEmpty()) {

                    // The batch is in this order: my squad, pending, squad-battle squads, leagues,
                    // cups, objectives, then SBCs.
                    PlayerCache.realm().writeBlocking(PlayerWriteAction(ArrayList(missingPlayers6), 0))
                }

                if (AppState.level == 27) {
                    // Unlike the flag-guarded migration above, this runs on every full load of
                    // level 27.
                    PlayerCache.realm().writeBlocking(Level27Transaction(0))
                }


                // Stored item ids are a JSON string array for this level. A null result, or one
                // that is not an ArrayList, becomes an empty list.
                PreferenceStore.getString2(StorageKey.itemIds, AppState.level).let { json ->
                    (AppState.gson.fromJson<Any?>(json, object : TypeToken<ArrayList<String>>() {}.type) as? ArrayList<String>) ?: arrayListOf()
                }.toTypedArray().let {
                    if (it.isNotEmpty()) {
                        // The key is removed before the write, so the ids are used up once even if
                        // the write then fails.
                        PreferenceStore.remove2(StorageKey.itemIds)

                        // Each id becomes one Transaction object, and all of them are copied into
                        // the Realm in one blocking write.
                        PlayerCache.realm().writeBlocking { it.forEach { id -> copyToRealm(Transaction(id)) } }
                    }
                }
            }


            val startTime1 = System.currentTimeMillis()
            // TRUEPREDICATE matches every row. The descending rating order matters, because every
            // pool below is filled in this order and the percentile split at the end depends on
            // it.
            PlayerCache.playersPerLevel[AppState.level] = ListConversions.toArrayList(
                PlayerCache.realm().query(Player::class, "TRUEPREDICATE").sort("rating", Sort.DESCENDING).find()
            )

            // The lowest rating in the database (the list is highest first): the floor of the rating
            // filters and of the fatal series' "rated X or lower" checks.
            AppState.cardLimitBase = PlayerCache.players().last().rating()
            // Like the line above, this needs at least one player: last() and index 0 throw on an
            // empty list.
            Log.i("blah", "${PlayerCache.players().size} players loaded in ${ArgChecks.elapsedSince(startTime1)} ${PlayerCache.players()[0].displayName()}")


            val startTime2 = System.currentTimeMillis()
            // Saved owned counts are a JSON map from player id to count for this level. A null
            // result gives an empty map.
            val savedIds = AppState.gson.fromJson<Map<String, Int>?>(
                PreferenceStore.getString2(StorageKey.ids, AppState.level),
                object : TypeToken<Map<String, Int>>() {}.type
            ) ?: emptyMap()
            // Each count is wrapped in a new OwnedCount, and this map replaces any earlier one for
            // the level.
            PlayerCache.ownedIdsPerLevel[AppState.level] = HashMap(savedIds.mapValues { OwnedCount(it.value) })

            // Players in my squad, in squad-battle squads, and current lead players excluded from
            // collections are marked owned with count 0. This overwrites any saved count: a saved
            // x: 3 for an id in my squad becomes 0.
            AppServices.mySquad().players().forEach { PlayerCache.ownedIds()[it.id()] = OwnedCount(0) }

            AppServices.squadBattles().squads().flatMap { it.allPlayers() }.forEach { PlayerCache.ownedIds()[it.id()] = OwnedCount(0) }

            // Only current squads with at least one player are checked, so leadPlayer() is only
            // called when the list is non-empty.
            for (squad in AppServices.squadBattles().currentSquads()) {
                if (squad.players.isNotEmpty() && squad.leadPlayer().isExcludedFromCollections()) {
                    PlayerCache.ownedIds()[squad.leadPlayer().id()] = OwnedCount(0)
                }
            }

            // With trading disabled the saved unfinished trade is simply discarded. Otherwise it
            // is rolled back below.
            if (PreferenceStore.getBoolean(StorageKey.tradingDisabled)) {
                // The record is removed without being read, so coins and counts stay as they are.
                PreferenceStore.remove2(StorageKey.tradingUnfinishedTrade)
            } else {
                // The trade is a JSON object read for this level. A null result skips the rollback
                // entirely.
                PreferenceStore.getString2(StorageKey.tradingUnfinishedTrade, AppState.level)
                    .let { AppState.gson.fromJson<Map<String, Any?>?>(it, object : TypeToken<Map<String, Any?>>() {}.type) }?.let { map ->
                        val price = map["coins"].let { Conversions.toInt(0, it) }
                        // Missing or wrongly typed entries fall back to empty lists, so a partial
                        // record still rolls back whatever it holds.
                        val playersNames = map["players"] as? List<String> ?: listOf()
                        val packs = map["packs"] as? List<Map<String, Any>>
                        val items = packs.orEmpty().map { PackItem(it) }
                        val picks = map["playerPicks"] as? List<Map<String, Any>>
                        val playerpicks = picks.orEmpty().map { PlayerPick(it) }
                        val queries = map["rewardQueries"] as? List<Map<String, Any>>
                        val rewardqueriesItems = queries.orEmpty().map { RewardQuery(it) }
                        // The record is removed before any state changes, so the rollback is tried
                        // only once.
                        PreferenceStore.remove2(StorageKey.tradingUnfinishedTrade)
                        Log.d("blah", "Trade unfinished: $price, $playersNames")

                        // The trade price is taken off the coin balance.
                        AppServices.coinsView().addCoins(-price, null)

                        // Each listed id that has an entry loses one copy, never going below zero:
                        // counts 2 and 0 become 1 and 0. Ids with no entry are skipped, and an id
                        // listed twice is decremented twice.
                        for (id in playersNames) {
                            if (PlayerCache.ownedIds()[id] != null) {
                                if (PlayerCache.ownedIds()[id]!!.count > 0) PlayerCache.ownedIds()[id]!!.count = PlayerCache.ownedIds()[id]!!.count - 1
                            }
                        }

                        // Reward queries, player picks and packs are passed together as one list.
                        ListingUtils.adjustCachedCounts(rewardqueriesItems + playerpicks + items)

                        AppServices.packsHelper.saveSavedPacks()

                        // Update preferencestore
                        saveMyIds()
                    }
            }

            Log.i("blah", "loadMyIds done in ${ArgChecks.elapsedSince(startTime2)}")


            val startTime3 = System.currentTimeMillis()

            // collectionsHelper
            AppServices.collectionsHelper().let {
                // New maps for this level replace any earlier ones, so the counts below start from
                // zero and do not pile up across loads.
                it.playersByCardType[AppState.level] = HashMap()
                it.cardTypeCounts[AppState.level] = HashMap()
                it.positionCounts[AppState.level] = HashMap()
                it.nationCounts[AppState.level] = HashMap()
                it.clubCounts[AppState.level] = HashMap()
                it.collectibleCardTypeCounts[AppState.level] = HashMap()
                it.collectibleNationCounts[AppState.level] = HashMap()
                it.collectibleLeagueCounts[AppState.level] = HashMap()
                it.collectibleClubCounts[AppState.level] = HashMap()
                it.levelSets[AppState.level] = HashSet()

                // Keys from the current lists are seeded with empty lists or zero, so keys that no
                // player matches still show a count of 0.
                for (league in AppState.getCurrentList())
                    it.playersByCardType[AppState.level]!![league] = arrayListOf()
                for (league in AppState.getCurrentList())
                    it.cardTypeCounts[AppState.level]!![league] = 0
                for (league in AppState.getCurrentList())
                    it.collectibleCardTypeCounts[AppState.level]!![league] = 0

                for (rating in AppState.getCurrentExtraIds())
                    it.positionCounts[AppState.level]!![rating] = 0
                for (rating in AppState.getCurrentExtraIds())
                    it.collectibleNationCounts[AppState.level]!![rating] = 0

                // Each group key seeds nationCounts and collectibleLeagueCounts. Every value
                // inside a group seeds clubCounts and collectibleClubCounts.
                for (level in AppState.getCurrentIdGroups().entries) {
                    it.nationCounts[AppState.level]!![level.key] = 0
                    it.collectibleLeagueCounts[AppState.level]!![level.key] = 0

                    for (position in level.value) {
                        it.clubCounts[AppState.level]!![position] = 0
                        it.collectibleClubCounts[AppState.level]!![position] = 0
                    }
                }

                Log.i("blah", "collectionsHelper initialize done in ${ArgChecks.elapsedSince(startTime3)}")
            }


            val startTime4 = System.currentTimeMillis()
            run {

                val pickPlayersByPosition = PlayerCache.pickPlayersByPosition()
                val specialPlayersByPosition = PlayerCache.specialPlayersByPosition()
                val heroPlayersByPosition = PlayerCache.heroPlayersByPosition()
                val promoPlayersByPosition = PlayerCache.promoPlayersByPosition()

                val collectiblePlayers = PlayerCache.collectiblePlayers()
                val rareGoldPlayers = PlayerCache.rareGoldPlayers()
                val goldPlayers = PlayerCache.goldPlayers()
                val limitedPlayers = PlayerCache.limitedPlayers()
                val iconPlayers = PlayerCache.iconPlayers()
                val silverPlayers = PlayerCache.silverPlayers()
                val midRatedPlayers = PlayerCache.midRatedPlayers()
                val lowRatedPlayers = PlayerCache.lowRatedPlayers()

                // These locals alias this level's collections-helper maps. The local nationCounts
                // is the positionCounts map and the local leagueCounts is the nationCounts map, so
                // nation ids are counted into positionCounts and league ids into nationCounts.
                val playersByCardType = AppServices.collectionsHelper().playersByCardType[AppState.level]!!
                val cardTypeCounts = AppServices.collectionsHelper().cardTypeCounts[AppState.level]!!
                val nationCounts = AppServices.collectionsHelper().positionCounts[AppState.level]!!
                val leagueCounts = AppServices.collectionsHelper().nationCounts[AppState.level]!!
                val clubCounts = AppServices.collectionsHelper().clubCounts[AppState.level]!!
                val collectibleCardTypeCounts = AppServices.collectionsHelper().collectibleCardTypeCounts[AppState.level]!!
                val collectibleNationCounts = AppServices.collectionsHelper().collectibleNationCounts[AppState.level]!!
                val collectibleLeagueCounts = AppServices.collectionsHelper().collectibleLeagueCounts[AppState.level]!!
                val collectibleClubCounts = AppServices.collectionsHelper().collectibleClubCounts[AppState.level]!!


                // The position pools for this level are replaced with empty lists, discarding the
                // lists created in init.
                for (pos in AppServices.positionsHelper().positions) {
                    pickPlayersByPosition[pos] = ArrayList()
                    specialPlayersByPosition[pos] = ArrayList()
                    heroPlayersByPosition[pos] = ArrayList()
                    promoPlayersByPosition[pos] = ArrayList()
                }

                // The set holds what collectPlayerNames returns for the first three players of
                // each squad-battle squad. A squad-battles-only card enters the pick pools only
                // when its id is in this set.
                AppServices.squadBattles().squads().flatMap { it.players.take(3) }.let { PlayerUtilsKt.collectPlayerNames(it) }
                    .toSet().let { sbcsPlayerIds ->
                        var maxChemistry = PlayerCache.maxChemistry

                        // Promo cards with one of these card types are kept out of the promo pool
                        // and fall through to the hero and pick checks.
                        val popularFormations = setOf("best_xi", "sbc_premium", "objectives", "hall_of_fut", "hall_of_fut_upgraded")


                        for (player in PlayerCache.players()) {

                            AppServices.collectionsHelper().let { _ ->

                                val formation = player.cardType()
                                val team = player.nationId()
                                val level = player.leagueId()
                                val league = player.clubId()

                                // Every player is counted here, collectible or not. Keys that were
                                // not seeded start at 0 through getOrDefault, or at an empty list
                                // through getOrPut.
                                playersByCardType.getOrPut(formation) { ArrayList() }.add(player)


                                cardTypeCounts[formation] = cardTypeCounts.getOrDefault(formation, 0) + 1
                                nationCounts[team] = nationCounts.getOrDefault(team, 0) + 1
                                leagueCounts[level] = leagueCounts.getOrDefault(level, 0) + 1
                                clubCounts[league] = clubCounts.getOrDefault(league, 0) + 1
                            }


                            val positionCodeName = player.position()
                            val rating = player.rating()
                            val cardType = player.cardType()
                            // isSilver holds isRare(), while isSilverRating is true for ratings of
                            // 64 and below.
                            val isSilver = player.isRare()
                            val isSilverRating = player.rating() <= 64
                            val isLimited = player.isLimited()
                            val isIcon = player.isIcon()


                            // Pools used for position-based picks
                            if (!isLimited && !isIcon && !player.isHidden()) {
                                if (!player.isSquadBattlesOnly() || player.id() in sbcsPlayerIds) {
                                    if (player.isInPacks() || isSilver)
                                        when {
                                            player.isSpecial() && rating >= 75 -> specialPlayersByPosition[positionCodeName]?.add(player)
                                            player.isPromo && cardType !in popularFormations -> promoPlayersByPosition[positionCodeName]?.add(
                                                player
                                            )
                                            player.isHero() -> heroPlayersByPosition[positionCodeName]?.add(player)
                                            !isSilverRating -> pickPlayersByPosition[positionCodeName]?.add(player)
                                        }
                                }
                            }


                            // The collectible counts mirror the totals above, but only for players
                            // not excluded from collections.
                            if (!player.isExcludedFromCollections()) {
                                collectiblePlayers.add(player)

                                AppServices.collectionsHelper().let { _ ->

                                    val formation = player.cardType()
                                    val team = player.nationId()
                                    val level = player.leagueId()
                                    val league = player.clubId()

                                    collectibleCardTypeCounts[formation] = collectibleCardTypeCounts.getOrDefault(formation, 0) + 1
                                    collectibleNationCounts[team] = collectibleNationCounts.getOrDefault(team, 0) + 1
                                    collectibleLeagueCounts[level] = collectibleLeagueCounts.getOrDefault(level, 0) + 1
                                    collectibleClubCounts[league] = collectibleClubCounts.getOrDefault(league, 0) + 1
                                }
                            }


                            // Tracks the highest chemistry value seen across all players.
                            val maxRatingChemistry = player.chemistry()
                            if (maxRatingChemistry > maxChemistry) {
                                maxChemistry = maxRatingChemistry
                            }


                            // Tiered pools
                            if (player.isStandardPack()) {
                                when {
                                    rating >= 75 && isSilver -> rareGoldPlayers.add(player)
                                    isLimited -> limitedPlayers.add(player)
                                    isIcon -> iconPlayers.add(player)
                                    rating >= 75 -> goldPlayers.add(player)
                                    cardType == "rare_silver" || cardType == "silver" -> silverPlayers.add(player)
                                    rating >= 65 -> midRatedPlayers.add(player)
                                    isSilverRating -> lowRatedPlayers.add(player)
                                }
                            }
                        }
                        // Written back once, after the loop has finished.
                        PlayerCache.maxChemistry = maxChemistry
                    }

                Log.i("blah", "DatabaseHelper data structures loaded in ${ArgChecks.elapsedSince(startTime4)}")
            }


            val startTime5 = System.currentTimeMillis()
            // Each position's pick pool, already in descending rating order, is cut into named
            // slices whose bounds are percentages of the pool's size.
            AppServices.pickTypeSplitter().run {
                for ((role, rolePlayers) in PlayerCache.pickPlayersByPosition()) {
                    playersByPickType()[role] = HashMap()
                    for ((ratingRange, limit) in pickTypeRanges) {
                        val minPercent = (limit.first as Number).toInt()
                        val maxPercent = (limit.second as Number).toInt()
                        val offset = rolePlayers.size
                        // With 200 players, a best range of 0 to 10 gives indices 0..20. A range
                        // of 10 to 30 gives a start of 20, raised to 21 because it is not best,
                        // and an end of 60, so 21..60. The raise puts a boundary player shared by
                        // two ranges into only one slice.
                        var minIndex = (minPercent * offset / 100f).toInt()
                        if (ratingRange != "best" && minIndex < offset)
                            minIndex++
                        val maxIndex = (maxPercent * offset / 100f).toInt()
                        val rangePlayers = playersByPickType()[role]!! as MutableMap<String, Any>
                        // The end index is capped at the last index, so 100 percent of 200 gives
                        // 199. An empty pool gives 0..-1, which is an empty slice.
                        val offset1 = offset - 1
                        val offset2 = minOf(maxIndex, offset1)
                        rangePlayers[ratingRange] = ListConversions.toArrayList(rolePlayers.slice(minIndex..offset2))
                    }
                }

                Log.i("blah", "splitPlayersDbByPickType done in ${ArgChecks.elapsedSince(startTime5)}")
            }

        }

        /**
         * Stores each owned id with its plain count, unwrapped from OwnedCount, under the ids key.
         * The trade rollback calls it so that the decremented counts are saved.
         */
        @JvmStatic
        fun saveMyIds() {
            PlayerCache.ownedIds().mapValues { it.value.count }.let {
                PreferenceStore.put(
                    it,
                    StorageKey.ids
                )
            }
        }
    }
}
