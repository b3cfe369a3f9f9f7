/*
 * Keeps the objective groups, each a SquadChallenge holding Challenge objectives, together with
 * per-objective progress counts and claimed reward ids, and saves them all in PrefsStore. The
 * constructor loads the stored groups, or builds and stores four default groups when none are
 * stored. It then moves objectives of other game modes out of the in-memory lists into an identity
 * map, and saveGroups merges them back each time it writes. mergeIncomingGroups folds server-sent
 * groups into the held ones, saves them, adds their players and refreshes the main menu.
 * updateProgress runs after game events: it checks each open objective of the given types, adds
 * progress by id, grants rewards on completion and saves the counts only when their total changed.
 */
package app.challenge2

import com.jaldavan.madfut.R
import app.draft.AppServices
import app.ui3.HandlerUtils
import app.autoclick.XorMaskedInt
import app.challenge2.Challenge.ChallengeType
import app.challenge2.SquadChallenge.CardRarity
import app.challenge3.SbcCondition
import app.sbc.SbcChallenge as SbcEntry
import app.core.players.KeyComparator as GroupOrder
import app.decode.JsonMaps
import app.ui3.StringUtils as PrefsCodec
import app.ui3.PrefsStore
import app.ui5.refresh
import app.dotd.SquadCondition
import app.groups.GroupLists
import com.google.gson.reflect.TypeToken as TypeReference
import app.util.ArrayListFactory as Lists
import app.state.AppState
import app.state.Difficulty
import app.model.FilterType
import app.state.GameMode
import app.state.MatchResult
import app.model.StorageKey
import app.objectives.LeaderboardFragment as ObjectivesGroupsFragment
import app.core.players.PlayerUtils
import app.objective.ObjectiveExtra
import app.cards.CardQuery
import app.backup2.LivePlayersManager
import app.cards.RewardItem2 as RewardItem
import app.scheduling.ActionUtils
import app.squad.PlayerCache
import app.squad.PlayerWriteAction
import app.squad.SectionViewController
import app.util.NumberCompare as Values
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.jaldavan.madfut.realm.Player
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * Shared state lives in the fields below. groups, soFarCounts and claimedIds are read from
 * PrefsStore at construction and again in loadObjectives, and they are written back by saveGroups
 * and saveSoFarCounts.
 */
class ObjectiveManager {
    /**
     * Holds the groups after the game-mode filter, so a group's objective list can lack the
     * objectives parked in hiddenObjectives. The accessor aliases below return this same live
     * list, not a copy.
     */
    var groups:ArrayList<SquadChallenge> = arrayListOf()
    /** The groups under the name the objectives screens read them by. */
    val challenges: ArrayList<SquadChallenge> get() = groups

    /**
     * Parsed from stored JSON at construction and keyed by objective id. A null parse result
     * becomes an empty map through orEmpty, and each stored int is wrapped in an XorMaskedInt.
     */
    var soFarCounts:HashMap<Int,XorMaskedInt> = HashMap(
        Gson().fromJson<Map<Int, Int>?>(PrefsStore.getString(StorageKey.objectivesSoFarCounts), SoFarCountsType().type)
            .orEmpty().mapValues { XorMaskedInt(it.value) })
    /** The progress counts keyed by objective index, as the objectives read them. */
    fun challengeCounts(): HashMap<Int, XorMaskedInt> = soFarCounts
    /** The progress counts and the groups under the names the backup uses. */
    fun getProgressByPack(): HashMap<Int, XorMaskedInt> = soFarCounts
    /**
     * Both return the live groups list, so callers that change it change this manager's state.
     */
    fun getObjectives(): ArrayList<SquadChallenge> = groups
    fun all(): ArrayList<SquadChallenge> = groups
    /**
     * These TypeToken subclasses keep the generic types at runtime, so Gson can parse the stored
     * strings into the right collections.
     */
    class SoFarCountsType : TypeReference<Map<Int, Int>>() {}
    class GroupsType : TypeReference<List<Map<String, Any>>>() {}
    class ClaimedIdsType : TypeReference<HashSet<Int>>() {}
    class PuzzleDataType : TypeReference<Map<String, Any?>>() {}

    /**
     * This value is written to StorageKey.objectivesUpdateNumber at the end of
     * mergeIncomingGroups.
     */
    var updateNumber = 0
    var pendingCount = 0

    /**
     * The reward-claimed ids. When the stored value does not parse to a set, the as? cast yields
     * null and an empty set is used.
     */
    var claimedIds: HashSet<Int> = HashSet()

    /**
     * mergeIncomingGroups sets this back to false once its merge and save are done.
     */
    var updating = false

    /**
     * updateProgress appends each objective that completes during its pass.
     */
    val finishedObjectives:ArrayList<Challenge> = arrayListOf()
    /** The finished objectives not yet shown, as the banner queue checks them once a banner closes. */
    val completedObjectives: ArrayList<Challenge> get() = finishedObjectives

    var knownIds:HashSet<Int> = hashSetOf()

    /**
     * mergeIncomingGroups reads these groups. It does not clear this list.
     */
    val incomingGroups:ArrayList<SquadChallenge> = arrayListOf()

    /** Objectives of other game modes left out of each in-memory group; they are written back on save. */
    private val hiddenObjectives = java.util.IdentityHashMap<SquadChallenge, List<Challenge>>()

    /**
     * Loads the stored groups or seeds the defaults, runs both through GroupLists.prepare, loads
     * the claimed ids, and then applies the game-mode filter.
     */
    init {

        // The as? cast turns a missing value, or one that is not a list of maps, into null, which
        // selects the default branch below.
        val groupsData = Gson().fromJson<Any?>(PrefsStore.getString(StorageKey.objectivesGroups), GroupsType().type) as? List<Map<String, Any?>>
        val loadedGroups = if (groupsData != null) {
            Lists.toArrayList(groupsData.map {
                SquadChallenge(it)
            })
        }
        else {
            // Default seeding for when nothing is stored. One scratch list, groupChallenges, is
            // refilled for each group, and each group gets its own copy.
            val realObjectives: ArrayList<SquadChallenge> =  arrayListOf()
            var groupChallenges: ArrayList<Challenge> = arrayListOf()

                groupChallenges.clear()
                // Ids are the group's base plus the current list size. groupChallenges is cleared before each
                // group, so numbering restarts at 0 for each one. This group gets 40 to 48, the
                // next 30 to 33, then 20 to 24 and 10 to 13. Progress is keyed by these ids, so
                // one base holds at most ten objectives before it reaches the next base.
                groupChallenges.add(
                    Challenge(
                        id = 40 + groupChallenges.count(),
                        type = ChallengeType.draft,
                        needed = 1,
                        draftConditions = arrayOf(
                            SbcCondition("nation", "min", "14", 6),
                            SbcCondition("colors", "min", "", 6),
                            SbcCondition("chemistry", "min", "", 29)
                        ).toList(),
                        rewards = arrayOf(RewardItem("85_special", 1), RewardItem("coins", 8000)).toList(),
                        isRequired = false,
                    )
                )
                // This is the second objective added after the clear, so its id is 40 + 1 = 41.
                groupChallenges.add(
                    Challenge(
                        id = 40 + groupChallenges.count(),
                        type = ChallengeType.draft,
                        needed = 1,
                        draftConditions = arrayOf(
                            SbcCondition("position", "min", "CB", 3),
                            SbcCondition("nations", "min", "", 7),
                            SbcCondition("player_rating", "min", "91", 2),
                            SbcCondition("chemistry", "min", "", 27)
                        ).toList(),
                        rewards = arrayOf(RewardItem("special", 1), RewardItem("coins", 10000)).toList(),
                        isRequired = false,
                    )
                )
                groupChallenges.add(
                    Challenge(
                        id = 40 + groupChallenges.count(),
                        type = ChallengeType.draft,
                        needed = 1,
                        draftConditions = arrayOf(
                            SbcCondition("club", "min", "19", 2),
                            SbcCondition("clubs", "min", "", 7),
                            SbcCondition("chemistry", "min", "", 28)
                        ).toList(),
                        rewards = arrayOf(RewardItem("token_83", 1), RewardItem("coins", 9000)).toList(),
                        isRequired = false,
                    )
                )
                groupChallenges.add(
                    Challenge(
                        id = 40 + groupChallenges.count(),
                        type = ChallengeType.draft,
                        needed = 1,
                        draftConditions = arrayOf(
                            SbcCondition("leagues", "min", "", 5),
                            SbcCondition("nations", "min", "", 5),
                            SbcCondition("chemistry", "min", "", 28)
                        ).toList(),
                        rewards = arrayOf(RewardItem("op_special", 1), RewardItem("coins", 10000)).toList(),
                        isRequired = false,
                    )
                )
                // A pack objective placed fifth, so its id is 44. It gains one progress each time
                // a pack opening meets every one of its pack conditions.
                groupChallenges.add(
                    Challenge(
                        id = 40 + groupChallenges.count(),
                        type = ChallengeType.pack,
                        needed = 1,
                        packConditions = listOf(
                            SquadCondition("", "rating", "83", "position", "CB")
                        ),
                        rewards = arrayOf(RewardItem("totw", 2), RewardItem("coins", 9000)).toList(),
                        isRequired = false,
                    )
                )
                // Sixth in the group, so its id is 45. It needs 10 progress, and updateProgress
                // adds 1 for each match whose top scorer passes the condition.
                groupChallenges.add(
                    Challenge(
                        id = 40 + groupChallenges.count(),
                        type = ChallengeType.draftGoals,
                        needed = 10,
                        condition = SbcCondition("nation", "min", "14", 1),
                        rewards = arrayOf(
                            RewardItem("85_special", 1),
                            RewardItem("coins", 11000)
                        ).toList(),
                        isRequired = false,
                    )
                )
                groupChallenges.add(
                    Challenge(
                        id = 40 + groupChallenges.count(),
                        type = ChallengeType.draftAssists,
                        needed = 2,
                        condition = SbcCondition("league", "min", "2118", 1),
                        rewards = arrayOf(RewardItem("totw", 2), RewardItem("coins", 10000)).toList(),
                        isRequired = false,
                    )
                )
                groupChallenges.add(
                    Challenge(
                        id = 40 + groupChallenges.count(),
                        type = ChallengeType.fatalMyClubWins,
                        needed = 5,
                        condition = SbcCondition("league", "min", "13", 9),
                        rewards = arrayOf(RewardItem("pp_good_1", 1), RewardItem("coins", 8000)).toList(),
                        isRequired = false,
                    )
                )
                // The last of nine, so its id is 48. The duels branch of updateProgress adds
                // condition.targetAmount rather than 1, so fewer than 7 calls can reach 7.
                groupChallenges.add(
                    Challenge(
                        id = 40 + groupChallenges.count(),
                        type = ChallengeType.fatalMyClubDuels,
                        needed = 7,
                        condition = SbcCondition("club", "min", "19", 1),
                        rewards = arrayOf(RewardItem("token_84", 1), RewardItem("coins", 10000)).toList(),
                        isRequired = false,
                    )
                )
                // ArrayList(groupChallenges) copies the list. Without the copy, this group would share groupChallenges,
                // and the clear() for the next group would empty it.
                realObjectives.add(SquadChallenge(4, "Bobby Moore", "SILVER SUPERSTAR", CardRarity.green,
                    ArrayList(groupChallenges),
                    rewards = arrayOf(
                        RewardItem(CardQuery(ids = listOf("id50521692"), rarity = "silver_superstar"), 1),
                        RewardItem("86_special", 2),
                        RewardItem("token_85", 1),
                        RewardItem("coins", 20000)
                    ).toList(), 8))
                // Clears the scratch list for the next group. Its ids restart at 30 + 0 and run up
                // to 33.
                groupChallenges.clear()
                groupChallenges.add(
                    Challenge(
                        id = 30 + groupChallenges.count(),
                        type = ChallengeType.draft,
                        needed = 1,
                        draftConditions = arrayOf(
                            SbcCondition("nation", "min", "21", 6),
                            SbcCondition("leagues", "min", "", 3),
                            SbcCondition("icon_cards", "min", "", 1),
                            SbcCondition("position", "min", "CM", 2),
                            SbcCondition("chemistry", "min", "", 29)
                        ).toList(),
                        rewards = arrayOf(RewardItem("85_special", 1), RewardItem("coins", 10000)).toList(),
                    )
                )
                groupChallenges.add(
                    Challenge(
                        id = 30 + groupChallenges.count(),
                        type = ChallengeType.draft,
                        needed = 1,
                        draftConditions = arrayOf(
                            SbcCondition("club", "min", "21", 2),
                            SbcCondition("club", "min", "32", 1),
                            SbcCondition("club", "min", "243", 3),
                            SbcCondition("colors", "min", "", 5),
                            SbcCondition("chemistry", "min", "", 29)
                        ).toList(),
                        rewards = arrayOf(RewardItem("special", 2), RewardItem("coins", 12000)).toList(),
                    )
                )
                // Needs 2, so two separate pack openings must each meet the special-card
                // condition.
                groupChallenges.add(
                    Challenge(
                        id = 30 + groupChallenges.count(),
                        type = ChallengeType.packAny,
                        needed = 2,
                        packConditions = listOf(SquadCondition("special", "rating", "75", "nation", "21")),
                        rewards = arrayOf(RewardItem("pp_new_85_88", 1), RewardItem("coins", 10000)).toList(),
                    )
                )
                groupChallenges.add(
                    Challenge(
                        id = 30 + groupChallenges.count(),
                        type = ChallengeType.draftGoals,
                        needed = 2,
                        condition = SbcCondition("league", "min", "2118", 1),
                        rewards = arrayOf(RewardItem("pp_special_85_88", 1), RewardItem("coins", 12000)).toList(),
                    )
                )
                realObjectives.add(
                    SquadChallenge(
                        3,
                        "Toni Kroos",
                        "ICONS",
                        CardRarity.icon,
                        ArrayList(groupChallenges),
                        rewards = arrayOf(
                            RewardItem(CardQuery(ids = listOf("id182521"), rarity = "icon"), 1),
                            RewardItem("random_special_1", 1),
                            RewardItem("special", 1),
                            RewardItem("coins", 20000)
                        ).toList(), 0))


                // Clears the list again. The ids of this group run from 20 to 24.
                groupChallenges.clear()
                groupChallenges.add(
                    Challenge(
                        id = 20 + groupChallenges.count(),
                        type = ChallengeType.draft,
                        needed = 1,
                        draftConditions = arrayOf(
                            SbcCondition("club", "min", "52", 2),
                            SbcCondition("club", "min", "110374", 1),
                            SbcCondition("position", "min", "ST", 2),
                            SbcCondition("chemistry", "min", "", 29)
                        ).toList(),
                        rewards = arrayOf(
                            RewardItem("double_special", 1),
                            RewardItem("coins", 12000)
                        ).toList(),
                    )
                )
                groupChallenges.add(
                    Challenge(
                        id = 20 + groupChallenges.count(),
                        type = ChallengeType.fatalMyClubWins,
                        needed = 3,
                        condition = SbcCondition("nation", "min", "8", 2),
                        rewards = arrayOf(RewardItem("random_special_1", 1), RewardItem("coins", 10000)).toList(),
                    )
                )
                // A duels objective needing 12. Each duels update adds the condition's
                // targetAmount at that time.
                groupChallenges.add(
                    Challenge(
                        id = 20 + groupChallenges.count(),
                        type = ChallengeType.fatalMyClubDuels,
                        needed = 12,
                        condition = SbcCondition("position", "min", "ST", 1),
                        rewards = arrayOf(
                            RewardItem(CardQuery(rarity = "special", ratingMin = 75, ratingMax = 88, overallRightmostScorePercent = 100), 1),
                            RewardItem("coins", 15000)).toList(),
                    )
                )
                groupChallenges.add(
                    Challenge(
                        id = 20 + groupChallenges.count(),
                        type = ChallengeType.draftAssists,
                        needed = 5,
                        condition = SbcCondition("league", "min", "31", 1),
                        rewards = arrayOf(
                            RewardItem("token_85", 1),
                            RewardItem("coins", 13000)).toList(),
                    )
                )
                groupChallenges.add(
                    Challenge(
                        id = 20 + groupChallenges.count(),
                        type = ChallengeType.packAny,
                        needed = 2,
                        packConditions = listOf(SquadCondition("special", "rating", "75", "league", "31")),
                        rewards = arrayOf(RewardItem("85_special", 1), RewardItem("coins", 8000)).toList(),
                    )
                )
                realObjectives.add(
                    SquadChallenge(
                        2,
                        "Edin Džeko",
                        "FLASHBACK",
                        CardRarity.black,
                        ArrayList(groupChallenges),
                        rewards = arrayOf(
                            RewardItem(CardQuery(ids = listOf("id50512578"), rarity = "flashback"), 1),
                            RewardItem("rainbow", 1),
                            RewardItem("special", 1),
                            RewardItem("coins", 15000)
                        ).toList(), 0))

                // Clears the list for the final group, whose ids run from 10 to 13.
                groupChallenges.clear()
                groupChallenges.add(
                    Challenge(
                        id = 10 + groupChallenges.count(),
                        type = ChallengeType.draft,
                        needed = 1,
                        draftConditions = arrayOf(
                            SbcCondition("league", "exactly", "13", 11),
                            SbcCondition("clubs", "min", "", 9),
                            SbcCondition("chemistry", "min", "", 30)
                        ).toList(),
                        rewards = arrayOf(RewardItem("special", 2), RewardItem("coins", 10000)).toList(),
                    )
                )
                groupChallenges.add(
                    Challenge(
                        id = 10 + groupChallenges.count(),
                        type = ChallengeType.draft,
                        needed = 1,
                        draftConditions = arrayOf(
                            SbcCondition("club", "min", "240", 2),
                            SbcCondition("club", "min", "10", 2),
                            SbcCondition("nations", "min", "", 8),
                            SbcCondition("chemistry", "min", "", 28)
                        ).toList(),
                        rewards = arrayOf(
                            RewardItem("double_special", 1),
                            RewardItem("coins", 12000)
                        ).toList(),
                    )
                )
                // A pack objective needing two qualifying openings, for ids 10 + 2 = 12.
                groupChallenges.add(
                    Challenge(
                        id = 10 + groupChallenges.count(),
                        type = ChallengeType.pack,
                        needed = 2,
                        packConditions = listOf(
                            SquadCondition("", "league", "13", "rating", "83")
                        ),
                        rewards = arrayOf(RewardItem(CardQuery(rarity = "special", ratingMin = 85, ratingMax = 91, leagueId = 13, overallRightmostScorePercent = 100), 1), RewardItem("coins", 15000)).toList(),
                    )
                )
                groupChallenges.add(
                    Challenge(
                        id = 10 + groupChallenges.count(),
                        type = ChallengeType.fatalMyClubDuels,
                        needed = 15,
                        condition = SbcCondition("nation", "min", "45", 1),
                        rewards = arrayOf(RewardItem("pp_new_special", 1), RewardItem("coins", 10000)).toList(),
                    )
                )
                realObjectives.add(
                    SquadChallenge(
                        1,
                        "Rodri",
                        "RARE CARDS",
                        CardRarity.orange,
                        ArrayList(groupChallenges),
                        rewards = arrayOf(
                            RewardItem(CardQuery(ids = listOf("id231866"), rarity = "rare_gold"), 1),
                            RewardItem("rainbow", 1),
                            RewardItem("pp_special_83_86", 1),
                            RewardItem("coins", 20000)
                        ).toList(), 0))


            // Stores the seeded groups right away, so a later construction or loadObjectives takes
            // the stored branch.
            PrefsStore.put(realObjectives.map { it.toMap() }, StorageKey.objectivesGroups)

            realObjectives
        }
        // Both branches pass through GroupLists.prepare before they become groups.
        this.groups = Lists.toArrayList(GroupLists.prepare(loadedGroups))

        claimedIds =
            Gson().fromJson<Any?>(PrefsStore.getString(StorageKey.objectivesGroupsRewardsClaimed), ClaimedIdsType().type) as? HashSet<Int> ?: HashSet()

        // Objectives with no game mode always stay. Others stay only when they match
        // AppState.getCurrentDraftMode() at construction time. This filter changes only the in-memory
        // groups.
        for (g in groups) {
            // Only objectives with ltmMode none, or with the draft mode current at this moment,
            // stay shown. The partition keeps the original order on both sides.
            val (shown, hidden) = g.groups.partition { it.ltmMode == GameMode.none || it.ltmMode == AppState.getCurrentDraftMode() }
            // hiddenObjectives is an IdentityHashMap, so it is keyed by the group object itself. A
            // group that later replaces this one has no hidden entry of its own.
            hiddenObjectives[g] = hiddenObjectives[g].orEmpty() + hidden
            g.groups = shown.toCollection(ArrayList())
        }
    }

    /**
     * Sorts by descending priority, because it compares rhs before lhs. For example, a priority-8
     * group sorts before a priority-0 group.
     */
    class PriorityComparator : Comparator<SquadChallenge> {
        override fun compare(lhs: SquadChallenge, rhs: SquadChallenge): Int {
            return Values.compare(rhs.priority, lhs.priority)
        }
    }

    companion object {
        /** savePlayers under the name the SBC, draft-league and cup code call it by. */
        @JvmStatic
        fun addPlayers(players: List<Player>) = savePlayers(ArrayList(players))

        /** The club's new players (the evo unlocks) less those of the second list, saved as addPlayers does. */
        @JvmStatic
        fun addPlayers(players: List<Player>, excluded: List<Player>) =
            savePlayers(ArrayList(players.filter { p -> excluded.none { it.id == p.id } }))

        /**
         * Writes the players to the database, then brings the in-memory caches up to date for the
         * players that were new.
         */
        @JvmStatic
        fun savePlayers(players: ArrayList<Player>) {
            // This list is computed before the write, so it holds only players whose ids were
            // absent beforehand. After the write, every one of them would be found.
            val playersToAdd = players.filter { p-> Player.findById(p.id) == null }

            // The write covers every given player, including ones already stored, while the cache
            // steps below use only the new ones.
            PlayerCache.realm().writeBlocking(PlayerWriteAction(players, 1))

            for (p in playersToAdd) {
                // Each new player goes into PlayerCache.allPlayers at its rating position rather
                // than being appended.
                app.core.players.insertSortedByRating(PlayerCache.allPlayers, p)
            }

            AppServices.collectionStats.addNew(playersToAdd)

            val repository = AppServices.collectionStats
            // The colours of the new players are added to the collection's set. Existing colours
            // are kept, and duplicates collapse in the union.
            repository.colors = (AppServices.collectionStats.colors union playersToAdd.map { p-> p.color }.toSet()).toHashSet()
            // The new players are added to the pack pools and the live categories so that later
            // openings and listings include them.
            LivePlayersManager
                .addToPackPools(playersToAdd)
            AppServices.livePlayersManager.addToCategories(playersToAdd)

            // Starts loading the face images of the new players ahead of display.
            HandlerUtils.preload(
                playersToAdd.map { it.getFaceUrl() }
            )

            // The new players that PlayerCache.byId already holds by id. Only these are added to
            // the updated list and persisted.
            val playersToUpdate = playersToAdd.filter { p-> PlayerCache.byId.get(p.id) != null }

            // When no new player is already cached, the persist step, the repository update and
            // the menu refresh are all skipped.
            if (!playersToUpdate.isEmpty()) {
                PlayerCache.updated.addAll(playersToUpdate)
                PlayerUtils.persist(PlayerCache.updated)
                AppServices.playerRepository().updatePlayers(playersToUpdate)
                if (AppServices.mainMenu != null) {
                    AppServices.mainMenu?.refresh()
                }
            }
        }
    }

    /**
     * Takes incomingGroups through three steps: replace or append, sort and save, then add players
     * and refresh the UI.
     */
    fun mergeIncomingGroups() {
        // Sorted by descending priority before prepare. distinctBy then keeps the first group per
        // id in the order prepare returns, so duplicate ids collapse.
        val incoming = GroupLists.prepare(incomingGroups.sortedWith(PriorityComparator())).distinctBy { it.id }


        // Holds the ids of the groups already held, even though the name says new.
        val newIds =
            groups.asSequence().map { it.id }.toCollection(HashSet())
        // This filter also has a side effect. An incoming group whose id is already held replaces
        // the first unfinished held group with that id and is left out of newGroups. For example,
        // with held ids {1, 2} and incoming {2, 5}, group 2 is replaced only if it is unfinished,
        // and newGroups is [5].
        val newGroups =
            incoming.filter { newGroup ->
                if (newGroup.id in newIds) {
                    // replace the first unfinished group with the same id
                    val idx = groups.indexOfFirst {
                        it.id == newGroup.id && !it.isComplete
                    }
                    // When every held group with that id is complete, the incoming group is
                    // dropped and not added.
                    if (idx != -1) {
                        groups[idx] = newGroup
                    }
                    false
                } else {
                    true
                }
            }
                .toCollection(ArrayList())
        // Incoming groups do not pass through the game-mode filter here, so they are held and
        // saved with all their objectives.
        groups.addAll(newGroups)

        // Re-sorts the whole list before saving, so the stored order follows GroupOrder(1).
        groups.sortWith(GroupOrder(1))
        saveGroups()
        // Records the update number alongside the merged groups.
        PrefsStore.put(updateNumber, StorageKey.objectivesUpdateNumber)
        AppServices.firebaseHelper().markLoaded("objectives")

        // isNewObjectives is set to true only from the second launch on, whether or not any group
        // was added.
        PrefsStore.put(PrefsStore.getInt(StorageKey.launchTimes) > 1, StorageKey.isNewObjectives)
        // Sorts with the same order as groups, so index 0 is the first new group in display order.
        newGroups.sortWith(GroupOrder(1))
        // The newest id is recorded only for a visible first new group, and only after the first
        // launch.
        if (!newGroups.isEmpty() && !newGroups[0].status().isHidden() && PrefsStore.getInt(StorageKey.launchTimes) > 1) {
            PrefsStore.put(
                newGroups[0].id,
                StorageKey.objectivesGroupNewestId
            )
        }

        // Players come from every incoming group, including those that replaced existing ones.
        // Entries that playerFromMap cannot turn into a Player are skipped.
        val incomingPlayers = incoming
            .flatMap { it.players.mapNotNull { p -> app.core.players.playerFromMap(p) } }
            .toCollection(arrayListOf())

        // Players of replacing groups are saved too. savePlayers skips the cache steps for ids
        // already in the database.
        savePlayers(incomingPlayers)

        updating = false
        if (AppServices.mainMenu != null) {
            // The UI follow-up below runs only while a main menu exists.
            val wasEmpty = newGroups.isEmpty()

            AppServices.mainMenu?.refresh()
            AppServices.mainMenu?.updateBadges(true)
            // The new-objectives section is opened right away when the menu is on screen.
            // Otherwise a pending flag is set instead.
            if (PrefsStore.getInt(StorageKey.launchTimes) > 1 && !wasEmpty) {
                if (AppServices.mainMenu?.isOnScreen == true) {
                    AppServices.notificationsHelper.openSection(SectionViewController.SectionType.newObjectives)
                } else {
                    AppServices.mainMenu?.hasPendingObjectives = true
                }
            }
            // When the objectives groups screen is the current one, its fragment reloads and its
            // list view refreshes to show the merged groups.
            if (AppState.lastValue == "ObjectivesGroups") {
                (AppServices.mainActivity().fragmentManager().findFragmentById(R.id.main_container) as? ObjectivesGroupsFragment)
                    ?.reload()
                (AppServices.mainActivity().fragmentManager().findFragmentById(R.id.main_container) as? ObjectivesGroupsFragment)?.recyclerView()?.let { recycler ->
                    recycler.refresh()
                }
            }
        }
    }

    /**
     * Duplicate group ids collapse in the set.
     */
    fun groupIds(): Set<Int> {
        return groups.map{ g-> g.id }.toSet()
    }

    /**
     * Only shown objectives count. Ids parked in hiddenObjectives are not included.
     */
    fun objectiveIds(): Set<Int> {
        return groups.flatMap { it.groups }.map {it.id}.toSet()
    }

    /**
     * For each group, the shown and hidden objectives are swapped in together for toMap, and then
     * the shown list alone is put back. This way the stored data keeps the other modes' objectives
     * while the in-memory list stays filtered.
     */
    fun saveGroups() {
        PrefsStore.put(groups.map { g ->
            val shown = g.groups
            g.groups = ArrayList<Challenge>(shown + hiddenObjectives[g].orEmpty())
            g.toMap().also { g.groups = shown }
        }, StorageKey.objectivesGroups)
    }

    /**
     * Unmasks every count to a plain int before storing, which matches the Map<Int, Int> shape the
     * constructor parses.
     */
    fun saveSoFarCounts() {
        PrefsStore.put(soFarCounts.mapValues { it.value.get() }, StorageKey.objectivesSoFarCounts)
    }

    /** updateProgress under the name the match screens call it by. */
    fun refresh(vararg types: ChallengeType) = updateProgress(*types)
    /**
     * Both are aliases with the same vararg types.
     */
    fun updateChallengeEvent(vararg types: ChallengeType) = updateProgress(*types)
    fun recordProgress(vararg types: ChallengeType) = updateProgress(*types)

    /**
     * Called with the event types that just happened. Only open objectives of those types are
     * checked, and each branch reads the state of the matching event.
     */
    fun updateProgress(vararg types: ChallengeType) {
        // The total before the pass. It is compared with the total after the pass to decide
        // whether to save.
        val originalCounts = soFarCounts.values.map { it.get() }.sum()
        // A snapshot of shown, incomplete objectives whose type is among types. Hidden objectives
        // never gain progress here.
        val possibleChallengeObjectives =
            groups.asSequence().flatMap { it.groups }.filter { !it.isComplete && types.contains(it.type) }.toCollection(ArrayList())

        for (goal in possibleChallengeObjectives) {
            val ruleArray = goal.packConditions
            val draftRules = goal.draftConditions
                // secondaryNum serves as the minimum goal margin in the domination branch and as
                // the minimum draft points in the draftPoints branch.
                val minAttackDifference = goal.secondaryNum
                val idtoPlay = goal.id
                val condition = goal.condition

                when (goal.type) {
                    ChallengeType.melreNexBuilder -> {
                        condition.check(AppServices.rtgBuilder().squadPlayers())
                        if (condition.isMet) {
                            AppServices.objectiveManager().addProgress(idtoPlay, 1)
                        }
                    }
                    // Adds the condition's targetAmount after checking the duel players. This
                    // branch does not test isMet.
                    ChallengeType.melreNexDuels, ChallengeType.fatalMyClubDuels, ChallengeType.fatalDraftDuels -> {
                        condition.check(AppServices.currentMatch().duelPlayers)
                        AppServices.objectiveManager().addProgress(idtoPlay, condition.targetAmount)
                    }
                    // Adds 1 only when the lineup meets the condition and the match result is a
                    // win.
                    ChallengeType.fatalMyClubWins, ChallengeType.fatalDraftWins -> {
                        condition.check(AppServices.currentMatch().lineupPlayers)
                        if (condition.isMet) {
                            if (AppServices.currentMatch().result().getResult() == MatchResult.win) {
                                AppServices.objectiveManager().addProgress(idtoPlay, 1)
                            }
                        }
                    }
                    // Compares the left score minus the right score with secondaryNum. With
                    // secondaryNum 3, a 4-1 result gives 3 and adds 1, while 3-1 gives 2 and adds
                    // nothing.
                    ChallengeType.fatalMyClubDomination, ChallengeType.fatalDraftDomination -> {
                        condition.check(AppServices.currentMatch().lineupPlayers)
                        if (condition.isMet) {
                            if ((AppServices.currentMatch().result().getScoreLeft() - AppServices.currentMatch().result().getScoreRight()) >= minAttackDifference) {
                                AppServices.objectiveManager().addProgress(idtoPlay, 1)
                            }
                        }
                    }
                    ChallengeType.pack, ChallengeType.packAny -> {
                        // Sets the shared SquadCondition.players to the opened pack's players
                        // before the rules are checked.
                        SquadCondition.players = AppServices.packOpenerFragment.players
                        for (rule in ruleArray) {
                            val color = rule.color
                            val filt1 = rule.type1
                            val filt2 = rule.type2
                            val val1 = rule.attribute1
                            val val2 = rule.attribute2
                            val necessaryAmount = rule.amount

                            // Starts from the ids of the opened players and narrows them with one
                            // intersection per filter that is set.
                            var acceptableIds = SquadCondition.players.map { it.id }.toSet()
                            // The colour "special" uses the special filter, and any other
                            // non-empty colour filters by that colour. An empty colour applies no
                            // colour filter.
                            if (color == "special") {
                                acceptableIds =
                                    acceptableIds intersect SquadCondition.matchingIds(FilterType.special, "")
                            } else if (color != "") {
                                acceptableIds =
                                    acceptableIds intersect SquadCondition.matchingIds(FilterType.color, color)
                            }
                            if (filt1 != FilterType.none) {
                                acceptableIds =
                                    acceptableIds intersect SquadCondition.matchingIds(filt1, val1)
                            }
                            if (filt2 != FilterType.none) {
                                acceptableIds =
                                    acceptableIds intersect SquadCondition.matchingIds(filt2, val2)
                            }
                            // For example, with amount 2 and 5 opened players, of which 3 pass the
                            // colour and 2 of those pass filt1, the count is 2 and the rule is
                            // met.
                            rule.isMet = acceptableIds.count() >= necessaryAmount
                        }

                        // Progress needs every rule met. A goal with no pack conditions compares 0
                        // with 0 and gains progress.
                        if (ruleArray.filter { r -> r.isMet }.count() == ruleArray.count()) {
                            AppServices.objectiveManager().addProgress(idtoPlay, 1)
                        }
                    }
                    // Evaluates the draft conditions on a copy of the current draft cards.
                    // Progress also requires the draft to be complete.
                    ChallengeType.draft, ChallengeType.draftEasy -> {
                        ActionUtils.evaluate(draftRules, AppServices.draft().getCardsCopy())

                        if (ActionUtils.allMet(draftRules) && AppServices.draft().isCompleted()) {
                            // count each draft only once
                            if (goal.lastDraftId != AppServices.draft().draftId) {
                                goal.lastDraftId = AppServices.draft().draftId
                                AppServices.objectiveManager().addProgress(idtoPlay, 1)
                            }
                        }
                    }
                    // lastDraftId is set only when the points reach secondaryNum. A completed
                    // draft that falls short is therefore checked again on a later call.
                    ChallengeType.draftPoints -> {
                        condition.check(AppServices.draft().getCardsCopy())
                        if (condition.isMet && AppServices.draft().isCompleted()) {
                            if (goal.lastDraftId != AppServices.draft().draftId) {
                                if (AppServices.draft().points.get() >= minAttackDifference) {
                                    goal.lastDraftId = AppServices.draft().draftId

                                    AppServices.objectiveManager().addProgress(idtoPlay, 1)
                                }
                            }
                        }
                    }
                    ChallengeType.draftGoals -> {
                        // Checks only the last match's top scorer, wrapped in a one-element list.
                        condition.check(listOf(AppServices.matchSimulation().lastMatch.topScorer))
                        if (condition.isMet) {
                            AppServices.objectiveManager().addProgress(idtoPlay, 1)
                        }
                    }
                    ChallengeType.draftCleanSheets -> {
                        // While galdeRex is active, the players come from the current player pick.
                        // Otherwise they come from the draft cards.
                        if (AppServices.galdeRex().isActive()) {
                            condition.check(AppState.playerPickModel.resolvePlayers())
                        } else {
                            condition.check(AppServices.draft().getCardsCopy())
                        }
                        if (condition.isMet) {
                            AppServices.objectiveManager().addProgress(idtoPlay, 1)
                        }
                    }
                    ChallengeType.draftAssists -> {
                        // A missing top assister is replaced by a blank Player, so the check
                        // always gets a one-element list.
                        condition.check(listOf(AppServices.matchSimulation().lastMatch.topAssister ?: Player()))
                        if (condition.isMet) {
                            AppServices.objectiveManager().addProgress(idtoPlay, 1)
                        }
                    }
                    // The brace, hat-trick and poker branches check the goal scorers, then compare
                    // targetAmount with 2, 3 and 4 in turn.
                    ChallengeType.draftBraces -> {
                        condition.check(AppServices.matchSimulation().goalScorers())
                        if (condition.targetAmount >= 2) {
                            AppServices.objectiveManager().addProgress(idtoPlay, 1)
                        }
                    }
                    ChallengeType.draftHatTricks -> {
                        condition.check(AppServices.matchSimulation().goalScorers())
                        if (condition.targetAmount >= 3) {
                            AppServices.objectiveManager().addProgress(idtoPlay, 1)
                        }
                    }
                    ChallengeType.draftPokers -> {
                        condition.check(AppServices.matchSimulation().goalScorers())
                        if (condition.targetAmount >= 4) {
                            AppServices.objectiveManager().addProgress(idtoPlay, 1)
                        }
                    }
                    // Gains progress only when the current draftController id equals this
                    // objective's id.
                    ChallengeType.sbc -> {
                        if (AppState.draftController.id == idtoPlay) {
                            AppServices.objectiveManager().addProgress(idtoPlay, 1)
                        }
                    }
                    // Adds the current puzzle's points rather than 1, again only for the matching
                    // draftController id.
                    ChallengeType.puzzles -> {
                        if (AppState.draftController.id == idtoPlay) {
                            AppServices.objectiveManager().addProgress(idtoPlay, AppState.currentPuzzle.points.get())
                        }
                    }
                    ChallengeType.zenneTec -> {
                        // Passes the duos pack players straight through, even when duosPack is
                        // null.
                        condition.check(AppServices.duosPack?.players)
                        if (condition.isMet) {
                            AppServices.objectiveManager().addProgress(idtoPlay, AppServices.user().getLtmPointsTotal())
                        }
                    }
                }

                // Read after this pass's progress. Because only incomplete objectives enter the
                // loop, one that completes here is not picked up again by later calls while it
                // stays complete.
                if (goal.isComplete) {
                    ActionUtils.grantRewards(goal.rewards)

                    AppServices.objectiveManager().finishedObjectives.add(
                        goal
                    )

                    // Opens the objectives section for each objective that completes in this pass.
                    AppServices.notificationsHelper.openSection(SectionViewController.SectionType.objectives)
                }
            }

        // A pass that adds nothing, or whose changes cancel out, does not write the counts.
        val newCount = soFarCounts.values.map{ it.get() }.sum()
        if (originalCounts != newCount) {
            saveSoFarCounts()
        }
    }

    /**
     * Replaces the wrapper with a new one. A missing id starts at 0, so 3 plus a change of 2
     * stores 5. A negative change lowers the count.
     */
    fun addProgress(id: Int, change: Int) {
        soFarCounts[id] = XorMaskedInt((soFarCounts[id]?.get()?:0) + change)
    }

    /**
     * Reads the stored groups and claimed ids again (the loaded year's, after a year switch) as the
     * constructor does; with no stored groups the groups held stay.
     */
    fun loadObjectives() {
        // Parsed and cast the same way as in the constructor.
        val groupsData = Gson().fromJson<Any?>(PrefsStore.getString(StorageKey.objectivesGroups), GroupsType().type) as? List<Map<String, Any?>>
        // When nothing parses, the held groups and their hiddenObjectives entries stay as they
        // are.
        if (groupsData != null) {
            groups = Lists.toArrayList(GroupLists.prepare(Lists.toArrayList(groupsData.map { SquadChallenge(it) })))
        }
        claimedIds =
            Gson().fromJson<Any?>(PrefsStore.getString(StorageKey.objectivesGroupsRewardsClaimed), ClaimedIdsType().type) as? HashSet<Int> ?: HashSet()
        // The filter uses the current draft mode. When the groups were kept, objectives already in
        // hiddenObjectives stay there even if the mode now matches them.
        for (g in groups) {
            val (shown, hidden) = g.groups.partition { it.ltmMode == GameMode.none || it.ltmMode == AppState.getCurrentDraftMode() }
            hiddenObjectives[g] = hiddenObjectives[g].orEmpty() + hidden
            g.groups = shown.toCollection(ArrayList())
        }
    }
}
