package app.ui4

import app.state.AppState
import sound.Sounds

/** The short click sounds the result dialogs play when their background is tapped. */
object DraftSounds {
    /** Plays a raw sound resource once through the app's sound player, unless the app is muted. */
    fun playSound(resId: Int) {
        if (AppState.isMuted) return
        Sounds.playRaw(resId, 1f)
    }
}
