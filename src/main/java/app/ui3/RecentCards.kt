package app.ui3

import com.jaldavan.madfut.realm.Player

/** Newest cards first, the higher rating first among cards of the same date (the latest-cards order). */
fun List<Player>.sortedByRecent(): List<Player> = sortedWith(compareByDescending<Player> { it.date }.thenByDescending { it.rating })
