package app.backup2

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * BannerManager builds bars of both notification-bar classes, app.ui3.NotificationBar and
 * app.ui.views.NotificationBar (liveSBCs, objectives, newObjectives, sbcGroups, zenneTecRanks,
 * newEvoElite, newEvoStandard are app.ui.views bars); this shows either.
 */
fun ConstraintLayout.show(showCloseAll: Boolean) {
    when (this) {
        is app.ui3.NotificationBar -> show(showCloseAll)
        is app.ui.views.NotificationBar -> show(showCloseAll)
    }
}

/** The close-all flag of either bar class, as the dismiss step (DeferredViewLookup kind 22) reads and resets it. */
var ConstraintLayout.shouldClearQueue: Boolean
    get() = when (this) {
        is app.ui3.NotificationBar -> shouldClearQueue
        is app.ui.views.NotificationBar -> shouldClearQueue
        else -> false
    }
    set(value) {
        when (this) {
            is app.ui3.NotificationBar -> shouldClearQueue = value
            is app.ui.views.NotificationBar -> shouldClearQueue = value
        }
    }
