package app.dalmetra

import android.util.Log
import app.convert.toDouble
import app.util.ValueConverter.toIntOr
import app.draft.AppServices
import app.first.PlayerScorer
import app.player.utils.calculateFormationScore
import app.lineup.orderedPlayers
import app.lineup.startingPlayers
import app.market.ObfuscatedInt
import app.market.delay
import app.players.distinctPlayers
import app.sbc.SbcCondition
import app.state.AppState
import app.state.StorageKey
import app.model.Location
import app.ui4.PreMatchDialogView as PreMatchDialog
import app.ui5.PreferenceStore
import app.ui5.StatusBarState
import app.ui5.getIntTag
import app.ui5.isHidden
import app.typeref.TypeToken
import com.jaldavan.madfut.realm.Player

class ZalbeDorManager {
    var pickIndex = 0
    var turnCount = 0
    /** Strikes against the Draft Duos opponent for offers rated well above the pool (DuosMessageListener). */
    var hackerStrikes = 0
    /** Set once the rewarded ad offered during a match was watched (AdManager). */
    var rewardedWatched = false

    val helpersById = HashMap<Int, PriceCalculator>()
    val scorer = PlayerScorer()
    val cache = LeaderboardManager()
    /** The weekly Draft Duos ranks, by the name the ranks menu reads them. */
    val leaderboard: LeaderboardManager get() = cache
    /** The weekly ranks under the name the rewards dialog reads them by. */
    val zalbeDorRanks: LeaderboardManager get() = cache

    var formation = ""
    var pickTypes: List<String> = emptyList()
    var bonusCondition1 = SbcCondition()
    var bonusCondition2 = SbcCondition()
    val bonusPoints1 = ObfuscatedInt()
    val bonusPoints2 = ObfuscatedInt()
    /** The two bonus conditions with the points they pay, as the choose-player cells evaluate them. */
    val firstRule = core.ExtraPointsRule()
        get() = field.also { it.condition = bonusCondition1; it.bonus = bonusPoints1.value }
    val secondRule = core.ExtraPointsRule()
        get() = field.also { it.condition = bonusCondition2; it.bonus = bonusPoints2.value }
    var players: List<Player> = emptyList()
    /** The cards already drafted on either side, by item id: a new pick never repeats one of them. */
    val baseIds: HashSet<Int>
        get() = (AppServices.zalbeDorFragment.leftCards + AppServices.zalbeDorFragment.rightCards)
            .filter { !it.player.hasNoId() }.mapTo(hashSetOf()) { it.player.itemId }
    /** The left bench is open, as it must be while a bench slot (position id 11 and up) is picked. */
    val sideAssigned: Boolean get() = AppServices.zalbeDorFragment.isLeftBenchShown
    /** Opens the side's bench on the draft view. */
    fun setSide(side: Location) = AppServices.zalbeDorFragment.showBench(side)

    init {
        loadPointsHelper()

        // putIfAbsent keeps existing history and only seeds five zeros on first use.
        PreferenceStore.putIfAbsent(
            mutableListOf(0, 0, 0, 0, 0),
            StorageKey.zalbeDorLastFiveGames
        )
        PreferenceStore.putIfAbsent(
            mutableListOf(0, 0, 0, 0, 0),
            StorageKey.zalbeDorLastFiveGamesAI
        )
        PreferenceStore.putIfAbsent(9, StorageKey.zalbeDorBestRank)
    }

    companion object {
        @JvmStatic
        fun reset() {
            // UI parts are reset only if open, while the card picker is always cleared.
            AppState.aiMode = false
            if (StatusBarState.isShowing) {
                AppServices.matchStatusBar.resetTimer(false)
            }
            if (AppState.isPlayerSelectOpen) {
                AppServices.playerSelect.reset()
            }
            AppServices.cardPicker.clear()
        }

        @JvmStatic
        fun averageLastFive(aiMode: Boolean): Int {
            val storageKey =
                if (aiMode) StorageKey.zalbeDorLastFiveGamesAI
                else StorageKey.zalbeDorLastFiveGames

            val parsed = AppState.gson.fromJson<Any?>(
                PreferenceStore.getString(storageKey, AppState.level),
                object : TypeToken<ArrayList<Int>>() {}.type
            )
            // Falls back to five zeros when the stored value does not parse to a list.
            @Suppress("UNCHECKED_CAST")
            val values: List<Int> = (parsed as? ArrayList<Int>)
                ?: listOf(0, 0, 0, 0, 0)

            // Zero entries count as unplayed games, and the divisor is at least 1. For example,
            // [30, 0, 20, 0, 0] gives 50 / 2 = 25, and all zeros give 0. Integer division
            // truncates.
            return values.sum() / maxOf(values.filter { it != 0 }.size, 1)
        }
    }

    fun enableAi() {
        // Repeated calls do nothing once AI mode is on.
        if (!AppState.aiMode) {
            AppState.aiMode = true
            Log.i("blah", "AI mode enabled")
            AppServices.matchState.start()
            if (AppServices.draftSettings.isRunning) {
                (AppServices.preMatchDialogLazy.value as PreMatchDialog).startCountdown()
            }
            // At 23 selected cards, the right side is finished instead of picking again.
            if (AppState.lastValue == "ZalbeDor" && AppServices.zalbeDorFragment.selectedCount.size == 23) {
                AppServices.zalbeDorFragment.onRightFinish()
                return
            }
            if (AppState.lastValue == "ZalbeDor" && AppState.draftSide == Location.right) {
                autoPickPlayer()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun loadConfig(source: Map<String, Any?>) {
        // Throws if formation or pickTypes is missing or of another type. Bonus fields fall back
        // to an empty condition or 0.
        formation = source["formation"] as String
        pickTypes = source["pickTypes"] as List<String>
        bonusCondition1 = SbcCondition(
            source["bonusCondition1"] as? HashMap<String, Any?>
                ?: HashMap<String, Any?>()
        )
        bonusCondition2 = SbcCondition(
            source["bonusCondition2"] as? HashMap<String, Any?>
                ?: HashMap<String, Any?>()
        )
        bonusPoints1.value = toIntOr(0, source["bonusPoints1"])
        bonusPoints2.value = toIntOr(0, source["bonusPoints2"])
    }

    fun currentHelper(): PriceCalculator {
        // The fallback is not stored, so each miss returns a new calculator.
        return helpersById[AppState.level] ?: PriceCalculator()
    }

    @Suppress("UNCHECKED_CAST")
    fun loadPointsHelper() {
        val level = AppState.level
        val helper = helpersById[level]
        if (helper == null) {
            // Only the default level reads the stored config. Other levels get an empty
            // calculator.
            if (AppState.isLatestLevel()) {
                val parsed = AppState.gson.fromJson<Any?>(
                    PreferenceStore.getString(
                        StorageKey.zalbeDorPointsHelper,
                        AppState.level
                    ),
                    MapTypeToken().type
                )
                val values = parsed as? Map<String, Any?>
                if (values != null) {
                    val calc = PriceCalculator()
                    calc.alternateFactor = values["bonusMultiplier"].toDouble(0.0)
                    calc.priceFactor = values["allOtherMultiplier"].toDouble(0.0)

                    // These casts throw if the map is present but a key is missing or has another
                    // type. Non-numeric values become 0.
                    calc.ratingPrices = (values["ratingPts"] as Map<Any, Any>)
                        .entries.associate { toIntOr(0, it.key) to ObfuscatedInt(toIntOr(0, it.value)) }

                    calc.lowRatingPrices = (values["leaguesPts"] as Map<Any, Any>)
                        .entries.associate { toIntOr(0, it.key) to ObfuscatedInt(toIntOr(0, it.value)) }

                    calc.midRatingPrices = (values["nationsPts"] as Map<Any, Any>)
                        .entries.associate { toIntOr(0, it.key) to ObfuscatedInt(toIntOr(0, it.value)) }

                    calc.multipliers =
                        (values["chemistryMultiplier"] as Map<Any, Any>)
                            .entries.associate { toIntOr(0, it.key) to it.value.toDouble(0.0) }

                    calc.rules = values["bonusConditions"] as List<String>

                    calc.baseValue.value = toIntOr(0, values["extraPointsInPick"])
                    helpersById[AppState.level] = calc
                } else {
                    // An unparseable stored value still caches an empty calculator, so it is not
                    // parsed again for this level.
                    helpersById[AppState.level] = PriceCalculator()
                }
            } else {
                helpersById[AppState.level] = PriceCalculator()
            }
        }
    }

    class MapTypeToken : TypeToken<Map<String, Any?>>()

    fun autoPickPlayer() {

        /**
         * When player select is closed, the next empty slot is marked instead of picking.
         */
        if (AppState.isPlayerSelectOpen) {
            val options = AppServices.playerSelect.cells
                .filter { !it.locked && it.zalbeDorHands.isHidden }
                .map { it.card.player }
            val targetPosition = AppState.blinkingCard.getIntTag()
            val lineup = startingPlayers(AppServices.zalbeDorFragment.rightCardsList)
            val payload: Triple<Player, Int, Int>
            if (targetPosition < 11) {
                // Starting slot: take the option scoring best at that position
                val candidates = orderedPlayers(distinctPlayers(options))
                val scores = candidates.map { candidate ->
                    scorer.positionScore(targetPosition, candidate, lineup)
                }
                // Needs at least one selectable option, or maxOrNull gives null and !! throws.
                val best = scores.maxOrNull()!!
                // Ties go to the earliest candidate in orderedPlayers order.
                val picked = candidates.withIndex().first { scores[it.index] == best }.value
                payload = Triple(picked, 0, 0)
            } else {
                // Bench slot: find the best score any option reaches at a lineup position
                // it can play, and only count it as a gain over the current formation score
                val baseline = calculateFormationScore(
                    AppServices.draftFragment.formation,
                    lineup
                )
                @Suppress("UNCHECKED_CAST")
                val formationPositions =
                    (AppServices.formationConfig.presets as Map<*, *>)[AppServices.draftFragment.formation]!!
                        as Collection<String>
                val allowed = AppServices.draftSquad.positions + formationPositions
                val candidates = orderedPlayers(distinctPlayers(options))
                val bestScores = ArrayList<Int>()
                // Starts at 0, so a position counts only if it scores above zero.
                var best = 0
                var bestPosition = 0
                for (candidate in candidates) {
                    var candidateBest = 0
                    // Only indices 0 to 10 of the combined list are checked, so galdeRex positions
                    // come first.
                    for (position in 0 until 11) {
                        if (candidate.canPlay(allowed[position])) {
                            val score = scorer.positionScore(position, candidate, lineup)
                            if (score > candidateBest) {
                                candidateBest = score
                            }
                            if (score > best) {
                                best = score
                                bestPosition = position
                            }
                        }
                    }
                    bestScores.add(candidateBest)
                }
                // If no option beats the current formation score, the first candidate is taken
                // with gain 0, so ZalbeDorSwapAction does no swap.
                payload = if (baseline >= best) {
                    Triple(candidates.first(), 0, 0)
                } else {
                    val picked = candidates.withIndex().first { bestScores[it.index] == best }.value
                    // Gain is measured against the formation score. For example, baseline 80 and
                    // best 86 at position 4 give (picked, 6, 4).
                    Triple(picked, best - baseline, bestPosition)
                }
            }
            val winner = payload.first
            val chemGain = payload.second
            val posId = payload.third
            // No wait when player select is animated, otherwise 3000.
            val delay = if (AppServices.playerSelect.isAnimated) 0 else 3000
            delay(delay, ZalbeDorSwapAction(chemGain, posId, this, winner))
            return
        }
        /**
         * Throws NoSuchElementException if every right-side slot already has a player.
         */
        val emptySlot = AppServices.zalbeDorFragment.rightCards
            .first { it.player.hasNoId() }
        /**
         * Set before selectPosition, which reads its positionId.
         */
        AppState.blinkingCard = emptySlot
        AppServices.draftSquad.selectPosition(AppState.blinkingCard.positionId)
    }

    // ---- fatal: the match state the online messages read ----
    /** The local side has finished its draft. */
    val hasFinished: Boolean get() = AppServices.zalbeDorFragment.leftFinished
    // ---- common: the partner's rewarded bonus (DuosMessageListener) ----
    /** Set once the partner's rewarded ad has paid its bonus into this match; a new draft clears it. */
    var bonusClaimed = false
    /** The match's points (the Draft Duos screen's obfuscated counter), which the partner's rewarded bonus adds to. */
    val coins: app.market.ObfuscatedInt get() = AppServices.zalbeDorFragment.counter
}
