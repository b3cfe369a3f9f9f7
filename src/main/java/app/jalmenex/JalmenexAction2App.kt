package app.jalmenex

import app.challenge2.Challenge
import app.draft.AppServices
import app.state.AppState
import app.state.PackSource
import app.ui3.setInvisible
import app.ui5.setInteractive
import base.hideLoading
import com.jaldavan.madfut.customViews.LevelProgressBar

/**
 * Runs one step of the jalmenex sequence, chosen by index: the ones showCardsAndRewards and the
 * buy-more button post (25 the cards' settle, 26 buy-more hidden). The steps no caller builds stay
 * in JalmenexAction2Internals.
 */
class JalmenexAction2(
    val index: Int,
    val screen: PackOpenerFragment
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            25 -> {
                hideLoading()
                // Store packs count as a bought pack; every other source as an opened one.
                AppServices.customViews.awardActionXp(if (AppState.planType == PackSource.store) LevelProgressBar.XpAction.buyPack else LevelProgressBar.XpAction.openPack)
                // Objective progress counts only for a free pack taken from the store whose id is
                // "free".
                if (AppState.planType == PackSource.free && AppState.dotdModel.id == "free") {
                    AppServices.objectivesHelper.updateProgress(Challenge.ChallengeType.pack)
                }
                screen.updateBottomButtons(true)
                // The reveal over, its cards and rewarded buttons take touches again (their twin, JalmenexCleanupAction 4).
                screen.smallCards.forEach { it.setInteractive(true) }
                screen.rewardedButtonSuperRound.setInteractive(true)
                screen.rewardedButtonPack.setInteractive(true)
            }

            26 -> {
                screen.buyMoreButton.setInvisible(true)
            }
        }
        return Unit
    }
}
