package app.ui4

import app.backup2.FormationSetup
import app.telderix.MelreNexState
import com.jaldavan.madfut.realm.Player

/** The featured player's id: its card is already in the picks, so releasing it only nudges the bubble. */
val MelreNexState.inPicks: String get() = featuredPlayerId

/** Whether the card can be upgraded at the current rating stage (the upgrade dialog opens for it). */
fun Player.isStageEligible(): Boolean = isInCurrentStage()

/** The squad rules the upgrade picks check; the state itself counts the icons against iconLimit. */
val MelreNexState.formationBook: MelreNexState get() = this

/** The icons among [players]. */
fun MelreNexState.iconPlayers(players: List<Player>): List<Player> = players.filter { it.isIconLeague }

/** The positions a player at a position can replace (each set holds the position itself). */
val FormationSetup.relatedPositions: Map<String, Set<String>> get() = positionGroups

/** The gift reward the puzzle holds; with one, the reward dialog flips to show it. */
val app.draft5.PuzzleRewardConfig.nextPuzzle get() = giftReward

/** The badge's image name (its key): the large image is this name plus "_large". */
val app.badge.SpecialBadge.imageName: String get() = getKey()

/** The pending duos requests (the received invites) the pending list shows. */
fun app.online2.FriendsStore.pending(): List<app.models.OpponentRecord> = invites

/** The rows of the pending requests list. */
var app.ui2.EntryListAdapter.items: List<app.models.OpponentRecord>
    get() = entries
    set(value) { entries = value }

/** The total bar's background, collapsed at the summary's start and widened back to its width by the count-up step. */
val app.draft2.DraftSummaryFragment.percentSeparator: android.view.View get() = totalBackground

/** The receiver form of app.ui5.scaleAndFade with its arguments in order (the super-sub cards pop in with it). */
fun android.view.View.scaleAndFade(targetAlpha: Float, targetScale: Float, duration: Number, delay: Int, action: () -> Unit) =
    app.ui5.scaleAndFade(this, targetAlpha, targetScale, duration, delay, callback = action)

/** The one-on-one's top row shows the left side's players and the bottom row the right side's. */
val GaldeRexOneOnOneDialog.topPlayers: List<Player> get() = playersLeft
val GaldeRexOneOnOneDialog.bottomPlayers: List<Player> get() = playersRight
