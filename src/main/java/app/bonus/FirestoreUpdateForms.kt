package app.bonus

import app.draft.AppServices
import app.fragments.MainMenuFragment
import app.market.StateHolder
import app.pack.Pack
import app.sbc.SbcRepository
import app.squad.SectionViewController
import app.state.AppState
import app.tokens.MarketToken
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import pack.CardPack
import pack.PackManager

// The names FirestoreUpdateListener (the config's packs, live SBCs, main menu rewarded and Evos
// Standard sections) uses for the members the built classes hold.

/** The player picks the store knows, by id. */
val PackManager.playerPicks: HashMap<String, Pack> get() = pickDefinitions

/** Today's packs in the store: the server's list replaces them and is stored as it comes. */
var PackManager.purchasables: ArrayList<StateHolder>
    get() = getTodayPacks()
    set(value) {
        setTodayPacks(value)
        saveTodayPacks()
    }

/** Drops today's spent or expired packs and rebuilds the ones on show. */
fun PackManager.refresh() = refreshTodayPacks()

fun StateHolder.getId(): String = id

/** A copy of a known pick or pack, which then takes the server's price, stock, expiry and order. */
fun Pack.duplicate(): Pack = copy()
fun Pack.updateFrom(source: Pack) = copyFrom(source)
fun CardPack.duplicate(): CardPack = copy()
fun CardPack.updateFrom(source: CardPack) = copyStateFrom(source)

/** Whether the store knows a pack with this id. */
fun CardPack.isExisting(): Boolean = isCollected()

/** The built packs have no draft kind (RewardType: pack, playerPick, rewardQuery, token). */
fun CardPack.isDraft(): Boolean = false

/** The main menu has no packs area of its own; its views are refreshed. */
fun MainMenuFragment.refreshPacks() = refreshMainMenu()

/** The stored live SBCs are saved and the ones on show rebuilt. */
fun SbcRepository.save() = saveLiveSbcs()
fun SbcRepository.refresh() = refreshLiveSbcs()

/** The main menu's views (its live SBC badges among them) are refreshed. */
@Suppress("UNUSED_PARAMETER")
fun SbcRepository.refreshSection(section: SectionViewController.SectionType, preClaimedFlag: Boolean) {
    AppServices.mainMenuFragment?.refreshMainMenu()
}

/** The built tokens keep no mark of where they came from, so none counts as the server's. */
val MarketToken.isRemote: Boolean get() = false

fun FirebaseFirestore.a(path: String): CollectionReference = collection(path)
