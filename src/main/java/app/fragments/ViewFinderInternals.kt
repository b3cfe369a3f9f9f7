package app.fragments

import android.view.View
import app.backup.BackupFragment
import app.draft.AppServices
import app.draft2.DraftLeaguesFragment
import app.state.AppState

/**
 * The kinds of the merged ViewFinder that no caller constructs: 5 requested the draw-links data
 * for the backup screen, 7 found a view in the draft leagues' second tab. ViewFinder keeps the
 * kinds the app builds.
 */
class ViewFinderInternals(
    @JvmField val source: Any,
    @JvmField val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            5 -> {
                // The request uses false and the current year, with LazyViewGetter kind 3 on the
                // BackupFragment as callback.
                AppServices.getDrawLinksHelper().request(false, AppState.level, LazyViewGetter((source as BackupFragment), 3))
                Unit
            }
            7 -> ((source as DraftLeaguesFragment).tabHeaderTwo.value as View).findViewById<View>(2131296391)
            else -> null
        }
    }
}
