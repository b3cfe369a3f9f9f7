package app.draft

import android.view.GestureDetector
import app.lineup.FatalDraft
import app.lineup.SeasonRecord
import app.telderix.TeldeRixSquadFragment
import com.jaldavan.madfut.customViews.FatalTopBar

/** The fatal draft's season as the Java menu actions read it (AppServices.getSeasonState().season). */
class SeasonState(draft: FatalDraft) {
    @JvmField val season = Season(draft.season)

    /** The current season: whether its end time has passed, and that end time (seconds of play time). */
    class Season(private val record: SeasonRecord) {
        @JvmField val endTime: Int = record.endTime
        fun isEnded(): Boolean = record.isFinished()
    }
}

/** The fatal sim squad screen's swipe detector, which its cards hand their touches to (ArenaTouchForwarder). */
class ArenaHost(fragment: TeldeRixSquadFragment) {
    @JvmField val arenaView: GestureDetector = fragment.swipeDetector
}

/**
 * The fatal match as the Java timers reach it: its top bar (controller), refreshed while the right
 * side plays, and the AI taking over once the online opponent is gone (the 5-second deadline).
 */
class FatalHelper(@JvmField val controller: FatalTopBar?) {
    fun onDisconnected() = AppServices.aiOverlay.enableAiMode()
}
