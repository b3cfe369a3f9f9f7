package app.draft3

import android.view.View
import app.market.ObfuscatedInt
import app.ui5.fadeIn
import app.ui5.setClickAction
import app.ui5.setInteractive
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.realm.Player

internal fun ObfuscatedInt.update(value: Int) = set(value)

internal fun LevelBarView.trigger(event: LevelBarView.RewardType) = awardXp(event)

/** A per-match copy of a squad player, so match changes leave the squad's player untouched. */
internal fun Player.matchCopy(): Player = Player(
    name, id, baseId, rating, position, altPositions, color, clubId, leagueId, nationId, url, man,
    tradable, inTokens, inPicks, specialChem, totwNumber, packable, date, PAC, SHO, PAS, DRI, DEF,
    PHY, attack, control, defense, itemId
)

/** Fades the view in; with makeClickable it takes taps again and a tap runs onClick. */
internal fun View.fadeIn(duration: Number, makeClickable: Boolean, onClick: () -> Unit) {
    fadeIn(duration)
    setInteractive(makeClickable)
    if (makeClickable) setClickAction(onClick)
}
