package com.jaldavan.madfut.customViews

import app.market.OverlayHost
import app.squad.CardThemes
import app.ui5.setTextColorValue

/**
 * Gives the host's placed cards the look of their card colour in the given theme: the small card
 * art, the rating and position in the top text colour and the name in the middle text colour (as
 * the big card colours its texts). Empty slots keep the empty look.
 */
fun OverlayHost.applyCardTheme(theme: CardThemes) {
    for (card in cards.map { it.card }.filterNot { it.player.isIdEmpty() }) {
        card.updateCardArt()
        card.rating.setTextColorValue(theme.getTopTextColor(card.player.color))
        card.position.setTextColorValue(theme.getTopTextColor(card.player.color))
        card.name.setTextColorValue(theme.getMiddleTextColor(card.player.color))
    }
}
