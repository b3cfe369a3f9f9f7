package app.telderix

import com.jaldavan.madfut.realm.Player

/** The rating a player plays at in the fatal series, which the series' rating limit bounds. */
val Player.fatalInGameRating: Int get() = rating
