/*
 * Holds the AI-mode logic for a match screen. The companion turns SBC conditions into upper-case
 * labels, maps a skill rating to a tier from 1 to 5, and moves the stored rating of the current
 * fatalDraft or fatalMyClub run after each result. recordResult sends a finished match to the
 * helper for the current GameMode, calling applyMatchResult before that mode's own recordResult.
 * An instance switches the app into AI mode with enableAiMode, leaving any online match. It also
 * builds per-player boost maps for each side with buildPlayerMaps and shows a black backdrop with
 * a banner through showOverlay. Most of the state it reads and writes is global: AppState,
 * AppServices and the static SbcCondition.players.
 */
package app.lineup

import com.jaldavan.madfut.R
import android.graphics.Color
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.sbc.SbcCondition
import app.sbc.TeamNames
import app.heartbeat.Flags
import app.state.AppState
import app.state.GameMode
import app.model.Location
import app.state.MatchResult
import app.state.ScreenMetrics
import app.player.utils.resetRatingBonuses
import app.ui5.fadeAlpha
import com.jaldavan.madfut.realm.Player
import kotlin.math.max
import kotlin.math.min
import app.util.RandomUtils

/**
 * An instance keeps the overlay views, the delay action and the per-side boost maps between calls.
 * Everything else the class touches lives in AppState and AppServices, so instances share that
 * global state.
 */
class AiModeOverlay {

    companion object {

        /**
         * Opens the mode once the caller has readied the services (outside the latest level), as
         * ClickerGuard.selectMode does at the latest level: the mode is stored and its game opens.
         */
        @JvmStatic fun setMode(mode: GameMode) = app.market.ClickerGuard.selectMode(mode)

        /**
         * The scoreboard is refreshed only while Flags.matchRunning is set, but the online
         * matchmaker helper is updated on every call.
         */
        fun refreshMatchState() {
            if (Flags.matchRunning) {
                AppServices.fatalFragment.scoreboard().refresh()
            }
            AppServices.onlineMatchmakerHelper.update()
        }

        /**
         * Builds the label in two parts: a base name picked by condition type, then, for group
         * types only, a prefix from minmax and value plus the count in brackets. For example, type
         * "player_rating" with attribute "85", minmax "min", value 3 and count 2 gives "3+ 85+
         * CARDS (2):", while type "position" with attribute "ST" gives "ST CARDS:".
         */
        fun conditionLabel(
            overlay: AiModeOverlay,
            condition: SbcCondition
        ): String {
            // League, nation and club names are looked up under a prefixed key and show ERROR when
            // absent. For "player" only the text before the first comma is used. An unknown type
            // yields an empty base name, so a non-group label becomes just ":".
            val baseName = when (condition.type) {
                "special_cards" -> "Special Cards"
                "position"      -> "${condition.attribute} Cards"
                "color"         -> "${AppServices.cardColorHelper.getDisplayName(condition.attribute)} Cards"
                "leagues"       -> "Leagues"
                "league"        -> "${TeamNames.names["league_${condition.attribute}"] ?: "ERROR"} Cards"
                "nations"       -> "Nations"
                "nation"        -> "${TeamNames.names["nation_${condition.attribute}"] ?: "ERROR"} Cards"
                "clubs"         -> "Clubs"
                "club"          -> "${TeamNames.names["club_${condition.attribute}"] ?: "ERROR"} Cards"
                "player_rating" -> "${condition.attribute}+ Cards"
                "player_rating_exact" -> "${condition.attribute}-Rated Cards"
                "colors"        -> "Card Types"
                "same_league"   -> "From Same League"
                "same_nation"   -> "From Same Nation"
                "same_club"     -> "From Same Club"
                "player"        -> "${condition.attribute.split(",")[0]} Card"
                "icon_cards"    -> "Icon Cards"
                "silver_cards"  -> "Silver Cards"
                else            -> ""
            }

            return if (isGroupCondition(condition)) {
                // Any minmax other than "min" or "max" prints the bare value, so the group label
                // still starts with a number.
                val minMax = if      (condition.minmax == "min") "${condition.value}+ "
                             else if (condition.minmax == "max") "Max ${condition.value} "
                             else    "${condition.value} "
                "$minMax$baseName (${condition.count})".uppercase() + ":"
            } else {
                "$baseName:".uppercase()
            }
        }

        /**
         * Negative ratings count as 0 and the quotient is capped at 4, giving tiers in bands of
         * twelve: 0 to 11 is tier 1, 30 gives 30/12 = 2 and so tier 3, and every rating from 48 up
         * is tier 5.
         */
        fun tierFromRating(rating: Int): Int =
            min(max(rating, 0) / 12, 4) + 1

        /**
         * Types listed here are judged over a whole lineup rather than one card. isGroupCondition
         * uses this set both for the label prefix and for how buildPlayerMaps evaluates boosts.
         */
        private val GROUP_CONDITION_TYPES = setOf(
            "colors", "leagues", "nations", "clubs",
            "same_league", "same_nation", "same_club",
            "player_rating", "special_cards"
        )

        fun isGroupCondition(condition: SbcCondition): Boolean =
            condition.type in GROUP_CONDITION_TYPES

        /**
         * Computes the new skill rating from the given rating, the result and the scoreboard. It
         * then writes the value to the fatalDraft or fatalMyClub model according to AppState.mode;
         * in any other mode the value is computed and dropped.
         */
        fun applyMatchResult(rating: Int, result: MatchResult) {
            // A dnf costs a flat 2 points, floored at 0, without reading the scoreboard or the
            // tier tables.
            if (result == MatchResult.dnf) {
                val newRating = max(rating - 2, 0)
                if (AppState.mode == GameMode.fatalDraft) {
                    AppServices.fatalDraftHelper.state.skillRating.value = newRating
                } else if (AppState.mode == GameMode.fatalMyClub) {
                    AppState.puzzleModel.skillRating.value = newRating
                }
                return
            }

            // scoreDiff is left minus right, so it is positive when the left side wins. leftTier
            // comes from the passed rating and rightTier from the opponent's stored rating.
            val scoreDiff = AppServices.fatalFragment.scoreboard().scoreLeft -
                            AppServices.fatalFragment.scoreboard().scoreRight
            val leftTier  = tierFromRating(rating)
            val rightTier = tierFromRating(AppState.opponent.skillRating)

            // Rating change by own tier, result and goal difference; with the flag set the opponent's tier counts too.
            val raw: Int = if (AppState.useOpponentTier) {
                // In every tier, win bonuses test the larger margin first and loss penalties test
                // the narrow-defeat case first, so the inner when branches are tried from top to
                // bottom.
                when (leftTier) {
                    1 -> when (result) {
                        MatchResult.win  -> rating + 5 + when {
                            scoreDiff >= 5 -> 2
                            scoreDiff >= 3 -> 1
                            else           -> 0
                        } + when (rightTier) {
                            2    -> 1
                            3    -> 2
                            4    -> 3
                            5    -> 4
                            else -> 0
                        }
                        MatchResult.loss -> rating - when {
                            scoreDiff == -1 -> 0
                            scoreDiff <= -5 -> 2
                            else            -> 1
                        }
                        // At tier 1 a draw always gains 1 to 3 points, depending on the opponent's
                        // tier. Higher tiers gain less, and at tier 4 a draw against a tier-1
                        // opponent costs a point.
                        MatchResult.draw -> when (rightTier) {
                            1, 2 -> rating + 1
                            3, 4 -> rating + 2
                            else -> rating + 3
                        }
                        else -> rating
                    }
                    2 -> when (result) {
                        MatchResult.win  -> rating + 5 + when {
                            scoreDiff >= 5 -> 2
                            scoreDiff >= 3 -> 1
                            else           -> 0
                        } + when (rightTier) {
                            3    -> 1
                            4    -> 2
                            5    -> 3
                            else -> 0
                        }
                        MatchResult.loss -> rating - when {
                            scoreDiff == -1 -> 1
                            scoreDiff <= -5 -> 3
                            else            -> 2
                        }
                        MatchResult.draw -> when (rightTier) {
                            1, 2, 3 -> rating + 1
                            4       -> rating + 2
                            else    -> rating + 3
                        }
                        else -> rating
                    }
                    // Example with the flag set: rating 30 is tier 3, so a 4–0 win against a
                    // tier-4 opponent gives 30 + 4 + 1 for a margin of at least 3 + 1 for the
                    // opponent's tier, which is 36.
                    3 -> when (result) {
                        MatchResult.win  -> rating + 4 + when {
                            scoreDiff >= 5  -> 2
                            scoreDiff >= 3  -> 1
                            else            -> 0
                        } + when (rightTier) {
                            4    -> 1
                            5    -> 2
                            else -> 0
                        }
                        // From tier 3 up, a loss to a lower-tier opponent costs extra on top of
                        // the margin penalty. For example, rating 30 losing 0–5 to a tier-1 side
                        // drops by 3 + 1 to 26.
                        MatchResult.loss -> rating - when {
                            scoreDiff == -1 -> 1
                            scoreDiff <= -5 -> 3
                            else            -> 2
                        } - when (rightTier) {
                            1    -> 1
                            else -> 0
                        }
                        MatchResult.draw -> when (rightTier) {
                            1, 2, 3, 4 -> rating + 1
                            else       -> rating + 2
                        }
                        else -> rating
                    }
                    4 -> when (result) {
                        MatchResult.win  -> rating + 3 + when {
                            scoreDiff >= 6  -> 2
                            scoreDiff >= 4  -> 1
                            else            -> 0
                        } + when (rightTier) {
                            5    -> 1
                            else -> 0
                        }
                        MatchResult.loss -> rating - when {
                            scoreDiff == -1 -> 1
                            scoreDiff <= -4 -> 3
                            else            -> 2
                        } - when (rightTier) {
                            1, 2 -> 1
                            else -> 0
                        }
                        MatchResult.draw -> when (rightTier) {
                            2, 3, 4, 5 -> rating + 1
                            else       -> rating - 1
                        }
                        else -> rating
                    }
                    5 -> when (result) {
                        MatchResult.win  -> rating + 2 + when {
                            scoreDiff >= 7  -> 2
                            scoreDiff >= 5  -> 1
                            else            -> 0
                        } + when (rightTier) {
                            5    -> 1
                            else -> 0
                        }
                        // Example: rating 55 losing 1–2 to a tier-1 opponent falls by 2 + 3 to 50.
                        MatchResult.loss -> rating - when {
                            scoreDiff <= -3 -> 3
                            else            -> 2
                        } - when (rightTier) {
                            1    -> 3
                            2    -> 2
                            3    -> 1
                            else -> 0
                        }
                        MatchResult.draw -> when (rightTier) {
                            1    -> rating - 2
                            2    -> rating - 1
                            else -> rating
                        }
                        else             -> rating
                    }
                    else -> rating
                }
            } else {
                // Without the flag only the own tier and the goal difference matter. For example,
                // rating 30 (tier 3) winning 4–0 gains 3 + 1 for a margin of at least 4, giving
                // 34.
                when (leftTier) {
                    1 -> when (result) {
                        MatchResult.win  -> rating + 4 + when {
                            scoreDiff >= 5 -> 2
                            scoreDiff >= 4 -> 1
                            else           -> 0
                        }
                        MatchResult.loss -> rating - when {
                            scoreDiff == -1 -> 0
                            scoreDiff <= -4 -> 2
                            else            -> 1
                        }
                        MatchResult.draw -> rating + 1
                        else -> rating
                    }
                    2 -> when (result) {
                        MatchResult.win  -> rating + 4 + when {
                            scoreDiff >= 6 -> 2
                            scoreDiff >= 4 -> 1
                            else           -> 0
                        }
                        MatchResult.loss -> rating - when {
                            scoreDiff == -1 -> 1
                            scoreDiff <= -4 -> 3
                            else            -> 2
                        }
                        MatchResult.draw -> rating + 1
                        else -> rating
                    }
                    3 -> when (result) {
                        MatchResult.win  -> rating + 3 + when {
                            scoreDiff >= 7  -> 2
                            scoreDiff >= 4  -> 1
                            else            -> 0
                        }
                        MatchResult.loss -> rating - when {
                            scoreDiff <= -6 -> 4
                            scoreDiff <= -4 -> 3
                            else            -> 2
                        }
                        MatchResult.draw -> rating + 1
                        else -> rating
                    }
                    4 -> when (result) {
                        MatchResult.win  -> rating + 3 + when {
                            scoreDiff >= 8  -> 2
                            scoreDiff >= 5  -> 1
                            else            -> 0
                        }
                        // Tiers 4 and 5 lose a base of 3 points plus a margin penalty, so rating
                        // 40 losing 0–5 drops by 3 + 2 to 35. A tier-4 draw falls to the else
                        // branch and keeps the rating.
                        MatchResult.loss -> rating - 3 - when {
                            scoreDiff <= -6 -> 3
                            scoreDiff <= -4 -> 2
                            else            -> 0
                        }
                        else -> rating
                    }
                    5 -> when (result) {
                        MatchResult.win  -> rating + 2 + when {
                            scoreDiff >= 8  -> 2
                            scoreDiff >= 6  -> 1
                            else            -> 0
                        }
                        MatchResult.loss -> rating - 3 - when {
                            scoreDiff <= -6 -> 3
                            scoreDiff <= -4 -> 2
                            scoreDiff <= -3 -> 1
                            else            -> 0
                        }
                        MatchResult.draw -> rating
                        else             -> rating
                    }
                    else -> rating
                }
            }

            // The table result goes through RandomUtils.clamp with bounds 0 and 60 before it is
            // stored. The dnf path applies only the lower bound of 0.
            val newRating = RandomUtils.clamp(raw, 0, 60)
            if (AppState.mode == GameMode.fatalDraft) {
                AppServices.fatalDraftHelper.state.skillRating.value = newRating
            } else if (AppState.mode == GameMode.fatalMyClub) {
                AppState.puzzleModel.skillRating.value = newRating
            }
        }

        /**
         * Sends a finished match to the current mode's helper. melreNex records it there, while
         * the two fatal modes first update the skill rating through applyMatchResult and then call
         * their model's recordResult, so the rating change starts from the rating read before
         * recording. Other modes record nothing here.
         */
        fun recordResult(overlay: AiModeOverlay, result: MatchResult) {
            if (AppState.mode == GameMode.melreNex) {
                AppServices.melreNexHelper.recordResult(result)
            } else if (AppState.mode == GameMode.fatalDraft) {
                // When lastValue is "TeldeRix", the draft result is recorded but the rating is
                // left unchanged.
                if (AppState.lastValue != "TeldeRix") {
                    applyMatchResult(AppServices.fatalDraftHelper.state.skillRating.value, result)
                }
                AppServices.fatalDraftHelper.state.recordResult(result)
            } else if (AppState.mode == GameMode.fatalMyClub) {
                applyMatchResult(AppState.puzzleModel.skillRating.value, result)
                AppState.puzzleModel.recordResult(result)
            }
        }
    }

    /**
     * Created on the first showOverlay call and kept afterwards, so later calls reuse the same
     * views.
     */
    var backdrop: FrameLayout? = null
    var banner: ImageView? = null
    /**
     * Started by enableAiMode, but only under the conditions checked there.
     */
    val delayAction = PackOpenerDelayAction()
    internal val settings = AiPlayer()

    // Player stat maps; buildPlayerMaps() fills the left and right ones.
    var leftPlayerStats = mapOf<String, List<Int>>()
    var rightPlayerStats = mapOf<String, List<Int>>()
    var extraLeftStats = mapOf<String, Int>()
    var extraRightStats = mapOf<String, Int>()

    /**
     * Acts only when AppState.aiMode is still false. It sets the flag, stops match sync and, if
     * the online session is connected, leaves the match through the helper for the current mode.
     */
    fun enableAiMode() {
        if (!AppState.aiMode) {
            AppState.aiMode = true
            AppServices.matchSync.stop()
            if (AppServices.onlineSession.connected) {
                if (AppState.mode == GameMode.melreNex) {
                    AppServices.rtgMatchHelper.leaveMatch()
                } else {
                    val helper = AppServices.onlineMatchHelper
                    // hasLeft is set before leaveMatch runs, so a second pass through here does
                    // not leave the same match twice.
                    if (!helper.hasLeft) {
                        helper.hasLeft = true
                        helper.leaveMatch()
                    }
                }
            }
            Log.i("blah", "AI mode enabled")
            // The delay action starts only when the draft side is right, lastValue is "Fatal" and
            // the fatal fragment's game is not finished.
            if (AppState.draftSide == Location.right && AppState.lastValue == "Fatal"
                && !AppServices.fatalFragment.gameState().finished) {
                delayAction.start()
            }
        }
    }

    /**
     * Clears rating bonuses on the given players first, in every mode. Outside fatalDraft,
     * fatalMyClub and teldeRix it then returns, leaving both stat maps as they were.
     */
    fun buildPlayerMaps(side: Location, players: List<Player>, applyConditions: Boolean) {
        resetRatingBonuses(players)
        if (AppState.mode != GameMode.fatalDraft
            && AppState.mode != GameMode.fatalMyClub
            && AppState.mode != GameMode.teldeRix) return

        // Step 1: Conditions.
        val conditions: List<SbcCondition> = when {
            AppState.mode == GameMode.fatalDraft -> {
                val helper = AppServices.fatalDraftHelper.state
                // Boost lists are stored per division and read at index 3 - division, so division
                // 3 reads index 0 and division 1 reads index 2.
                helper.boostConditions[3 - helper.division]
            }
            AppState.mode == GameMode.fatalMyClub -> AppState.puzzleModel.boostConditions

            else -> AppState.marketModel.boostConditions
        }

        // Step 2: Position pools.
        val posPools: List<List<String>> = when {
            AppState.mode == GameMode.fatalDraft -> {
                val helper = AppServices.fatalDraftHelper.state
                helper.boostAmounts[3 - helper.division]
            }
            AppState.mode == GameMode.fatalMyClub -> AppState.puzzleModel.boostAmounts

            else -> AppState.marketModel.boostAmounts
        }

        // Step 3: Apply boosts.
        for ((slotIndex, condition) in conditions.withIndex()) {
            // conditions and posPools are read in parallel by slotIndex, so each condition needs a
            // position list at the same index. With applyConditions set, a group condition is
            // evaluated once over the whole lineup, and if it is met every player gets each boost
            // in its list.
            if (applyConditions && isGroupCondition(condition)) {
                // SbcCondition.players is the shared static input for evaluate, so it is set just
                // before each evaluate call. After this method returns it still holds the last
                // list assigned.
                SbcCondition.players = players
                condition.evaluate(null)
                if (condition.isMet) {
                    val slotPlayers = posPools[slotIndex]
                    for (posCode in slotPlayers) {
                        for (player in players) player.applyBoost(posCode)
                    }
                }
            } else {
                // Other conditions, and group ones when applyConditions is false, are evaluated
                // one player at a time, so only the players who meet the condition get that slot's
                // boosts.
                for (player in players) {
                    SbcCondition.players = listOf(player)
                    condition.evaluate(null)
                    if (condition.isMet) {
                        val slotPlayers = posPools[slotIndex]
                        for (posCode in slotPlayers) {
                            player.applyBoost(posCode)
                        }
                    }
                }
            }
        }

        // Step 4: Build maps.
        if (side == Location.left) {
            // Each entry maps a player id to the attack, control and defence boosts, in that
            // order. With duplicate ids the later player wins, and an empty lineup gives an empty
            // map.
            leftPlayerStats = players.associate { it.id to listOf(it.attackBoost, it.controlBoost, it.defenseBoost) }
        } else {
            rightPlayerStats = players.associate { it.id to listOf(it.attackBoost, it.controlBoost, it.defenseBoost) }
        }
    }

    /**
     * Builds the views on first use and attaches the backdrop to the root layout if it has no
     * parent, then runs the two fades.
     */
    fun showOverlay(onComplete: () -> Unit) {
        val fadeDuration = 300

        if (backdrop == null) {
            backdrop = FrameLayout(AppServices.mainActivity).apply {
                // A width and height of zero with these constraints make the backdrop span from
                // the parent's top to the top of the anchor view, across the content frame's
                // width.
                layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToTop = AppServices.mainActivity.anchorView().id
                    leftToLeft = AppServices.mainActivity.contentFrame.id
                    rightToRight = AppServices.mainActivity.contentFrame.id
                }
                setBackgroundColor(Color.BLACK)
                // A clickable backdrop consumes touches, so taps do not reach the views beneath it
                // while the overlay is shown.
                isClickable = true
            }

            banner = ImageView(AppServices.mainActivity).apply {
                // A java.lang.Error while loading the drawable, such as running out of memory, is
                // swallowed. The banner is then left without a background but is still added.
                try {
                    setBackgroundResource(R.drawable.banner08)
                } catch (e: java.lang.Error) {
                }
                // The banner is full screen width and 44.3 percent of screen height; for example,
                // on a screen 2000 pixels high it is 886 pixels tall.
                layoutParams = ViewGroup.LayoutParams(
                    ScreenMetrics.width(),
                    (ScreenMetrics.height() * 0.443).toInt()
                )
            }

            backdrop?.addView(banner)
        }

        // Checked on every call because the backdrop may have been detached since it was built,
        // and adding a view that already has a parent throws.
        if (backdrop?.parent == null) {
            AppServices.mainActivity.rootLayout().addView(backdrop)
        }

        // Fade in the backdrop, then the banner after a delay; the action runs when the banner's fade ends.
        backdrop?.fadeAlpha(duration = fadeDuration, fadeIn = true)
        // With fadeDuration 300, the backdrop fades over 0 to 300 ms and the banner over 300 to
        // 600 ms, so onComplete runs about 600 ms after the call.
        banner?.fadeAlpha(duration = fadeDuration, startDelay = fadeDuration, fadeIn = true, onEnd = onComplete)
    }

}
