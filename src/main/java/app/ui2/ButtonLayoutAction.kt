/*
 * Runs the entrance of GameModeSelectorView as a chain of callbacks. Type 0 first picks the
 * buttons' target x and the online button's bottom margin, using the screen shown before
 * (AppState.lastValue) or else the selector's mode. It then fades the background in and slides one
 * of three button sets in from a screen edge. Each animation's completion is another action
 * object, and types 1 and 2 of this class are two of those completions, so touches are enabled
 * only once an element has arrived. Type 3 leaves for the FatalDraft screen, and any other type
 * returns the settings button view.
 */
package app.ui2

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui3.fadeAlpha
import app.ui3.getCenterX
import app.ui3.getFrame
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.translateX
import com.jaldavan.madfut.R

/**
 * The type fixed at construction selects the branch; the result is a view for the lookup branch
 * and Unit for every other branch.
 */
class ButtonLayoutAction(private val owner: GameModeSelectorView, private val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                owner.alpha = 1f

                // Place the online button above the calling screen's bottom control
                if (AppState.lastValue == "SquadBuilder") {
                    // buttonX is a left edge. With a 1080 px wide screen and a 200 px online
                    // button it is 864 - 100 = 764, which centers the button at 80% of the width.
                    // The same buttonX is the slide target for every button in the chosen set.
                    owner.buttonX = ScreenMetrics.screenWidth * .8f - owner.onlineButton.width / 2
                    owner.onlineButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        // The margin sums the safe-area inset, that control's height and 15.dp, so
                        // the gap left above the control is 15.dp.
                        setMargins(0, 0, 0, ScreenMetrics.getSafeAreaBottomInset() +
                                AppServices.squadBuilderFragment.votesButton.height +
                                15.dp.toInt())
                    }
                } else if (AppState.lastValue == "DraftSummary") {
                    // Here the button is centered on fatalButton's center x instead of a screen
                    // fraction, and the margin reserves 1.2 times that button's height;
                    // teldeRixSquadHelper must be non-null or the !! throws.
                    owner.buttonX = AppServices.teldeRixSquadHelper!!.fatalButton.getCenterX() - owner.onlineButton.width / 2
                    owner.onlineButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        setMargins(0, 0, 0, ScreenMetrics.getSafeAreaBottomInset() + (AppServices.teldeRixSquadHelper!!.fatalButton.height * 1.2).toInt() + 15.dp.toInt())
                    }
                } else if (owner.mode == GameMode.fatalDraft) {
                    owner.buttonX = ScreenMetrics.screenWidth * .754f - owner.onlineButton.width / 2
                    owner.onlineButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        setMargins(0, 0, 0, ScreenMetrics.getSafeAreaBottomInset() +
                                AppServices.fatalDraftFragment.classicButton.height +
                                15.dp.toInt())
                    }
                } else if (owner.mode == GameMode.fatalMyClub) {
                    owner.buttonX = ScreenMetrics.screenWidth * .8f - owner.onlineButton.width / 2
                    owner.onlineButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        setMargins(0, 0, 0, ScreenMetrics.getSafeAreaBottomInset() +
                                AppServices.fatalMyClubSquadFragment.bottomButton.height +
                                15.dp.toInt())
                    }
                } else if (owner.mode == GameMode.melreNex) {
                    owner.buttonX = ScreenMetrics.screenWidth * .8f - owner.onlineButton.width / 2
                    owner.onlineButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        setMargins(0, 0, 0, ScreenMetrics.getSafeAreaBottomInset() +
                                AppServices.melreNexFragment.getRootView().height +
                                15.dp.toInt())
                    }
                }

                // Touches on the background are turned on by type 1 only after this 300 ms fade-in
                // ends.
                owner.backgroundView.fadeAlpha(
                    300,
                    fadeIn = true,
                    completion = ButtonLayoutAction(owner, 1)
                )

                if (AppState.lastValue == "DraftSummary") {
                    owner.simButton.setInvisible(false)
                    owner.offlineButton.setInvisible(false)
                    owner.onlineButton.setInvisible(false)
                    // Each button is moved off screen before its animation starts so that, during
                    // the 100 or 200 ms delays, the just-made-visible button does not show at its
                    // old position.
                    owner.simButton.x = -owner.simButton.getFrame().width.toFloat()
                    owner.offlineButton.x = -owner.offlineButton.getFrame().width.toFloat()
                    owner.onlineButton.x = -owner.onlineButton.getFrame().width.toFloat()

                    // The three buttons enter from the left edge, staggered 0, 100 and 200 ms,
                    // each ending at buttonX; FatalButtonAction type 2 then enables the online
                    // button and pops in its classic image.
                    owner.simButton.translateX(-owner.simButton.getFrame().width,
                        owner.buttonX, 300,
                        completion = ButtonViewSupplier(owner, 2))
                    owner.offlineButton.translateX(-owner.offlineButton.getFrame().width,
                        owner.buttonX, 300,
                        delay = 100,
                        completion = OfflineSelectAction(owner, 2))
                    owner.onlineButton.translateX(-owner.onlineButton.getFrame().width,
                        owner.buttonX, 300,
                        delay = 200,
                        completion = FatalButtonAction(owner, 2))
                } else if (AppState.lastValue == "SquadBuilder") {
                    owner.draftCupsButton.setInvisible(false)
                    owner.fatalDraftButton.setInvisible(false)
                    owner.draftCupsButton.x = ScreenMetrics.screenWidth
                    owner.fatalDraftButton.x = ScreenMetrics.screenWidth

                    // These two enter from the right edge; this class's own type 2 completion
                    // enables draftCupsButton once it lands.
                    owner.draftCupsButton.translateX(ScreenMetrics.screenWidth,
                        owner.buttonX, 300,
                        completion = ButtonLayoutAction(owner, 2))
                    owner.fatalDraftButton.translateX(ScreenMetrics.screenWidth,
                        owner.buttonX, 300,
                        delay = 100,
                        completion = ButtonViewSupplier(owner, 3))
                } else {
                    owner.offlineButton.setInvisible(false)
                    owner.onlineButton.setInvisible(false)
                    owner.offlineButton.x = ScreenMetrics.screenWidth
                    owner.onlineButton.x = ScreenMetrics.screenWidth

                    // In every other case only the offline and online buttons slide in from the
                    // right, 100 ms apart.
                    owner.offlineButton.translateX(ScreenMetrics.screenWidth,
                        owner.buttonX, 300,
                        completion = OfflineModeAction(owner, 3))
                    owner.onlineButton.translateX(ScreenMetrics.screenWidth,
                        owner.buttonX, 300,
                        delay = 100,
                        completion = OfflineSelectAction(owner, 3))
                }
            }

            1 -> owner.backgroundView.setTouchEnabled(true)
            2 -> owner.draftCupsButton.setTouchEnabled(true)
            3 -> {
                owner.slideOut()
                FragmentNavigator.showFragment("FatalDraft")
            }

            else -> return owner.findViewById<ImageView>(R.id.settingsButton)
        }
        return Unit
    }
}
