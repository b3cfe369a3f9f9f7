package app.duos

import com.jaldavan.madfut.realm.Player

/** A card the draft pools never offer (not in picks): offering one marks the partner as cheating. */
fun Player.isRestricted(): Boolean = isNotInPicks()
