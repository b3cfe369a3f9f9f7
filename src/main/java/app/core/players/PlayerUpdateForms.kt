package app.core.players

import com.jaldavan.madfut.realm.Player

// The receiver forms the player-update callers (app/backup2) use for the list helpers of PlayerUtilsKt.kt.
fun MutableList<Player>.insertSortedByRating(player: Player) = insertSortedByRating(this, player)
fun List<Player>.sortByDateThenRating(): List<Player> = sortByDateThenRating(this)
fun MutableList<Player>.sortByRatingDescending() = sortPlayersByRating(this)
fun Collection<Player>.ids(): ArrayList<String> = collectPlayerNames(this)
