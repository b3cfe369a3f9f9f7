package com.jaldavan.madfut.customViews

import android.view.View
import app.ui3.Animations
import com.jaldavan.madfut.realm.Player

// The forms ChoosePlayerCell calls on the player, the card slots and the animations.

/** The player can take the slot: it is his position or one of his alternative positions. */
fun Player.canPlay(positionId: String): Boolean = positionId == position || positionId in altPositionList

/** Clears the player a first pick showed on the slot, as a reset does. */
fun CardWithPosition.resetPreview() = resetDisplay()

/** Fades a hidden label or badge in. */
fun Animations.reveal(view: View) = fadeIn(view, onEnd = null)
