/*
 * Runs one UI step, picked by an integer action code, against a target passed as Any. invoke casts
 * the target to the type that code expects, so pairing a code with the wrong target throws
 * ClassCastException. Many codes only look up one view, or a list of views, by id and return it.
 * The rest resize labels, schedule a dismissal, fill the super round cells with picked players,
 * clear a stored vote or animate a collection progress bar, and these return Unit. Any code not
 * listed, such as 1, 5, 13 or 18, falls to the else branch, which expects a
 * CollectionsPlayersFragment.
 */
package app.ui4

import app.util.runDelayed
import app.ui2.PromotionsDialogView
import app.ui2.RewardPromptView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne
import com.jaldavan.madfut.customViews.CellSuperRound
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.realm.Player
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cards.CardQuery
import app.core.players.collectUniqueIds
import app.draft.AppServices
import app.backup2.AdManager
import app.fragments.CollectionsPlayersFragment
import app.state.AppState
import app.state.GameMode
import app.state.RatingStage
import app.state.RewardTrigger
import app.state.ScreenMetrics
import app.state.StorageKey
import app.state.Transition
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.animateCounter
import app.ui5.animateProgressDefault
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.overshootScale
import app.ui5.translateX

/**
 * Implementing () -> Any? lets an instance be passed wherever a no-argument callback is expected;
 * target and action are fixed when it is built.
 */
class UiActionRunnerInternals(val target: Any, val action: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (action) { 
            0 -> (target as GiftCodeDialog).findViewById<View>(R.id.popupView)
            2 -> (target as CardRevealView).findViewById<ImageView>(R.id.background)
            // Builds the view names bottomCell1 to bottomCell3 and resolves each through
            // ResourceUtils.getViewId, returning them in order; codes 4, 17 and 22 do the same for
            // their own name prefixes.
            3 -> (target as GaldeRexOneOnOneDialog).let { dialog -> (1..3).map { dialog.findViewById<CellGaldeRexOneOnOne>(ResourceUtils.getViewId("bottomCell$it")) } }
            4 -> (target as PenaltyShootoutDialog).let { dialog -> (1..6).map { dialog.findViewById<ImageView>(ResourceUtils.getViewId("markerLeft$it")) } }
            6 -> (target as RewardsPanel).findViewById<TextView>(R.id.value)
            7 -> (target as View).findViewById<View>(R.id.dialogView)
            8 -> (target as PreMatchDialogView).findViewById<ImageView>(R.id.backgroundView)
            9 -> (target as EvoResultView).findViewById<ImageView>(R.id.cardCover)
            10 -> (target as RewardPromptView).findViewById<ImageView>(R.id.triangleView)
            11 -> (target as RewardedCardView).findViewById<ConstraintLayout>(R.id.allContainer)
            12 -> (target as SeasonRewardView).let { v ->
                v.ltmPointsLabel.setTextSize(0, v.ltmPointsLabel.height * 0.86f)
                v.seasonPointsLabel.setTextSize(0, v.seasonPointsLabel.height * 0.86f)
            }
            14 -> (target as AdTransitionView).let { v ->
                runDelayed(100) {
                    v.dismiss()
                }
                Unit
            }
            15 -> (target as VersusCountdownView).findViewById<TextView>(R.id.celebrateLabel)
            16 -> {
                (target as PlayerCardRevealView).dismissDialog()
                Unit
            }
            17 -> (target as RewardPanel).let { panel -> (1..3).map { panel.findViewById<ImageView>(ResourceUtils.getViewId("rewardShadow$it")) } }
            19 -> (target as ZenneTecRewardsView).let { v ->
                v.gamePointsLabel.setTextSize(0, v.gamePointsLabel.height * 0.86f)
                v.extraPointsLabel.setTextSize(0, v.extraPointsLabel.height * 0.86f)
                v.fullBingoLtmPointsLabel.setTextSize(0, v.fullBingoLtmPointsLabel.height * 0.86f)
            }
            20 -> (target as PromotionsDialogView).findViewById<ImageView>(R.id.promotionsBackground)
            22 -> (target as RewardsView).let { v -> (1..3).map { v.findViewById<RewardCover>(ResourceUtils.getViewId("rewardImage$it")) } }
            23 -> (target as ChallengeRewardView).findViewById<View>(R.id.alertView)
            // Fills six cells with players and animates them in; pack opener mode uses fixed
            // rating rules, every other mode builds the pack from draft leagues.
            24 -> (target as SuperRoundView).let { view ->
                val players = if (view.mode == GameMode.packOpener) {
                    // Six rows of (minRating, maxRating, mean), one per pick, with the row set
                    // chosen by AppState.isLatestLevel(); e.g. the first row of the latest-level
                    // set gives minRating 87, maxRating 90, mean 45.
                    val rules = AppServices.packOpenerConfig.let {
                        val warsaw = 87
                        val madrid = 89
                        val bayArena = 92
                        val allianz = 93
                        val galatasaray = 85
                        val sanchesPizjuan = 84
                        val ground30 = 55
                        val juventus = 88
                        val santiagoBernabeu = 86
                        val santiagoBernabeu_mean = 45
                        val realMadrid = 90
                        val barca = 82
                        val barzia = 40
                        val barzia_mean = 50
                        if (AppState.isLatestLevel()) {
                            listOf(
                                listOf(warsaw, realMadrid, santiagoBernabeu_mean),
                                listOf(santiagoBernabeu, juventus, ground30),
                                listOf(sanchesPizjuan, santiagoBernabeu, barzia_mean),
                                listOf(barca, galatasaray, barzia_mean),
                                listOf(barca, sanchesPizjuan, barzia),
                                listOf(80, barca, barzia)
                            )
                        } else {
                            listOf(
                                listOf(allianz, 98, santiagoBernabeu_mean),
                                listOf(bayArena, 96, ground30),
                                listOf(realMadrid, allianz, barzia_mean),
                                listOf(madrid, bayArena, barzia_mean),
                                listOf(juventus, 91, barzia),
                                listOf(galatasaray, madrid, barzia)
                            )
                        }
                    }
                    // Collects the baseId of each pick and hands the set to every later pickPlayer
                    // call; the finished list is shuffled so the row order does not fix which cell
                    // gets which player.
                    val idsPicked = hashSetOf<Int>()
                    mutableListOf<Player>().also { players ->
                        for (i in 0 until 6) {
                            val (min, max, mean) = rules[i]
                            val player = CardQuery(priceLevel = "special", minRating = min, maxRating = max, mean = mean).pickPlayer(idsPicked)
                            players.add(player)
                            idsPicked.add(player.baseId)
                        }
                    }.shuffled()
                } else {
                    // Starts from the players on placed draft league cards whose fatalCardType is
                    // "p".
                    val cardsDraftLeagues = AppServices.draftLeaguesHelper.getPlacedCards().filter {
                        it.card.fatalCardType == "p"
                    }.map { it.card.player }.toMutableList()

                    // At stage99 the helper's own playerId player is added; otherwise one extra
                    // player rated 91 to 95 is picked.
                    if (AppServices.draftLeaguesHelperInstance.currentStage() == RatingStage.stage99) {
                        cardsDraftLeagues.add(Player[AppServices.draftLeaguesHelperInstance.playerId])
                    } else {
                        val playerEnd = CardQuery(priceLevel = "special", minRating = 91, maxRating = 95, mean = 30).pickPlayer(cardsDraftLeagues.collectUniqueIds())
                        cardsDraftLeagues.add(playerEnd)
                    }

                    // LTM players are dropped, then the pack is topped up to six with picks rated
                    // 88 to 92; e.g. 5 players with one LTM leaves 4, so numLtm is 2. If more than
                    // six remain, numLtm is negative, repeat runs nothing, and only the first six
                    // are used below.
                    val pack = cardsDraftLeagues.filterNot { it.isLtm }.toMutableList()

                    val numLtm = 6 - pack.size

                    repeat(numLtm) {
                        val player = CardQuery(priceLevel = "special", minRating = 88, maxRating = 92, mean = 30).pickPlayer(pack.collectUniqueIds())
                        pack.add(player)
                    }

                    // shuffled returns a new list, which becomes the value of the if expression.
                    pack.shuffled()
                }
                // Expects at least six cells; a cell whose card is null is skipped by the safe
                // call.
                for (i in 0 until 6) {
                    (view.cells[i] as CellSuperRound).card?.set(players[i])
                }
                // Each cell's start is delayed 100 ms per index, so cell 5 starts at 500 ms; only
                // the callback for cell 0 starts tapToChooseAnimation.
                for (i in 0 until 6) {
                    view.cells[i].overshootScale(0.5f, 300, startDelay = i * 100) {
                        if (i == 0) {
                            view.cells[0].tapToChooseAnimation()
                        }
                    }
                }
            }
            25 -> (target as TradeDialog).findViewById<ImageView>(R.id.tradeBackground)
            26 -> (target as VoteView).findViewById<View>(R.id.confirmButton)
            27 -> (target as VoteView2).let { view ->
                val voteStored = AppServices.voteButtonHelper.vote
                if (voteStored != null && view.vote.text == voteStored.text) {
                    AppServices.voteButtonHelper.vote = null
                    PreferenceStore.remove(StorageKey.vote)
                }
                view.dismiss(Transition.slide)
                Unit
            }
            else -> {
                (target as CollectionsPlayersFragment).apply {
                    val progressBar = this.progressBar
                    // Progress is scaled by 1000 and truncated by integer division, e.g. 30
                    // collected of 120 total gives 30000 / 120 = 250; a missing count becomes 0
                    // collected, a missing total becomes 1.
                    val rating = AppServices.collectionProgress.collectedCounts()[AppState.level] ?: 0
                    val ratingDefault = rating * 1000
                    val ratingTarget = AppServices.collectionProgress.totalCounts()[AppState.level] ?: 1

                    progressBar.animateProgressDefault(0, ratingDefault / ratingTarget, 0)
                }
                Unit
            }
        }
    }
}
