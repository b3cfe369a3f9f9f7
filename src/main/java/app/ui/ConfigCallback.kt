/*
 * Routes Firestore document results for several features through one callable class, whose integer
 * kind picks the branch and whose target is cast to the type that branch needs. Kind 6 is the
 * centre. It takes the config document and, for each feature, compares the remote update number
 * with the one stored in PrefsStore. It then either starts fetches for the newer documents or
 * marks that feature's key loaded on the shared firebase helper. After that it stores flags,
 * times, server node counts, notices and cache purges. Fetches for daily login rewards, market
 * cards and draft bonuses come back into this class as kinds 1, 7 and 4, and each of those stores
 * its data before its update number and then marks its key loaded. Kind 5 handles the user
 * profile, and kind 14 closes popups on the draft screen and asks to discard the draft.
 */
package app.ui

import android.util.Log
import android.view.View
import app.draft.AppServices
import app.squad.CallbackAdapter
import app.callbacks.DispatchFunction1
import app.backup2.RewardResultHandler
import app.bonus.ConfigState
import app.bonus.CurrentPlayer
import app.bonus.FirestoreUpdateListener
import app.models.RewardConfig as DraftBonus
import app.squad.ActionCallback
import app.collections.ListUtils
import app.content.LoadedCallback
import app.squad.CallbackRouter
import app.backup2.DailyLoginController
import app.data.DocumentSuccessListener
import app.squad.SectionViewController
import app.squad.PlayerCache as PoolRegistry
import app.data.SnapshotSuccessListener
import app.squad.WeekTimer
import app.dotd.DocumentCallback
import app.dotd.DotdManager
import app.draft2.DraftFragment
import app.draft3.DraftCupsFragment as GaldeRexMenuFragment
import app.events.ActionCallback2
import app.events.TaskEventListener
import app.fatal.LoadCallback
import app.fatal.UpdateHandler2
import app.firebase.DocumentFetcher
import app.listeners.SuccessCallback
import app.fragments.BadgesFragment
import app.tokens.MarketState as MarketCatalog
import market.SortKeyComparator
import app.state.AppState
import app.trading.TradingFragment
import app.model.StorageKey
import app.zennetec.ZenneTecFragment
import app.zallalin.ZallaLinManager as ZallaLin
import app.cards.CardQuery
import app.cards.RewardItem2 as RewardItem
import app.core.squadbuilder.SquadBuilderFragment
import app.tasks.SuccessListener
import app.ui3.UpdateNotice
import app.ui4.CodeEntryPanel
import app.ui5.KeyboardUtils
import app.ui3.PrefsStore
import app.ui3.Animations
import app.ui3.ViewExtensions
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.market.SwipeListener as SwipeDetector
import app.util.ValueConverter
import coil.Coil
import coil.memory.MemoryCache
import com.google.firebase.firestore.DocumentSnapshot
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy

/**
 * One callable shared by many callbacks: kind picks the branch, and target is cast to the type
 * that branch expects. A kind paired with the wrong target type fails with ClassCastException when
 * it runs. The kinds callers construct stay here (14 is the else branch); the others are in ConfigCallbackInternals.
 */
class ConfigCallback(val target: Any, val kind: Int) : (Any?) -> Any? {
    /**
     * Every branch returns Unit, so callers get nothing back. Kinds 1 through 7 cast p1 to a
     * nullable DocumentSnapshot, and the kind 14 branch ignores p1.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        1 -> {
            val me = target as DailyLoginController
            // A null snapshot, or one lacking either the "rewards" list or the "rewardsRewarded"
            // list, skips the whole block: nothing is stored and this branch does not mark
            // "dailyLoginRewards" loaded.
            val snapshot = p1 as DocumentSnapshot?
            (snapshot?.data?.get("rewards") as? List<HashMap<String, Any>>)?.let { docRewards ->
                (snapshot!!.data?.get("rewardsRewarded") as? List<HashMap<String, Any>>)?.let { docRewarded ->
                    val rewards = docRewards.map { RewardItem(it) }
                    // Both lists pass through RewardItem and back out through toMap before
                    // storing, so the stored maps take RewardItem's form rather than the raw
                    // document maps.
                    val rewarded = docRewarded.map { RewardItem(it) }

                    Log.i("blah", "Loaded daily login rewards: ${rewards.map { it.getDisplayName(false) }}, rewarded: ${rewarded.map { it.getDisplayName(false) }}")

                    PrefsStore.put(rewards.map { it.toMap() }, StorageKey.dailyLoginRewards)
                    PrefsStore.put(rewarded.map { it.toMap() }, StorageKey.dailyLoginRewardsRewarded)
                    // The update number is written only after both lists. It is the value kind 6
                    // set on the controller before starting this fetch, so a later config with the
                    // same remote number finds the stored one equal and skips the fetch.
                    PrefsStore.put(me.dailyUpdateNumber, StorageKey.dailyLoginRewardsUpdateNumber)
                    // Marking loaded comes last, once everything for this key is stored.
                    AppServices.firebaseHelper().markLoaded("dailyLoginRewards")
                }
            }
            Unit
        }

        4 -> {
            // The target here is the manager returned by AppServices.zallaLin(), which kind 6
            // passes when it fetches the draftBonuses document.
            val me = target as ZallaLin
            ((p1 as DocumentSnapshot?)?.data?.get("bonuses") as? List<HashMap<String, Any>>)?.let { bonuses ->
                me.bonusTiers = bonuses.map { DraftBonus(it) }
                Log.i("blah", "New draft bonuses: ${me.bonusTiers.map { it.points }}")
                // Bonuses are saved before the update number. A snapshot without a "bonuses" list
                // changes nothing and does not mark the key loaded.
                // Under the key the ranks manager loads them from at its start.
                app.ui5.PreferenceStore.put(me.bonusTiers.map { it.toMap() }, app.state.StorageKey.draftBonuses2)
                PrefsStore.put(me.bonusesUpdateNumber, StorageKey.draftBonusesUpdateNumber)
                AppServices.firebaseHelper().markLoaded("draftBonuses")
            }
            Unit
        }

        5 -> {
            // Kind 5 handles the users document: the profile fields are stored, or the username
            // screen is requested when they are absent.
            val me = target as CurrentPlayer
            // If the data is not a HashMap instance, the safe cast gives null, every field below
            // reads as null, and the else branch runs.
            val data = (p1 as DocumentSnapshot?)?.data as? HashMap<String, Any>
            // The users document also carries the moderator flag.
            app.bonus.ActionHandler(0).invoke(p1)
            // username and badgeName must both be strings. A number or any other type reads as
            // null here, just as a missing field does.
            val username = data?.get("username") as? String
            val badgeName = data?.get("badgeName") as? String
            // A missing nationId, or a null data map, falls back to 14. A present value goes
            // through ValueConverter.toInt with 0 as its first argument.
            val nationId = data?.get("nationId")?.let { ValueConverter.toInt(0, it) } ?: 14

            // The three values are stored only together, so a half-filled profile never reaches
            // storage. In that case FragmentNavigator is asked to show "AuthUsername" instead.
            if (username != null && badgeName != null) {
                PrefsStore.put(username, StorageKey.username)
                PrefsStore.put(badgeName, StorageKey.badgeName)
                PrefsStore.put(nationId, StorageKey.nationId)

                // refresh runs only after all three values are stored.
                me.refresh()
            }
            else {
                FragmentNavigator.showFragment(6, "AuthUsername")
            }
            Unit
        }

        6 -> {
            // Kind 6 handles the main config document. Each run block below compares one remote
            // update number from the document with the stored one, and most of them either start
            // fetches or mark their key loaded.
            val me = target as ConfigState
            (p1 as DocumentSnapshot?)?.data?.let { data ->
                me.extraConfig = data
                // Every key already in pendingFlags is set back to false before any section runs.
                // The loop replaces values only, so no key is added or removed.
                val callbacks = me.pendingFlags!!
                Log.i("blah", "Config: $data")

                // Default all to not loaded yet
                callbacks.forEach { callbacks[it.key] = false }

                // Live players
                run {
                    val helper = AppServices.liveUpdates()
                    val livePlayersCount = ValueConverter.toInt(0, data["updates"])
                    val players = helper.updatedPlayers
                    helper.updateNumber = livePlayersCount
                    val dataVersion = PrefsStore.getInt(6, StorageKey.latestUpdateNumber)
                    // fallbackUpdates collects, as Ints, the values of PoolRegistry.pendingUpdates
                    // entries whose key finds no Player through Player.findById. Those update
                    // numbers are loaded again alongside any newer ones.
                    val fallbackUpdates = PoolRegistry.pendingUpdates.keys.filter { Player.findById(it) == null }.map { PoolRegistry.pendingUpdates[it]!!.toInt() }

                    // There are three cases. If the stored number is behind and no load is
                    // running, every missing number is loaded: stored 10, remote 12 and fallbacks
                    // [4] give pendingUpdates {11, 12, 4}. If there are no fallbacks, "updates" is
                    // marked loaded and live players are loaded. Otherwise only the fallback
                    // numbers are loaded.
                    if (dataVersion < helper.updateNumber && !helper.loading) {
                        // loading is set before any loadUpdate call, so a second config arriving
                        // meanwhile cannot start the same loads through this branch.
                        helper.loading = true
                        players.clear()
                        helper.currentPlayers = emptyList()
                        helper.pendingUpdates = dataVersion.plus(1).rangeTo(helper.updateNumber).toList().plus(fallbackUpdates).toHashSet()
                        // The loop walks a copy of the set, so it is unaffected if loadUpdate
                        // changes pendingUpdates while it runs.
                        helper.pendingUpdates.toList().forEach { helper.loadUpdate(it) }
                    } else if (fallbackUpdates.isEmpty()) {
                        AppServices.firebaseHelper().markLoaded("updates")
                        // The live players number comes from the firebase helper's values map, not
                        // from this document.
                        helper.loadLivePlayers(ValueConverter.toInt(0, AppServices.firebaseHelper().values["livePlayers"]))
                    } else {
                        // This branch is reached when fallbacks exist and either nothing is newer
                        // or a load is already running. In the second case, the running load's
                        // pendingUpdates set is replaced by the fallback numbers.
                        helper.loading = true
                        players.clear()
                        helper.currentPlayers = emptyList()
                        helper.pendingUpdates = fallbackUpdates.toHashSet()
                        helper.pendingUpdates.toList().forEach { helper.loadUpdate(it) }
                    }
                }

                // SBCs
                run {
                    val helper = AppServices.sbcRepository()
                    helper.liveSbcCount = ValueConverter.toInt(0, data["sbcGroups"])
                    helper.sbcGroupsUpdateNumber = PrefsStore.getInt(6, StorageKey.sbcGroupsUpdateNumber)

                    // Several sections share this pattern. Stored 3, remote 5 and no batch
                    // outstanding give ids {4, 5}, and each is fetched by number from "sbcGroups"
                    // with its own callback. While sbcGroupsDirty is true, a newer config goes to
                    // the else branch and marks "sbcGroups" loaded without fetching.
                    if (helper.sbcGroupsUpdateNumber < helper.liveSbcCount && !helper.sbcGroupsDirty) {
                        helper.sbcGroupsDirty = true
                        // The pending list is emptied before the new batch is requested, so
                        // results from an earlier batch are not mixed in.
                        helper.pendingSbcGroups.clear()
                        helper.seenIds = helper.sbcGroupsUpdateNumber.plus(1).rangeTo(helper.liveSbcCount).toHashSet()

                        helper.seenIds.toList().forEach { number ->
                            DocumentFetcher.fetch(number, AppState.getFirestore().collection("sbcGroups"))
                                .addOnSuccessListener(SuccessListener(DocumentCallback(helper, number, 2), 16))
                        }
                    } else {
                        AppServices.firebaseHelper().markLoaded("sbcGroups")
                    }
                }

                // Live SBCs
                run {
                    val helper = AppServices.sbcRepository()
                    helper.liveSbcsCompletedIds = ValueConverter.toInt(0, data["sbcLive"])
                    helper.sbcGroupsClaimedIds = PrefsStore.getInt(6, StorageKey.liveSBCUpdateNumber)

                    // Same pattern for "sbcLive", guarded by liveSbcsDirty. liveSbcsCompletedIds
                    // holds the remote number and sbcGroupsClaimedIds the stored one.
                    if (helper.sbcGroupsClaimedIds < helper.liveSbcsCompletedIds && !helper.liveSbcsDirty) {
                        helper.liveSbcsDirty = true
                        helper.pendingLiveSbcs.clear()
                        helper.pendingLiveSbcIds = helper.sbcGroupsClaimedIds.plus(1).rangeTo(helper.liveSbcsCompletedIds).toHashSet()

                        helper.pendingLiveSbcIds.toList().forEach { number ->
                            DocumentFetcher.fetch(number, AppState.getFirestore().collection("sbcLive"))
                                .addOnSuccessListener(SuccessCallback(LoadCallback(helper, number, 2), 15))
                        }
                    } else {
                        AppServices.firebaseHelper().markLoaded("sbcLive")
                    }
                }

                // Promotions
                run {
                    val helper = AppServices.promotionsHelper
                    helper.promotionsUpdateNumber = ValueConverter.toInt(0, data["promotion"])
                    helper.lastUpdateNumber = PrefsStore.getInt(6, StorageKey.promotionsUpdateNumber)

                    // Same pattern for promotions, guarded by dirty. The document field and the
                    // loaded key are "promotion", while the collection is "promotions".
                    if (helper.lastUpdateNumber < helper.promotionsUpdateNumber && !helper.dirty) {
                        helper.dirty = true
                        helper.eligible.clear()
                        helper.seenIds = helper.lastUpdateNumber.plus(1).rangeTo(helper.promotionsUpdateNumber).toHashSet()

                        helper.seenIds.toList().forEach { number ->
                            DocumentFetcher.fetch(number, AppState.getFirestore().collection("promotions"))
                                .addOnSuccessListener(SnapshotSuccessListener(LoadedCallback(helper, number, 2), 13))
                        }
                    } else {
                        AppServices.firebaseHelper().markLoaded("promotion")
                    }
                }

                // DOTD
                run {
                    val helper = AppServices.dotd()
                    helper.emergencyUpdateNumber = ValueConverter.toInt(0, data["dotd"])

                    // DOTD is fetched by DotdManager's current week index, not by update number,
                    // and only one fetch runs at a time. During a fetch, a newer number only sets
                    // isRefreshing, and neither a fetch nor markLoaded happens here.
                    if (PrefsStore.getInt(6, StorageKey.dotdEmergencyUpdateNumber) < helper.emergencyUpdateNumber) {
                        if (!helper.isFetching) {
                            helper.fetchFromFirestore(DotdManager.getWeekIndex())
                        } else {
                            helper.isRefreshing = true
                        }
                    } else {
                        AppServices.firebaseHelper().markLoaded("dotd")
                    }
                }

                // Images
                run {
                    val helper = AppServices.images()
                    helper.updateNumber = ValueConverter.toInt(0, data["images"])
                    val localUpdateNumber = PrefsStore.getInt(6, StorageKey.imagesUpdateNumber)

                    // Same batched pattern for "images", guarded by pendingUpdate, with
                    // pendingCards emptied first.
                    if (localUpdateNumber < helper.updateNumber && !helper.pendingUpdate) {
                        helper.pendingUpdate = true
                        helper.pendingCards.clear()
                        helper.visibleIds = localUpdateNumber.plus(1).rangeTo(helper.updateNumber).toHashSet()

                        helper.visibleIds.toList().forEach { number ->
                            DocumentFetcher.fetch(number, AppState.getFirestore().collection("images"))
                                .addOnSuccessListener(SnapshotSuccessListener(LoadedCallback(helper, number, 1), 9))
                        }
                    } else {
                        AppServices.firebaseHelper().markLoaded("images")
                    }
                }

                // Votes
                run {
                    val helper = AppServices.votesHelper
                    val updateNumber = ValueConverter.toInt(0, data["votes"])
                    helper.voteUpdateNumber = updateNumber

                    // Votes, fatalMyClub, fatalDraft and teldeRix each fetch the single document
                    // whose number equals the remote update number. They have no in-progress flag,
                    // so every config whose number is still ahead of storage fetches again.
                    if (PrefsStore.getInt(6, StorageKey.voteUpdateNumber) < helper.voteUpdateNumber) {
                        DocumentFetcher.fetch(updateNumber, AppState.getFirestore().collection("votes"))
                            .addOnSuccessListener(SuccessListener(DocumentCallback(updateNumber, helper, 3), 18))
                    } else {
                        AppServices.firebaseHelper().markLoaded("votes")
                    }
                }

                // Objectives
                run {
                    val helper = AppServices.objectives()
                    helper.updateNumber = ValueConverter.toInt(0, data["objectives"])
                    val localUpdateNumber = PrefsStore.getInt(6, StorageKey.objectivesUpdateNumber)

                    // Same batched pattern for "objectives", guarded by updating.
                    if (localUpdateNumber < helper.updateNumber && !helper.updating) {
                        helper.updating = true
                        helper.incomingGroups.clear()
                        helper.knownIds = localUpdateNumber.plus(1).rangeTo(helper.updateNumber).toHashSet()

                        helper.knownIds.toList().forEach { number ->
                            DocumentFetcher.fetch(number, AppState.getFirestore().collection("objectives"))
                                .addOnSuccessListener(SuccessCallback(LoadCallback(helper, number, 1), 10))
                        }
                    } else {
                        AppServices.firebaseHelper().markLoaded("objectives")
                    }
                }

                // Fatal My Club
                run {
                    val helper = AppServices.fatalMyClub()
                    val updateNumber = ValueConverter.toInt(0, data["fatalMyClub"])
                    helper.updateNumber = updateNumber

                    // The fetched document is handed to a callback built on the fatal My Club
                    // helper and this update number.
                    if (PrefsStore.getInt(6, StorageKey.fatalMyClubUpdateNumber) < helper.updateNumber) {
                        DocumentFetcher.fetch(updateNumber, AppState.getFirestore().collection("fatalMyClub"))
                            .addOnSuccessListener(SuccessListener(DocumentCallback(helper, updateNumber, 1), 9))
                    } else {
                        AppServices.firebaseHelper().markLoaded("fatalMyClub")
                    }
                }

                // Fatal Draft
                run {
                    val helper = AppServices.fatalDraft()
                    val updateNumber = ValueConverter.toInt(0, data["fatalDraft"])
                    helper.updateNumber = updateNumber

                    // The fatal Draft result goes to UpdateHandler2 with the helper and this
                    // update number.
                    if (PrefsStore.getInt(6, StorageKey.fatalDraftUpdateNumber) < helper.updateNumber) {
                        DocumentFetcher.fetch(updateNumber, AppState.getFirestore().collection("fatalDraft"))
                            .addOnSuccessListener(DocumentSuccessListener(UpdateHandler2(helper, updateNumber), 7))
                    } else {
                        AppServices.firebaseHelper().markLoaded("fatalDraft")
                    }
                }

                // Fatal Sim
                run {
                    val helper = AppServices.teldeRix()
                    val updateNumber = ValueConverter.toInt(0, data["teldeRix"])
                    helper.updateNumber = updateNumber

                    // The teldeRix result goes to LoadCallback with the helper and this update
                    // number.
                    if (PrefsStore.getInt(6, StorageKey.teldeRixUpdateNumber) < helper.updateNumber) {
                        DocumentFetcher.fetch(updateNumber, AppState.getFirestore().collection("teldeRix"))
                            .addOnSuccessListener(SuccessCallback(LoadCallback(helper, updateNumber, 0), 9))
                    } else {
                        AppServices.firebaseHelper().markLoaded("teldeRix")
                    }
                }

                // Daily login rewards
                run {
                    val me = AppServices.dailyLoginRewards()
                    me.dailyUpdateNumber = ValueConverter.toInt(0, data["dailyLoginRewards"])
                    val localUpdateNumber = PrefsStore.getInt(6, StorageKey.dailyLoginRewardsUpdateNumber)
                    val remoteUpdateNumber = me.dailyUpdateNumber

                    // A newer number fetches one daily login document and routes it back into this
                    // class as kind 1, which stores the lists and then this update number.
                    if (localUpdateNumber < remoteUpdateNumber) {
                        DocumentFetcher.fetch(remoteUpdateNumber, AppState.getFirestore().collection("dailyLoginRewards"))
                            .addOnSuccessListener(SuccessListener(ConfigCallback(me, 1), 1))
                    } else {
                        AppServices.firebaseHelper().markLoaded("dailyLoginRewards")
                    }
                }

                // Market cards
                run {
                    val me = AppServices.marketCatalog()
                    me.updateNumber = ValueConverter.toInt(0, data["marketCards"])
                    val localUpdateNumber = PrefsStore.getInt(6, StorageKey.marketCardsUpdateNumber)
                    val remoteUpdateNumber = me.updateNumber

                    // The market cards document comes back as kind 7, which picks a player for
                    // each query and stores the cards.
                    if (localUpdateNumber < remoteUpdateNumber) {
                        DocumentFetcher.fetch(remoteUpdateNumber, AppState.getFirestore().collection("marketCards"))
                            .addOnSuccessListener(SuccessListener(ConfigCallback(me, 7), 12))
                    } else {
                        AppServices.firebaseHelper().markLoaded("marketCards")
                    }
                }

                // Draft Cups
                run {
                    val helper = AppServices.draftCups()
                    helper.updateNumber = ValueConverter.toInt(0, data["draftCups"])
                    val localUpdateNumber = PrefsStore.getInt(6, StorageKey.draftCupsUpdateNumber)

                    // Same batched pattern for "draftCups", guarded by syncPending, with
                    // pendingCups emptied first.
                    if (localUpdateNumber < helper.updateNumber && !helper.syncPending) {
                        helper.syncPending = true
                        helper.pendingCups.clear()
                        helper.seenIds = localUpdateNumber.plus(1).rangeTo(helper.updateNumber).toHashSet()

                        helper.seenIds.toList().forEach { number ->
                            DocumentFetcher.fetch(number, AppState.getFirestore().collection("draftCups"))
                                .addOnSuccessListener(SnapshotSuccessListener(LoadedCallback(helper, number, 0), 4))
                        }
                    } else {
                        AppServices.firebaseHelper().markLoaded("draftCups")
                    }
                }

                // Pack Opener Surprise Rewarded
                run {
                    val me = AppServices.packOpener()
                    // currentRound holds the remote "surpriseRewarded" number. The same packOpener
                    // gets its bonuses number further below, and each number is compared with its
                    // own stored key.
                    me.currentRound = ValueConverter.toInt(0, data["surpriseRewarded"])
                    val localUpdateNumber = PrefsStore.getInt(6, StorageKey.packOpenerSurpriseRewardedUpdateNumber)
                    val remoteUpdateNumber = me.currentRound

                    if (localUpdateNumber < remoteUpdateNumber) {
                        DocumentFetcher.fetch(remoteUpdateNumber, AppState.getFirestore().collection("surpriseRewarded"))
                            .addOnSuccessListener(DocumentSuccessListener(RewardResultHandler(me, 0), 1))
                    } else {
                        AppServices.firebaseHelper().markLoaded("surpriseRewarded")
                    }
                }

                // LTM Market
                run {
                    val me = AppServices.ltmMarket()
                    // sessionIndex holds the remote "ltmMarket" number, which is also the id of
                    // the single document fetched.
                    me.sessionIndex = ValueConverter.toInt(0, data["ltmMarket"])
                    val localUpdateNumber = PrefsStore.getInt(6, StorageKey.ltmMarketUpdateNumber)
                    val remoteUpdateNumber = me.sessionIndex

                    if (localUpdateNumber < remoteUpdateNumber) {
                        DocumentFetcher.fetch(remoteUpdateNumber, AppState.getFirestore().collection("ltmMarket"))
                            .addOnSuccessListener(DocumentSuccessListener(UpdateHandler2(remoteUpdateNumber, me), 9))
                    } else {
                        AppServices.firebaseHelper().markLoaded("ltmMarket")
                    }
                }

                // Draft ranks
                run {
                    // zallaLin likewise has separate rank and bonus update numbers. The bonuses
                    // come back through kind 4.
                    val me = AppServices.zallaLin()
                    // ranksUpdateNumber is compared only with the stored zallaLinUpdateNumber and
                    // decides only the ranks fetch.
                    me.ranksUpdateNumber = ValueConverter.toInt(0, data["zallaLin"])
                    val localUpdateNumber = PrefsStore.getInt(6, StorageKey.zallaLinUpdateNumber)
                    val remoteUpdateNumber = me.ranksUpdateNumber

                    if (localUpdateNumber < remoteUpdateNumber) {
                        DocumentFetcher.fetch(remoteUpdateNumber, AppState.getFirestore().collection("zallaLin"))
                            .addOnSuccessListener(SuccessCallback(CallbackRouter(me, 2), 7))
                    } else {
                        AppServices.firebaseHelper().markLoaded("zallaLin")
                    }
                }

                // Pack Duos ranks
                run {
                    val me = AppServices.zenneTecRanksManager
                    // Same single-document pattern for "zenneTecRanks", with the result routed
                    // through CallbackRouter.
                    me.updateNumber = ValueConverter.toInt(0, data["zenneTecRanks"])
                    val localUpdateNumber = PrefsStore.getInt(6, StorageKey.zenneTecRanksUpdateNumber)
                    val remoteUpdateNumber = me.updateNumber

                    if (localUpdateNumber < remoteUpdateNumber) {
                        DocumentFetcher.fetch(remoteUpdateNumber, AppState.getFirestore().collection("zenneTecRanks"))
                            .addOnSuccessListener(SuccessCallback(CallbackRouter(me, 3), 11))
                    } else {
                        AppServices.firebaseHelper().markLoaded("zenneTecRanks")
                    }
                }

                // Pack opener bonuses
                run {
                    val me = AppServices.packOpener()
                    // bonusesUpdateNumber is set on the same packOpener that received currentRound
                    // above, and it is checked against packOpenerBonusesUpdateNumber.
                    me.bonusesUpdateNumber = ValueConverter.toInt(0, data["packOpenerBonuses"])
                    val localUpdateNumber = PrefsStore.getInt(6, StorageKey.packOpenerBonusesUpdateNumber)
                    val remoteUpdateNumber = me.bonusesUpdateNumber

                    if (localUpdateNumber < remoteUpdateNumber) {
                        DocumentFetcher.fetch(remoteUpdateNumber, AppState.getFirestore().collection("packOpenerBonuses"))
                            .addOnSuccessListener(SuccessCallback(CallbackRouter(me, 0), 1))
                    } else {
                        AppServices.firebaseHelper().markLoaded("packOpenerBonuses")
                    }
                }

                // Draft bonuses
                run {
                    val me = AppServices.zallaLin()
                    // zallaLin receives its bonuses number here, after its ranks number above. The
                    // kind 4 fetch is started only when this number is ahead of the stored
                    // draftBonusesUpdateNumber.
                    me.bonusesUpdateNumber = ValueConverter.toInt(0, data["draftBonuses"])
                    val localUpdateNumber = PrefsStore.getInt(6, StorageKey.draftBonusesUpdateNumber)
                    val remoteUpdateNumber = me.bonusesUpdateNumber

                    if (localUpdateNumber < remoteUpdateNumber) {
                        DocumentFetcher.fetch(remoteUpdateNumber, AppState.getFirestore().collection("draftBonuses"))
                            .addOnSuccessListener(SuccessListener(ConfigCallback(me, 4), 6))
                    } else {
                        AppServices.firebaseHelper().markLoaded("draftBonuses")
                    }
                }

                // Pack Duos Points
                run {
                    val me = AppServices.zenneTecController
                    // pointsHelperUpdateNumber holds the remote "zenneTecPointsHelper" number used
                    // for the single fetch below.
                    me.pointsHelperUpdateNumber = ValueConverter.toInt(0, data["zenneTecPointsHelper"])
                    val localUpdateNumber = PrefsStore.getInt(6, StorageKey.zenneTecPointsHelperUpdateNumber)
                    val remoteUpdateNumber = me.pointsHelperUpdateNumber

                    if (localUpdateNumber < remoteUpdateNumber) {
                        DocumentFetcher.fetch(remoteUpdateNumber, AppState.getFirestore().collection("zenneTecPointsHelper"))
                            .addOnSuccessListener(TaskEventListener(ActionCallback2(me, 8), 8))
                    } else {
                        AppServices.firebaseHelper().markLoaded("zenneTecPointsHelper")
                    }
                }

                // Evolutions elite
                run {
                    val me = AppServices.evos()
                    // updateCount holds the remote "evosElite" number. Evos Standard goes through
                    // FirestoreUpdateListener at the end instead.
                    me.updateCount = ValueConverter.toInt(0, data["evosElite"])
                    val localUpdateNumber = PrefsStore.getInt(6, StorageKey.evosEliteUpdateNumber)
                    val remoteUpdateNumber = me.updateCount

                    if (localUpdateNumber < remoteUpdateNumber) {
                        DocumentFetcher.fetch(remoteUpdateNumber, AppState.getFirestore().collection("evosElite"))
                            .addOnSuccessListener(DocumentSuccessListener(DispatchFunction1(me, 1), 5))
                    } else {
                        AppServices.firebaseHelper().markLoaded("evosElite")
                    }
                }

                // A missing "updateAndroid" field is stored as the text "null", since toString on
                // null gives that string. checkLatestVersion runs only after the value is stored.
                PrefsStore.put(data["updateAndroid"].toString(), StorageKey.latestAppVersion)

                me.checkLatestVersion()

                // Each flag below goes through ValueConverter.toBoolean and is stored again on
                // every config, overwriting the previous value.
                PrefsStore.put(ValueConverter.toBoolean(data["isOnlineModesDisabled"]), StorageKey.isOnlineModesDisabled)
                PrefsStore.put(ValueConverter.toBoolean(data["isRandomTradingDisabled"]), StorageKey.isRandomTradingDisabled)
                PrefsStore.put(ValueConverter.toBoolean(data["isFriendlyTradingDisabled"]), StorageKey.isFriendlyTradingDisabled)
                PrefsStore.put(ValueConverter.toBoolean(data["isEmailVerificationDisabled"]), StorageKey.isEmailVerificationDisabled)
                PrefsStore.put(ValueConverter.toBoolean(data["isBackupDisabled"]), StorageKey.isBackupDisabled)
                PrefsStore.put(ValueConverter.toBoolean(data["isRestoreDisabled"]), StorageKey.isRestoreDisabled)
                PrefsStore.put(ValueConverter.toBoolean(data["canRequestReviewAndroid"]), StorageKey.canRequestReview)
                PrefsStore.put(ValueConverter.toBoolean(data["isAdmobBannerDisabledAndroid"]), StorageKey.isAdmobBannerDisabledAndroid)
                // The two ad flags are also copied into AppState, so the current process has them
                // at once. The other flags live only in PrefsStore.
                AppState.isAdmobBannerDisabled = ValueConverter.toBoolean(data["isAdmobBannerDisabledAndroid"])
                PrefsStore.put(ValueConverter.toBoolean(data["isAllAdsDisabledInBetaAndroid"]), StorageKey.isAllAdsDisabledInBetaAndroid2)
                AppState.isAllAdsDisabledInBeta = ValueConverter.toBoolean(data["isAllAdsDisabledInBetaAndroid"])
                PrefsStore.put(ValueConverter.toBoolean(data["isRewardedInBetaDisabledAndroid"]), StorageKey.isRewardedInBetaDisabled)

                // Both times are stored and also set on WeekTimer below, so storage and the
                // running timer hold the same values.
                PrefsStore.put(ValueConverter.toInt(0, data["timeMidnight"]), StorageKey.timeMidnight)
                PrefsStore.put(ValueConverter.toInt(0, data["timeSaturday6PM"]), StorageKey.timeSaturday6PM)

                WeekTimer.midnightSeconds = ValueConverter.toInt(0, data["timeMidnight"])
                WeekTimer.saturdaySeconds = ValueConverter.toInt(0, data["timeSaturday6PM"])

                // Server nodes
                PrefsStore.put(ValueConverter.toInt(0, data["nodesTrading"]), StorageKey.nodesTrading)
                PrefsStore.put(ValueConverter.toInt(0, data["nodesTradingMatchmaking"]), StorageKey.nodesTradingMatchmaking)
                PrefsStore.put(ValueConverter.toInt(0, data["nodesFatalDraft"]), StorageKey.nodesFatalDraft)
                PrefsStore.put(ValueConverter.toInt(0, data["nodesFatalMyClub"]), StorageKey.nodesFatalMyClub)

                // Both raw values are stored unconverted before ClickerGuard.loadPackageLists
                // runs.
                PrefsStore.put(data["autoClickerApps"], StorageKey.autoClickerApps)
                PrefsStore.put(data["autoClickerExceptions"], StorageKey.autoClickerExceptions)
                ClickerGuard.loadPackageLists()

                val latestCardsUpdateNumber = StorageKey.latestCardsUpdateNumber
                // Latest cards are replaced only when the remote number is strictly greater.
                // Remote 8 over stored 7 stores 8, the image URL and the link, while remote 7
                // changes nothing.
                if (ValueConverter.toInt(0, data["latestCardsUpdateNumberAndroid"]) > PrefsStore.getInt(6, latestCardsUpdateNumber)) {
                    PrefsStore.put(ValueConverter.toInt(0, data["latestCardsUpdateNumberAndroid"]), latestCardsUpdateNumber)
                    PrefsStore.put(data["latestCardsImageUrl"].toString(), StorageKey.latestCardsImageUrl)
                    PrefsStore.put(data["latestCardsLinkUrlAndroid"].toString(), StorageKey.latestCardsLinkUrl)

                    // An activity that exists but is not showing is not refreshed here.
                    AppServices.appActivity?.let {
                        if (it.isShowing) {
                            it.updateLatestCards(false)
                        }
                    }
                }

                val mainMenuMessageUpdateNumber = StorageKey.mainMenuMessageUpdateNumber
                if (ValueConverter.toInt(0, data["mainMenuMessageUpdateNumber"]) > PrefsStore.getInt(6, mainMenuMessageUpdateNumber)) {
                    // The new number is stored before the message is read, so a later config with
                    // the same number skips this block.
                    PrefsStore.put(ValueConverter.toInt(0, data["mainMenuMessageUpdateNumber"]), mainMenuMessageUpdateNumber)

                    // A missing or non-map message becomes an empty map. Its string fields then
                    // become "null", and the numeric fields take ValueConverter's fallback.
                    val message = data["mainMenuMessage"] as? HashMap<String, Any> ?: HashMap()

                    // The message text and image URL go through toString, and the three numbers
                    // through ValueConverter.toInt with 0 as the first argument.
                    val notice = UpdateNotice().also {
                        it.updateNumber = ValueConverter.toInt(0, message["updateNumber"])
                        it.message = message["message"].toString()
                        it.imageUrl = message["imageUrl"].toString()
                        it.expireAt = ValueConverter.toInt(0, message["expireAt"])
                        it.seeFor = ValueConverter.toInt(0, message["seeFor"])
                    }
                    // The notice is set on AppState and stored as a map. The message bar is shown
                    // only if an activity exists.
                    AppState.pushHelper = notice
                    PrefsStore.put(notice.toMap(), StorageKey.mainMenuMessage)

                    AppServices.appActivity?.messageBar?.showMessage()
                }

                val downloadNewAppUpdateNumber = StorageKey.downloadNewAppUpdateNumber
                // A newer download-app number replaces all four strings and resets
                // downloadNewAppRewardsSaved to false. Both image URLs are then passed to
                // ClickerGuard.preload.
                if (ValueConverter.toInt(0, data["androidDownloadNewAppUpdateNumber"]) > PrefsStore.getInt(6, downloadNewAppUpdateNumber)) {
                    PrefsStore.put(ValueConverter.toInt(0, data["androidDownloadNewAppUpdateNumber"]), downloadNewAppUpdateNumber)
                    PrefsStore.put(data["androidDownloadNewAppName"].toString(), StorageKey.downloadNewAppName)
                    PrefsStore.put(data["androidDownloadNewAppStoreUrl"].toString(), StorageKey.downloadNewAppStoreUrl)
                    PrefsStore.put(data["androidDownloadNewAppImageUrl"].toString(), StorageKey.downloadNewAppImageUrl)
                    PrefsStore.put(data["androidDownloadNewAppImageSavedUrl"].toString(), StorageKey.downloadNewAppImageSavedUrl)
                    PrefsStore.put(false, StorageKey.downloadNewAppRewardsSaved)

                    ClickerGuard.preload(listOf(
                        data["androidDownloadNewAppImageUrl"].toString(),
                        data["androidDownloadNewAppImageSavedUrl"].toString(),
                    ))
                }

                val purgeUrlsUpdateNumber = StorageKey.purgeUrlsUpdateNumber
                // A newer purge number is stored first, and then each URL in "purgeUrls" is
                // removed from Coil's disk and memory caches. A missing or non-list value stores
                // the number but removes nothing.
                if (ValueConverter.toInt(0, data["purgeUrlsUpdateNumber"]) > PrefsStore.getInt(6, purgeUrlsUpdateNumber)) {
                    PrefsStore.put(ValueConverter.toInt(0, data["purgeUrlsUpdateNumber"]), purgeUrlsUpdateNumber)

                    val toPurge = (data["purgeUrls"] as? List<String> ?: listOf())
                    val loader = Coil.imageLoader(AppServices.appContext())

                    for (url in toPurge) {
                        loader.diskCache?.remove(url)
                        // The memory key is built with empty extras, and Coil compares extras as
                        // part of the key, so only entries cached under the bare URL with no
                        // extras are removed.
                        loader.memoryCache?.remove(MemoryCache.Key(url, emptyMap()))
                    }
                }

                // The store's packs and picks, the live SBCs, the main menu's rewarded offer and
                // Evos Standard, each applied when its update number is newer than the stored one.
                FirestoreUpdateListener().onEvent(p1 as DocumentSnapshot?, null)
            }
            Unit
        }

        7 -> {
            val me = target as MarketCatalog
            // A missing "queries" list skips the block: the catalog, the stored queries and the
            // update number stay as they were, and "marketCards" is not marked loaded here.
            val list = (p1 as DocumentSnapshot?)?.data?.get("queries") as? List<HashMap<String, Any>>

            list?.also { queries ->
                val cards = ListUtils.distributeEvenly(queries.map { card -> CardQuery(card) })

                // Ids of players already picked, so that each query gets another player
                val pickedIds = HashSet<Int>()
                // pickedIds grows with each card, so later queries cannot pick a player already
                // taken by an earlier one. The id used to exclude (baseId) is not the one
                // written to marketPlayerId (id).
                for (value in cards) {
                    val player = value.pickPlayer(pickedIds)
                    value.marketPlayerId = player.id()
                    value.selectedPlayer = player

                    // A query without a price gets one estimated from its player's value, so
                    // every stored card has a price.
                    if (value.priceState.value == 0) {
                        value.priceState.value = MarketCatalog.estimatePrice(value)
                    }
                    pickedIds.add(player.baseId)
                }

                // Sorting is skipped for zero or one card. The list is sorted in place before it
                // is put on the catalog and stored, so both hold the same order.
                if (cards.size > 1) {
                    cards.sortWith(app.match.SortComparator(1))
                }
                me.cards = cards

                Log.i("blah", "Loaded market cards ids: ${cards.map { it.marketPlayerId }}")
                PrefsStore.put(cards.map {
                    it.toMap()
                }, StorageKey.marketCardsQueries)

                // Acquired ids are cleared in both storage and memory. When kind 6 started this
                // fetch, AppServices.marketCatalog() is the same object as me.
                PrefsStore.remove2(StorageKey.marketCardsAcquiredPlayerIds)
                AppServices.marketCatalog().acquiredPlayerIds = HashSet()
                // The update number is stored only after the queries and the cleared ids.
                PrefsStore.put(me.updateNumber, StorageKey.marketCardsUpdateNumber)

                AppServices.firebaseHelper().markLoaded("marketCards")

                val launchTimes = StorageKey.launchTimes
                // marketIsNew is true only when launchTimes is above 1. A stored count of 1 stores
                // false, and the block below then opens nothing.
                PrefsStore.put(PrefsStore.getInt(6, launchTimes) > 1, StorageKey.marketIsNew)

                // The market tab opens now if the activity is showing. Otherwise
                // marketBadge defers the open.
                if (AppServices.appActivity != null && PrefsStore.getInt(6, launchTimes) > 1) {
                    AppServices.appActivity?.also {
                        if (it.isShowing) {
                            AppServices.notificationsHelper.openSection(SectionViewController.SectionType.market)
                        }
                        else {
                            it.marketBadge = true
                        }
                    }
                }
            }
            Unit
        }

        else /* 14 */ -> {
            // Kind 14 runs with a DraftFragment and ignores p1. In order: popups close, the past
            // DOTD screen slides in, the ranks screen is hidden, and then the discard dialog is
            // requested.
            val me = target as DraftFragment

            AppServices.popups().closeAll()
            me.pastDotdScreen?.slideIn()
            me.ranksScreen?.let { ViewExtensions.setInvisible(it, true) }
            DraftFragment.refreshScreens()
            Unit
        }

    }
}

/** The popups the draft's menu action closes first: the option stack shown last. */
private object OpenPopups {
    /**
     * Only a bannerState of one of the two picker types is hidden. Any other value, null included,
     * is left alone.
     */
    fun closeAll() {
        when (val popup = AppState.bannerState) {
            is app.ui3.OptionPickerView -> popup.hide()
            is app.ui.views.OptionStackPopup -> popup.hide()
        }
    }
}

/**
 * Lets the draft branch call AppServices.popups().closeAll() on the single OpenPopups object.
 */
private fun AppServices.popups() = OpenPopups

/** The draft menu's action: after popups and panels are closed it asks to discard the draft and start anew. */
private fun DraftFragment.Companion.refreshScreens() = showDiscardDraftDialog()
