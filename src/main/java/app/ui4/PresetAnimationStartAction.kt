package app.ui4

import app.ui2.PanelAction
import app.ui5.fadeAlpha

/**
 * The step run once a preset animation has started or its wait is over, chosen by kind:
 * 0 fades the penalty dialog's GOAL/SAVE label back out over 500 ms once the net has grown (as
 * DispatchedViewAction kind 5 does for the match dialog); 8 hands the rewarded card's two buttons
 * back after they were shrunk, as the rewarded panel's own step does (PanelAction kind 1).
 */
class PresetAnimationStartAction(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> fadeAlpha((target as PenaltyShootoutDialog).goalMissLabel, 500)
        else /* 8 */ -> PanelAction(target as RewardedCardView, 1)()
    }
}
