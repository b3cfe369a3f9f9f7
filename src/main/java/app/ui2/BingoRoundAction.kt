/*
 * Runs a deferred UI callback chosen by kind, and kind also fixes the type of target. Kind 0
 * expects a BingoPanelHolder, kind 1 a SuperRoundView, and any other kind a MyCardsFragment. For
 * those three cases, index is a bingo condition, a reward cell position or a sort-trigger code.
 * Target is cast without a check, so a kind paired with the wrong target type throws
 * ClassCastException when invoked.
 */
package app.ui2

import app.state.AppState
import app.player.utils.sortPlayers
import app.ui3.fadeAlpha
import app.ui3.parseDigits
import app.ui3.pulseView
import app.ui3.reloadData
import app.ui3.setTouchEnabled
import app.fragments.MyCardsFragment
import app.ui4.BingoPanelHolder
import app.ui4.rightMet
import app.ui4.SuperRoundView

// Runs one of several screen callbacks on [target], selected by [kind].
class BingoRoundAction(
    val index: Int,
    val target: Any?,
    val kind: Int
) : Function0<Unit> {
    
    /**
     * Fixes kind to 0, the ZenneTecView bingo counter callback.
     */
    constructor(target: BingoPanelHolder, index: Int) : this(index, target, 0)

    override fun invoke() {
        when (kind) {
            0 -> {
                val self = target as BingoPanelHolder
                if (self.bingoConditions[index].rightMet) {
                    // Writes the label's parsed value plus one back, so a label showing 3 becomes
                    // 4.
                    self.bingosRight.setText(((parseDigits(self.bingosRight) + 1).toString()))
                }
            }
            1 -> {
                val self = target as SuperRoundView
                // Only the call for the final cell fades in the label and enables and pulses every
                // cell, so earlier cells stay untouchable.
                if (index == self.cells.lastIndex) {
                    self.tapToChooseRewardLabel.fadeAlpha(
                        duration = 300,
                        fadeIn = true
                    )
                    for (cell in self.cells) {
                        with(cell) {
                            setTouchEnabled(true)
                        }
                        with(cell) {
                            pulseView(view = this, scale = 1.02f, duration = 1000L)
                        }
                    }
                }
            }
            else -> {
                val self = target as MyCardsFragment
                // Indices 0, 1 and 7 also record the current sort type and re-sort the fragment's
                // own card list, while other indices only re-sort the adapter.
                if (index == 0 || index == 1 || index == 7) {
                    self.permanentType = AppState.tokenModel.sortType
                    self.cards = sortPlayers(self.cards, self.permanentType)
                }
                with(self.adapter) {
                    players = sortPlayers(self.adapter.players, AppState.tokenModel.sortType)
                }
                // Reloads the list so it shows the new order.
                self.recyclerView.reloadData()
            }
        }
    }
}
