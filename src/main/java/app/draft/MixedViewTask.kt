package app.draft

import android.view.View
import app.ui3.CardBar
import app.ui3.LineupView
import app.ui4.BonusDialogView
import app.ui3.RatingFilterView
import app.ui5.interactive
import app.ui5.setInteractive
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player

/**
 * Runs one lookup or action on target, chosen by kind, and returns its result as T (the callers'
 * lazy properties and callbacks give T). 7 opens a trading card's details, 20 makes a slid-in
 * rating sheet interactive, 28 makes the bonus dialog's buttons interactive once its entry
 * animation ends, 16 and 22 look up views.
 */
class MixedViewTask<T>(val target: Any, val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        7 -> AppServices.playerCardDialog.show(target as Player)
        16 -> (target as LineupView).findViewById<View>(R.id.timerArea)
        20 -> (target as RatingFilterView).interactive = true
        22 -> (target as CardBar).findViewById<CardSmall>(R.id.card)
        else /* 28 */ -> (target as BonusDialogView).run {
            normalButton.setInteractive(true)
            rewardedButton.setInteractive(true)
        }
    } as T
}
