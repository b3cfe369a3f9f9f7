/*
 * Runs a squad-building screen against a partner and the summary that ends the match. onCreateView
 * inflates the layout once and re-arms the countdown on each show, and onTransitionEnd lays the
 * squad out on the first show. finishSquad removes duplicates, fills empty slots, sends the squad
 * through AppServices.duosListener and then opens or schedules the summary. showSummary builds the
 * other side's squad, by scoring generated line-ups in aiMode or from the companion's partnerData
 * otherwise, and fills the shared summary view with both sides' scores. The flags finished,
 * partnerFinished, summaryShown and ignoreDuplicates decide which of these paths runs, and the
 * aliases at the bottom read and write them.
 */
package app.zennetec

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.MenuProvider
import androidx.core.view.children
import androidx.core.view.isVisible
import app.util.ArrayListFactory
import app.storage.Analytics
import app.market.AnimatedFragment
import app.market.OverlayHost
import app.market.PreciseCountdownTimer
import app.market.Transitions
import app.duos.DuosMessageListener
import app.backup2.CardTapScreen
import app.core.players.PlayerUsageCheck
import app.draft.AppServices
import app.players.PlayerStore
import app.core.players.calculateFormationScore
import app.core.players.cardPositionsToPlayers
import app.core.players.countDistinctLeagues
import app.player.utils.ratingSpread
import app.chat.zennetec.SquadSelector
import app.state.AppState
import app.state.ScreenMetrics
import app.model.Location
import app.state.StorageKey
import app.ui3.HandlerUtils
import app.ui3.ConfirmDialog
import app.ui.views.TutorialHintView as HintOverlay
import app.ui3.OptionPickerView
import app.ui5.toggleBanner
import app.ui5.showBanner
import app.ui5.Prefs
import app.ui5.ResourceUtils
import app.ui5.TutorialState
import app.ui5.animateCounter
import app.ui5.setBottomMargin
import app.ui5.fadeIn
import app.ui5.fadeTo
import app.ui5.headerView
import app.ui5.hideNow
import app.ui5.setPressScale
import app.ui5.setClickAction
import app.ui5.toggleActionMode
import app.ui5.setInteractive
import app.ui5.setGone
import app.ui3.setHidden
import app.ui5.setImage
import app.ui5.translateX
import app.ui5.updateHeader
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import app.ui3.ViewExtensions as CustomViewUtils
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.realm.Player
import java.io.Serializable

/**
 * Serves as overlay host over linksArea and cardViews, as option-picker delegate, as menu provider
 * and as card-tap screen, with the interface members pointing at its own views.
 */
class ZenneTecSquadFragment : AnimatedFragment(), OverlayHost, OptionPickerView.SelectionDelegate, MenuProvider, CardTapScreen {
    /**
     * When true, finishSquad goes on after removing duplicated cards instead of stopping with a
     * toast.
     */
    var ignoreDuplicates = false
    /**
     * Checked by finishSquad: when true, finishing skips the ready marker and opens the summary at
     * once.
     */
    var partnerFinished = false
    /**
     * Set to true by finishSquad once the duplicate check passes; submitted and squadConfirmed
     * read it.
     */
    var finished = false
    /**
     * Makes showSummary run only once and makes onSelected ignore picks after the summary is up;
     * resultShown exposes it.
     */
    var summaryShown = false
    /**
     * False from each onCreateView until onTransitionEnd completes.
     */
    var transitionDone = false
    /**
     * Created on the first laid-out show while the stored hint counter is below 3, and hidden when
     * the summary opens or an option is picked.
     */
    var bonusHint: HintOverlay? = null
    override var layout: MaskableFrameLayout? = null
    override var timer: PreciseCountdownTimer? = null
    override var secondTimer: PreciseCountdownTimer? = null
    lateinit var rootView: View
    /**
     * Rebuilt in onTransitionEnd with quit and clear options and in finishSquad with quit only;
     * while null, the menu does nothing.
     */
    var optionPicker: OptionPickerView? = null

    /**
     * These lazy views resolve against rootView, so they may only be touched after onCreateView
     * has inflated it.
     */
    val linksArea: FrameLayout by lazy { rootView.findViewById(R.id.links_area) }
    /**
     * Direct CardWithPosition children of the cards container in layout order; finishSquad pairs
     * index i here with position i of the formation and slot i of mySquad.
     */
    val cardViews: List<CardWithPosition> by lazy {
        rootView.findViewById<ViewGroup>(R.id.cards_container).children.filterIsInstance<CardWithPosition>().toList()
    }
    override val container: FrameLayout get() = linksArea
    override val cards: List<CardWithPosition> get() = cardViews
    override fun startTimers() = OverlayHost.OverlayHostUtil.applyEffect(this)
    override fun stopTimers() = OverlayHost.OverlayHostUtil.clearTimers(this)
    override val deleteButton: View by lazy { rootView.findViewById(R.id.delete_button) }
    val cardInfoButton: View by lazy { rootView.findViewById(R.id.card_info_button) }
    val finishButton: View by lazy { rootView.findViewById(R.id.finish_button) }
    val ready: View by lazy { rootView.findViewById(R.id.ready) }
    val partnerReady: View by lazy { rootView.findViewById(R.id.partner_ready) }
    private val bonusArea: View by lazy { rootView.findViewById(R.id.bonus_area) }
    private val bonusIcon1: ImageView by lazy { rootView.findViewById(R.id.bonus_icon_1) }
    private val bonusIcon2: ImageView by lazy { rootView.findViewById(R.id.bonus_icon_2) }
    private val bonus1Points: TextView by lazy { rootView.findViewById(R.id.bonus_1_points) }
    private val bonus2Points: TextView by lazy { rootView.findViewById(R.id.bonus_2_points) }
    val chemistryButton: View by lazy { rootView.findViewById(R.id.chemistry_button) }
    private val titleView: View by lazy { rootView.findViewById(R.id.title) }

    /**
     * Replaced by the state's formation on the first laid-out show; the default only matters
     * before that.
     */
    var formation = "4-3-3"
    /**
     * Base ids of players taken to fill empty slots in finishSquad; cleared on the first laid-out
     * show.
     */
    val usedPlayerIds = HashSet<Int>()
    /**
     * True until onTransitionEnd has done its one-time layout; needsRefresh sets it back for a new
     * game.
     */
    var firstShow = true
    /**
     * The other side's eleven in slot order, set by showSummary.
     */
    var partnerSquad = ArrayList<Player>()
    /**
     * The local eleven in card order, snapshotted by finishSquad with empty slots filled.
     */
    var mySquad = ArrayList<Player>()
    /**
     * Kept as one instance so finishSquad can remove a pending post before posting it again.
     */
    val showSummaryTask = Runnable { showSummary() }

    /**
     * Builds the other side's squad, scores both sides and slides the summary in; the left side is
     * whatever mySquad holds at that moment.
     */
    fun showSummary() {
        if (summaryShown) return
        summaryShown = true
        // Stops the squad timer and closes every dialog that could sit over the summary.
        AppServices.getDuosSquadTimer().stopTimer()
        AppServices.playerCardDialog.hideContent()
        AppState.adView?.showBanner()
        bonusHint?.hide()
        AppServices.chemistryDialogView.hide()
        AppServices.getBonusInfo().dismiss()
        if (AppServices.getBingoConditions().isVisible) {
            AppServices.getBingoConditions().dismiss()
        }
        if (AppState.aiMode) {
            // Build the opponent's squad from several candidate line-ups and keep the one with the most points
            AppServices.getZenneTecFragment().aiPlayerPool =
                ArrayListFactory.from(AppServices.getZenneTecFragment().topPlayers.take(150))
            // Each bingo condition not yet matched on the top side is checked against that pool at
            // Location.top.
            for (condition in AppServices.getZenneTecState().bingoConditions) {
                if (!condition.topMatched) {
                    condition.update(AppServices.getZenneTecFragment().aiPlayerPool, Location.top)
                }
            }
            val state = AppServices.getZenneTecState()
            val builder = state.draft
            val squadFormation = formation
            val allPlayers = AppServices.getZenneTecFragment().aiPlayerPool
            builder.position = squadFormation
            builder.usedIds = HashSet()
            // Eleven empty players mark unfilled slots, which isIdEmpty detects later.
            builder.players = ArrayListFactory.from((0..10).map { Player() })
            builder.names = AppServices.chemistryHelper.formationPositions[squadFormation]!!
            builder.playersByName = HashMap()
            // Grouping keeps the sorted order inside each position, so every firstOrNull below
            // takes the first player in rating order.
            builder.playersByName = allPlayers.sortedByDescending { it.rating }.groupBy { it.position }
            // The shuffled order decides which slot gets first pick when two slots compete for the
            // same player.
            builder.indicesToFill = (0..10).shuffled()
            // Only bonus conditions of type color, club, league or nation become filters, so the
            // list holds zero, one or two entries.
            builder.filters = ArrayListFactory.from(
                listOf(state.bonusCondition1, state.bonusCondition2).filter { listOf("color", "club", "league", "nation").contains(it.type) }
            )
            // Puts the higher-scoring bonus first: with bonusPoints1 at 2, bonusPoints2 at 5 and
            // both filters kept, the order becomes condition 2 then condition 1. With one filter,
            // reversing changes nothing.
            if (state.bonusPoints2.get() > state.bonusPoints1.get()) {
                builder.filters.reverse()
            }
            // Seeds the shared base: each slot takes its best unused special-league player, else
            // its best special-club player, else stays empty for the candidate squads to fill.
            for (index in builder.indicesToFill) {
                val candidates = (builder.playersByName[builder.names[index]] ?: emptyList())
                    .filter { !PlayerUsageCheck.isUsed(it, builder.usedIds) }
                val player = candidates.firstOrNull { it.isSpecialLeague }
                    ?: candidates.firstOrNull { it.isSpecialClub }
                if (player != null) {
                    builder.usedIds.add(player.baseId)
                    builder.players[index] = player
                }
            }
            // Each league id yields one candidate squad built around that league, and each nation
            // id below one built around that nation, ten candidates in all.
            val leagueIds = listOf(13, 53, 31, 19, 16)
            val nationIds = listOf(45, 18, 14, 21, 54)
            val leagueSquads = leagueIds.map { leagueId ->
                val squad = ArrayListFactory.from(builder.players.map { it })
                // This is a copy of the builder's set, so a player taken by one candidate squad
                // stays available for every later candidate.
                val usedIds = HashSet(builder.usedIds)
                for (index in builder.indicesToFill) {
                    if (squad[index].isIdEmpty()) {
                        val position = builder.names[index]
                        val available = (builder.playersByName[position] ?: emptyList())
                            .filter { !PlayerUsageCheck.isUsed(it, usedIds) }
                        val sameLeague = available.filter { it.leagueId == leagueId }
                        // Order of preference: a same-league player matching every filter, then
                        // the first filter, then the second, then any same-league player, then any
                        // unused player at the position, and last a rare_gold player tagged for
                        // it; first throws when none is left.
                        val player = sameLeague.firstOrNull { builder.matchesAllFilters(it) }
                            ?: sameLeague.firstOrNull { SquadSelector.matchesFilter(it, builder.filters.getOrNull(0)) }
                            ?: sameLeague.firstOrNull { SquadSelector.matchesFilter(it, builder.filters.getOrNull(1)) }
                            ?: sameLeague.firstOrNull()
                            ?: available.firstOrNull()
                            ?: PlayerStore.pools().byName()["rare_gold"]!!
                                .first { it.hasTag(position) && !PlayerUsageCheck.isUsed(it, usedIds) }
                        usedIds.add(player.baseId)
                        squad[index] = player
                    }
                }
                squad
            }
            val nationSquads = nationIds.map { nationId ->
                val squad = ArrayListFactory.from(builder.players.map { it })
                val usedIds = HashSet(builder.usedIds)
                for (index in builder.indicesToFill) {
                    if (squad[index].isIdEmpty()) {
                        val position = builder.names[index]
                        val available = (builder.playersByName[position] ?: emptyList())
                            .filter { !PlayerUsageCheck.isUsed(it, usedIds) }
                        val sameNation = available.filter { it.nationId == nationId }
                        // Same chain of preferences as the league squads, with nation in place of
                        // league.
                        val player = sameNation.firstOrNull { builder.matchesAllFilters(it) }
                            ?: sameNation.firstOrNull { SquadSelector.matchesFilter(it, builder.filters.getOrNull(0)) }
                            ?: sameNation.firstOrNull { SquadSelector.matchesFilter(it, builder.filters.getOrNull(1)) }
                            ?: sameNation.firstOrNull()
                            ?: available.firstOrNull()
                            ?: PlayerStore.pools().byName()["rare_gold"]!!
                                .first { it.hasTag(position) && !PlayerUsageCheck.isUsed(it, usedIds) }
                        usedIds.add(player.baseId)
                        squad[index] = player
                    }
                }
                squad
            }
            val mixedSquads = nationSquads + leagueSquads
            // Two pickReplacements squads plus the ten candidates make twelve; maxBy keeps the
            // first squad with the top computeRating, so on a tie a pickReplacements squad wins.
            val squads = listOf(builder.pickReplacements(false), builder.pickReplacements(true)) + mixedSquads
            // Logs rating spread, chemistry, league count and points for each candidate; the
            // chosen squad does not depend on this loop.
            for (i in squads.indices) {
                Log.i(
                    "blah",
                    "Rating: " + ratingSpread(squads[i]).toInt() +
                        ", Chemistry: " + calculateFormationScore(squadFormation, squads[i]) +
                        ", Leagues: " + countDistinctLeagues(squads[i]) +
                        ", LTM Points: " + builder.computeRating(squads[i]) + ", " +
                        squads[i].map { it.name }
                )
            }
            Log.i("blah", "")
            partnerSquad = squads.maxBy { builder.computeRating(it) }
        } else {
            // Apply the partner's finished squad and bingo results
            val conditions = AppServices.getZenneTecState().bingoConditions
            // Entry a holds the partner's per-condition matches; when it is absent, the current
            // topMatched values are written back unchanged.
            val completed = (partnerData["a"] as? List<*>) ?: conditions.map { it.topMatched }
            for (i in conditions.indices) {
                // Each entry is cast to Boolean and read by condition index, so the list needs one
                // entry per condition.
                AppServices.getZenneTecState().bingoConditions[i].topMatched = completed[i] as Boolean
            }
            // Entry b holds the partner's eleven player ids; a missing list, or one of any other
            // length, becomes eleven empty ids.
            var partnerIds: List<*> = (partnerData["b"] as? List<*>) ?: MutableList(11) { "" }
            val ownedIds = AppServices.getZenneTecFragment().topPlayers.map { it.id }.toSet()
            if (partnerIds.size != 11) {
                partnerIds = MutableList(11) { "" }
            }
            // Ids found among topPlayers resolve through findByIdOrEmpty; every other id becomes
            // an empty player that the loop below replaces.
            @Suppress("UNCHECKED_CAST")
            partnerSquad = ArrayListFactory.from((partnerIds as List<String>).map { id ->
                if (ownedIds.contains(id)) Player.findByIdOrEmpty(id) else Player()
            })
            // Each empty slot takes the first player in the shuffled pool whose position is
            // adjacent to the slot's, falling back to rare_gold, so the same gaps can be filled
            // differently each time.
            if (partnerSquad.any { it.isIdEmpty() }) {
                AppServices.getZenneTecFragment().aiPlayerPool.shuffle()
                val usedIds = partnerSquad.map { it.id }.toHashSet()
                for (i in 0 until 11) {
                    if (partnerSquad[i].isIdEmpty()) {
                        // The slot's position comes from this screen's card at the same index.
                        val positionId = cardViews[i].positionId
                        val positions = AppServices.formationPositions.adjacentPositions[positionId]!!
                        val squad = partnerSquad
                        val player = AppServices.getZenneTecFragment().aiPlayerPool
                            .firstOrNull { positions.contains(it.position) && !PlayerUsageCheck.isUsed(it, usedIds) }
                            ?: PlayerStore.pools().byName()["rare_gold"]!!
                                .first { positions.contains(it.position) && !PlayerUsageCheck.isUsed(it, usedIds) }
                        squad[i] = player
                        // Records the id so the isUsed check of later slots sees it.
                        usedIds.add(partnerSquad[i].id)
                    }
                }
            }
        }

        // From here both sides are scored the same way: left is mySquad, right is partnerSquad.
        val summary = AppServices.getZenneTecSummary()
        AppState.matchInProgress = false
        val stateFormation = AppServices.getZenneTecState().formation
        summary.bingoConditions = AppServices.getZenneTecState().bingoConditions
        // Read through AppServices.zenneTecSquad, which onCreateView sets to this fragment.
        summary.playersLeft = AppServices.zenneTecSquad!!.mySquad
        summary.playersRight = AppServices.zenneTecSquad!!.partnerSquad
        summary.leaguesSetLeft = summary.playersLeft.map { it.leagueId }.toHashSet()
        summary.leaguesSetRight = summary.playersRight.map { it.leagueId }.toHashSet()
        // Indexes 0 to 3, so the state needs at least four bingo conditions; both columns get the
        // same conditions.
        for (i in 0 until 4) {
            summary.bingoDisplaysLeft[i].set(summary.bingoConditions[i])
            summary.bingoDisplaysRight[i].set(summary.bingoConditions[i])
        }
        summary.valueRatingLeft = ratingSpread(summary.playersLeft).toInt()
        summary.valueRatingRight = ratingSpread(summary.playersRight).toInt()
        summary.valueLeaguesLeft = summary.leaguesSetLeft.size
        summary.valueLeaguesRight = summary.leaguesSetRight.size
        // evaluate overwrites count, so each count is read right after the evaluate for its side;
        // reordering these lines would give both sides the same numbers.
        AppServices.getZenneTecState().bonusCondition1.evaluate(summary.playersLeft)
        AppServices.getZenneTecState().bonusCondition2.evaluate(summary.playersLeft)
        summary.valueBonus1Left = AppServices.getZenneTecState().bonusCondition1.count
        summary.valueBonus2Left = AppServices.getZenneTecState().bonusCondition2.count
        AppServices.getZenneTecState().bonusCondition1.evaluate(summary.playersRight)
        AppServices.getZenneTecState().bonusCondition2.evaluate(summary.playersRight)
        summary.valueBonus1Right = AppServices.getZenneTecState().bonusCondition1.count
        summary.valueBonus2Right = AppServices.getZenneTecState().bonusCondition2.count
        // Left bingos count sideMatched and right bingos count topMatched, the values each side
        // sends under key a.
        summary.valueBingosLeft = summary.bingoConditions.filter { it.sideMatched }.size
        summary.valueBingosRight = summary.bingoConditions.filter { it.topMatched }.size
        summary.valueChemistryLeft = calculateFormationScore(stateFormation, summary.playersLeft)
        summary.valueChemistryRight = calculateFormationScore(stateFormation, summary.playersRight)
        // Both sides pass the same six values to estimateCardValue in the same order.
        summary.ltmPointsTotalLeft = AppServices.getZenneTecState().pointsConfig.estimateCardValue(
            summary.valueRatingLeft, summary.valueLeaguesLeft, summary.valueBonus1Left, summary.valueBonus2Left,
            summary.valueBingosLeft, summary.valueChemistryLeft
        )
        summary.ltmPointsTotalRight = AppServices.getZenneTecState().pointsConfig.estimateCardValue(
            summary.valueRatingRight, summary.valueLeaguesRight, summary.valueBonus1Right, summary.valueBonus2Right,
            summary.valueBingosRight, summary.valueChemistryRight
        )
        summary.ltmPointsTotal = summary.ltmPointsTotalLeft + summary.ltmPointsTotalRight
        // A full bingo needs four on each side and adds one to the stored count.
        summary.fullBingo = summary.valueBingosLeft == 4 && summary.valueBingosRight == 4
        if (summary.fullBingo) {
            Prefs.increment(1, StorageKey.zenneTecFullBingos)
        }
        // Everything from the rating title onwards starts hidden
        val children = summary.containerView.children.toList()
        // With 20 children and ratingTitle at index 6, takeLast(14) hides indices 6 to 19, the
        // title included.
        for (child in children.takeLast(summary.containerView.childCount - summary.containerView.indexOfChild(summary.ratingTitle))) {
            child.setHidden(true)
        }
        // Every direct TextView child of the container is reset to 0 before the entry animation.
        for (child in summary.containerView.children.filter { it is TextView }) {
            (child as TextView).text = "0"
        }
        summary.ratingStarsLeft.set(0)
        summary.ratingStarsRight.set(0)
        for (image in summary.leaguesImagesLeft) {
            image.setGone(true)
        }
        for (image in summary.leaguesImagesRight) {
            image.setGone(true)
        }
        // At most five league badges per side, in the set's iteration order; badges past the set
        // size stay gone.
        summary.leaguesSetLeft.take(5).forEachIndexed { i, leagueId ->
            summary.leaguesImagesLeft[i].setImage(ResourceUtils.drawableId("league_large_$leagueId"))
            summary.leaguesImagesLeft[i].setGone(false)
        }
        summary.leaguesSetRight.take(5).forEachIndexed { i, leagueId ->
            summary.leaguesImagesRight[i].setImage(ResourceUtils.drawableId("league_large_$leagueId"))
            summary.leaguesImagesRight[i].setGone(false)
        }
        val bonus1Title = summary.bonus1Title
        // Falls back to the cards title when no drawable exists for the bonus type.
        bonus1Title.setImage(
            ResourceUtils.drawableIdOrNull("pack_duos_summary_title_" + AppServices.getZenneTecState().bonusCondition1.type)
                ?: ResourceUtils.drawableId("pack_duos_summary_title_cards")
        )
        val bonus2Title = summary.bonus2Title
        bonus2Title.setImage(
            ResourceUtils.drawableIdOrNull("pack_duos_summary_title_" + AppServices.getZenneTecState().bonusCondition2.type)
                ?: ResourceUtils.drawableId("pack_duos_summary_title_cards")
        )
        summary.bonus1Icon.setImage(AppServices.getZenneTecState().bonusCondition1.iconRes)
        summary.bonus2Icon.setImage(AppServices.getZenneTecState().bonusCondition2.iconRes)
        // Same tint rule as the bonus icons in onCreateView.
        if (AppServices.getZenneTecState().bonusCondition1.isTintable()) {
            summary.bonus1Icon.setColorFilter(Color.WHITE)
        } else {
            summary.bonus1Icon.clearColorFilter()
        }
        if (AppServices.getZenneTecState().bonusCondition2.isTintable()) {
            summary.bonus2Icon.setColorFilter(Color.WHITE)
        } else {
            summary.bonus2Icon.clearColorFilter()
        }
        for (display in summary.bingoDisplaysLeft) {
            display.setHidden(true)
        }
        for (display in summary.bingoDisplaysRight) {
            display.setHidden(true)
        }
        summary.chemistryProgressBarLeft.progress = 0
        summary.chemistryProgressBarRight.progress = 0
        // The buttons stay disabled and animationDone stays false until the summary's own
        // animation runs.
        summary.continueButton.setInteractive(false)
        summary.viewOpponentSquadButton.setInteractive(false)
        summary.animationDone = false
        summary.showingOpponent = false
        AppServices.getTopBar().hideNow()
        // The summary view is reused, so it is added to the overlay container only when not
        // already attached.
        if (summary.parent == null) {
            AppServices.getMainActivity().overlayContainer().addView(summary)
        }
        summary.setGone(false)
        // Slides in from one screen width to 0 over 300 ms and starts the summary animation when
        // the slide ends.
        summary.translateX(ScreenMetrics.screenWidth(), 0, 300, onEnd = { summary.startAnimation() })
    }

    /**
     * Index 0 quits and index 1 clears the squad, each behind a confirmation; any other index only
     * clears the selection and hides the buttons. Does nothing once the summary is up.
     */
    override fun onSelected(index: Int) {
        if (summaryShown) return
        AppServices.getCardSelection().clearSelection()
        deleteButton.setHidden(true)
        cardInfoButton.setHidden(true)
        bonusHint?.hide()
        if (index == 0) {
            // When the stored matchFinished flag is true, quitting skips the confirmation.
            if (Prefs.getBoolean(4, StorageKey.matchFinished)) {
                AppServices.getZenneTecFragment().quitMatch()
                return
            }
            ConfirmDialog.show(
                AppServices.getBingoConditions(), "QUIT MATCH", "Are you sure you want to quit this match?", "QUIT", 2,
                onConfirm = { AppServices.getZenneTecFragment().quitMatch() }
            )
            return
        }
        if (index == 1) {
            ConfirmDialog.show(
                AppServices.getBingoConditions(), "CLEAR SQUAD",
                "Are you sure you want to remove the players from your squad and start over?", "OK", 2,
                onConfirm = { cardViews.forEach { it.reset() } }
            )
        }
    }

    /**
     * Inflates and wires the layout only on the first call and keeps rootView afterwards, so click
     * handlers are set once; everything after the guard runs on every show.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "ZenneTecSquad"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_pack_duos_squad, container, false)
            // Registers this instance where showSummary reads both squads from.
            AppServices.zenneTecSquad = this
            setBottomMargin(rootView)
            for (position in cardViews) {
                val cardSelection = AppServices.getCardSelection()
                val card = position.card
                card.setPressScale { cardSelection.select(card) }
            }
            deleteButton.setPressScale(0.9f) { AppServices.getCardSelection().deleteSelected() }
            cardInfoButton.setPressScale(0.9f) { AppServices.getCardSelection().showSelectedInfo() }
            chemistryButton.setPressScale(0.96f, side = Location.right) { AppServices.getCardSelection().toggleChemistry() }
            finishButton.setPressScale(0.96f, side = Location.right) { finishSquad() }
            bonusArea.setClickAction { AppServices.getBonusInfo().show() }
        }
        toggleActionMode(false)
        updateHeader()
        CustomViewUtils.hide(AppServices.getNavigationBar())
        AppState.adView?.toggleBanner()
        headerView().setGone(true)
        transitionDone = false
        deleteButton.setHidden(true)
        cardInfoButton.setHidden(true)
        ready.setHidden(true)
        chemistryButton.setHidden(false)
        // The partner-ready marker shows whenever partnerData holds any entry.
        partnerReady.setHidden(partnerData.isEmpty())
        AppServices.getCardSelection().clearSelection()
        if (Transitions.enabled) {
            val timer = AppServices.getDuosSquadTimer()
            // Example: 125 seconds left shows 2:05; with a 180-second limit the ring starts near
            // 0.69 and runs to 0 over 125000 ms.
            if (AppState.isTimed) {
                timer.cancelAnimations()
                val secondsLeft = AppServices.getZenneTecFragment().secondsLeft()
                timer.timerLabel.text = String.format("%01d", secondsLeft / 60 % 60) + ":" +
                    String.format("%02d", secondsLeft % 60)
                timer.timerProgressRing.alpha = 1f
                timer.timerProgressRing.progress =
                    secondsLeft.toFloat() / AppServices.getZenneTecFragment().timeLimit.seconds()
                val durationMs = secondsLeft * 1000
                timer.timerLabel.animateCounter(secondsLeft, 0, durationMs, LinearInterpolator())
                timer.timerProgressRing.animateProgress(timer.timerProgressRing.progress, 0f, durationMs, LinearInterpolator())
                // The time-up task is posted for the same moment the animations end.
                HandlerUtils.postDelayed(timer.taskTimeIsUp, durationMs)
            } else {
                timer.timerProgressRing.alpha = 0f
                timer.timerLabel.setTextColor(Color.WHITE)
                timer.timerLabel.text = "\u221e"
            }
            // Links and cards start transparent; onTransitionEnd lays them out on the first show.
            linksArea.alpha = 0f
            for (cardView in cardViews) {
                cardView.alpha = 0f
            }
            AppServices.getDuosSquadTimer().setHidden(true)
            AppServices.getDuosSquadTimer().setActive(true)
            bonusIcon1.setImage(AppServices.getZenneTecState().bonusCondition1.iconRes)
            bonusIcon2.setImage(AppServices.getZenneTecState().bonusCondition2.iconRes)
            if (AppServices.getZenneTecState().bonusCondition1.isTintable()) {
                bonusIcon1.setColorFilter(Color.WHITE)
            } else {
                bonusIcon1.clearColorFilter()
            }
            if (AppServices.getZenneTecState().bonusCondition2.isTintable()) {
                bonusIcon2.setColorFilter(Color.WHITE)
            } else {
                bonusIcon2.clearColorFilter()
            }
            // Shows each bonus's point value with a plus sign, for example +5.
            bonus1Points.text = "+" + AppServices.getZenneTecState().bonusPoints1.get()
            bonus2Points.text = "+" + AppServices.getZenneTecState().bonusPoints2.get()
        }
        return rootView
    }

    /**
     * Besides the base cleanup, clears the card selection and stops the overlay timers when the
     * view goes.
     */
    override fun onDestroyView() {
        super<AnimatedFragment>.onDestroyView()
        AppServices.getCardSelection().clearSelection()
        stopTimers()
    }

    /**
     * Any menu item toggles the picker, and returning true consumes the click.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        optionPicker?.toggle()
        return true
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.pack_duos_squad, menu)
    }

    /**
     * The one-time layout runs only on the first show with transitions on; onShown and
     * transitionDone run on every call.
     */
    override fun onTransitionEnd() {
        if (Transitions.enabled && firstShow) {
            for (cardView in cardViews) {
                cardView.alpha = 0f
                cardView.setGone(false)
            }
            firstShow = false
            // Resets the duplicate rule and the used ids for the new game.
            ignoreDuplicates = false
            usedPlayerIds.clear()
            formation = AppServices.getZenneTecState().formation
            for (cardView in cardViews) {
                cardView.reset()
            }
            if (TutorialState.isRunning) {
                AppServices.getHomeScreen().tutorialHand.hide()
            }
            finishButton.setInteractive(true)
            // Clears old chemistry links before drawing them for the formation.
            AppServices.getChemistryLinks().clear(cardViews, formation, linksArea)
            AppServices.getChemistryLinks().draw(cardViews, formation, linksArea)
            AppServices.getDuosSquadTimer().fadeIn(300, 0f)
            optionPicker = OptionPickerView(
                listOf("dropdown_ic_quit", "dropdown_ic_restart"),
                listOf("QUIT MATCH", "CLEAR SQUAD"), this
            )
            // The bonus hint keeps showing while the stored counter stays below 3.
            if (Prefs.getInt(StorageKey.fingerZenneTecSquadBonus, null, 6) < 3) {
                bonusHint = HintOverlay(AppServices.getMainActivity(), bonusArea, "", 0.5f, 0.5f)
                bonusHint!!.show()
            }
        }
        super<OverlayHost>.onShown()
        transitionDone = true
    }

    /** After a move or a swap: the links, the chemistry and the timer bar's counts, as for a card placed from MyCards (CardListAdapter). */
    override fun select(card: CardSmall?) {
        AppServices.chemistryHelper.updateChemistry(cards, container, formation, null)
        AppServices.duosTimer.updateSquad(false)
    }

    /**
     * Removes duplicates, fills empty slots, sends the squad to the partner, then opens the
     * summary or schedules it.
     */
    fun finishSquad() {
        val playerCount = cardPositionsToPlayers(cardViews).map { it.id }.size
        val distinctCount = cardPositionsToPlayers(cardViews).map { it.id }.toSet().size
        // Keeps the first card with each id in card order and resets later copies: ids A, B, A
        // leave A, B and an empty third card.
        if (playerCount != distinctCount) {
            val seenIds = HashSet<String>()
            for (cardView in cardViews) {
                if (!cardView.card.player.isIdEmpty()) {
                    if (seenIds.contains(cardView.card.player.id)) {
                        cardView.card.resetCard()
                        continue
                    }
                    seenIds.add(cardView.card.player.id)
                }
            }
            AppServices.getFormations().drawLinks(cardViews, linksArea, formation, null)
            AppServices.getDuosSquadTimer().setActive(false)
            // Without ignoreDuplicates the call stops here after the cleanup, so the next click
            // finds no duplicates and goes on.
            if (!ignoreDuplicates) {
                AppServices.getToast().show(2000L, "Please remove duplicated cards from the squad.")
                return
            }
        }
        AppServices.getCardSelection().clearSelection()
        deleteButton.setHidden(true)
        cardInfoButton.setHidden(true)
        finishButton.setInteractive(false)
        finished = true
        // The delay is the squad timer's remaining seconds, floored at 0, and 0 when untimed.
        val delaySeconds = if (AppState.isTimed) {
            maxOf(0, AppServices.getDuosSquadTimer().secondsLeft)
        } else {
            0
        }
        // The ready marker and the dimmed timer appear only when there is still time to wait and
        // the partner has not finished.
        if (delaySeconds > 0 && !partnerFinished) {
            ready.fadeIn(100, 0f)
            AppServices.getDuosSquadTimer().fadeTo(100, 0.3f)
        }
        AppState.canEditSquad = false
        mySquad = ArrayListFactory.from(cardViews.map { it.card.player })
        // Slot i uses formation position i, so cardViews must follow the formation's order.
        val positions = AppServices.chemistryHelper.formationPositions[formation]!!
        val playersByPosition = AppServices.getZenneTecFragment().bottomPlayers.groupBy { it.position }
        // Empty slots are filled with the best unused player for that position
        for (i in 0 until 11) {
            if (cardViews[i].card.player.isIdEmpty()) {
                // Candidates come from bottomPlayers at any adjacent position, sorted by rating
                // from low to high.
                val compatible = AppServices.formationPositions.adjacentPositions[positions[i]]!!
                val candidates = compatible.mapNotNull { playersByPosition[it] }.flatten().sortedBy { it.rating }
                // Takes the last unused candidate in rating order. If none is left, it
                // takes the last rare_gold player for a compatible position, and last() throws
                // when there is none.
                val player = candidates.lastOrNull { !PlayerUsageCheck.isUsed(it, usedPlayerIds) }
                    ?: PlayerStore.pools().byName()["rare_gold"]!!
                        .last { compatible.contains(it.position) && !PlayerUsageCheck.isUsed(it, usedPlayerIds) }
                mySquad[i] = player
                usedPlayerIds.add(player.baseId)
            }
        }
        // Uses the keys showSummary reads from partnerData: a for bingo matches, b for player ids.
        val payload = mapOf(
            "a" to AppServices.getZenneTecState().bingoConditions.map { it.sideMatched },
            "b" to mySquad.map { it.getStringId() }
        )
        AppServices.duosListener.send(DuosMessageListener.MessageHeader.zenneTecFinishClicked, payload as Serializable)
        // After finishing, only the quit option stays.
        optionPicker = OptionPickerView(listOf("dropdown_ic_quit"), listOf("QUIT MATCH"), this)
        // When the partner has already finished, the summary opens now.
        if (partnerFinished) {
            showSummary()
            return
        }
        // In aiMode the summary is posted after the remaining time, so 42 seconds left gives 42000
        // ms; the earlier post is removed first so only one stays pending.
        if (AppState.aiMode) {
            Log.i("blah", "delay: $delaySeconds")
            HandlerUtils.removeCallbacks(showSummaryTask)
            HandlerUtils.postDelayed(showSummaryTask, delaySeconds * 1000)
        }
    }

    companion object {
        /**
         * Shared by all instances: holds the partner's a and b entries, read by showSummary and
         * onCreateView.
         */
        @JvmField
        var partnerData: Map<String, Any?> = emptyMap()

        /** The partner's data, under the name the pack screen clears it by when a new game starts. */
        var savedSlots: Map<String, Any?>
            get() = partnerData
            set(value) { partnerData = value }
    }

    // ---- fatal: the names the pack screen resets a new game by ----
    /** Set for a new game: the next show lays the squad out afresh. */
    var needsRefresh: Boolean
        get() = firstShow
        set(value) { firstShow = value }
    /**
     * Alias of finished.
     */
    var submitted: Boolean
        get() = finished
        set(value) { finished = value }
    /** Once time ran out, finishing goes on even with duplicated cards. */
    var timedOut: Boolean
        get() = ignoreDuplicates
        set(value) { ignoreDuplicates = value }
    /**
     * Alias of summaryShown; setting it back to false lets showSummary run again.
     */
    var resultShown: Boolean
        get() = summaryShown
        set(value) { summaryShown = value }
    /** The squad has not been laid out yet (the stats strip keeps the finish button hidden until then). */
    val isFirstLoad: Boolean get() = firstShow
    /** The local squad is finished (confirmed), so the summary may show. */
    val squadConfirmed: Boolean get() = finished
}
