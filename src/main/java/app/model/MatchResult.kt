/*
 * Maps a match outcome to its display text, a raw code and point awards for several modes, and
 * fromScores builds an outcome from two scores. Most values are fixed per constant.
 * fatalRTGLTMPoints and teldeRixLTMPoints instead read shared app state on each access, so the
 * same result can award different points at different times. teldeRixLTMPoints compares against
 * the GameMode imported from app.state.
 */
package app.model

import app.draft.AppServices
import app.state.AppState
import app.state.GameMode

enum class MatchResult(val raw: String) {
    win("W"),
    draw("D"),
    loss("L"),
    /**
     * fromScores never produces dnf. It shares loss's description and noun but earns fewer season
     * points, for example 0 instead of 1 in fatalDraftSeasonPoints.
     */
    dnf("DNF");

    val description: String
        get() = when (this) {
            win -> "YOU WON!"
            draw -> "DRAW"
            loss -> "YOU LOST!"
            dnf -> "YOU LOST!"
        }

    val fatalDraftSeasonPoints: Int
        get() = when (this) {
            win -> 3
            draw -> 2
            loss -> 1
            dnf -> 0
        }

    val fatalRTGLTMPoints: Int
        get() {
            // Checked on every read, not cached: a draw gives 1500 while boosted and 700
            // otherwise.
            if (AppServices.melreNexHelper.isBoosted()) {
                return when (this) {
                    win -> 1500
                    draw -> 1500
                    loss -> 800
                    dnf -> 800
                }
            } else {
                return when (this) {
                    win -> 800
                    draw -> 700
                    loss -> 500
                    dnf -> 500
                }
            }
        }

    val melreNexUpgradePoints: Int
        get() = when (this) {
            win -> 20
            draw -> 15
            loss -> 10
            dnf -> 10
        }

    val teldeRixLTMPoints: Int
        get() {
            // Depends on the current app mode. Outside teldeRix, a win gives 670.
            if (AppState.mode == GameMode.teldeRix) {
                // This check is consulted only in teldeRix mode, where a win gives 250 while the
                // market is active and 500 otherwise.
                if (AppState.marketModel.isActive()) {
                    return when (this) {
                        win -> 250
                        draw -> 170
                        loss -> 80
                        dnf -> 80
                    }
                } else {
                    return when (this) {
                        win -> 500
                        draw -> 250
                        loss -> 120
                        dnf -> 120
                    }
                }
            } else {
                return when (this) {
                    win -> 670
                    draw -> 420
                    loss -> 160
                    dnf -> 160
                }
            }
        }

    val teldeRixSeasonPoints: Int
        get() = when (this) {
            win -> 4
            draw -> 2
            loss -> 1
            dnf -> 0
        }

    val noun: String
        get() = when (this) {
            win -> "win"
            draw -> "draw"
            loss -> "loss"
            dnf -> "loss"
        }

    companion object {
        /**
         * Equal scores, including 0 to 0, give draw. fromScores(3, 1) gives win and fromScores(1,
         * 3) gives loss.
         */
        fun fromScores(ours: Int, theirs: Int): MatchResult = if (ours > theirs) win
        else if (ours < theirs) loss
        else draw
    }
}
