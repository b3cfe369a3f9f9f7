/*
 * Invokable step chosen by kind: it either enables one formation cell of a ChooseFormationDialog
 * or fades one reward cover of a JalveToFragment over 300 ms.
 */
package app.ui4

import app.jalveto.JalveToFragment
import app.ui5.setInteractive
import app.ui5.fadeAlpha

class ChooseFormationAction(
    private val index: Int,
    private val kind: Int,
    private val owner: Any
) : () -> Unit {

    override fun invoke() {

        // Kind 0 expects a ChooseFormationDialog owner, and any other kind expects a
        // JalveToFragment.
        when (kind) {
            0 -> (owner as ChooseFormationDialog).apply {
                cells[index].setInteractive(true)
                // Only indices 0 to 4 pass on to the next cell, so the run stops after cell 5.
                if (index <= 4) {
                    animateFormationCell(index + 1)
                }
            }
            else -> {
                (owner as JalveToFragment).rewardCoverViews[index].fadeAlpha(
                    duration = 300
                )
            }
        }
    }
}
