package app.telderix

import android.view.View
import app.draft.AppServices
import app.state.GameMode
import app.ui3.TutorialHintView
import app.ui4.DraftCupsMenu
import app.ui5.PreferenceStore

/**
 * The first-visit hints of the fatal screens: a finger on the screen's play button, shown once per
 * hint (the hint's key is kept in the preferences once shown).
 */
class FatalScreenHints {
    fun showIfNotSeen(key: String) {
        val anchor: View = when (key) {
            "hint_fatalMyClub" -> AppServices.fatalMyClubSquadFragment.playButton
            else -> return
        }
        val prefs = PreferenceStore.prefs()
        if (prefs.getBoolean(key, false)) return
        prefs.edit().putBoolean(key, true).apply()
        TutorialHintView(AppServices.mainActivity, anchor, "", 0.4f, 0.5f).restartAnimation()
    }
}

/** Offers the mode's match (online or offline), as the mode selector does for the fatal modes. */
fun DraftCupsMenu.start(mode: GameMode) = showForMode(mode)

/** A finished season's friendly match: the fatal my club match is offered as in the season. */
fun DraftCupsMenu.startFriendly() = showForMode(GameMode.fatalMyClub)
