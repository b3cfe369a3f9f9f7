/*
 * Reacts to each change of a Firestore document by comparing four update numbers in it (packs,
 * live SBCs, main menu rewarded, Evos Standard) with the numbers last stored in PrefsStore, and
 * handling each section whose number is newer. The sections run one after another in that order
 * and do not depend on each other. The packs section rebuilds the packs helper's purchasables from
 * the "packs" entries. The SBC section adds live SBCs for the current level and may replace the
 * market's remote tokens. The rewarded section stores an id and an amount, and the Evos section
 * starts a fetch whose handler takes it from there.
 */
package app.bonus

import app.draft.AppServices
import app.challenge3.LiveSbc
import app.util.RandomUtils
import app.backup2.RankComparator
import app.sbc.SbcOrderComparator
import app.heartbeat.TaskSuccessHandler
import app.state.AppState
import app.model.StorageKey
import app.pack.PackDefinition
import app.parsing.NumberParser
import app.remote.FirestoreQueries
import app.reward.CardQuery
import app.sbc.PlayerPick
import app.squad.EvosStandardHandler
import app.squad.SectionViewController
import app.ui3.PrefsStore
import market.MarketToken
import android.util.Log
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import java.util.ArrayList
import java.util.HashMap

class FirestoreUpdateListener : EventListener<DocumentSnapshot> {
    /**
     * The error argument is never read, and a null snapshot or a document with no data does
     * nothing.
     */
    override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        val docSnapshot = snapshot
        if (docSnapshot != null) {
            val data = docSnapshot.data
            if (data != null) {
                val packsUpdateNumber = NumberParser.toInt(0, data["packsUpdateNumber"])
                // A section runs only when the document's number is strictly greater than the
                // stored one, so a repeated number is skipped: 12 against a stored 11 updates, 12
                // against 12 does not.
                val isNewPacksUpdate = packsUpdateNumber > (PrefsStore.getInt(6,StorageKey.packsUpdateNumber))
                if (isNewPacksUpdate) {
                    Log.i("blah", "Updating packs...")

                    // A missing or non-list "packs" field skips the whole packs section, including
                    // storing the new number, so it is tried again on a later event.
                    val packsRawData = data["packs"] as? List<Any>
                    if (packsRawData != null) {
                        val packsHelper = AppServices.getPacksHelper()

                        // An entry whose id is missing, is not a string or is empty, or whose id
                        // starts with "query_", becomes a CardQuery; any entry that is not a map
                        // makes the cast throw.
                        val queryData = ArrayList(packsRawData.filter {
                            val map = it as HashMap<String, Any>
                            (map["id"] as? String).orEmpty() == "" || (map["id"] as? String).orEmpty().startsWith("query_")
                        }).map { CardQuery(it as HashMap<String, Any>) }

                        // Entries whose id text begins with "pp" become PlayerPick objects, and
                        // those with no known pick of the same id in the packs helper are dropped.
                        val playerPickData = ArrayList(packsRawData.filter { (it as HashMap<String, Any>)["id"].toString().take(2) == "pp" }).map { PlayerPick(it as HashMap<String, Any>) }
                            .filter { AppServices.getPacksHelper().playerPicks.get(it.id) != null }
                        // Each kept pick is the known pick's duplicate() updated from the
                        // document's entry; the filter above guarantees that the lookup behind the
                        // !! is not null.
                        val playerPicks = ArrayList(playerPickData.map {
                            AppServices.getPacksHelper().playerPicks.get(it.id)!!.duplicate().apply { updateFrom(it) }
                        })

                        // Pack definitions come from entries with a non-empty id that does not
                        // start with "pp" and with no minRating key.
                        val ptgData = ArrayList(packsRawData.filter {
                            it as HashMap<String, Any>
                            it["id"].toString() != "" && it["id"].toString().take(2) != "pp" && it["minRating"] == null
                        }).map { PackDefinition(it as HashMap<String, Any?>) }
                        // Definitions for which isExisting() holds become duplicates of the
                        // helper's pack with that id, updated from the entry.
                        val morePackData = ArrayList(ptgData.filter { it.isExisting() })
                        val morePacks = ArrayList(morePackData.map {
                            AppServices.getPacksHelper().packs.get(it.id)!!.duplicate().apply { updateFrom(it) }
                        })

                        // draft packs: the built packs have no draft kind (isDraft), so none is offered
                        val draftPackData = ArrayList(ptgData.filter {
                            !it.isExisting() && it.isDraft()
                        })

                        // Purchasables are ordered as draft packs, then updated packs, then player
                        // picks, then queries; one draft pack, two packs, one pick and no queries
                        // give four items in that order.
                        packsHelper.purchasables = RandomUtils.toArrayList(draftPackData + (morePacks + (playerPicks + queryData)))
                        AppServices.getPacksHelper().refresh()
                        Log.i("blah", "Today's purchasables: ${AppServices.getPacksHelper().purchasables.map { it.getId() }}")

                        AppServices.getPacksHelper().save()

                        // The number is stored only after the helper is refreshed and saved, and
                        // the rewarded-available flag is set again on each packs update.
                        PrefsStore.put(packsUpdateNumber,StorageKey.packsUpdateNumber)
                        PrefsStore.put(true,StorageKey.ltmMenuRewardedAvailable)

                        // Refreshing and auto-opening need a main menu fragment; from the second
                        // launch on, packs open at once if the menu is active, and otherwise
                        // pendingPacksAutoClick holds the click for later.
                        if (AppServices.mainMenuFragment != null) {
                            AppServices.getPacksHelper().run { }
                            val context = AppServices.mainMenuFragment
                            context?.let { ctx ->
                                ctx.refreshPacks()
                            }
                            //don't autoclick on the very first time
                            if (PrefsStore.getInt(6,StorageKey.launchTimes) > 1) {
                                //autoclick packs
                                if (AppServices.mainMenuFragment?.isActive == true) AppServices.getMatchHelper().openSection(SectionViewController.SectionType.packs)
                                else AppServices.mainMenuFragment?.pendingPacksAutoClick = true
                            }
                        }
                    }
                }
                val sbcsUpdateNumber = NumberParser.toInt(0, data["sbcsUpdateNumber"])
                val isNewSbcsUpdate = sbcsUpdateNumber > (PrefsStore.getInt(6,StorageKey.liveSBCUpdateNumber))
                if (isNewSbcsUpdate) {
                    Log.i("blah", "Updating live sbcs...")

                    // As with packs, a missing "sbcs" list leaves the stored SBC number unchanged.
                    val sbcsRawData = data["sbcs"] as? List<Any>
                    if (sbcsRawData != null) {

                        val liveSbcs = ArrayList(sbcsRawData.map { LiveSbc((it as HashMap<String, Any?>)) })
                        Log.i("blah", "Loaded live sbcs: ${liveSbcs.map { it.id }}")

                        // The current level's entry becomes the existing liveSbcList followed by
                        // the newly parsed SBCs.
                        AppServices.getSbcHelper().liveSbcsByUser[AppState.level] = ArrayList(AppServices.getSbcHelper().liveSbcList + liveSbcs)

                        //sort liveSbcs
                        var sbcs = AppServices.getSbcHelper().liveSbcList
                        // liveSbcList is sorted in place, then saved, then refreshed.
                        sbcs.sortWith(SbcOrderComparator(0))

                        AppServices.getSbcHelper().save()
                        AppServices.getSbcHelper().refresh()

                        //save the new update number
                        PrefsStore.put(sbcsUpdateNumber,StorageKey.liveSBCUpdateNumber)
                        //refresh sbcs
                        if (AppServices.mainMenuFragment != null) {
                            AppServices.getSbcHelper().run { refreshSection(section = SectionViewController.SectionType.liveSBCs,preClaimedFlag = true) }
                        }

                        // The market token is read only inside the SBC branch, so it is applied
                        // only when the SBC number is newer and the "sbcs" list is present.
                        val marketTokenData = data["marketToken"] as? HashMap<String, Any?>
                        if (marketTokenData != null) {
                            Log.i("blah", "Market token: $marketTokenData")
                            val catalog = AppServices.getMarketCatalog()
                            val token = MarketToken(marketTokenData as HashMap<String, Any>)
                            // replace earlier remote tokens with the new one, placed first
                            catalog.tokens = RandomUtils.toArrayList(catalog.tokens.filter { !it.isRemote })
                            catalog.tokens.add(0, token)
                            catalog.save()
                        }
                    }
                }


                // Main menu rewarded
                val mainMenuRewardedUpdateNumber = NumberParser.toInt(0, data["mainMenuRewardedUpdateNumber"])
                val isNewMainMenuRewardedUpdate = mainMenuRewardedUpdateNumber > (PrefsStore.getInt(6,StorageKey.mainMenuRewardedUpdateNumber))
                if (isNewMainMenuRewardedUpdate) {
                    Log.i("blah", "Updating main menu rewarded...")

                    // A missing id is stored as the text "null", because toString on a null value
                    // gives that.
                    val mainMenuRewardedId = data["mainMenuRewardedId"].toString()
                    PrefsStore.put(mainMenuRewardedId,StorageKey.mainMenuRewardedId)
                    val mainMenuRewardedAmount = NumberParser.toInt(0, data["mainMenuRewardedAmount"])
                    PrefsStore.put(mainMenuRewardedAmount,StorageKey.mainMenuRewardedAmount)
                    PrefsStore.put(mainMenuRewardedUpdateNumber,StorageKey.mainMenuRewardedUpdateNumber)
                    // The rewarded view is refreshed only while the last recorded screen is
                    // "MainMenu".
                    if (AppState.lastValue == "MainMenu") AppServices.mainMenuFragment?.refreshMainMenuRewarded()
                }


                // The helper is looked up on every event, even when the Evos number is not newer.
                val evosHelper = AppServices.getEvosHelper()
                // Evos Standard
                val evosStandardUpdateNumber = NumberParser.toInt(0, data["evoStandardUpdateNumber"])
                val isNewEvosStandardUpdate = evosStandardUpdateNumber > (PrefsStore.getInt(6,StorageKey.evosStandardUpdateNumber))
                if (isNewEvosStandardUpdate) {
                    Log.i("blah", "Updating Evos Standard...")

                    // Unlike the other sections, no number is stored here; the fetch receives the
                    // new number and the "evosStandard" reference, and only a success listener is
                    // attached.
                    val task = FirestoreQueries.fetch(evosStandardUpdateNumber, AppState.getFirestore().a("evosStandard"))
                    task.addOnSuccessListener(TaskSuccessHandler(EvosStandardHandler(evosHelper, evosStandardUpdateNumber), 5))
                }
            }
        }
    }
}
