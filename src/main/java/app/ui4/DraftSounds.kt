package app.ui4

import android.media.MediaPlayer
import app.draft.AppServices
import app.state.AppState

/** The short click sounds the result dialogs play when their background is tapped. */
object DraftSounds {
    /** Plays a raw sound resource once, unless the app is muted; the player is released when it ends. */
    fun playSound(resId: Int) {
        if (AppState.isMuted) return
        val player = MediaPlayer.create(AppServices.getMainActivity(), resId) ?: return
        player.setOnCompletionListener { it.release() }
        player.start()
    }
}
