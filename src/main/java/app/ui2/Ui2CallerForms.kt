package app.ui2

import android.view.View
import app.core.players.filterAvailablePlayers
import app.core.squadbuilder.SquadBuilderFragment
import app.fragments.MyCardsFragment
import app.ltm.LtmRepository
import app.market.ObfuscatedInt
import app.cards.CardQuery
import app.squad.Squad
import app.state.AppState
import app.state.PlayerSortField
import app.state.StorageKey
import app.tokens.MarketState
import app.trading.TradingFragment
import app.ui4.WishlistView
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.clearPulse
import com.jaldavan.madfut.customViews.TradingCard
import com.jaldavan.madfut.realm.Player

// The names the app/ui2 adapters and callbacks call these members by.

/** The trading wishlist's player ids, the list the wishlist dialog's adapter shows (the delete callback edits it in place). */
val app.backup2.TradeMessages.ids: ArrayList<String> get() = wishlistIds()

/** The highlighted card's delete button is hidden before its row goes, so the index never points at another card. */
fun WishlistView.prepareWishlistChange() = clearHighlight()

/** The ids the wishlist dialog shows. */
var WishlistView.wishlistIds: Set<String>
    get() = wishlistSet
    set(value) { wishlistSet = value }

/** The empty label and the add button follow the wishlist's new size. */
fun WishlistView.onWishlistChanged() = refresh()

fun PreferenceStore.saveList(list: List<String>, key: StorageKey) = put(list, key)

/** The market's cards query bought cards by the player's id. */
fun Player.cardId(): String = id

/** The ids of the market cards already bought. */
val MarketState.ids: HashSet<String> get() = acquiredPlayerIds

/** A reward query that has been opened picks its next player. */
fun CardQuery.finish() = resolvePlayer()

/** The limited-time upgrades: the starting rating, the stats per rating and the upgrade costs, keyed as the card list reads them. */
val LtmRepository.minRatings: Map<String, Int> get() = currentPlayerCounts()
val LtmRepository.thresholdTable: Map<String, Map<Int, List<Int>>> get() = currentStats()
val LtmRepository.upgradeCosts: HashMap<Int, Map<Int, ObfuscatedInt>> get() = groupRewards
val AppState.upgradeCostKey: Int get() = level
val ObfuscatedInt.price: Int get() = value

/** A card's pulse stops before its tap is handled. */
fun AppUtils.removeOscillation(view: View) = view.clearPulse()

/** A squad with draft points is locked: it keeps its cards and hides the save button. */
fun Squad.hasPicks(): Boolean = hasDraftPoints()

/** Empty slots of an editable squad open MyCards to pick a card. */
val SquadBuilderFragment.canPickCards: Boolean get() = !AppState.playerPickModel.hasDraftPoints()

/** The base ids on the pitch, which MyCards leaves out, follow the cards after a move. */
fun SquadBuilderFragment.updateSquad() {
    playerIds = filterAvailablePlayers(cards).map { it.baseId }.toHashSet()
}

/** Every filter is cleared and the list shown again from the top, before a card is picked for a slot. */
fun MyCardsFragment.reset() {
    listOf(positionLayout, nationLayout.value, leagueLayout.value, clubLayout.value, colorLayout, ratingLayout)
        .zip(listOf(PlayerSortField.position, PlayerSortField.nation, PlayerSortField.league, PlayerSortField.club, PlayerSortField.color, PlayerSortField.rating))
        .forEach { (layout, field) -> resetFilter(layout, field, false) }
    onFilterApplied()
}

/** The user's trading slots. */
val TradingFragment.cards: List<TradingCard> get() = leftCards

/** True when no trading slot is free. */
fun TradingFragment.isEmpty(): Boolean = leftCards.none { it.isAvailable }

fun TradingCard.isAvailable(): Boolean = isAvailable

/** The alternative positions the card's alt labels show (as CardSmall.refreshAltLabels fills them). */
fun Player.positions(): List<String> = altPositionList.filter { it.isNotEmpty() && it != position }

/** The evo's player at its current tier, whose face a player condition shows. */
val challenge.SbcChallenge.currentPlayer: Player get() = playerAtTier()

/** A condition's icon: a drawable id or a loaded bitmap. */
val app.sbc.SbcCondition.iconRes: Any get() = icon

/** The games the user's team has played in the cup. */
fun app.content.GaldeRex.getGamesPlayed(): Int = userTeam.wins + userTeam.draws + userTeam.losses

/** The style the cup is played in (none until the user chooses one). */
fun app.content.GaldeRex.getMode(): app.state.CompetitionType = cupStyle

/** After an animated formation change the cards fan in to the new formation with their links. */
fun app.market.OverlayHost.onFormationChanged(formation: String) =
    H2.FormationLayout.prepareFormation(cards, formation, container)

/** The tries per DOTD id of the current year, the count the past-DOTD list shows. */
fun app.dotd.DotdManager.completions(): HashMap<Int, Int> = getAttemptCounts()

/** The day's DOTD is the one the game runs today. */
fun app.dotd.DotdDay.isActiveToday(): Boolean = dotdId == AppState.currentDotd.dotdId

/** The objective's secondary number: the points margin or the points each draft must reach. */
val app.challenge.Challenge.points: Int get() = current

/** Conditions that count players show their icon tinted white. */
val app.sbc.SbcCondition.isTinted: Boolean get() = isPlayerBased

/** The points of the current week, as the ranks list reads them for both duos modes. */
fun app.chat.zennetec.ZenneTecRanks.getWeeklyPoints(): Int = weeklyPoints.get()
fun app.dalmetra.LeaderboardManager.getWeeklyPoints(): Int = weeklyPoints.value

/** The seconds left on the pre-match countdown. */
var VersusView.countdown: Int
    get() = second
    set(value) { second = value }
