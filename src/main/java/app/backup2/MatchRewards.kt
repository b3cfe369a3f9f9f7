/*
 * Picks the rewards given after a match, each a list of RewardItem2 values naming a reward type
 * and an amount. rollMatchRewards combines a random roll, the squad's rating plus chemistry, and
 * the match score, then walks nested when blocks: first the result, then a rating band measured
 * against AppState.getLimit(), then the roll. It reads shared state from AppState and AppServices,
 * so the squad, draft and match screens must hold the current match's values when it runs.
 * rewardsForResult takes only a result and leaves the choice to RealmQueryUtils.selectWeighted
 * over fixed option lists.
 */
package app.backup2

import app.cards.RewardItem2
import app.draft.AppServices
import app.first.RealmQueryUtils
import app.squad.SquadRepository
import app.state.AppState
import app.state.GameMode
import app.state.MatchResult
import app.ui5.AppUtils

object MatchRewards {
    @JvmStatic
    fun rollMatchRewards(): List<RewardItem2> {
        // The roll is compared against rising upper bounds below, and a value above the last bound
        // of a block lands in that block's else branch.
        val rng = AppUtils.randomInRange(0, 1000)

        // Draft rating/chem
        val ratingTotal: Int
        val chemTotal: Int

        AppServices.savedSquadsHelper
        // The squad-builder flag picks the source for both totals, so the rating and chemistry
        // values always come from the same place.
        val isBuildDraft = SquadRepository.isSquadBuilderEnabled()

        // In squad-builder mode the totals come from the current picks; otherwise they come from
        // the draft's rating and chemistry bar.
        if (isBuildDraft) {
            ratingTotal = AppState.playerPickModel.ratingSource.total()
            chemTotal = AppState.playerPickModel.chemistrySource.total()
        } else {
            ratingTotal = AppServices.draftFragment.getRatingChemistry().ratingValue
            chemTotal = AppServices.draftFragment.getRatingChemistry().chemistryValue
        }

        // The combined score is what every band below compares against the limit plus an offset,
        // not the rating alone. For example, rating 70 and chemistry 12 give 82.
        val rating = ratingTotal + chemTotal

        // Match result from score
        val w: Int
        val l: Int

        // In galdeRex, w and l are the home and away goals of the cup match; otherwise those of
        // the simulated match.
        if (AppState.mode == GameMode.galdeRex) {
            // In galdeRex, w is the left score and l the right; the names do not decide who won,
            // since fromScores does that.
            w = AppServices.galdeRexMatchFragment.leftScore()
            l = AppServices.galdeRexMatchFragment.rightScore()
        } else {
            w = AppServices.quickSimFragment.getHomeScore()
            l = AppServices.quickSimFragment.getAwayScore()
        }

        // The result chosen here selects the outer branch below.
        val match = MatchResult.fromScores(w, l)

        // High-rating special casing
        if (rating >= (AppState.getLimit() + 91)) {
            // This check runs before the result is looked at, so a squad at or above the limit
            // plus 91 gets this fixed list whether it won, drew or lost. With limit 0, a combined
            // 91 qualifies.
            return listOf(
                RewardItem2("special", 1),
                RewardItem2("gold_super", 1),
                RewardItem2("coins", 4000)
            )
        }

        // Bands are tested top to bottom, so a later range starting at 0 only catches what earlier
        // ones missed. A negative combined score fits no 0.. range and falls to each result's else
        // tier. Any result other than loss, draw or win, such as dnf, takes the fixed list at the
        // end.
        return when (match) {
            MatchResult.loss -> {
                when {
                    // In the lowest loss band, a roll up to 700 and a higher roll give the same
                    // items in a different order.
                    rating in 0..(AppState.getLimit() + 76) -> {
                        if (rng in 0..700) {
                            listOf(
                                RewardItem2("gold", 2),
                                RewardItem2("silver", 1),
                                RewardItem2("coins", 1000)
                            )
                        } else {
                            listOf(
                                RewardItem2("silver", 1),
                                RewardItem2("gold", 2),
                                RewardItem2("coins", 1000)
                            )
                        }
                    }
                    // This band effectively covers limit+77 to limit+84, because the first band
                    // already took the lower sums. With limit 0 and a combined 80, a roll of 600
                    // misses 0..500, fits 0..800 and yields two silver, one gold and 1500 coins.
                    rating in 0..(AppState.getLimit() + 84) -> {
                        when {
                            rng in 0..500 -> {
                                listOf(
                                    RewardItem2("silver", 1),
                                    RewardItem2("gold", 2),
                                    RewardItem2("coins", 1200)
                                )
                            }
                            rng in 0..800 -> {
                                listOf(
                                    RewardItem2("silver", 2),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 1500)
                                )
                            }
                            else -> {
                                listOf(
                                    RewardItem2("80+", 1),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 1500)
                                )
                            }
                        }
                    }
                    else -> {
                        // Covers losses from limit+85 up to limit+90; higher sums never reach this
                        // point because of the early return.
                        when {
                            rng in 0..500 -> {
                                listOf(
                                    RewardItem2("80+", 1),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 2500)
                                )
                            }
                            rng in 0..800 -> {
                                listOf(
                                    RewardItem2("80+", 2),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 2500)
                                )
                            }
                            else -> {
                                listOf(
                                    RewardItem2("80+", 2),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 2000)
                                )
                            }
                        }
                    }
                }
            }
            MatchResult.draw -> {
                when {
                    // The draw bands split at limit+78 and limit+85, slightly above the loss bands
                    // at +76 and +84.
                    rating in 0..(AppState.getLimit() + 78) -> {
                        when {
                            rng in 0..500 -> {
                                listOf(
                                    RewardItem2("silver", 1),
                                    RewardItem2("gold", 2),
                                    RewardItem2("coins", 2500)
                                )
                            }
                            rng in 0..800 -> {
                                listOf(
                                    RewardItem2("silver", 2),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 2500)
                                )
                            }
                            else -> {
                                listOf(
                                    RewardItem2("80+", 1),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 2500)
                                )
                            }
                        }
                    }
                    rating in 0..(AppState.getLimit() + 85) -> {
                        when {
                            rng in 0..500 -> {
                                listOf(
                                    RewardItem2("80+", 1),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 3500)
                                )
                            }
                            rng in 0..800 -> {
                                listOf(
                                    RewardItem2("80+", 2),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 3500)
                                )
                            }
                            else -> {
                                listOf(
                                    RewardItem2("80+", 2),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 3000)
                                )
                            }
                        }
                    }
                    else -> {
                        // The top draw tier, limit+86 to limit+90, splits the roll at 200, 500,
                        // 700 and 800. Rolls above 500 swap the 80+ reward for gold_super.
                        when {
                            rng in 0..200 -> {
                                listOf(
                                    RewardItem2("80+", 2),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 3500)
                                )
                            }
                            rng in 0..500 -> {
                                listOf(
                                    RewardItem2("80+", 2),
                                    RewardItem2("gold", 2),
                                    RewardItem2("coins", 3500)
                                )
                            }
                            rng in 0..700 -> {
                                listOf(
                                    RewardItem2("gold_super", 1),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 3000)
                                )
                            }
                            rng in 0..800 -> {
                                listOf(
                                    RewardItem2("gold_super", 1),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 2500)
                                )
                            }
                            else -> {
                                listOf(
                                    RewardItem2("gold_super", 1),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 2500)
                                )
                            }
                        }
                    }
                }
            }
            MatchResult.win -> {
                when {
                    // Wins use only two bands: up to limit+80, then everything above up to
                    // limit+90. With limit 0 and a combined 75, a roll of 500 falls past 0..400
                    // into 0..600 and gives two 80+, one gold and 3500 coins.
                    rating in 0..(AppState.getLimit() + 80) -> {
                        when {
                            rng in 0..400 -> {
                                listOf(
                                    RewardItem2("80+", 1),
                                    RewardItem2("gold", 2),
                                    RewardItem2("coins", 3500)
                                )
                            }
                            rng in 0..600 -> {
                                listOf(
                                    RewardItem2("80+", 2),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 3500)
                                )
                            }
                            rng in 0..800 -> {
                                listOf(
                                    RewardItem2("80+", 2),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 3500)
                                )
                            }
                            else -> {
                                listOf(
                                    RewardItem2("80+", 2),
                                    RewardItem2("gold", 2),
                                    RewardItem2("coins", 3500)
                                )
                            }
                        }
                    }
                    else -> {
                        // In the higher win band, rolls up to 400 give two 80+ items and rolls
                        // above give gold_super. Only rolls above 900 pair gold_super with an 80+
                        // instead of gold.
                        when {
                            rng in 0..200 -> {
                                listOf(
                                    RewardItem2("80+", 2),
                                    RewardItem2("gold", 2),
                                    RewardItem2("coins", 3500)
                                )
                            }
                            rng in 0..400 -> {
                                listOf(
                                    RewardItem2("80+", 2),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 4500)
                                )
                            }
                            rng in 0..800 -> {
                                listOf(
                                    RewardItem2("gold_super", 1),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 4000)
                                )
                            }
                            rng in 0..900 -> {
                                listOf(
                                    RewardItem2("gold_super", 1),
                                    RewardItem2("gold", 1),
                                    RewardItem2("coins", 4500)
                                )
                            }
                            else -> {
                                listOf(
                                    RewardItem2("gold_super", 1),
                                    RewardItem2("80+", 1),
                                    RewardItem2("coins", 4500)
                                )
                            }
                        }
                    }
                }
            }
            else -> listOf(
                RewardItem2("80+", 1),
                RewardItem2("gold", 1),
                RewardItem2("coins", 2000)
            )
        }
    }

    @JvmStatic
    fun rewardsForResult(result: MatchResult): List<RewardItem2> {
        // options and weights are paired by index, so each case must give them the same length.
        val options: List<List<RewardItem2>>
        val weights: List<Int>

        when (result) {
            MatchResult.win -> {
                options = listOf(
                    listOf(RewardItem2("coins", 3000), RewardItem2("80+", 1), RewardItem2("gold", 1)),
                    listOf(RewardItem2("coins", 2500), RewardItem2("gold_super", 1), RewardItem2("gold", 1)),
                    listOf(RewardItem2("coins", 2300), RewardItem2("gold_super", 1), RewardItem2("gold", 1)),
                    listOf(RewardItem2("coins", 2000), RewardItem2("pp_bad_1", 1), RewardItem2("80+", 1))
                )
                // The four win weights sum to 100, as do the draw and loss weights, so each weight
                // is its option's share of that total; here the pp_bad_1 option gets 10 of 100.
                weights = listOf(30, 30, 30, 10)
            }
            MatchResult.draw -> {
                options = listOf(
                    listOf(RewardItem2("coins", 2000), RewardItem2("silver", 2), RewardItem2("gold", 1)),
                    listOf(RewardItem2("coins", 1700), RewardItem2("80+", 1), RewardItem2("gold", 1)),
                    listOf(RewardItem2("coins", 1700), RewardItem2("gold_super", 1), RewardItem2("gold", 1)),
                    listOf(RewardItem2("coins", 1500), RewardItem2("gold_super", 1), RewardItem2("gold", 1)),
                    listOf(RewardItem2("coins", 1700), RewardItem2("pp_bad_1", 1), RewardItem2("80+", 1))
                )
                weights = listOf(25, 35, 20, 10, 10)
            }
            // dnf is treated as a loss here, whereas in rollMatchRewards it reaches the final
            // fixed list.
            MatchResult.loss, MatchResult.dnf -> {
                options = listOf(
                    listOf(RewardItem2("coins", 1200), RewardItem2("silver", 2), RewardItem2("gold", 1)),
                    listOf(RewardItem2("coins", 1200), RewardItem2("silver", 1), RewardItem2("gold", 1)),
                    listOf(RewardItem2("coins", 1200), RewardItem2("80+", 1), RewardItem2("gold", 1))
                )
                weights = listOf(30, 40, 30)
            }
        }

        // The cast to List<RewardItem2> is not checked at runtime, and the !! throws if
        // selectWeighted returns null.
        @Suppress("UNCHECKED_CAST")
        return RealmQueryUtils.selectWeighted(options, weights)!! as List<RewardItem2>
    }
}
